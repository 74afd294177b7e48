/*
 * Shows and edits the business card of the user held in the shared static
 * MainActivity.mCurrentUser, in one of two modes chosen by the class name of the fragment that
 * opened it. Each row opens a sub-editor or a wheel picker, and every change is written straight
 * into mCurrentUser. refreshData copies mCurrentUser back into the row labels and hides the rows
 * that do not apply to the user's identity. When opened from FmEditMineBaseCardFragment, the title
 * button only closes this page and refreshes that fragment. When opened from
 * FmBusinessCardFragment, mCurrentUser is first reloaded from the database, and the button sends a
 * SetUserInfo request whose success saves the user and then clears mCurrentUser.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SetUserInfo;
import com.teldefen.android.dingdang.net.model.SkillServiceResult;
import com.teldefen.android.dingdang.net.model.StoreResult;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.MWheelMenu;

import java.util.ArrayList;

public class FmEditMineCardFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Stored in click_type when a wheel row is tapped, so that the shared wheel's confirm button
	 * knows which field the chosen item belongs to.
	 */
	private static final int CLICK_TYPE_CATEGORY = 1;
	private static final int CLICK_TYPE_WORK_YEAR = 2;

	private View id_rl_edit_card_name, id_rl_edit_card_district,
			id_rl_edit_card_company, id_rl_edit_card_work_category,
			id_rl_edit_card_work_year, id_rl_edit_card_service,
			id_rl_edit_card_skill, id_rl_edit_card_store;
	private TextView id_tv_edit_card_name, id_tv_edit_card_district,
			id_tv_edit_card_company, id_tv_edit_card_work_category,
			id_tv_edit_card_work_year, id_tv_edit_card_service,
			id_tv_edit_card_skill, id_tv_edit_card_store;
	private View mRootView;
	private MWheelMenu mWheelMenu;
	private MPopMenu mPopMenu;

	/**
	 * Last confirmed wheel positions, passed back to setType so the wheel reopens on the previous
	 * choice; they start at 0 and last only as long as this fragment instance.
	 */
	private int CURRENT_CATEGORY_INDEX = 0;
	private int CURRENT_WORK_YEAR_INDEX = 0;

	private int click_type;

	/**
	 * Class name of the opening fragment, compared case-insensitively with the two known names;
	 * any other value sets no button text here and makes the button's click do nothing.
	 */
	private String mFromFragmentName;

	public FmEditMineCardFragment(String fromFragmentName) {
		mFromFragmentName = fromFragmentName;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Kept so the wheel menu can be anchored to the whole page through showAsDropDown.
		mRootView = view;

		setContentView(inflater, view, R.layout.fragment_edit_mine_card);
		initView(view);
		return view;
	}

	private void initView(View view) {
		id_tv_title_center.setText("名片信息");
		id_btn_title_right.setVisibility(View.VISIBLE);
		if (mFromFragmentName
				.equalsIgnoreCase(FmEditMineBaseCardFragment.class.getName())) {
			id_btn_title_right.setText("保存");
		} else if (mFromFragmentName
				.equalsIgnoreCase(FmBusinessCardFragment.class.getName())) {
			// In submit mode the shared user is replaced with a copy loaded by mCurrentUid, so
			// edits start from stored data; this must happen before the refreshData call at the
			// end of initView reads it.
			id_btn_title_right.setText("提交");
			// mCurrentUser获取名片user数据
			MainActivity.mCurrentUser = DDApplication.getInstance()
					.getDBDingdangHelper().getUserDBM()
					.getOneById(mMainActivity.mCurrentUid);
		}
		id_btn_title_right.setOnClickListener(this);

		id_rl_edit_card_name = view.findViewById(R.id.id_rl_edit_card_name);
		id_rl_edit_card_name.setOnClickListener(this);
		id_tv_edit_card_name = (TextView) view
				.findViewById(R.id.id_tv_edit_card_name);

		id_rl_edit_card_district = view
				.findViewById(R.id.id_rl_edit_card_district);
		id_rl_edit_card_district.setOnClickListener(this);
		id_tv_edit_card_district = (TextView) view
				.findViewById(R.id.id_tv_edit_card_district);

		id_rl_edit_card_company = view
				.findViewById(R.id.id_rl_edit_card_company);
		id_rl_edit_card_company.setOnClickListener(this);
		id_tv_edit_card_company = (TextView) view
				.findViewById(R.id.id_tv_edit_card_company);

		id_rl_edit_card_work_category = view
				.findViewById(R.id.id_rl_edit_card_work_category);
		id_rl_edit_card_work_category.setOnClickListener(this);
		id_tv_edit_card_work_category = (TextView) view
				.findViewById(R.id.id_tv_edit_card_work_category);

		id_rl_edit_card_work_year = view
				.findViewById(R.id.id_rl_edit_card_work_year);
		id_rl_edit_card_work_year.setOnClickListener(this);
		id_tv_edit_card_work_year = (TextView) view
				.findViewById(R.id.id_tv_edit_card_work_year);

		id_rl_edit_card_service = view
				.findViewById(R.id.id_rl_edit_card_service);
		id_rl_edit_card_service.setOnClickListener(this);
		id_tv_edit_card_service = (TextView) view
				.findViewById(R.id.id_tv_edit_card_service);

		id_rl_edit_card_skill = view.findViewById(R.id.id_rl_edit_card_skill);
		id_rl_edit_card_skill.setOnClickListener(this);
		id_tv_edit_card_skill = (TextView) view
				.findViewById(R.id.id_tv_edit_card_skill);

		id_rl_edit_card_store = view.findViewById(R.id.id_rl_edit_card_store);
		id_rl_edit_card_store.setOnClickListener(this);
		id_tv_edit_card_store = (TextView) view
				.findViewById(R.id.id_tv_edit_card_store);

		// Both menus must exist before any click reaches onClick; the wheel is given this
		// fragment, and onClick handles the menu_left and menu_right ids.
		mPopMenu = new MPopMenu(mMainActivity);
		mWheelMenu = new MWheelMenu(mMainActivity, this);
		refreshData(false);
	}

	@Override
	public void onSuccess(BaseData data) {
		// Only a SetUserInfo reply is handled; a ret of "200" counts as success, and any other
		// value shows the failure toast.
		if (data != null && data instanceof SetUserInfo) {
			if ("200".equals(data.getRet())) {
				// On success the page closes, the edited user is written to the database and then
				// mCurrentUser is cleared; the save must come before the clear, because the clear
				// drops the reference being saved. The business card and mine pages are then
				// looked up by class-name tag and, if present, refreshed with needNet true.
				onClickListenerBack();
				// save user info
				DDApplication
						.getInstance()
						.getDBDingdangHelper()
						.getUserDBM()
						.createOrUpdate(MainActivity.mCurrentUser);
				// mCurrentUser赋值为null
				MainActivity.mCurrentUser = null;
				// 刷新BusinessCardFragment
				FmBusinessCardFragment fragmentBCard = (FmBusinessCardFragment) mMainActivity
						.getSupportFragmentManager().findFragmentByTag(
								FmBusinessCardFragment.class.getName());
				if (fragmentBCard != null) {
					fragmentBCard.refreshData(true);
				}
				// 刷新MineFragment
				FmMineFragment fragmentMine = (FmMineFragment) mMainActivity
						.getSupportFragmentManager().findFragmentByTag(
								FmMineFragment.class.getName());
				if (fragmentMine != null) {
					fragmentMine.refreshData(true);
				}
				toast("提交成功");
			} else {
				toast("提交失败");
			}
		}
	}

	@Override
	public void onFail(BaseData data) {
		// Any failed request shows the same submit failure toast, whatever its type.
		toast("提交失败");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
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
	public void refreshData(boolean needNet) {
		super.refreshData(needNet);

		// Requires MainActivity.mCurrentUser to be set, since it is dereferenced with no null
		// check.
		User user = MainActivity.mCurrentUser;

		String type = user.getIdentity();

		// 真实姓名
		String realName = user.getReal_name();
		// Empty or null strings are skipped, which leaves the label's existing text in place
		// rather than clearing it.
		if (!TextUtils.isEmpty(realName)) {
			id_tv_edit_card_name.setText(realName);
		}

		// 定居城市
		String city = user.getStay_city();
		if (!TextUtils.isEmpty(city)) {
			id_tv_edit_card_district.setText(city);
		}

		// Identity "1" selects the manager layout; every other value, null included, falls to the
		// technician branch.
		if ("1".equals(type)) {
			// 管理员：
			// 公司名称
			String manager_company = user.getManager_company();
			if (!TextUtils.isEmpty(manager_company)) {
				id_tv_edit_card_company.setText(manager_company);
			}

			// 隐藏:技术类别、工作年限、技能标签
			id_rl_edit_card_skill.setVisibility(View.GONE);
			// Rows are only ever hidden; nothing in this class makes a hidden row visible again.
			id_rl_edit_card_work_category.setVisibility(View.GONE);
			id_rl_edit_card_work_year.setVisibility(View.GONE);

			// 我的服务
			ArrayList<SkillServiceResult> serviceResults = user
					.getManager_service();
			// Services and stores show only a count, so three services display "3"; a null or
			// empty list clears the label.
			if (serviceResults != null && serviceResults.size() > 0) {
				id_tv_edit_card_service.setText(String
						.valueOf(serviceResults.size()));
			} else {
				id_tv_edit_card_service.setText("");
			}
			// 我的店面
			ArrayList<StoreResult> storeResults = user
					.getManager_store_address();
			if (storeResults != null && storeResults.size() > 0) {
				id_tv_edit_card_store
						.setText(String.valueOf(storeResults.size()));
			} else {
				id_tv_edit_card_store.setText("");
			}
		} else {// 技师：
			// 工作公司
			String technician_company = user.getTechnician_company();
			if (!TextUtils.isEmpty(technician_company)) {
				id_tv_edit_card_company.setText(technician_company);
			}

			// 隐藏:我的服务、我的店面
			id_rl_edit_card_service.setVisibility(View.GONE);
			id_rl_edit_card_store.setVisibility(View.GONE);

			// 技能标签
			ArrayList<SkillServiceResult> skillResults = user
					.getTechnician_skill();
			// Skill labels likewise show only their count, and a null or empty list clears the
			// label.
			if (skillResults != null && skillResults.size() > 0) {
				id_tv_edit_card_skill
						.setText(String.valueOf(skillResults.size()));
			} else {
				id_tv_edit_card_skill.setText("");
			}
			// 技术类别
			String category = user.getTechnician_career();
			if (!TextUtils.isEmpty(category)) {
				id_tv_edit_card_work_category.setText(category);
			}
			// 工作年限
			String work_year = user.getTechnician_years();
			if (!TextUtils.isEmpty(work_year)) {
				id_tv_edit_card_work_year.setText(work_year);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 编辑姓名
		case R.id.id_rl_edit_card_name:
			// Sub-editors write into mCurrentUser themselves and, for name and company, refresh
			// this page by its class-name tag when saved.
			mMainActivity.showFragment(new FmEditMineCardNameFragment(
					FmEditMineCardNameFragment.REAL_NAME));
			break;

		// 选择省份、地级市、县级市
		case R.id.id_rl_edit_card_district:
			mMainActivity.showFragment(new FmEditMineCardProvinceFragment());
			break;

		// 编辑技能标签
		case R.id.id_rl_edit_card_skill:
			// FmSkillLabelFragment is opened with 2 for the skill row and with 1 for the service
			// row.
			mMainActivity.showFragment(new FmSkillLabelFragment(2));
			break;

		// 编辑技术类别
		case R.id.id_rl_edit_card_work_category:
			// One wheel serves both pickers: setType picks data set 3 for category or 4 for work
			// years, together with the starting index, and click_type records which one is open.
			click_type = CLICK_TYPE_CATEGORY;
			mWheelMenu.setType(3, CURRENT_CATEGORY_INDEX);
			mWheelMenu.showAsDropDown(mRootView);
			break;

		// 编辑工作年限
		case R.id.id_rl_edit_card_work_year:
			click_type = CLICK_TYPE_WORK_YEAR;
			mWheelMenu.setType(4, CURRENT_WORK_YEAR_INDEX);
			mWheelMenu.showAsDropDown(mRootView);
			break;

		// 编辑我的服务
		case R.id.id_rl_edit_card_service:
			mMainActivity.showFragment(new FmSkillLabelFragment(1));

			break;

		// 编辑公司名称
		case R.id.id_rl_edit_card_company:
			mMainActivity.showFragment(new FmEditMineCardNameFragment(
					FmEditMineCardNameFragment.COMPANY_NAME));
			break;

		// 编辑我的店面
		case R.id.id_rl_edit_card_store:
			mMainActivity.showFragment(new FmEditMineCardStoreFragment());
			break;

		case R.id.id_btn_title_right:
			// Save mode only closes this page and refreshes the base card page from mCurrentUser,
			// which already holds the edits, so nothing is sent or stored here. Submit mode sends
			// the whole mCurrentUser as SetUserInfo, and the reply arrives in onSuccess or onFail.
			if (mFromFragmentName
					.equalsIgnoreCase(FmEditMineBaseCardFragment.class.getName())) {
				// 执行保存操作
				onClickListenerBack();
				FmEditMineBaseCardFragment fragment = (FmEditMineBaseCardFragment) mMainActivity
						.getSupportFragmentManager().findFragmentByTag(
								FmEditMineBaseCardFragment.class.getName());
				if (fragment != null) {
					fragment.refreshData(false);
				}
				toast("保存成功");
			} else if (mFromFragmentName
					.equalsIgnoreCase(FmBusinessCardFragment.class.getName())) {
				// 执行提交操作
				requestByTask(new SetUserInfo(MainActivity.mCurrentUser));
			}

			break;

		// WheelMenu
		case R.id.menu_left:
			// menu_left only closes the wheel and discards the choice.
			if (mWheelMenu != null) {
				mWheelMenu.dismiss();
			}
			break;
		case R.id.menu_right:
			if (mWheelMenu != null) {
				mWheelMenu.dismiss();
			}
			// Before either wheel row has been tapped, click_type is 0, which matches neither
			// case, so nothing is updated.
			switch (click_type) {
			case CLICK_TYPE_CATEGORY:
				// The index is stored even when out of range, but the label and user are updated
				// only when it falls inside the data list; with ten entries, only indices 0 to 9
				// are applied.
				CURRENT_CATEGORY_INDEX = mWheelMenu.getCurrentItem();
				if (CURRENT_CATEGORY_INDEX < mWheelMenu
						.getData(3).size()) {

					String workType = mWheelMenu.getData(3)
							.get(CURRENT_CATEGORY_INDEX);
					// 更新选中的技术类别
					id_tv_edit_card_work_category.setText(workType);
					// The label changes even when mCurrentUser is null; only the user update is
					// skipped.
					if (MainActivity.mCurrentUser != null) {
						MainActivity.mCurrentUser
								.setTechnician_career(workType);
					}
				}

				break;

			case CLICK_TYPE_WORK_YEAR:

				// Same flow as the category case, for work years and data set 4.
				CURRENT_WORK_YEAR_INDEX = mWheelMenu.getCurrentItem();
				if (CURRENT_WORK_YEAR_INDEX < mWheelMenu
						.getData(4).size()) {
					String work_year = mWheelMenu
							.getData(4).get(
									CURRENT_WORK_YEAR_INDEX);
					// 更新选中的工作年限
					id_tv_edit_card_work_year.setText(work_year);
					if (MainActivity.mCurrentUser != null) {
						MainActivity.mCurrentUser
								.setTechnician_years(work_year);
					}
				}
				break;
			}
			break;
		}
	}

}
