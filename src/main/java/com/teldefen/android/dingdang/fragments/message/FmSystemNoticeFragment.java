package com.teldefen.android.dingdang.fragments.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.FriendVerify;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.friend.FmFriendFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendRelation;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.easemob.chat.ui.ChatActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FmSystemNoticeFragment extends BaseFragment implements View.OnClickListener{

	private PullToRefreshListView id_pl_system_notice_listview;

	private SystemNoticeAdapter mAdapter;

	private List<FriendVerify> verifyList=new ArrayList<FriendVerify>();
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_system_notice);
		initView(view);
		return view;
	}

	private void initView(View view) {
		
		id_tv_title_center.setText("系统消息");

		id_pl_system_notice_listview = (PullToRefreshListView) view.findViewById(R.id.id_pl_system_notice_listview);

		List<FriendVerify> verifies=DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().getFriendVerifies();
		if (verifies!=null && !verifies.isEmpty()) {
			verifyList.addAll(verifies);
		}
		
		ListView refreshableView = id_pl_system_notice_listview.getRefreshableView();
		mAdapter = new SystemNoticeAdapter(mMainActivity, -1, verifyList,this);
		refreshableView.setAdapter(mAdapter);
		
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tv_system_notice_confirm:
			clickBtn(v, false);
			break;

		case R.id.id_tv_system_notice_refuse:
		{
			clickBtn(v, true);
		}
			break;
		case R.id.id_miv_system_notice_pic:
		{	Object tagO = v.getTag();
				if (tagO!=null && tagO instanceof Integer) {
					int pos = (Integer) tagO;
					
					if (verifyList !=null && verifyList.size()>0) {
						FriendVerify verify = verifyList.get(pos);
						if (verify!=null) {
							mMainActivity.showFragment(new FmBusinessCardFragment(verify.friend_id, getFragmentTag()));
						}
					}
					
				}
		}
			break;

		default:
			break;
		}
	}

	private int position;
	
	private void clickBtn(View v, boolean isReject) {
		Object tagO = v.getTag();
		if (tagO!=null && tagO instanceof Integer) {
			position = (Integer) tagO;

			FriendVerify fv = verifyList.get(position);
			String verify=null;
			switch (fv.verify) {
			case 0:
				if (isReject) {
				//拒绝
				mMainActivity.showFragment(new FmReasonFragment(fv.friend_id));
				}else {
					//同意
					requestByTask(new FriendRelation(String.valueOf(mMainActivity.mCurrentUid), fv.friend_id, "1", ""), "正在同意好友请求...", true);
					}
				break;	
				
			case 1:
				verify="1";
				break;
				
			case 3:
				verify="0";
				break;

			default:
				break;
			}
			if (verify!=null) {
				Intent intent3 = new Intent(getActivity(),ChatActivity.class);
				intent3.putExtra("userId", fv.friend_id);
				startActivity(intent3);
			}
		}
	}

	
	@Override
	public void onSuccess(BaseData baseData) {
		if (baseData instanceof FriendRelation) {
			FriendRelation friendRelation = (FriendRelation) baseData;
			String verity = (String) friendRelation._key;//是否同意好友
			FriendVerify fv = verifyList.get(position);
			if (verity.equals("1")) {//同意
				UserDBM dbMoudle = DDApplication.getInstance().getDBDingdangHelper().getUserDBM();
				dbMoudle.updateFriendCount(mMainActivity.mCurrentUid, true);
				FmFriendFragment fmFriend= (FmFriendFragment) mMainActivity.getSupportFragmentManager().findFragmentByTag(FmFriendFragment.class.getName());
				if (fmFriend!=null) {
					fmFriend.refreshData(true);
				}
				fv.verify = 1;
				fv.title="您同意了"+fv.nickname+"的好友请求,快去聊天吧!";
			}else{//拒绝
				fv.verify = 2;
			}
			mAdapter.notifyDataSetChanged();
			DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().updateVerify(fv.friend_id, fv.verify);
		}
	}
	@Override
	public void onFail(BaseData baseData) {
		toast("请求失败");
	}
	@SuppressWarnings("unused")
	public void onEventMainThread(RefuseEvent Event) {//拒绝理由成功，更新界面和数据
		FriendVerify fv = verifyList.get(position);
		fv.verify = 2;
		mAdapter.notifyDataSetChanged();
		DDApplication.getInstance().getDBDingdangUserHelper().getFriendVerifyDBM().updateVerify(fv.friend_id, fv.verify);
	}
	class SystemNoticeAdapter extends ArrayAdapter<FriendVerify>{

		private LayoutInflater inflater;
		private View.OnClickListener onClickListener;
		
		public SystemNoticeAdapter(Context context, int resource,
				List<FriendVerify> objects,View.OnClickListener onClickListener) {
			super(context, resource, objects);
			this.onClickListener=onClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (inflater==null) {
				inflater=LayoutInflater.from(getContext());
			}
			ViewHolder holder=null;
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.item_system_notice, null);
				holder=new ViewHolder();
				convertView.setTag(holder);
				
				holder.id_miv_system_notice_pic = (MCircleImageView) convertView.findViewById(R.id.id_miv_system_notice_pic);
				holder.id_tv_system_notice_title = (TextView) convertView.findViewById(R.id.id_tv_system_notice_title);
				holder.id_tv_system_notice_description = (TextView) convertView.findViewById(R.id.id_tv_system_notice_description);
				holder.id_tv_system_notice_time = (TextView) convertView.findViewById(R.id.id_tv_system_notice_time);
				holder.id_tv_system_notice_confirm = (TextView) convertView.findViewById(R.id.id_tv_system_notice_confirm);
				holder.id_tv_system_notice_refuse = (TextView) convertView.findViewById(R.id.id_tv_system_notice_refuse);
				holder.id_tv_system_notice_tip = (TextView) convertView.findViewById(R.id.id_tv_system_notice_tip);
				
			}else {
				holder =(ViewHolder) convertView.getTag();
			}
			FriendVerify friendVerify= getItem(position);
			holder.id_tv_system_notice_title.setText(friendVerify.title);
			holder.id_tv_system_notice_description.setVisibility(View.GONE);
			holder.id_tv_system_notice_time.setText(Utils.formatDateForCircle(mMainActivity, friendVerify.time+""));
			if (onClickListener!=null) {
				holder.id_tv_system_notice_confirm.setOnClickListener(onClickListener);
				holder.id_tv_system_notice_refuse.setOnClickListener(onClickListener);
				holder.id_miv_system_notice_pic.setOnClickListener(onClickListener);
			}
			holder.id_miv_system_notice_pic.setImageResource(R.drawable.img_mine_default_portrait);
			Utils.LoadImageViewByUrl(holder.id_miv_system_notice_pic, friendVerify.portrait);
			holder.id_tv_system_notice_confirm.setTag(position);
			holder.id_tv_system_notice_refuse.setTag(position);
			holder.id_miv_system_notice_pic.setTag(position);
			holder.id_tv_system_notice_tip.setVisibility(View.GONE);
			holder.id_tv_system_notice_confirm.setVisibility(View.GONE);
			holder.id_tv_system_notice_refuse.setVisibility(View.GONE);
			holder.id_tv_system_notice_tip.setVisibility(View.GONE);
			switch (friendVerify.verify) {
			case 0://同意或拒绝
				holder.id_tv_system_notice_confirm.setText("同意");
				holder.id_tv_system_notice_refuse.setText("拒绝");
				holder.id_tv_system_notice_confirm.setVisibility(View.VISIBLE);
				holder.id_tv_system_notice_refuse.setVisibility(View.VISIBLE);
				break;
				
			case 1://已同意
				holder.id_tv_system_notice_confirm.setText("聊天");
				holder.id_tv_system_notice_confirm.setVisibility(View.VISIBLE);
				break;
				
			case 2://已拒绝
				holder.id_tv_system_notice_tip.setText("已拒绝");
				holder.id_tv_system_notice_tip.setVisibility(View.VISIBLE);
				break;
			
			case 3://被拒绝
				holder.id_tv_system_notice_description.setVisibility(View.VISIBLE);
				holder.id_tv_system_notice_description.setText("拒绝理由:   "+friendVerify.content);
				holder.id_tv_system_notice_confirm.setText("回复");
				holder.id_tv_system_notice_confirm.setVisibility(View.VISIBLE);
				break;
				
			default:
				break;
			}
			
			return convertView;
		}
		class ViewHolder {
			MCircleImageView id_miv_system_notice_pic;
			TextView id_tv_system_notice_title;
			TextView id_tv_system_notice_description;
			TextView id_tv_system_notice_time;
			TextView id_tv_system_notice_confirm;
			TextView id_tv_system_notice_refuse;
			TextView id_tv_system_notice_tip;
		}
		
	}
	
}
