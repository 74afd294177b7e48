/*
 * Lists the visitors of a profile, with avatar, nickname, identity label, and chat and add-friend
 * buttons per row. The ismine flag only decides whether the title names the current user's
 * visitors or another user's. initView passes the given VisitorResult list to
 * VisitorResultAdapter, which keeps a filtered copy and binds rows in getView. Clicks on a row's
 * avatar, chat or add view reach the adapter's onClick, which opens a business card fragment,
 * starts a chat, or sends a FriendAdd request through requestByTask. The outcome arrives in
 * onSuccess or onFail, and a successful add is remembered in mPendingUids so the waiting state
 * survives scrolling.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.mine.FmBusinessCardFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendAdd;
import com.teldefen.android.dingdang.net.model.VisitorResult;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.easemob.chat.ui.ChatActivity;

import android.content.res.ColorStateList;

import java.util.ArrayList;
import java.util.HashSet;

public class FmVisitorFragment extends BaseFragment {

	private ListView id_square_person_listview;
	private VisitorResultAdapter mVisitorResultAdapter;
	private ArrayList<VisitorResult> visitorResults;
	/**
	 * Selects the title only: true shows the current user's own visitors, false shows someone
	 * else's.
	 */
	private boolean mIsmine;
	/**
	 * Holds the visitor uids with a successful add request in this fragment. getView checks it
	 * because row views are recycled, and the direct text change made in onSuccess would otherwise
	 * be lost when a row is rebound.
	 */
	private final HashSet<String> mPendingUids = new HashSet<String>();

	/**
	 * Both values are read only in initView. The list is copied into the adapter when the view is
	 * created, so later changes to it are not shown.
	 */
	public FmVisitorFragment(boolean ismine,
			ArrayList<VisitorResult> visitorResults) {
		this.visitorResults = visitorResults;
		this.mIsmine = ismine;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The content layout must exist before initView looks up the list view in it.
		setContentView(inflater, view, R.layout.fragment_square_person);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// id_tv_title_center is inherited rather than declared here, and it is shown because
		// enableTitleBar returns true.
		id_tv_title_center.setText(mIsmine ? "我的访客" : "TA的访客");
		id_square_person_listview = (ListView) view
				.findViewById(R.id.id_square_person_listview);
		mVisitorResultAdapter = new VisitorResultAdapter(mMainActivity, visitorResults);
		id_square_person_listview.setAdapter(mVisitorResultAdapter);
	}

	/**
	 * Ignores results that are not FriendAdd. A ret of "200" counts as success; any other value,
	 * including null, shows the failure toast.
	 */
	@Override
	public void onSuccess(BaseData data) {
		if (data == null || !(data instanceof FriendAdd))
			return;
		if (!"200".equals(data.getRet())) {
			toast("添加请求发送失败");
		} else {
			// _key is expected to be the add button that onClick passed as the first argument of
			// FriendAdd. If it is not a TextView, only the success toast appears.
			Object _key = data._key;
			if (_key != null && _key instanceof TextView) {
				TextView view = (TextView) _key;
				// Storing the uid lets later binds keep this visitor's button disabled, even after
				// the view shown here is reused for another row.
				if (view.getTag() instanceof VisitorResult)
					mPendingUids.add(((VisitorResult) view.getTag()).uid);
				view.setText("等待验证");
				view.setEnabled(false);
			}
			toast("添加请求已发送");
		}
	}

	/**
	 * A failed add request leaves the button enabled and only shows the failure toast.
	 */
	@Override
	public void onFail(BaseData data) {
		if (data == null || !(data instanceof FriendAdd))
			return;
		toast("添加请求发送失败");
	}

	/**
	 * The adapter doubles as the shared click listener for every row's chat, add and avatar views.
	 * Each of those views carries its row's VisitorResult as its tag.
	 */
	class VisitorResultAdapter extends BaseAdapter implements View.OnClickListener {
		private Context context;
		private ArrayList<VisitorResult> mVisitorResult;

		/**
		 * Skips null entries, entries without a uid, and entries whose uid equals mCurrentUid, so
		 * adapter positions index the filtered copy. For example, four visitors with one lacking a
		 * uid give a count of three.
		 */
		public VisitorResultAdapter(Context context, ArrayList<VisitorResult> visitors) {
			this.context = context;
			mVisitorResult = new ArrayList<VisitorResult>();
			for (int i = 0; i < visitors.size(); i++) {
				VisitorResult visitorResult = visitors.get(i);
				if (visitorResult != null && visitorResult.uid != null
						&& !visitorResult.uid.equals(mMainActivity.mCurrentUid))
					mVisitorResult.add(visitorResult);
			}
		}

		@Override
		public int getCount() {
			return mVisitorResult == null || mVisitorResult.isEmpty() ? 0 : mVisitorResult.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for an empty copy. Otherwise the position must be within the filtered
			// size.
			return mVisitorResult == null || mVisitorResult.isEmpty() ? null : mVisitorResult
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			// The holder is created once per inflated view and kept as its tag, so recycled rows
			// skip the view lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_square_person, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.id_tv_square_person_chat = (TextView) convertView
						.findViewById(R.id.id_tv_square_person_chat);
				holder.id_tv_square_person_add = (TextView) convertView
						.findViewById(R.id.id_tv_square_person_add);
				holder.id_tv_square_person_title_job = (TextView) convertView
						.findViewById(R.id.id_tv_square_person_title_job);
				holder.id_tv_square_person_title_title = (TextView) convertView
						.findViewById(R.id.id_tv_square_person_title_title);
				holder.id_iv_square_person_pic = (MCircleImageView) convertView
						.findViewById(R.id.id_iv_square_person_pic);
				// Captures the layout's add text and title colors before any binding changes them.
				// Later binds restore these values on recycled rows.
				holder.addText = holder.id_tv_square_person_add.getText();
				holder.titleColors = holder.id_tv_square_person_title_title.getTextColors();

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			VisitorResult visitorResult = mVisitorResult.get(position);
			holder.id_tv_square_person_title_title.setText(visitorResult.nickname);
			holder.id_tv_square_person_title_job.setText("-"
					+ UserUtils.identity2Name(visitorResult.identity));
			Utils.LoadImageViewByUrl(holder.id_iv_square_person_pic,
					visitorResult.portrait);

			// Listeners and tags are set again on every bind because a recycled view may still
			// carry an earlier visitor, and onClick trusts the tag.
			holder.id_tv_square_person_chat.setOnClickListener(this);
			holder.id_tv_square_person_add.setOnClickListener(this);
			holder.id_iv_square_person_pic.setOnClickListener(this);
			holder.id_tv_square_person_chat.setTag(visitorResult);
			holder.id_tv_square_person_add.setTag(visitorResult);
			holder.id_iv_square_person_pic.setTag(visitorResult);
			// Hiding both buttons and resetting the add label and enabled state first clears
			// whatever the previous row left. friend_status "1" then shows only chat, and any
			// other value shows chat and add.
			holder.id_tv_square_person_chat.setVisibility(View.GONE);
			holder.id_tv_square_person_add.setVisibility(View.GONE);
			boolean pending = mPendingUids.contains(visitorResult.uid);
			holder.id_tv_square_person_add.setText(pending ? "等待验证" : holder.addText);
			holder.id_tv_square_person_add.setEnabled(!pending);

			// Gender "1" and "2" each color the nickname and give the avatar a border of width 2.
			// Other values, including null, fall back to the saved colors and border width 0.
			if ("1".equalsIgnoreCase(visitorResult.gender)) {
				int color = mMainActivity.getResources().getColor(
						R.color.color_00a2f2);
				holder.id_tv_square_person_title_title.setTextColor(color);
				holder.id_iv_square_person_pic.setBorderColor(color);
				holder.id_iv_square_person_pic.setBorderWidth(2);
			} else if ("2".equalsIgnoreCase(visitorResult.gender)) {
				int color = mMainActivity.getResources().getColor(
						R.color.color_e4007f);
				holder.id_tv_square_person_title_title.setTextColor(color);
				holder.id_iv_square_person_pic.setBorderColor(color);
				holder.id_iv_square_person_pic.setBorderWidth(2);
			} else {
				holder.id_tv_square_person_title_title.setTextColor(holder.titleColors);
				holder.id_iv_square_person_pic.setBorderWidth(0);
			}
			// friend_status 为 "1" 时只显示聊天，否则同时显示添加
			if("1".equals(visitorResult.friend_status)){
				holder.id_tv_square_person_chat.setVisibility(View.VISIBLE);
			}else{
				holder.id_tv_square_person_chat.setVisibility(View.VISIBLE);
				holder.id_tv_square_person_add.setVisibility(View.VISIBLE);
			}
			// This last check hides both buttons for a visitor whose uid equals the current uid as
			// a string, overriding the friend_status result.
			if (String.valueOf(mMainActivity.mCurrentUid)
					.equals(visitorResult.uid)) {
				holder.id_tv_square_person_chat.setVisibility(View.GONE);
				holder.id_tv_square_person_add.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			TextView id_tv_square_person_chat;
			MCircleImageView id_iv_square_person_pic;
			TextView id_tv_square_person_title_title;
			TextView id_tv_square_person_title_job;
			TextView id_tv_square_person_add;
			CharSequence addText;
			ColorStateList titleColors;
		}

		@Override
		public void onClick(View v) {
			// Chooses the action by the clicked view's id, and each case verifies the tag type
			// before casting.
			switch (v.getId()) {
			case R.id.id_iv_square_person_pic:
				if (v.getTag() == null || !(v.getTag() instanceof VisitorResult))
					return;
				VisitorResult visitorResult = (VisitorResult) v.getTag();
				// A visitor without a uid opens nothing.
				if (visitorResult.uid != null)
					mMainActivity
							.showFragment(new FmBusinessCardFragment(
									visitorResult.uid, getFragmentTag()));
				break;
			case R.id.id_tv_square_person_chat:
				if (v.getTag() == null || !(v.getTag() instanceof VisitorResult))
					return;
				// Chat and add both return without action when loginDingdang returns false.
				if (!loginDingdang())
					return;
				VisitorResult mPraise = (VisitorResult) v.getTag();
				//进入到与该好友的聊天界面
                startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", mPraise.uid));
                break;
			case R.id.id_tv_square_person_add:
				if (v.getTag() == null || !(v.getTag() instanceof VisitorResult))
					return;
				if (!loginDingdang())
					return;
				VisitorResult mmPraise = (VisitorResult) v.getTag();
				// The clicked view travels with the request so onSuccess can relabel this exact
				// button. The current uid and the visitor's uid are sent along with it.
				requestByTask(new FriendAdd(v,
						String.valueOf(mMainActivity.mCurrentUid),
						mmPraise.uid));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The title bar stays enabled for the visitor title, while the bottom bar is hidden on this
	 * screen.
	 */
	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
