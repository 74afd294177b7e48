/*
 * Shows and edits the settings of one group chat: member count and pictures, the no-disturb and
 * top-chat toggles, and actions to add members, open management or activities, transfer ownership,
 * clear local records, quit or dissolve. The GroupInfoData given to the constructor feeds init,
 * which shows views according to getRole and loads the toggles. Server requests posted through
 * Client name this fragment as listener, and onSuccess branches on the response type. Quit,
 * dissolve and clear each go through a confirmation menu built in initView, while each toggle
 * change posts its own EditGroupData.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.GroupMemPicAdapter;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmCircleFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.DisBandData;
import com.teldefen.android.dingdang.net.model.EditGroupData;
import com.teldefen.android.dingdang.net.model.GroupTransferData;
import com.teldefen.android.dingdang.net.model.QuitGroupData;
import com.teldefen.android.dingdang.net.model.group.GroupInfoData;
import com.teldefen.android.dingdang.tools.GroupUtil;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.teldefen.android.dingdang.widget.MPopMenu;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Implements Client.HttpLisener so posts made here report back to onSuccess, and the check-change
 * listener so both toggle buttons share onCheckedChanged.
 */
public class FmGroupConfigFragment extends BaseFragment implements Client.HttpLisener,
		CompoundButton.OnCheckedChangeListener {

	@InjectView(R.id.tv_group_config_people)
	TextView tv_group_config_people;
	@InjectView(R.id.rl_group_config_notdisturb)
	RelativeLayout rl_group_config_notdisturb;
	@InjectView(R.id.lv_fragment_member_pic)
	HorizontalListView lv_fragment_member_pic;
	@InjectView(R.id.tv_group_config_clearrecord)
	TextView tv_group_config_clearrecord;
	@InjectView(R.id.tv_group_manage)
	TextView tv_group_manage;
	@InjectView(R.id.ll_message_group_more_creater)
	View ll_message_group_more_creater;
	@InjectView(R.id.tb_group_config_topchat)
	ToggleButton tb_group_config_topchat;
	@InjectView(R.id.rl_group_config_topchat)
	RelativeLayout rl_group_config_topchat;
	@InjectView(R.id.tb_group_config_notdisturb)
	ToggleButton tb_group_config_notdisturb;
	@InjectView(R.id.ll_message_group_config_message)
	View ll_message_group_config_message;
	@InjectView(R.id.v_group_manage_line)
	View v_group_manage_line;


	/**
	 * Group id taken from the GroupInfoData in the constructor; every request and local delete
	 * below uses it.
	 */
	private int mGid;
    private EditGroupData mEditGroup=new EditGroupData();
	private GroupInfoData mGroupInfo;
	/**
	 * Confirmation menus built in initView, with mEPopMenu for quitting, mDPopMenu for clearing
	 * records and mCPopMenu for dissolving; onClick shows each one anchored on mRootView.
	 */
	private MPopMenu mEPopMenu;
	private MPopMenu mDPopMenu;
	private MPopMenu mCPopMenu;
	private View mRootView;
	/**
	 * Read only when a group creator quits; a value above zero is required for the quit request to
	 * be sent.
	 */
	private int mNewCreator;

	/**
	 * The constructor reads the gid at once, so groupInfo must not be null here.
	 */
	public FmGroupConfigFragment(GroupInfoData groupInfo) {
		this.mGroupInfo=groupInfo;
		this.mGid=mGroupInfo.getGid();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mRootView=view;
		// initView must follow setContentView because injection searches the inflated layout under
		// view.
		setContentView(inflater, view, R.layout.fragment_group_config);
		initView(view);
		return view;
	}

	public void initView(View view) {
		ButterKnife.inject(this, view);				
		id_tv_title_center.setText("更多");
		// All role-dependent views start hidden and init then shows the ones the role allows, so
		// an unknown role leaves them all hidden.
		ll_message_group_more_creater.setVisibility(View.GONE);
		tv_group_manage.setVisibility(View.GONE);
		v_group_manage_line.setVisibility(View.GONE);
		ll_message_group_config_message.setVisibility(View.GONE);
		tv_group_config_clearrecord.setVisibility(View.GONE);
		if (mGroupInfo==null) {
			GroupInfoData groupInfo = new GroupInfoData(mGid);
			Client.getInstance().post(groupInfo, this);
		}else {
			init(mGroupInfo);
		}
		mEPopMenu=Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 1 is the second of the two strings; tapping the first, the notice text,
				// does nothing.
				if (position==1) {		
					Log.e("dingdang", "aaaaaaaaaaaaa创建者");
					QuitGroupData quitGroup = new QuitGroupData();
					quitGroup.setGid(mGid);
					// the creator may only quit after handing the group over
					if (GroupUtil.IsGroupCreator(mGroupInfo.getCreatoruid())) {
						 Log.e("dingdang", mGroupInfo.getCreatoruid()+"创建者");
						 // With no new creator set, only the toast appears: no progress dialog and
						 // no request.
						 if (mNewCreator>0) {
							quitGroup.setNewcreator(mNewCreator);
						}else {
							ToastUtil.showToast("作为群主，转让群后，才可退出群聊。", Toast.LENGTH_LONG);
							return;
						}
					}
					// The dialog is dismissed at the top of onSuccess, whose QuitGroupData branch
					// clears local data and leaves this screen.
					showProgressDialog("请稍候...");
					Client.getInstance().post(quitGroup,FmGroupConfigFragment.this);
				}
			}
		}, 1,
				new String[] { "退出后不会通知其他成员，且不会再接受此群聊任何消息", "确定" });
		mDPopMenu=Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This clears local storage only and sends no server request. The chat table is
				// keyed by the gid as a string; the group's message row is found by its gid column.
				if (position==0) {
					ChatDBM chatDBM = DDApplication.getInstance().
							getDBDingdangUserHelper().getChatDBM();
					chatDBM.deleteALLByGId(String.valueOf(mGid));
					MessageDBM messageDBM = DDApplication.getInstance()
							.getDBDingdangUserHelper().getMessageDBM();
					messageDBM.deleteByGId(Utils.getPointUID(mGid));
					ToastUtil.showToast("聊天记录已清空");
				} 
				
				
			}
		}, 1,
				new String[] { "清空聊天记录" });
		mCPopMenu=Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// As in the quit menu, only the second string confirms; a successful dissolve is
				// handled by the DisBandData branch of onSuccess.
				if (position==1) {
					requestByTask(new DisBandData(mGid));
				} 
				
				
			}
		}, 1,
				new String[] { "解散该群后，群成员将失去彼此联系", "确定" });
	}
	@OnClick({R.id.rl_activity_member_bg,R.id.tv_message_group_more_addmember,
		R.id.tv_group_manage,R.id.tv_group_activity,R.id.rl_group_config_topchat,R.id.rl_group_config_notdisturb
		,R.id.tv_message_group_more_transfer,R.id.tv_group_config_dismiss,R.id.tv_group_config_clearrecord
		,R.id.tv_group_config_deleteandquit})
	public void onClick(View view) {
		// Every id in the @OnClick list is also wired by the injector, so all ten clickable views
		// land here.
		switch (view.getId()) {	
		case R.id.rl_activity_member_bg:
			mMainActivity.showFragment(new FmGroupMemberFragment(mGroupInfo));
			break;		
		case R.id.tv_message_group_more_addmember:
			mMainActivity.showFragment(new FmMemberChoice(1,mGid));
			break;
		case R.id.tv_group_manage:
			mMainActivity.showFragment(new FmGroupManagerFragment(mGroupInfo));
			break;
		case R.id.tv_group_activity:
			mMainActivity.showFragment(new FmGroupActivityFragment(mGroupInfo.getGid()));
			break;
		case R.id.rl_group_config_topchat:
			// Flipping the toggle here fires onCheckedChanged once init has attached the listener,
			// and that method is where the change is posted to the server.
			tb_group_config_topchat.setChecked(!tb_group_config_topchat.isChecked());
			mEditGroup.setOverhead(Utils.boolean2Int(tb_group_config_topchat.isChecked()));
			break;	
		case R.id.rl_group_config_notdisturb:
			tb_group_config_notdisturb.setChecked(!tb_group_config_notdisturb.isChecked());
			mEditGroup.setNotdisturb(Utils.boolean2Int(tb_group_config_notdisturb.isChecked()));
			break;	
		case R.id.tv_message_group_more_transfer:
			// Members are copied into Friend objects for the selection screen; the chosen uid goes
			// into a GroupTransferData request, and onSuccess then re-requests the group info to
			// refresh this screen.
			List<Friend> fList=new ArrayList<Friend>();
			for (GroupInfoData.Members member : mGroupInfo.getMlist()) {
				Friend f=new Friend(member.getUid(), member.getName(), member.getPost(), 
						member.getCompany(), member.getPost());
				
				fList.add(f);
			}
			mMainActivity.showFragment(new FmSelectMemberaFragment(fList,new FmSelectMemberaFragment.SelectFinishLisener() {

				@Override
				public void selectFinish(Friend select) {
					requestByTask(new GroupTransferData(mGid, select.uid));
				}
			}));
			break;
		case R.id.tv_group_config_dismiss:
			// The three menus all anchor on the root view; no request is made until an item is
			// picked.
			mCPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.tv_group_config_clearrecord:
			mDPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.tv_group_config_deleteandquit:
			mEPopMenu.showAsDropDown(mRootView);
			break;
		default:
			break;
		}
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		dismissProgressDialog();
		// Branches on the response class, because posts from this fragment for different requests
		// all report to this one callback.
		if (basedata instanceof GroupInfoData) {
			// Replacing mGroupInfo before init matters because init reads the toggle states from
			// the field, not from its argument.
			mGroupInfo=(GroupInfoData) basedata;
			init(mGroupInfo);
		}else if (basedata instanceof DisBandData) {
			toast("群已解散");
			mMainActivity.showFragmentClearHisFragment(new FmCircleFragment(), 
					true);
		}else if (basedata instanceof GroupTransferData) {
			// After a transfer the group info is fetched again; that response returns through the
			// first branch so init redraws roles and members.
			requestByTask(new GroupInfoData(mGid));
		}else if (basedata instanceof QuitGroupData) {
			dismissProgressDialog();
			mEPopMenu.dismiss();
			// Local cleanup repeats the clear-records menu, deleting this group's chat rows and
			// message row, and then moves to a fresh FmCircleFragment.
			ChatDBM chatDBM = DDApplication.getInstance().
					getDBDingdangUserHelper().getChatDBM();
			chatDBM.deleteALLByGId(String.valueOf(mGid));
			MessageDBM messageDBM = DDApplication.getInstance()
					.getDBDingdangUserHelper().getMessageDBM();
			messageDBM.deleteByGId(Utils.getPointUID(mGid));
			mMainActivity.showFragmentClearHisFragment(new FmCircleFragment(), true);
		}
		
	}
	
	public void init(GroupInfoData groupInfo) {	
		// Role 0 shows every optional view, role 1 all but ll_message_group_more_creater, role 2
		// only the message block and the clear-records row; for example, role 1 makes
		// tv_group_manage and its line visible.
		int role=groupInfo.getRole();	
		switch (role) {
		case 0:	
			ll_message_group_more_creater.setVisibility(View.VISIBLE);
			tv_group_manage.setVisibility(View.VISIBLE);
			tv_group_config_clearrecord.setVisibility(View.VISIBLE);
			ll_message_group_config_message.setVisibility(View.VISIBLE);
			v_group_manage_line.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_group_manage.setVisibility(View.VISIBLE);
			ll_message_group_config_message.setVisibility(View.VISIBLE);
			tv_group_config_clearrecord.setVisibility(View.VISIBLE);
			v_group_manage_line.setVisibility(View.VISIBLE);
			break;
		case 2:
			ll_message_group_config_message.setVisibility(View.VISIBLE);
			tv_group_config_clearrecord.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		tv_group_config_people.setText(groupInfo.getTotal()+"人");
		// A new adapter over getMlist is set on each call, so a re-fetch fully replaces the member
		// pictures.
		GroupMemPicAdapter adapter=new GroupMemPicAdapter( mMainActivity, groupInfo.getMlist());
		lv_fragment_member_pic.setAdapter(adapter);
		
		// The listeners are detached before and attached after each setChecked, so loading the
		// state posts nothing on any call.
		tb_group_config_notdisturb.setOnCheckedChangeListener(null);
		tb_group_config_notdisturb.setChecked(Utils.int2Bool(mGroupInfo.getNotdisturb()));
		tb_group_config_notdisturb.setOnCheckedChangeListener(this);
		tb_group_config_topchat.setOnCheckedChangeListener(null);
		tb_group_config_topchat.setChecked(Utils.int2Bool(mGroupInfo.getOverhead()));
		tb_group_config_topchat.setOnCheckedChangeListener(this);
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
	public void onDestroy() {
		super.onDestroy();
		// Nulls the injected fields through the injector's reset after the base class has done its
		// own teardown.
		ButterKnife.reset(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		EditGroupData editGroup=null;
		if (buttonView.getId()==R.id.tb_group_config_notdisturb) {
			mGroupInfo.setNotdisturb(mGroupInfo.getNotdisturb()==0?1:0);
			editGroup=new EditGroupData();
			editGroup.setNotdisturb(mGroupInfo.getNotdisturb());		
			editGroup.setGid(mGid);
		}else if (buttonView.getId()==R.id.tb_group_config_topchat) {
			mGroupInfo.setOverhead(mGroupInfo.getOverhead()==0?1:0);
			editGroup=new EditGroupData();
			editGroup.setOverhead(mGroupInfo.getOverhead());
			editGroup.setGid(mGid);
		}
		Client.getInstance().post(editGroup, this);
	}
	
	/**
	 * Handles a ChangeGroupInfoEvent from FmGroupManagerFragment by fetching the group info again;
	 * onSuccess then reloads the screen through init.
	 */
	public void onEventMainThread(FmGroupManagerFragment.ChangeGroupInfoEvent	changeGroupInfoEvent){
		GroupInfoData groupInfo= new GroupInfoData(mGid);
		Client.getInstance().post(groupInfo, this);
	}
	
	public class EditGroupEvent{
	}

}
