/*
 * Lets the user pick up to a fixed number of skill or service labels as checkboxes in a flow
 * layout, then saves them to the current user. An identity type from the arguments picks the mode:
 * type 1 edits manager services with a cap of 10 and two extra preset labels, and any other type
 * edits technician skills with a cap of 5 plus a rating row per label. The checkbox listener keeps
 * the results list in step with what is checked. The save button writes that list onto
 * MainActivity.mCurrentUser and asks the open card-editing fragment to refresh.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SkillServiceResult;
import com.teldefen.android.dingdang.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class FmSkillLabelFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,RatingBar.OnRatingBarChangeListener,View.OnClickListener{
	private List<String> labeList=new ArrayList<String>();
	/**
	 * Labels currently checked, in the order they were checked; only onCheckedChanged adds or
	 * removes entries, and the rating rows and the save both read it by index.
	 */
	private ArrayList<SkillServiceResult> results=new ArrayList<SkillServiceResult>();
	private FlowLayout layout_skill_label;
	private TextView tv_skill_label;
	private View rootView;
	private View layout_add_label;
	private View layout_skill_exp;
	/**
	 * Most labels that may be checked at once: init sets it to 10 for type 1 and 5 otherwise, and
	 * changeExpView walks this many rating rows.
	 */
	private int labelNumber=0;
	/**
	 * The user's saved selection, read once in init; it pre-checks boxes and lets a re-checked
	 * technician skill keep its saved score.
	 */
	private ArrayList<SkillServiceResult> currentResults;
	private int idenityType=2;
	private String[] expArray=new String[]{"了解","熟悉","掌握","精通","专家"};
	/**
	 * The type is kept in the arguments bundle so onCreateView can read it back.
	 */
	public FmSkillLabelFragment(int idenityType) {
		Bundle bundle=new Bundle();
		bundle.putInt("idenityType", idenityType);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_skill_label);
		// Arguments must be read before init, because initLabels and every mode branch test
		// idenityType.
		Bundle bundle=getArguments();
		if(bundle!=null){
			idenityType=bundle.getInt("idenityType");
		}
		init(rootView);
		return rootView;
	}
	
	private void init(View rootView){
		initLabels();
		id_btn_title_right.setVisibility(View.VISIBLE);
		id_btn_title_right.setText(R.string.s_tv_right_title_save);
		id_btn_title_right.setOnClickListener(this);
		layout_skill_label=(FlowLayout) rootView.findViewById(R.id.layout_skill_label);
		layout_skill_exp=rootView.findViewById(R.id.layout_skill_exp);
		layout_add_label=rootView.findViewById(R.id.layout_add_label);
		layout_add_label.setOnClickListener(this);
		tv_skill_label=(TextView) rootView.findViewById(R.id.id_skill_tv_label);
		if(idenityType==1){
			labelNumber=10;
			id_tv_title_center.setText("标签选择");
			currentResults=MainActivity.mCurrentUser!=null?MainActivity.mCurrentUser.getManager_service():null;
			tv_skill_label.setText(R.string.s_tv_edit_label_tips);
		}else{
			labelNumber=5;
			id_tv_title_center.setText("专业技能");
			currentResults=MainActivity.mCurrentUser!=null?MainActivity.mCurrentUser.getTechnician_skill():null;
			tv_skill_label.setText(R.string.s_tv_edit_skill_tips);
		}
		
		// Checking a box fires onCheckedChanged, so these loops also fill results with the saved
		// selection; currentResults must be set first so that technician scores get copied.
		for(String label:labeList){
			CheckBox checkBox=getLabelBox(label);
			layout_skill_label.addView(checkBox);
			SkillServiceResult skillServiceResult=new SkillServiceResult(label);
			if(currentResults!=null&&currentResults.contains(skillServiceResult)){
				checkBox.setChecked(true);
			}
		}
		// Saved labels that are not among the presets get their own pre-checked box, so custom
		// labels show again on reopening.
		for(int i=0;currentResults!=null&&i<currentResults.size();i++){
			String title=currentResults.get(i).getTitle();
			if(!labeList.contains(title)){
				CheckBox checkBox=getLabelBox(title);
				checkBox.setChecked(true);
				layout_skill_label.addView(checkBox);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initLabels(){
		labeList.add("汽车维修");
		labeList.add("保养");
		labeList.add("钣金");
		labeList.add("喷漆");
		labeList.add("发动机专修");
		labeList.add("美容装潢");
		labeList.add("电路专修");
		labeList.add("汽车彩绘");
		labeList.add("汽车改装");
		labeList.add("洗车");
		if(idenityType==1){
			labeList.add("配件销售");
			labeList.add("整车销售");
		}
	}
	
	/**
	 * A label already in labeList only raises a toast. A new one is appended and checked, which
	 * passes through the cap in onCheckedChanged, so past the cap it stays unchecked.
	 */
	public void addLabel(String label){
		if(labeList.contains(label)){
			toast("该标签已存在");
		}else{
			labeList.add(label);
			CheckBox checkBox=getLabelBox(label);
			layout_skill_label.addView(checkBox);
			checkBox.setChecked(true);
		}
	}
	
	private CheckBox getLabelBox(String label) {
		CheckBox checkBox = (CheckBox) LayoutInflater.from(mMainActivity).inflate(R.layout.view_checkbox, null);
		checkBox.setOnCheckedChangeListener(this);
		checkBox.setText(label);
		return checkBox;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onSuccess(BaseData data) {
	}

	@Override
	public void onFail(BaseData data) {
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The result is rebuilt from the box text. For technicians it starts at score 1 and takes
		// the saved score when currentResults holds an equal entry; for example, a skill saved
		// with 4 comes back as 4 when re-checked.
		SkillServiceResult result=null;
		if(idenityType==1){
			result=new SkillServiceResult(buttonView.getText().toString());
		}else{
			result=new SkillServiceResult(buttonView.getText().toString(),1);
			int index=currentResults!=null?currentResults.indexOf(result):-1;
			if(index>=0){
				result.setScore(currentResults.get(index).getScore());
			}
		}
		if(isChecked){
			// At the cap the check is undone, and setChecked(false) re-enters this listener with
			// isChecked false before returning. With 5 technician skills checked, a sixth box
			// snaps back unchecked.
			if(results.size()==labelNumber){
				buttonView.setChecked(false);
				return;
			}
			results.add(result);
		}else{
			results.remove(result);
		}
		if(idenityType==2){
			changeExpView();
		}
	}
	
	/**
	 * Row i of the rating section shows results.get(i), found by tags such as label_layout_2 and
	 * label_bar_2. Rows from results.size() up to labelNumber are hidden, and the whole section is
	 * hidden when nothing is checked.
	 */
	private void changeExpView(){
		if(!results.isEmpty()){
			layout_skill_exp.setVisibility(View.VISIBLE);
			for(int i=0;i<results.size();i++){
				SkillServiceResult item=results.get(i);
				View layout=rootView.findViewWithTag("label_layout_"+i);
				layout.setVisibility(View.VISIBLE);
				TextView tvName=(TextView) rootView.findViewWithTag("label_name_"+i);
				RatingBar ratingBar=(RatingBar) rootView.findViewWithTag("label_bar_"+i);
				TextView tvExp=(TextView) rootView.findViewWithTag("label_exp_"+i);
				ratingBar.setOnRatingBarChangeListener(this);
				tvName.setText(item.getTitle());
				ratingBar.setRating(item.getScore());
				// Score 1 to 5 picks expArray index 0 to 4; for example, score 3 shows
				// expArray[2].
				String exp=expArray[item.getScore()-1];
				tvExp.setText(exp);
			}
			int size=results.size();
			for(int i=size;i<labelNumber;i++){
				View layout=rootView.findViewWithTag("label_layout_"+i);
				layout.setVisibility(View.GONE);
			}
		}else{
			layout_skill_exp.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// The rating is cut to a whole level, and a level below 1 is reset to 1, which fires this
		// listener again with rating 1.
		int rate=(int)rating;
		if(rate<1){
			ratingBar.setRating(1);
			return;
		}
		String exp=expArray[rate-1];
		String tag=(String)ratingBar.getTag();
		// The row index is the last character of the bar's tag; label_bar_3 gives 3, and one digit
		// covers the five technician rows.
		int postiton=Integer.parseInt(tag.substring(tag.length()-1));
		TextView tvExp=(TextView) rootView.findViewWithTag("label_exp_"+postiton);
		tvExp.setText(exp);
		// The score is written into results so the save keeps it.
		results.get(postiton).setScore(rate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_add_label:
			mMainActivity.showFragment(new FmEditMineCardNameFragment(5));
			break;
		case R.id.id_btn_title_right:
			// The card editor is found by using its class name as the fragment tag. The selection
			// is written to the user and the card refreshed only when that fragment exists, but
			// going back and the toast happen either way.
			FmEditMineCardFragment mineCardFragment=(FmEditMineCardFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmEditMineCardFragment.class.getName());
			if(mineCardFragment!=null){
				if(MainActivity.mCurrentUser!=null){
					if(idenityType==1){
						MainActivity.mCurrentUser.setManager_service(results);
					}else{
						MainActivity.mCurrentUser.setTechnician_skill(results);
					}
				}
				mineCardFragment.refreshData(false);
			}
			onClickListenerBack();
			toast("保存成功");
			break;
		default:
			break;
		}
	}

}
