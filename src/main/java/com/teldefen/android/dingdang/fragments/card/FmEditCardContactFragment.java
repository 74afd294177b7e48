/*
 * Shows and edits a card's contact details: address, landline and email, in a panel that a toggle
 * image expands and collapses. The inputs are filled from the CardInfoData given to the
 * constructor, and filled again whenever an event carrying new card data arrives on the main
 * thread. Tapping the confirm text checks the three inputs in order and shows a one-button notice
 * for the first one that fails. If all three pass, it posts an EditCardContact through the shared
 * Client with this fragment as the listener, and onSuccess shows a toast when the reply is an
 * EditCardContact.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.EditCardContact;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;

import org.apache.http.Header;

/**
 * 会员卡联系方式
 * 
 */
public class FmEditCardContactFragment extends BaseFragment implements Client.HttpLisener, View.OnClickListener {

	private LinearLayout contact;
	private EditText contact_address;
	private EditText contact_landline;
	private EditText contact_email;
	private TextView contact_sure;
	private ImageView contact_contact;

	private String contact_addressString;
	private String contact_landlineString;
	private String contact_emailString;
	private String contact_phoneString;

	private CardInfoData mCardInfoData;

	public FmEditCardContactFragment(CardInfoData cardInfoData) {
		mCardInfoData = cardInfoData;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_editcard_contact, null);
		initView(view);
		return view;
	};

	private void initView(View view) {
		contact = (LinearLayout) view.findViewById(R.id.id_ll_editcard_contact); // 联系方式
		contact_address = (EditText) view.findViewById(R.id.id_et_editcard_contact_address); // 联系方式：地址
		contact_landline = (EditText) view.findViewById(R.id.id_et_editcard_contact_landline); // 联系方式：座机
		contact_email = (EditText) view.findViewById(R.id.id_et_editcard_contact_email); // 联系方式：email
		contact_sure = (TextView) view.findViewById(R.id.id_tv_editcard_contact_sure); // 联系方式：确定
		contact_sure.setOnClickListener(this);
		contact_contact = (ImageView) view.findViewById(R.id.id_iv_editcard_contact_contact); // 展开或收缩

		// imageTag lives in this anonymous listener, so the state lasts across taps. It starts at
		// 0, so the first tap shows the panel with the shrink icon, and the next tap hides it with
		// the expand icon.
		contact_contact.setOnClickListener(new View.OnClickListener() {
			int imageTag = 0;

			public void onClick(View v) {
				if (imageTag == 0) {
					contact_contact.setImageResource(R.drawable.shrink);
					imageTag = 1;
					contact.setVisibility(View.VISIBLE);
				} else if (imageTag == 1) {
					contact_contact.setImageResource(R.drawable.expand);
					imageTag = 0;
					contact.setVisibility(View.GONE);
				}
			}
		});
		// With no card data, the three inputs keep whatever the layout gives them.
		if (mCardInfoData != null) {
			contact_address.setText(mCardInfoData.getAddress());
			contact_landline.setText(mCardInfoData.getTel());
			contact_email.setText(mCardInfoData.getEmail());
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return false;
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Only the confirm id is handled; a click from any other view does nothing.
		switch (v.getId()) {
		// 联系方式
		case R.id.id_tv_editcard_contact_sure:
			// 地址
			contact_addressString = contact_address.getText().toString();
			// An empty address, an invalid landline or an invalid email stops the save.
			if (TextUtils.isEmpty(contact_addressString)) {
				Dialog("地址不能为空");
				return;
			}
			// 座机
			contact_landlineString = contact_landline.getText().toString();
			if (!Utils.isLandLine(contact_landlineString)) {
				Dialog("请输入正确的座机号");
				return;
			}
			// 邮箱
			contact_emailString = contact_email.getText().toString();
			if (!Utils.isEmail(contact_emailString)) {
				Dialog("请输入正确的邮箱");
				return;
			}
			// Built only after all three checks pass. It carries exactly the three strings read
			// above.
			EditCardContact cardInfo = new EditCardContact(contact_addressString, contact_landlineString,
					contact_emailString);
			// The reply comes back to this fragment through the Client.HttpLisener callbacks, such
			// as onSuccess.
			Client.getInstance().post(cardInfo, this);
			break;

		}
	}

	//Dialog提示框
	private DialogUtils mDialogUtils;

	/**
	 * Any notice still open is dismissed and dropped first, so mDialogUtils holds at most one
	 * notice at a time.
	 */
	public void Dialog(String txt) {
		if (mDialogUtils != null) {
			mDialogUtils.dismiss();
			mDialogUtils = null;
		}
		mDialogUtils = new DialogUtils(this.mMainActivity, "提示", txt, new DialogUtils.OnDialogSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				// 点击确定时关闭提示框
				if (whichButton == 1) {
					// Clearing the field after dismissing means the next Dialog call won't dismiss
					// the same notice again.
					mDialogUtils.dismiss();
					mDialogUtils = null;
				}
			}
		},2);
		mDialogUtils.setConfirmText("确定");
		mDialogUtils.show();
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Replies of any other BaseData type are ignored here.
		if (basedata instanceof EditCardContact) {// 联系方式编辑
			ToastUtil.showToast("保存成功");
		}
	}

	/**
	 * EventBus回调，用于接收FmEditMineBaseCardFragment发过来的CardInfoEvent
	 * 
	 * @param event
	 */
	public void onEventMainThread(FmEditMineBaseCardFragment.CardInfoEvent event) {
		// A null cardInfoData keeps the current inputs and mCardInfoData. The setText calls below
		// need initView to have run already, since they write straight into those views.
		CardInfoData cardInfoData = event.cardInfoData;
		if (cardInfoData != null) {
			mCardInfoData = cardInfoData;
			contact_address.setText(mCardInfoData.getAddress());
			contact_landline.setText(mCardInfoData.getTel());
			contact_email.setText(mCardInfoData.getEmail());
		}
	}

}
