/*
 * Shows one text field. The title's right button sends a FriendRelation request with relation type
 * 0 and the typed text. Only when the reply arrives does the screen close its dialog, post a
 * RefuseEvent, hide the keyboard and go back.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FriendRelation;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 拒绝理由: refuses a friend request with the typed reason, tells the notice list (RefuseEvent)
 * and goes back.
 */
public class FmReasonFragment extends BaseFragment implements View.OnClickListener {
	private EditText et_only;
	/**
	 * Id of the person whose request is refused; it is sent as the second id of FriendRelation.
	 */
	private String mFriendId;

	public FmReasonFragment(String friendId) {
		mFriendId = friendId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, view, R.layout.fragment_edittext);
		view.setOnTouchListener(this);
		et_only = (EditText) view.findViewById(R.id.et_only);
		et_only.setHint("拒绝理由");
		id_tv_title_center.setText("拒绝理由");
		id_tv_title_right.setText("完成");
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the right title button sends; other clicks do nothing.
		if (v.getId() == R.id.id_tv_title_right) {
			// relation_type 0 (no relation): refuses the request; the reason goes as message
			requestByTask(new FriendRelation(String.valueOf(mMainActivity.mCurrentUid), mFriendId, "0",
					et_only.getText().toString()), "正在提交...", true);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof FriendRelation) {
			// The event is posted before the screen goes back, so listeners update while this
			// screen is still showing.
			dismissProgressDialog();
			EventBus.getDefault().post(new RefuseEvent());
			// The keyboard opened for the field is hidden before leaving the screen.
			hideSoftInput();
			onClickListenerBack();
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}
}
