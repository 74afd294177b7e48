/*
 * Shows a user's business card, either the signed-in user's own or another user's, and offers the
 * actions that fit that relation. After the views are bound, it asks the server for the profile; a
 * successful reply is stored in userLoginResult and drawn by initBusinessCard, which picks the
 * manager or technician layout from the identity field. Each load first hides all optional
 * sections, and each renderer then shows only the sections whose data is present. The two bottom
 * buttons hold no separate state: onClick chooses its action by comparing their current text with
 * the labels the renderers wrote.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.PlatformAdapter;
import com.teldefen.android.dingdang.adapter.SkillServiceAdapter;
import com.teldefen.android.dingdang.adapter.StoresAdapter;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPicturePreviewFragment;
import com.teldefen.android.dingdang.fragments.circle.FmVisitorFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatFragment;
import com.teldefen.android.dingdang.net.NetManager;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.Dongtai;
import com.teldefen.android.dingdang.net.model.FriendAdd;
import com.teldefen.android.dingdang.net.model.PlatformResult;
import com.teldefen.android.dingdang.net.model.SkillServiceResult;
import com.teldefen.android.dingdang.net.model.StoreResult;
import com.teldefen.android.dingdang.net.model.UserLogin;
import com.teldefen.android.dingdang.net.model.VisitorRecord;
import com.teldefen.android.dingdang.net.model.VisitorResult;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.MGridView;
import com.teldefen.android.dingdang.widget.MImageGroupView;
import com.teldefen.android.dingdang.widget.MListView;
import com.easemob.chat.ui.ChatActivity;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FmBusinessCardFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Id of the user whose card is shown. It must be non-null, because initView calls equals on it
	 * to decide whether the card is the viewer's own.
	 */
	private String mUid;
	/**
	 * Class name of the fragment that opened this card. The send-message button compares it with
	 * the chat fragment's class name to decide between going back and opening a new chat.
	 */
	private String fromFragmentName;
	/**
	 * header start
	 */
	private MCircleImageView id_iv_bc_pic;
	private RelativeLayout id_rl_bc_base;
	/**
	 * base start
	 */
	private ScrollView id_sv_bc_base;
	/***
	 * 背景设置
	 */
	private LinearLayout id_ll_bc_bg;

	/**
	 * Shown only on the viewer's own manager card while invite_status is "0", together with
	 * disabling the share button.
	 */
	private TextView id_tv_visiable;
	/**
	 * 用户名，住所城市，身份(经理与技师)
	 */
	private TextView id_tv_bc_name_adr_job;
	/**
	 * 公司
	 */
	private TextView id_tv_bc_company;
	/**
	 * 门店数(工作年限)
	 */
	private TextView id_tv_bc_branch_office;
	/**
	 * 平台身份
	 */
	private TextView id_tv_bc_platform_tab;
	private MGridView id_gv_bc_platform;

	private TextView id_tv_bc_skill_service_tab;
	private MGridView id_gv_bc_skill_service;
	private TextView id_tv_bc_edit_skill_service_tab;
	private TextView id_tv_edit_skill_service_title;
	/**
	 * 门店
	 */
	private MListView id_lv_bc_store;
	private StoresAdapter mStoresAdapter;
	/**
	 * 动态
	 */
	private TextView id_tv_bc_dongtai_tab;
	private LinearLayout id_tv_bc_dongtai_ll;
	private MImageGroupView id_iv_bc_dongtai_pics;
	private TextView id_tv_bc_dongtai_title;
	private TextView id_tv_bc_dongtai_time;
	/**
	 * 访客
	 */
	private TextView id_tv_bc_visitor_tab;
	private MImageGroupView id_mgv_bc_visitor;

	/***
	 * 底栏
	 */
	private LinearLayout id_ll_bc_options;
	/**
	 * Left bottom button. Its text is also its mode: onClick matches "更新名片信息" to open the editor
	 * and "发送消息" to chat, so changing these labels here also requires changing them in onClick.
	 */
	private TextView id_tv_bc_send_msg;
	/**
	 * Right bottom button. It is dispatched by its text in the same way: "分享名片" shares and "添加好友"
	 * sends a friend request. After a request succeeds its text no longer matches either branch,
	 * so further clicks do nothing.
	 */
	private TextView id_tv_bc_sent_msg;
	/**
	 * Divider between the two bottom buttons. It is hidden together with the right button when the
	 * viewed user's friend_status is "3".
	 */
	private View id_v_bc_send_line;

	/***
	 * modules view
	 */
	private LinearLayout id_ll_bc_platform;
	private LinearLayout id_ll_bc_edit_skill_service;
	private LinearLayout id_ll_bc_skill_service;
	private LinearLayout id_ll_bc_store;
	private LinearLayout id_ll_bc_dongtai;
	private LinearLayout id_ll_bc_visitor;
	/**
	 * base end
	 */
	private PlatformAdapter mPlatformAdapter;
	private SkillServiceAdapter mSkillServiceAdapter;
	/**
	 * header end
	 */

	@SuppressLint("ValidFragment")
	public FmBusinessCardFragment(String uid, String fromFragmentName) {
		// mIsmine starts false here and is only recomputed in initView, once the current user id
		// from the main activity is available.
		super();
		this.mUid = uid;
		this.fromFragmentName = fromFragmentName;
		mIsmine = false;
		DDApplication.getInstance();
		// Keeps the application's main activity as the context. The portrait click handler checks
		// that this is a MainActivity before it opens a preview.
		mContext = DDApplication.mMainActivity;
	}

	/**
	 * True when mUid equals the signed-in user's id. It selects the titles, the bottom-button
	 * labels and the visitor tab text, and it controls whether the profile is saved locally and
	 * the mine fragment is refreshed on destroy.
	 */
	private boolean mIsmine;

	/**
	 * Latest profile from a successful UserLogin reply. It stays null until the first reply
	 * arrives, and every renderer, onClick and the share builder read from it.
	 */
	private UserLogin.UserLoginResult userLoginResult;
	/**
	 * Portrait URL from the last load that had a non-empty one. An empty portrait in a later reply
	 * leaves the earlier value in place.
	 */
	private String mPortrait;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_business_card);
		initView(view);
		return view;
	}

	/**
	 * Binds every view, attaches the adapters and click listeners, decides whether the card is the
	 * viewer's own, and then starts the first load with the loading indicator shown.
	 */
	private void initView(View view) {
		id_iv_bc_pic = (MCircleImageView) view.findViewById(R.id.id_iv_bc_pic);
		id_iv_bc_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The preview is pushed through MainActivity.showFragment, so it quietly does
				// nothing without a MainActivity or before any portrait has loaded.
				if (mContext == null) {
					return;
				}
				if (!(mContext instanceof MainActivity)) {
					return;
				}
				if (TextUtils.isEmpty(mPortrait)) {
					return;
				}
				// The preview fragment takes a list, so the single portrait URL is wrapped in a
				// one-element list.
				ArrayList<String> mList = new ArrayList<String>();
				mList.add(mPortrait);
				((MainActivity) mContext).showFragment(new FmPicturePreviewFragment(mList, 1), R.anim.fade_in, R.anim.fade_out,
						R.anim.fade_in, R.anim.fade_out);
			}
		});

		id_rl_bc_base = (RelativeLayout) view.findViewById(R.id.id_rl_bc_base);
		id_sv_bc_base = (ScrollView) view.findViewById(R.id.id_sv_bc_base);
		id_ll_bc_bg = (LinearLayout) view.findViewById(R.id.id_ll_bc_bg);
		id_tv_visiable = (TextView) view.findViewById(R.id.id_tv_visiable);
		id_tv_bc_name_adr_job = (TextView) view.findViewById(R.id.id_tv_bc_name_adr_job);
		id_tv_bc_company = (TextView) view.findViewById(R.id.id_tv_bc_company);
		id_tv_bc_branch_office = (TextView) view.findViewById(R.id.id_tv_bc_branch_office);

		id_tv_bc_platform_tab = (TextView) view.findViewById(R.id.id_tv_bc_platform_tab);
		id_gv_bc_platform = (MGridView) view.findViewById(R.id.id_gv_bc_platform);

		id_tv_bc_skill_service_tab = (TextView) view.findViewById(R.id.id_tv_bc_skill_service_tab);
		id_gv_bc_skill_service = (MGridView) view.findViewById(R.id.id_gv_bc_skill_service);
		/**************** 平台/技能/门店 start ********************/

		mSkillServiceAdapter = new SkillServiceAdapter(mMainActivity);
		// The grid adapters are created once here; later loads only hand them new data through
		// setData.
		mPlatformAdapter = new PlatformAdapter(mMainActivity);
		id_gv_bc_skill_service.setAdapter(mSkillServiceAdapter);
		id_gv_bc_platform.setAdapter(mPlatformAdapter);

		id_lv_bc_store = (MListView) view.findViewById(R.id.id_lv_bc_store);
		/**************** 平台/技能/门店 end ********************/
		/**************** 动态/访客start ********************/
		id_iv_bc_dongtai_pics = (MImageGroupView) view.findViewById(R.id.id_iv_bc_dongtai_pics);

		id_tv_bc_dongtai_title = (TextView) view.findViewById(R.id.id_tv_bc_dongtai_title);
		id_tv_bc_dongtai_time = (TextView) view.findViewById(R.id.id_tv_bc_dongtai_time);
		id_tv_bc_dongtai_ll = (LinearLayout) view.findViewById(R.id.id_tv_bc_dongtai_ll);

		id_mgv_bc_visitor = (MImageGroupView) view.findViewById(R.id.id_mgv_bc_visitor);
		/**************** 动态/访客end ********************/
		/**************** 底栏 start ********************/
		id_tv_bc_send_msg = (TextView) view.findViewById(R.id.id_tv_bc_send_msg);
		// The bottom buttons, the moment section and the visitor section all share this fragment's
		// onClick, which switches on the view id.
		id_tv_bc_send_msg.setOnClickListener(this);
		id_tv_bc_sent_msg = (TextView) view.findViewById(R.id.id_tv_bc_sent_msg);
		id_tv_bc_sent_msg.setOnClickListener(this);
		id_v_bc_send_line = view.findViewById(R.id.id_v_bc_send_line);
		/**************** 底栏 end ********************/
		/**************** 模块 start ********************/
		id_tv_bc_edit_skill_service_tab = (TextView) view.findViewById(R.id.id_tv_bc_edit_skill_service_tab);
		id_tv_edit_skill_service_title = (TextView) view.findViewById(R.id.id_tv_edit_skill_service_title);
		id_ll_bc_platform = (LinearLayout) view.findViewById(R.id.id_ll_bc_platform);
		id_ll_bc_edit_skill_service = (LinearLayout) view.findViewById(R.id.id_ll_bc_edit_skill_service);
		id_ll_bc_skill_service = (LinearLayout) view.findViewById(R.id.id_ll_bc_skill_service);
		id_ll_bc_store = (LinearLayout) view.findViewById(R.id.id_ll_bc_store);
		id_ll_bc_dongtai = (LinearLayout) view.findViewById(R.id.id_ll_bc_dongtai);
		id_ll_bc_dongtai.setOnClickListener(this);
		id_tv_bc_dongtai_tab = (TextView) view.findViewById(R.id.id_tv_bc_dongtai_tab);
		id_tv_bc_visitor_tab = (TextView) view.findViewById(R.id.id_tv_bc_visitor_tab);
		id_ll_bc_visitor = (LinearLayout) view.findViewById(R.id.id_ll_bc_visitor);
		id_ll_bc_visitor.setOnClickListener(this);
		id_ll_bc_options = (LinearLayout) view.findViewById(R.id.id_ll_bc_options);
		/**************** 模块 end ********************/
		mStoresAdapter = new StoresAdapter(mMainActivity);
		id_lv_bc_store.setAdapter(mStoresAdapter);
		// The current uid is converted to a string so that it can be compared with mUid. For
		// example, uid "15" with mCurrentUid 15 gives mIsmine true.
		mIsmine = mUid.equals(String.valueOf(mMainActivity.mCurrentUid));
		if (mIsmine) {
			id_tv_title_center.setText("我的名片");
			id_tv_bc_dongtai_tab.setText(mMainActivity.getResources().getString(R.string.s_tv_mine_dongtai));
		} else {
			id_tv_title_center.setText("查看名片");
			id_tv_bc_dongtai_tab.setText(mMainActivity.getResources().getString(R.string.s_tv_dongtai_tab_title));
			// Visiting someone else's card sends a visitor record request with a null callback, so
			// its reply is not handled here.
			NetManager.getInstance().requestByTask(new VisitorRecord(mUid), null);
		}
		// The first load shows the loading indicator; the second argument false is passed on to
		// requestByTask as true through !isNeedUpDB.
		init(true, false);
	}

	@Override
	public void refreshData(boolean isShowLoading) {
		super.refreshData(isShowLoading);
		init(isShowLoading, true);
	}

	// 初始化
	private void init(boolean isShowLoading, boolean isNeedUpDB) {
		// Every optional section and the bottom bar are hidden before each load, so a section left
		// visible from an earlier profile cannot stay on screen when the new data lacks it.
		id_ll_bc_edit_skill_service.setVisibility(View.GONE);
		id_ll_bc_platform.setVisibility(View.GONE);
		id_ll_bc_skill_service.setVisibility(View.GONE);
		id_ll_bc_store.setVisibility(View.GONE);
		id_ll_bc_dongtai.setVisibility(View.GONE);
		id_ll_bc_visitor.setVisibility(View.GONE);
		id_ll_bc_options.setVisibility(View.GONE);
		// A friend request that succeeds disables this button, so each reload enables it again.
		// initManager may then disable it once more for an own card that is not yet invited.
		id_tv_bc_sent_msg.setEnabled(true);
		// With loading requested, the profile is fetched and drawing waits for onSuccess, which
		// calls init(false, false). Without loading, the stored userLoginResult is drawn directly,
		// so that path needs a profile that has already loaded.
		if (isShowLoading) {
			requestByTask(new UserLogin(mUid, true), "", !isNeedUpDB);
		} else {
			initBusinessCard();
		}
	}

	/**
	 * 技师
	 */
	private void initTechnician() {
		// Technician layout. It shows the header and then each section only when its data is
		// present.
		id_rl_bc_base.setVisibility(View.VISIBLE);
		id_rl_bc_base.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_00a2f2));
		String img_url = userLoginResult.portrait;
		if (!TextUtils.isEmpty(img_url)) {
			mPortrait = img_url;
			Utils.LoadImageViewByUrl(id_iv_bc_pic, img_url);
		}

		String nickname = userLoginResult.nickname;
		String useName = userLoginResult.real_name;
		String userVisible = userLoginResult.visible;
		String not_friend_visible = userLoginResult.not_friend_visible;
		String friend_status = userLoginResult.friend_status;
		// The name line joins three parts with " · ". For example, with no city and no career it
		// reads "<name> · 未设置 · 技师". The displayed name comes from UserUtils.showName, which also
		// receives the visibility and friend-status fields.
		id_tv_bc_name_adr_job.setText(UserUtils.showName(mIsmine, nickname, useName, userVisible, not_friend_visible, friend_status) + " · "
				+ (Utils.isNull(userLoginResult.stay_city) ? "未设置" : userLoginResult.stay_city) + " · "
				+ (Utils.isNull(userLoginResult.technician_career) ? "技师" : userLoginResult.technician_career));
		if (!Utils.isNull(userLoginResult.technician_company)) {
			id_tv_bc_company.setText(userLoginResult.technician_company);
		} else {
			id_tv_bc_company.setText("公司未设置");
		}
		// Technician cards show working years in the branch-office line; manager cards use the
		// same line for a store count.
		if (!Utils.isNull(userLoginResult.technician_years)) {
			id_tv_bc_branch_office.setText("工作年限：" + userLoginResult.technician_years);
		} else {
			id_tv_bc_branch_office.setText("工作年限：" + "未设置");
		}
		String techicianfriends_count = userLoginResult.friends_count;
		String techicianPoint = userLoginResult.points;
		String days = userLoginResult.open_days;
		// The platform grid is built from the friend count, points and open days; the section
		// stays hidden when UserUtils returns null or an empty list.
		ArrayList<PlatformResult> userResults_platform = UserUtils.userPlatformResults(techicianfriends_count, techicianPoint, days);
		if (!(userResults_platform == null || userResults_platform.isEmpty())) {
			id_ll_bc_platform.setVisibility(View.VISIBLE);
			mPlatformAdapter.setData(userResults_platform);
		}

		// An own card always gets the edit and share buttons. When the skill list is null or
		// empty, it also shows an edit prompt for skill tags.
		if (mIsmine) {
			if (userLoginResult.technician_skill == null || userLoginResult.technician_skill.isEmpty()) {
				id_ll_bc_edit_skill_service.setVisibility(View.VISIBLE);
				id_tv_bc_edit_skill_service_tab.setText("技能标签");
				id_tv_edit_skill_service_title.setText("编辑技能标签让大家更好地了解你");
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("更新名片信息");
				id_tv_bc_sent_msg.setText("分享名片");
			} else {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("更新名片信息");
				id_tv_bc_sent_msg.setText("分享名片");
			}
		} else {
			// For other users, friend_status "2" offers both chat and add-friend, while "3" offers
			// chat only. Any other value leaves the bottom bar hidden.
			if ("2".equals(userLoginResult.friend_status)) {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setText("添加好友");
			} else if ("3".equals(userLoginResult.friend_status)) {
				// Hiding the right button and the divider leaves "发送消息" as the only action.
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setVisibility(View.GONE);
				id_v_bc_send_line.setVisibility(View.GONE);
			}
		}

		ArrayList<VisitorResult> myVisitorResults = userLoginResult.visitor_list;
		if (!(myVisitorResults == null || myVisitorResults.isEmpty())) {
			// The visitor tab reads as mine or as the other user's, depending on mIsmine.
			id_tv_bc_visitor_tab.setText(mIsmine ? "我的访客" : "TA的访客");
			id_ll_bc_visitor.setVisibility(View.VISIBLE);
			id_mgv_bc_visitor.createVisitor(myVisitorResults);
		}
		Dongtai.DongtaiResult mDongtaiResult = userLoginResult.circle;
		// The latest moment is shown only when it exists and has an id.
		if (mDongtaiResult != null && mDongtaiResult.circle_id != null) {
			id_ll_bc_dongtai.setVisibility(View.VISIBLE);
			id_tv_bc_dongtai_time.setText(Utils.getDateFormatForDay(mDongtaiResult.created_time));
			id_tv_bc_dongtai_title.setText(mDongtaiResult.circle_message);
			// The cast requires id_tv_bc_dongtai_ll to sit inside a RelativeLayout. The row spans
			// the full width when there is message text, and shrinks to its content when the
			// moment has images only.
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) id_tv_bc_dongtai_ll.getLayoutParams();
			if (!Utils.isNull(mDongtaiResult.circle_message)) {
				id_tv_bc_dongtai_title.setVisibility(View.VISIBLE);
				parms.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				parms.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				id_tv_bc_dongtai_title.setVisibility(View.GONE);
			}
			id_tv_bc_dongtai_ll.setLayoutParams(parms);
			id_iv_bc_dongtai_pics.create(mDongtaiResult.circle_image);
		}

		ArrayList<SkillServiceResult> skillResults = userLoginResult.technician_skill;
		if (!(skillResults == null || skillResults.isEmpty())) {
			id_ll_bc_skill_service.setVisibility(View.VISIBLE);
			mSkillServiceAdapter.setData(skillResults);
		}
	}

	/**
	 * 经理
	 */
	private void initManager() {

		// Another user's manager card whose invite_status is "0" shows only the manager background
		// and the friend buttons, then returns. The header, name line and sections stay as init
		// left them.
		if (!mIsmine && "0".equals(userLoginResult.invite_status)) {
			id_ll_bc_bg.setBackgroundResource(R.drawable.fm_business_card_manager);
			id_ll_bc_options.setVisibility(View.VISIBLE);

			if ("2".equals(userLoginResult.friend_status)) {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setText("添加好友");
			} else if ("3".equals(userLoginResult.friend_status)) {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setVisibility(View.GONE);
				id_v_bc_send_line.setVisibility(View.GONE);
			}
			return;
		}

		// From here on the layout matches the technician one, except that the role word is fixed
		// as "经理" and the skill grid shows manager services under a service tab title.
		id_rl_bc_base.setVisibility(View.VISIBLE);
		id_rl_bc_base.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_00a2f2));
		String img_url = userLoginResult.portrait;
		if (!TextUtils.isEmpty(img_url)) {
			mPortrait = img_url;
			Utils.LoadImageViewByUrl(id_iv_bc_pic, img_url);
		}

		String nickname = userLoginResult.nickname;
		String useName = userLoginResult.real_name;
		String userVisible = userLoginResult.visible;
		String not_friend_visible = userLoginResult.not_friend_visible;
		String friend_status = userLoginResult.friend_status;
		id_tv_bc_name_adr_job.setText(UserUtils.showName(mIsmine, nickname, useName, userVisible, not_friend_visible, friend_status) + " · "
				+ (Utils.isNull(userLoginResult.stay_city) ? "未设置" : userLoginResult.stay_city) + " · " + "经理");
		id_tv_bc_skill_service_tab.setText(R.string.s_tv_bc_service_tab_title);
		if (!Utils.isNull(userLoginResult.manager_company)) {
			id_tv_bc_company.setText(userLoginResult.manager_company);
		} else {
			id_tv_bc_company.setText("公司未设置");
		}
		String techicianfriends_count = userLoginResult.friends_count;
		String techicianPoint = userLoginResult.points;
		String days = userLoginResult.open_days;
		ArrayList<PlatformResult> userResults_platform = UserUtils.userPlatformResults(techicianfriends_count, techicianPoint, days);
		if (!(userResults_platform == null || userResults_platform.isEmpty())) {
			id_ll_bc_platform.setVisibility(View.VISIBLE);
			mPlatformAdapter.setData(userResults_platform);
		}
		if (mIsmine) {
			if (userLoginResult.manager_service == null || userLoginResult.manager_service.isEmpty()) {
				id_ll_bc_edit_skill_service.setVisibility(View.VISIBLE);
				id_tv_bc_edit_skill_service_tab.setText("服务标签");
				id_tv_edit_skill_service_title.setText("编辑服务标签让大家更好地了解你");
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("更新名片信息");
				id_tv_bc_sent_msg.setText("分享名片");
			} else {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("更新名片信息");
				id_tv_bc_sent_msg.setText("分享名片");
			}
		} else {

			// Unlike the technician path, the bottom bar is shown for every other user here, even
			// when friend_status is neither "2" nor "3". In that case the buttons keep their
			// layout text.
			id_ll_bc_options.setVisibility(View.VISIBLE);
			if ("2".equals(userLoginResult.friend_status)) {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setText("添加好友");
			} else if ("3".equals(userLoginResult.friend_status)) {
				id_ll_bc_options.setVisibility(View.VISIBLE);
				id_tv_bc_send_msg.setText("发送消息");
				id_tv_bc_sent_msg.setVisibility(View.GONE);
				id_v_bc_send_line.setVisibility(View.GONE);
			}
		}
		ArrayList<VisitorResult> myVisitorResults = userLoginResult.visitor_list;
		if (!(myVisitorResults == null || myVisitorResults.isEmpty())) {
			id_tv_bc_visitor_tab.setText(mIsmine ? "我的访客" : "TA的访客");
			id_ll_bc_visitor.setVisibility(View.VISIBLE);
			id_mgv_bc_visitor.createVisitor(myVisitorResults);
		}
		Dongtai.DongtaiResult mDongtaiResult = userLoginResult.circle;
		if (mDongtaiResult != null && mDongtaiResult.circle_id != null) {
			id_ll_bc_dongtai.setVisibility(View.VISIBLE);
			id_tv_bc_dongtai_time.setText(Utils.getDateFormatForDay(mDongtaiResult.created_time));
			id_tv_bc_dongtai_title.setText(mDongtaiResult.circle_message);
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) id_tv_bc_dongtai_ll.getLayoutParams();
			if (!Utils.isNull(mDongtaiResult.circle_message)) {
				id_tv_bc_dongtai_title.setVisibility(View.VISIBLE);
				parms.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				parms.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				id_tv_bc_dongtai_title.setVisibility(View.GONE);
			}
			id_tv_bc_dongtai_ll.setLayoutParams(parms);
			id_iv_bc_dongtai_pics.create(mDongtaiResult.circle_image);
		}
		ArrayList<SkillServiceResult> serviceResults = userLoginResult.manager_service;
		if (!(serviceResults == null || serviceResults.isEmpty())) {
			id_ll_bc_skill_service.setVisibility(View.VISIBLE);
			mSkillServiceAdapter.setData(serviceResults);
		}
		// The store list and the store count both come from manager_store_address.
		ArrayList<StoreResult> storeResults = userLoginResult.manager_store_address;
		if (!(storeResults == null || storeResults.isEmpty())) {
			id_ll_bc_store.setVisibility(View.VISIBLE);
			mStoresAdapter.setData(storeResults);
		}
		// The count is the list size, so three stores give "门店数：3", while a null or empty list
		// gives "门店数：0".
		if (!(storeResults == null || storeResults.isEmpty())) {
			id_tv_bc_branch_office.setText("门店数：" + storeResults.size());
		} else {
			id_tv_bc_branch_office.setText("门店数：" + 0);
		}

		if (mIsmine) {
			// On an own card that is not yet invited, the name line is rewritten without the role,
			// a notice is shown, and the share button is disabled.
			if ("0".equals(userLoginResult.invite_status)) {
				id_tv_bc_name_adr_job.setText(UserUtils.showName(mIsmine, nickname, useName, userVisible, not_friend_visible, friend_status)
						+ " · " + (Utils.isNull(userLoginResult.stay_city) ? "未设置" : userLoginResult.stay_city));
				id_tv_visiable.setVisibility(View.VISIBLE);
				id_tv_bc_sent_msg.setEnabled(false);
			} else if ("1".equals(userLoginResult.invite_status)) {
				id_tv_visiable.setVisibility(View.GONE);
			}
		}
	}

	private void initBusinessCard() {
		// Only the viewer's own card is saved to the local user table, built from the fresh
		// profile. This runs on every draw, including one that reuses the stored profile.
		if (mIsmine) {
			id_tv_title_center.setText("我的名片");
			id_tv_bc_platform_tab.setText("WO在叮当平台");
			User mUser = new User(userLoginResult);
			UserDBM mUserDBM = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
			mUserDBM.createOrUpdate(mUser);
		} else {
			id_tv_title_center.setText("查看名片");
		}

		// Identity "1" selects the manager layout; any other value, including null, selects the
		// technician layout.
		if ("1".equals(userLoginResult.identity)) {// 经理
			initManager();
		} else {// 技师
			initTechnician();
		}
	}

	/**
	 * Both tracked requests report success through a ret code of "200"; any other code is shown as
	 * a failure toast.
	 */
	@Override
	public void onSuccess(BaseData mData) {
		if (mData != null) {
			if (mData instanceof UserLogin) {
				if ("200".equals(mData.getRet())) {
					userLoginResult = ((UserLogin) mData).userinfo;
					// A new profile is drawn without the loading indicator. Because init calls
					// initBusinessCard in that case, the sections are hidden and then rebuilt from
					// the new data.
					init(false, false);
				} else {
					toast("请求名片失败");
				}
			} else if (mData instanceof FriendAdd) {
				if ("200".equals(mData.getRet())) {
					// After a friend request succeeds, the right button is relabelled and
					// disabled, so it can no longer match "添加好友" and send a duplicate request.
					id_tv_bc_sent_msg.setText("已发送好友请求");
					id_tv_bc_sent_msg.setEnabled(false);
					toast("添加请求已发送");
				} else {
					toast("添加请求发送失败");
				}
			}
		}
	}

	/**
	 * Only profile and friend-add failures produce a toast; other reply types, and a null reply,
	 * are ignored.
	 */
	@Override
	public void onFail(BaseData mData) {
		if (mData != null) {
			if (mData instanceof UserLogin) {
				toast("请求名片失败");
			} else if (mData instanceof FriendAdd) {
				toast("添加请求发送失败");
			}
		}
	}

	/**
	 * Turns on the shared title bar, whose centre text initView and initBusinessCard set.
	 */
	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	/**
	 * Turns off the shared bottom bar, leaving this card's own option bar as the only one.
	 */
	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.id_ll_bc_dongtai:
				mMainActivity.showFragment(new FmMineDongtaiFragment(mUid));
				break;
			case R.id.id_ll_bc_visitor:
				// Opens the visitor list handed over in the loaded profile. The section is
				// clickable only after a profile with visitors has been drawn.
				mMainActivity.showFragment(new FmVisitorFragment(mIsmine, userLoginResult.visitor_list));
				break;
			case R.id.id_tv_bc_send_msg:
				if ("更新名片信息".equals(id_tv_bc_send_msg.getText().toString())) {
					mMainActivity.showFragment(new FmEditMineCardFragment(FmBusinessCardFragment.class.getName()));
				} else if ("发送消息".equals(id_tv_bc_send_msg.getText().toString())) {
					// When the card was opened from the chat screen, going back returns to that
					// chat instead of stacking a second one.
					if (fromFragmentName != null && fromFragmentName.equals(FmChatFragment.class.getName())) {
						onClickListenerBack();
					} else {
						String toChatUsername = "";
						if ("1".equals(userLoginResult.identity)) {
							toChatUsername = userLoginResult.manager_company;
						} else {
							toChatUsername = userLoginResult.technician_company;
						}

						// Opening a chat requires loginDingdang to return true; the chat activity
						// receives the viewed user's id as "userId".
						if (!loginDingdang()) {
							return;
						}

						Intent intent = new Intent(getActivity(), ChatActivity.class).putExtra("userId", mUid);
						startActivity(intent);
					}
				}
				break;
			case R.id.id_tv_bc_sent_msg:
				// Sharing and adding a friend both require isLogin(true) to pass first.
				if ("分享名片".equals(id_tv_bc_sent_msg.getText().toString())) {
					if (isLogin(true)) {
						initOnekeyShare();
					}
				} else if ("添加好友".equals(id_tv_bc_sent_msg.getText().toString())) {
					if (isLogin(true)) {
						// The request pairs the current user id, as the sender, with the viewed
						// user id; the reply arrives in onSuccess or onFail.
						requestByTask((new FriendAdd(String.valueOf(mMainActivity.mCurrentUid), mUid)));
					}
				}
				break;
		}
	}

	/******************************************** share ************************************************/
	private OnekeyShare oks;

	/**
	 * Builds a share sheet for this card. It needs a loaded profile, and it links every share
	 * target to the same card page built from mUid.
	 */
	private void initOnekeyShare() {
		// The title uses the real name, or the nickname when the real name is empty according to
		// Utils.isNull.
		String outside_card_title = userLoginResult.real_name;
		String outside_card_content = " ";
		String outside_card_url = "http://203.0.113.10/ddc_web/index.php/share/share/outside_card/" + mUid + ".html";

		if (Utils.isNull(userLoginResult.real_name))
			outside_card_title = userLoginResult.nickname;

		oks = new OnekeyShare();
		oks.setAddress("");
		oks.setTitle(outside_card_title + "分享了一张行业名片，快来看看吧");
		oks.setMsgUrl(outside_card_url);
		// Without a portrait URL, a bitmap is saved to a file first, and the share uses the path
		// that PictureTakenUtils reports for it.
		if (!Utils.isNull(userLoginResult.portrait)) {
			oks.setImageUrl(userLoginResult.portrait);
		} else {
			PictureTakenUtils.saveBimaptoFile(mMainActivity);
			oks.setImagePath(PictureTakenUtils.getScreenshotSDPath(mMainActivity));
		}
		oks.setTitleUrl(outside_card_url);
		oks.setText(outside_card_content);
		oks.setUrl(outside_card_url);
		oks.setComment("");
		// 去掉信息中的分享
		oks.addHiddenPlatform(ShortMessage.NAME);
		// The site link uses the same card URL as the title and message links, so each share
		// target opens the same page.
		oks.setSite("");
		oks.setSiteUrl(outside_card_url);
		oks.setVenueName("");
		oks.setVenueDescription("");
		// 去掉信息中的分享
		oks.addHiddenPlatform(ShortMessage.NAME);

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 启动分享
		oks.show(mMainActivity);
	}

	/**
	 * Leaving an own card refreshes the mine fragment without a loading indicator, so edits made
	 * from here show up there.
	 */
	@Override
	public void onDestroy() {
		if (mIsmine)
			try {
				// The mine fragment is looked up by its class-name tag. If it is absent, the null
				// result fails on the refreshData call, and the empty catch swallows that error
				// along with any other.
				FmMineFragment fmMineFragment = (FmMineFragment) getFragmentManager().findFragmentByTag(FmMineFragment.class.getName());
				fmMineFragment.refreshData(false);
			} catch (Exception e) {
			}
		// The parent onDestroy runs after the refresh attempt, whether or not that attempt
		// succeeded.
		super.onDestroy();
	}
}
