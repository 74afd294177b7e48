/*
 * Chat settings screen for one friend, identified by the fid given to the constructor. initView
 * reads the pinned state from the friend's Message row, and initData asks the server for the
 * relation, so a blacklisted friend shows the blacklist toggle checked. Clearing history deletes
 * the friend's chat rows and Message row, and pinning rewrites the top flag on that row.
 * Blacklisting posts a BlackData request whose reply picks the toast. Remarks and report open
 * their own fragments.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.chat.ChatDBM;
import com.teldefen.android.dingdang.db.chat.Message;
import com.teldefen.android.dingdang.db.chat.MessageDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.FmReportFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.BlackData;
import com.teldefen.android.dingdang.net.model.RelationData;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;

import org.apache.http.Header;

/**
 * Lint's ValidFragment check is suppressed because the friend id arrives through this constructor
 * rather than through arguments.
 */
@SuppressLint("ValidFragment")
public class FmChatConfigFragment extends BaseFragment implements Client.HttpLisener{
	
	public FmChatConfigFragment(int fid){
		mfid=fid;
	}
	
	@InjectView(R.id.tv_message_config_clear)
	TextView tv_message_config_clear;

	@InjectView(R.id.tv_message_update_remarks)
	TextView tv_message_update_remarks;

	@InjectView(R.id.tv_messgae_report)
	TextView tv_messgae_report;

	@InjectView(R.id.rl_message_join_blacklist)
	RelativeLayout rl_message_join_blacklist;

	@InjectView(R.id.tb_message_join_blacklist)
	ToggleButton tb_message_join_blacklist;
	
	@InjectView(R.id.rl_config_chat_top)
	RelativeLayout rl_config_chat_top;
	
	@InjectView(R.id.tb_config_chat_top)
	ToggleButton tb_config_chat_top;
	/**
	 * Drop-down menu with a single clear-history item, anchored to mRootView when shown.
	 */
	private MPopMenu mDPopMenu;
	private View mRootView;
	private int mfid;

	/**
	 * Relation code from the last RelationData reply; -1 marks a blacklisted friend, per the
	 * comment on that branch.
	 */
	private int mRelation;
	
	@Override
	protected boolean enableTitleBar() {
		return true;
	}
	@Override
	protected boolean enableBottomBar() {
		return false;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView=super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, rootView, R.layout.fragment_chat_config);
		mRootView=rootView;
		initView(rootView);
		return rootView;
	}
	public void initView(View view) {
		ButterKnife.inject(this, view);
		setTitle("聊天设置");
		// The menu's only item is at position 0; choosing it deletes the chat rows by the fid
		// string and the Message row by Utils.getPointUID(mfid), then shows a toast.
		mDPopMenu=Utils.getMPopMenu(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
				if(position==0){
					ChatDBM chatDBM=DDApplication.getInstance().getDBDingdangUserHelper().getChatDBM();
					chatDBM.deleteALLById(String.valueOf(mfid));
					MessageDBM messageDBM=DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
					messageDBM.deleteById(Utils.getPointUID(mfid));
					ToastUtil.showToast("聊天记录已清空");
				}
			}
		},1, new String[]{"清空聊天记录"});
		
		MessageDBM messageDBM=DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
		Message msg = messageDBM.getOneById(Utils.getPointUID(mfid));
		// With no Message row, the toggle keeps its layout default.
		if(msg!=null){
			tb_config_chat_top.setChecked(Utils.int2Bool(msg.getTop()));
		}
		// The listener is attached after the initial setChecked, so loading the stored state does
		// not trigger a write back through changeChatTop.
		tb_config_chat_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				changeChatTop();
			}
		});
	}
	
	@Override
	protected void initData() {
		RelationData relationData=new RelationData(mfid);
		Client.getInstance().post(relationData, this);
	}
	
	@OnClick({R.id.rl_config_chat_top,R.id.tv_message_update_remarks,R.id.tv_message_config_clear,R.id.tv_messgae_report,R.id.rl_message_join_blacklist})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_config_chat_top:
			// setChecked fires the listener from initView, which already calls changeChatTop; the
			// explicit call then stores the same value again.
			tb_config_chat_top.setChecked(!tb_config_chat_top.isChecked());
			changeChatTop();
			break;
		case R.id.tv_message_update_remarks:
			mMainActivity.showFragment(new FmSetRemarkFragment(mfid));
			break;
		case R.id.tv_message_config_clear:
			mDPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.tv_messgae_report:
			mMainActivity.showFragment(new FmReportFragment(mfid,1));
			break;
		case R.id.rl_message_join_blacklist:
		case R.id.tb_message_join_blacklist:
			// The toggle is flipped before the request, so the posted value is the new state:
			// checked sends Utils.boolean2Int(true), unchecked sends boolean2Int(false).
			tb_message_join_blacklist.setChecked(!tb_message_join_blacklist.isChecked());
			BlackData attention = new BlackData(mfid,Utils.boolean2Int(tb_message_join_blacklist.isChecked()));
			Client.getInstance().post(attention, this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Writes the toggle's state into the friend's Message row; if no row exists, the choice is not
	 * saved anywhere.
	 */
	public void changeChatTop(){
		MessageDBM messageDBM=DDApplication.getInstance().getDBDingdangUserHelper().getMessageDBM();
		Message msg=messageDBM.getOneById(Utils.getPointUID(mfid));
		if(msg!=null){
			msg.setTop(Utils.boolean2Int(tb_config_chat_top.isChecked()));
			messageDBM.createOrUpdate(msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if(basedata instanceof BlackData){
			BlackData blackData=(BlackData) basedata;
			// The reply's attention value picks the toast: -1 reports the friend added to the
			// blacklist, and any other value reports removal.
			if(blackData.getAttention()==-1){
				ToastUtil.showToast("添加黑名单成功");
			}else{
				ToastUtil.showToast("取消黑名单成功");
			}
		}else if(basedata instanceof RelationData){
			RelationData mRelationData=(RelationData) basedata;
			mRelation=mRelationData.getRelation();
			// Only -1 changes the toggle; other relation values leave it as the layout set it.
			if(mRelation==-1){//已经加入到黑名单
				tb_message_join_blacklist.setChecked(true);
			}
		}
	}
}
