/*
 * Edits the personal section of a card. It shows the cover, avatar, name and sex from the
 * CardInfoData passed in. Tapping the cover opens a two-item menu that starts a gallery pick or a
 * camera shot. onActivityResult turns either result into a local file path, previews it and
 * uploads it. onSuccess then chains the uploaded URL into an EditCardData save and reports success
 * once that save returns.
 */
package com.teldefen.android.dingdang.fragments.card;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CardInfoData;
import com.teldefen.android.dingdang.net.model.EditCardData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.Header;

/**
 * First card edit page: cover, avatar, name and sex. The cover is changed from the gallery or the
 * camera, uploaded, then saved with EditCardData.
 */
public class FmEditCardPersonInfoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Read for display only; the new cover is saved through a request and never written back into
	 * this object.
	 */
	private CardInfoData mCardInfoData;
	private SimpleDraweeView iv_new_card_person_cover;
	private MPopMenu mPopMenu;

	public FmEditCardPersonInfoFragment(CardInfoData cardInfoData) {
		mCardInfoData = cardInfoData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_edit_card_person, null);
		iv_new_card_person_cover = (SimpleDraweeView) view.findViewById(R.id.iv_new_card_person_cover);
		iv_new_card_person_cover.setOnClickListener(this);
		Utils.LoadSimpleDraweeViewByUrl(iv_new_card_person_cover, mCardInfoData.getCover());
		Utils.LoadSimpleDraweeViewByUrl((SimpleDraweeView) view.findViewById(R.id.iv_new_card_person_avatar),
				mCardInfoData.getAvatar());
		((TextView) view.findViewById(R.id.tv_new_card_person_name)).setText(mCardInfoData.getName());
		// Sex code 1 shows 男, 2 shows 女, and any other value shows 保密.
		int sex = mCardInfoData.getSex();
		((TextView) view.findViewById(R.id.tv_new_card_person_sex)).setText(sex == 1 ? "男" : sex == 2 ? "女" : "保密");
		// Position 0 is the gallery, any other the camera (see onItemClick).
		mPopMenu = new MPopMenu(mMainActivity);
		mPopMenu.addItems(new ArrayList<String>(Arrays.asList("从相册中选择", "拍照")));
		mPopMenu.setOnItemClickListener2(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_new_card_person_cover) {
			// The menu is anchored to the root view, not to the tapped cover.
			mPopMenu.showAsDropDown(v.getRootView());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			PictureTakenUtils.selectImageForGallery(mMainActivity, this);
		} else {
			// Request code 2 is the one that onActivityResult treats as a camera shot.
			PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
		}
		mPopMenu.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String picPath = null;
		// The camera result is read from the fixed temp file in PictureTakenUtils. The returned
		// Intent is not used, so data may be null here.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			picPath = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName)
					.getAbsolutePath();
		} else if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
			// A gallery pick comes back as a content Uri. Its MediaStore DATA column gives the
			// file path, and an empty cursor leaves picPath null, so nothing is shown or uploaded.
			Cursor c = mMainActivity.getContentResolver().query(data.getData(),
					new String[] {MediaStore.Images.Media.DATA}, null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					picPath = c.getString(0);
				}
				c.close();
			}
		}
		// The preview loads from the local file at once, before the upload finishes. A cancelled
		// or failed pick leaves picPath null and changes nothing.
		if (picPath != null) {
			Utils.LoadSimpleDraweeViewByUrl(iv_new_card_person_cover, "file://" + picPath);
			requestByTask(new UpLoadImageData(picPath), "正在上传...", true);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		if (basedata instanceof UpLoadImageData) {
			// The second step saves the uploaded image's URL. It is sent with no message and
			// without a new dialog, so the upload's progress dialog stays up until the
			// EditCardData response dismisses it.
			requestByTask(new EditCardData(((UpLoadImageData) basedata).getUrl()), "", false);
		} else if (basedata instanceof EditCardData) {
			dismissProgressDialog();
			ToastUtil.showToast("保存成功");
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
}
