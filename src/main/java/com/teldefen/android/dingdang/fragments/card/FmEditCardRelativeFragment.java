/*
 * Lets the user edit a card's personal signature, interest tags and industry tags, then posts them
 * to the server. initView wires up three collapsible sections and seeds the text field and both
 * tag lists from the CardInfoData passed to the constructor. It then draws each list into a
 * FlowLayout through addLabel. One shared input dialog adds tags: tapping a group's trailing plus
 * label sets mType, and the dialog's confirm listener reads mType to choose which list gets the
 * text. The confirm button flattens each list with ListToString and posts an EditCardRelative
 * through Client, and onSuccess shows a toast.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.EditCardRelative;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.widget.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

public class FmEditCardRelativeFragment extends BaseFragment implements Client.HttpLisener,View.OnClickListener{

    private View mRootView;
    private TextView tv_relative_sure;
	private EditText et_relative_personlaber;
    private FlowLayout gv_relative_interest;
    private FlowLayout gv_friendimpression;
    private FlowLayout gv_industryimpression;
    private ImageView relative_interest;
    private ImageView relative_friendimpression;
    private ImageView relative_industrylabel;
    private DialogUtils dialogInterest;
    private DialogUtils dialogIndustry;
	/**
	 * Open state of the friend-impression section: 0 shows the expand icon and hides the group, 1
	 * shows the shrink icon and the group; onClick flips it.
	 */
	int ImageTag=0;
	/**
	 * Open state of the industry section, using the same 0/1 scheme as ImageTag.
	 */
	int ImageTag1=0;
	/**
	 * Open state of the interest section, using the same 0/1 scheme as ImageTag.
	 */
	int ImageTag2=0;
	private String personLaberString;
	private CardInfoData mCardInfoData;
	/**
	 * Backing lists for the tag groups. Each FlowLayout is rebuilt from its list, so the list, not
	 * the view, holds the tags. initView replaces the interest and industry lists when card data
	 * is present.
	 */
	private List<String> mInterestList = new ArrayList<String>();
	private List<String> mFriendsList = new ArrayList<String>();
	private List<String> mIndustryList = new ArrayList<String>();
	
	/**
	 * Which list the shared dialog adds to: 1 for interests, 2 for industry. The plus label's
	 * click handler sets it before the dialog opens, and the confirm listener reads it.
	 */
	private int mType;
	

    public FmEditCardRelativeFragment(CardInfoData cardInfoData) {
		// mCardInfoData may be null; initView then leaves the signature empty and each tag group
		// shows only its plus label.
		mCardInfoData = cardInfoData;
		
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editcard_relative, null);
        initView(view);
        return view;
    }
    
    private void initView(View view) {    
    	View ll_editcard_interest=view.findViewById(R.id.ll_editcard_interest);
    	ll_editcard_interest.setOnClickListener(this);
    	View ll_editcard_friendimpression=view.findViewById(R.id.ll_editcard_friendimpression);
    	ll_editcard_friendimpression.setOnClickListener(this);
    	View ll_editcard_industrylaber=view.findViewById(R.id.ll_editcard_industrylaber);
    	ll_editcard_industrylaber.setOnClickListener(this);
        tv_relative_sure=(TextView) view.findViewById(R.id.id_tv_editcard_relative_sure);
        tv_relative_sure.setOnClickListener(this);

		et_relative_personlaber=(EditText) view.findViewById(R.id.id_et_editcard_relative_personlaber);
    	gv_relative_interest=(FlowLayout) view.findViewById(R.id.id_gv_editcard_relative_interest);
    	gv_friendimpression=(FlowLayout) view.findViewById(R.id.id_gv_editcard_relative_friendimpression);
    	gv_industryimpression=(FlowLayout) view.findViewById(R.id.id_gv_editcard_relative_industryimpression);
    	relative_interest=(ImageView) view.findViewById(R.id.id_iv_editcard_relative_interest);
    	relative_friendimpression=(ImageView) view.findViewById(R.id.id_iv_editcard_relative_friendimpression);
    	relative_industrylabel=(ImageView) view.findViewById(R.id.id_iv_editcard_relative_industrylaber);

    	relative_friendimpression.setOnClickListener(this);
    	relative_industrylabel.setOnClickListener(this);
    	relative_interest.setOnClickListener(this);
    	
    	// Each group starts with just a plus label. When card data exists, addLabel below clears
    	// it and rebuilds the group as the tags followed by a fresh plus label.
    	View interestAddLabel=getAddLabel(1);
    	gv_relative_interest.addView(interestAddLabel);
    	View industryAddLabel=getAddLabel(2);
    	gv_industryimpression.addView(industryAddLabel);
    	
    	dialogInterest=new DialogUtils(mMainActivity, "兴趣爱好", "", new DialogUtils.OnDialogSelectId() {
			
			@Override
			public void onClick(int which) {
				dialogInterest.dismiss();
				
			}
		}, 0);
    	
    	dialogInterest.setDialogUtilConfirmListener(new DialogUtils.DialogUtilConfirmListener() {
			
			@Override
			public void confirmClick(String content) {
				// Empty input adds nothing. Otherwise the text is appended to the list chosen by
				// mType and the whole group is redrawn; an mType other than 1 or 2 adds nothing.
				if(TextUtils.isEmpty(content)){
					return;
				}else{
					if(mType==1){
						mInterestList.add(content);	
						addLabel(gv_relative_interest,mInterestList, mType);
					}else if(mType==2){
						mIndustryList.add(content);
						addLabel(gv_industryimpression,mIndustryList, mType);
					}
				}
			}
		});
    	
    	if(mCardInfoData!=null){
    		et_relative_personlaber.setText(mCardInfoData.getSign());
    		// StringToList splits on single spaces, so a stored "a b " becomes the list [a, b].
    		mInterestList=FmEditCardRelativeFragment.StringToList(mCardInfoData.getInterest());
    		mIndustryList=FmEditCardRelativeFragment.IndustryToList(mCardInfoData.getIndustry());
    		addLabel(gv_relative_interest,mInterestList, 1);
    		addLabel(gv_industryimpression,mIndustryList, 2);
    	}
    	
    }

	@Override
	public void onClick(View v) {
		// The three section rows toggle visibility and icon from their tag fields; the confirm
		// button sends the form.
		switch (v.getId()) {
		  case R.id.ll_editcard_interest:
			if(ImageTag2==0){
				relative_interest.setImageResource(R.drawable.shrink);
				ImageTag2=1;
				gv_relative_interest.setVisibility(View.VISIBLE);			
			}else if(ImageTag2==1){
				relative_interest.setImageDrawable(getResources().getDrawable(R.drawable.expand));
				ImageTag2=0;
				gv_relative_interest.setVisibility(View.GONE);
			}
			break;
		 case R.id.ll_editcard_friendimpression:
			 if(ImageTag==0){
					relative_friendimpression.setImageResource(R.drawable.shrink);
					ImageTag=1;
					gv_friendimpression.setVisibility(View.VISIBLE);
				}else if(ImageTag==1){
					relative_friendimpression.setImageDrawable(getResources().getDrawable(R.drawable.expand));
					ImageTag=0;
					gv_friendimpression.setVisibility(View.GONE);
				}
			break;
		  case R.id.ll_editcard_industrylaber:
			  if(ImageTag1==0){
					relative_industrylabel.setImageResource(R.drawable.shrink);
					gv_industryimpression.setVisibility(View.VISIBLE);
					ImageTag1=1;
				}else if(ImageTag1==1){
					relative_industrylabel.setImageDrawable(getResources().getDrawable(R.drawable.expand));
					ImageTag1=0;
					gv_industryimpression.setVisibility(View.GONE);
				}
			break;
		  case R.id.id_tv_editcard_relative_sure:
			  // The interest list's toString, such as [a, b], is shown as a toast before saving.
			  // The sign, interests and industry labels are then sent, with each list flattened by
			  // ListToString.
			  String interestText=mInterestList.toString();
			  ToastUtil.showToast(interestText);
			  personLaberString = et_relative_personlaber.getText().toString();
			  EditCardRelative editCardRelative = new EditCardRelative(personLaberString,ListToString(mInterestList), ListToString(mIndustryList));
			  Client.getInstance().post(editCardRelative, this);
			  break;
		}
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only an EditCardRelative response shows the saved toast; any other BaseData type is
		// ignored.
		if(basedata instanceof EditCardRelative){
			ToastUtil.showToast("保存成功");
		}
	}
	
	/**
	 * 兴趣爱好 1 行业标签 2
	 */
	
	/**
	 * 
	 * @param mInterestList2  标签的list
	 */
	public void addLabel(FlowLayout view,List<String> mInterestList2,final int type){
		// The group is rebuilt from scratch so that each tag view's captured position matches its
		// index in the list, with the plus label always placed last. For an empty list, only the
		// plus label remains.
		view.removeAllViews();
		for(int i=0;i<mInterestList2.size();i++){
			view.addView(getLabel(type,mInterestList2.get(i),i));
		}
		view.addView(getAddLabel(type));
	}




	/**
	 * 加号的标签
	 */
	public View getAddLabel(final int type){
		// Builds the trailing plus label from the same item layout as a tag, with its delete icon
		// hidden. A type of 1 or 2 sets the dialog title and the mType value; any other type gives
		// a label with no click handler.
		View item_label=mMainActivity.getLayoutInflater().inflate(R.layout.item_label, null);
		item_label.setTag("  ");
		TextView tv=(TextView) item_label.findViewById(R.id.tv_label_item);
		tv.setText(" 十 ");;
		tv.setTextColor(mMainActivity.getResources().getColor(R.color.blue));
		ImageView delete=(ImageView) item_label.findViewById(R.id.iv_lable_delete);
		delete.setVisibility(View.GONE);
		if(type==1){
			item_label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mType must be set before the dialog is shown, because the confirm listener
					// reads it to pick the target list.
					mType=1;
	
					ToastUtil.showToast(type+"");
					dialogInterest.setDialogTitle("兴趣爱好");
					// The input is cleared so text from the previous add does not reappear.
					dialogInterest.clearDialogEdittext();
					dialogInterest.show();	
				}
			});
		}else if(type==2){
			item_label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mType=2;
				ToastUtil.showToast(type+"");
				dialogInterest.setDialogTitle("行业标签");	
				dialogInterest.clearDialogEdittext();
				dialogInterest.show();
			}
		   });
		}		
		return item_label;
	}
	/*
	 * 每个标签
	 */
	public View getLabel(final int type,String label,final int position){
		// Builds one tag view whose delete icon removes the entry at position from the list for
		// type, then redraws the group. position is fixed when the view is built, which is why
		// each removal rebuilds every view: after deleting index 0 of [a, b, c], the old view for
		// c would still hold 2.
		View item_label=mMainActivity.getLayoutInflater().inflate(R.layout.item_label, null);
		TextView tv=(TextView) item_label.findViewById(R.id.tv_label_item);		
		tv.setText(label);
		tv.setTextColor(mMainActivity.getResources().getColor(R.color.blue));
		
		ImageView delete=(ImageView) item_label.findViewById(R.id.iv_lable_delete);

		if(type==1){
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mInterestList.remove(position);
					addLabel(gv_relative_interest,mInterestList,1);	
				}
			});
		}else if(type==2){
			delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mIndustryList.remove(position);
				addLabel(gv_industryimpression,mIndustryList,2);	
			}
		  });
		}
		return item_label;
	}
	
	/**
	 * list转string 输出
	 * @param timeList
	 * @return
	 */
	public static String ListToString(List<String> timeList){
		// Joins non-null, non-empty entries, putting one space after each, so [a, "", b] gives "a
		// b ". A null or empty list gives an empty string.
		StringBuffer sb=new StringBuffer();
		
		if(timeList!=null&&timeList.size()>0){
			for(int i=0;i<timeList.size();i++){
				if(timeList.get(i)!=null&&!"".equals(timeList.get(i))){
					sb.append(timeList.get(i));
					sb.append(" ");	
				}		
			}
		}		
		return sb.toString();
	}
	/**
	 * Splits on single spaces. String.split drops trailing empty strings, so "a b " from
	 * ListToString comes back as [a, b]. str must not be null, since split is called on it
	 * directly.
	 */
	public static List<String> StringToList(String str){
		String[] split=str.split(" ");
		// 可修改的list，标签会被增删
		List<String> list=new ArrayList<String>(Arrays.asList(split));
		return list;		
	}
	
	/**
	 * Copies each Industry's label in order. A null list gives an empty list that can still be
	 * modified.
	 */
	public static List<String> IndustryToList(List<CardInfoData.Industry> industry){
		List<String> list=new ArrayList<String>();
		if(industry!=null){
			for(int i=0;i<industry.size();i++){
				list.add(industry.get(i).getLabel());				
			}
			return list;
		}else{
			return list;
		}
	}
}
