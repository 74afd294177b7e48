/*
 * Runs a three-page profile-completion wizard in a ViewPager: page 0 takes nickname, account
 * number, real name, phone, sex and age; page 1 takes a portrait from the gallery or camera; page
 * 2 takes an identity. The right title button drives navigation, and its label decides whether a
 * press skips, saves or finishes; checkMessageInput rewrites that label on every page change and
 * text edit. Each save sends a SetUserInfo holding only the current page's fields through
 * requestByTask, and onSuccess then writes the whole form to the local user table and moves the
 * pager on. currentIndex, lastIndex and the BASE_GOTO_PIC and PIC_GOTO_ID flags are shared by
 * these paths to decide whether pressing next after stepping back should ask before saving again.
 */
package com.teldefen.android.dingdang.fragments.login;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.db.user.UserDBM;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmDingdangCircleFragment;
import com.teldefen.android.dingdang.fragments.login.LoginEvent;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.FileItem;
import com.teldefen.android.dingdang.net.model.SetUserInfo;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.SettingPreferences;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.MWheelMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FmPerfectDataFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	/**
	 * Page now shown. initView sets it to 0, and after that only onPageSelected changes it; every
	 * handler that branches by page reads it.
	 */
	private int currentIndex;
	/**
	 * Page index recorded just before each programmatic setCurrentItem. With BASE_GOTO_PIC or
	 * PIC_GOTO_ID, onClick uses it to tell that the user reached page 0 or 1 by going back from
	 * the next page.
	 */
	private int lastIndex;
	// 个人信息填写
	private View item_perfect_data_base;
	private Button id_btn_perfect_data_identity_manager;
	private Button id_btn_perfect_data_identity_technician;
	// 性别，年龄弹窗
	private TextView id_tv_perfect_data_base_sex;
	private TextView id_tv_perfect_data_base_age;
	private EditText id_et_perfect_data_base_nikename;
	private TextView id_tv_perfect_data_base_nikename_error;
	private TextView id_tv_fm_perfect_data_base;
	private TextView id_tv_fm_perfect_data_pic;
	private TextView id_tv_fm_perfect_data_identity;

	private EditText id_et_perfect_data_base_dingdang;
	private EditText id_et_perfect_data_base_realname;
	private EditText id_et_perfect_data_base_tel;

	private TextView id_tv_perfect_data_base_dingdang_tip;
	private TextView id_tv_perfect_data_base_realname_error;
	private TextView id_tv_perfect_data_base_tel_error;

	/**
	 * Lowest age offered. The displayed and saved age is this plus CURRENT_AGE_INDEX, so wheel
	 * position 4 gives 20.
	 */
	private static final int PERFECTDATA_BASE_AGE = 16;
	/**
	 * Wheel position last confirmed for age. It is passed back to mWheelMenu.setType so the wheel
	 * reopens at the same place, and saveServer and saveDB derive the age from it.
	 */
	private int CURRENT_AGE_INDEX = 0;
	/**
	 * Wheel position last confirmed for sex, used as an index into sexDatas.
	 */
	private int CURRENT_SEX_INDEX = 0;
	/**
	 * Set once page 0 is saved or the user continues in again2Pic. Nothing here resets it, so
	 * later returns to page 0 followed by next go through again2Pic.
	 */
	private boolean BASE_GOTO_PIC;
	// 上传图像
	private MCircleImageView id_btn_perfect_data_pic_setting;
	private View mRootView;
	private ImageLoader instance;
	private View item_perfect_data_pic;
	private View item_perfect_data_identity;

	private List<View> perfect_data_views;
	private ArrayList<String> picDatas;
	/**
	 * Tells menu_right which field opened the shared wheel menu, so the confirmed choice goes to
	 * the right TextView.
	 */
	private static final int CLICK_TYPE_SEX = 1;
	private static final int CLICK_TYPE_AGE = 2;
	private int click_type;
	/**
	 * Portrait file path. goBack from page 1 clears it, saveServer uploads it on page 1, and
	 * saveDB stores it when non-empty. The activity-result branches overwrite it.
	 */
	private String picPath;

	/**
	 * Passed as both width and height to getSamllBitmap when checking that a chosen image decodes
	 * before it is shown.
	 */
	private static final int PX_PIC_SELECT = 400;

	private ViewPager id_vp_fm_base_pic_id;
	private MPopMenu mPopMenu;
	private UserDBM userDBM;

	private ArrayList<String> sexDatas;
	private ArrayList<String> ageDatas;
	/**
	 * True once a portrait has been picked. On page 1 checkMessageInput then shows "下一步" instead
	 * of "跳过".
	 */
	private boolean isSetPic;

	/**
	 * Page-1 counterpart of BASE_GOTO_PIC, but goBack from page 1 clears it.
	 */
	private boolean PIC_GOTO_ID;
	/**
	 * Holds at most one confirmation dialog. again2Pic, again2ID and cross each dismiss any
	 * earlier one before building theirs.
	 */
	private DialogUtils dialogUtils;
	private MWheelMenu mWheelMenu;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super
				.onCreateView(inflater, container, savedInstanceState);

		setContentView(inflater, rootView, R.layout.fragment_perfect_data);

		// userDBM must be set before initView runs, because initViewBase calls getPhoneNum, which
		// reads userDBM.getAll().
		userDBM = DDApplication.getInstance().getDBDingdangHelper()
				.getUserDBM();

		mRootView = rootView;
		initView(rootView);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_title_left:
			goBack();
			break;
		// The right title button acts on its current label together with the page, not on the page
		// alone.
		case R.id.id_btn_title_right:
			hideSoftInput();
			// Skip label. On page 0, edited fields (isDefault true) bring up the cross dialog
			// before leaving. Untouched fields go straight to page 1. Page 1 moves to page 2, and
			// page 2 leaves the wizard through toMain without saving.
			if (mMainActivity.getString(R.string.s_tv_perfect_data_title_jump)
					.equals(id_btn_title_right.getText().toString())) {
				switch (currentIndex) {
				case 0:
					if (isDefault())
						cross(1);
					else {
						lastIndex = currentIndex;
						id_vp_fm_base_pic_id.setCurrentItem(1);
					}
					break;
				case 1:
					lastIndex = currentIndex;
					id_vp_fm_base_pic_id.setCurrentItem(2);
					break;
				case 2:
					toMain();
					break;
				}
			} else if (mMainActivity.getString(
					R.string.s_btn_register_title_complete).equals(
					id_btn_title_right.getText().toString())) {
				// The identity buttons set this label, so saving happens only from page 2.
				if (currentIndex == 2)
					saveServer();
			} else if ("下一步".equals(id_btn_title_right.getText().toString())) {
				if (currentIndex == 0) {
					if (lastIndex == 1 && BASE_GOTO_PIC) {
						again2Pic();
					} else
						saveServer();
				} else if (currentIndex == 1) {
					if (lastIndex == 2 && PIC_GOTO_ID) {
						again2ID();
					} else
						saveServer();
				}
			}
			break;
		case R.id.id_tv_perfect_data_base_sex:
			hideSoftInput();
			click_type = CLICK_TYPE_SEX;
			// The last confirmed index is passed in so the wheel opens on the current choice
			// rather than the first entry.
			mWheelMenu.setType(2, CURRENT_SEX_INDEX);
			mWheelMenu.showAsDropDown(mRootView);
			break;
		case R.id.id_tv_perfect_data_base_age:
			hideSoftInput();
			click_type = CLICK_TYPE_AGE;
			mWheelMenu.setType(1, CURRENT_AGE_INDEX);
			mWheelMenu.showAsDropDown(mRootView);
			break;
		// The two identity buttons form a toggle in which the disabled button marks the chosen
		// role. saveServer and saveDB read the choice back through isEnabled(), and the label
		// change makes the next title press save.
		case R.id.id_btn_perfect_data_identity_manager:
			id_btn_perfect_data_identity_manager.setEnabled(false);
			id_btn_perfect_data_identity_technician.setEnabled(true);
			id_btn_title_right.setText("完成");
			break;
		case R.id.id_btn_perfect_data_identity_technician:
			id_btn_title_right.setText("完成");
			id_btn_perfect_data_identity_manager.setEnabled(true);
			id_btn_perfect_data_identity_technician.setEnabled(false);

			break;
		case R.id.id_btn_perfect_data_pic_setting:
			hideSoftInput();
			mPopMenu.addItems(picDatas);
			mPopMenu.showAsDropDown(mRootView);
			break;
		// Cancel on the wheel closes it and changes nothing.
		case R.id.menu_left:
			if (mWheelMenu != null) {
				mWheelMenu.dismiss();
			}
			break;
		// Confirm on the wheel. For sex, the wheel position picks the sexDatas entry. For age,
		// position 3 displays 16 + 3 = "19岁".
		case R.id.menu_right:
			switch (click_type) {
			case CLICK_TYPE_SEX:
				id_tv_perfect_data_base_sex.setText(sexDatas.get(mWheelMenu
						.getCurrentItem()));
				CURRENT_SEX_INDEX = mWheelMenu.getCurrentItem();
				if (mWheelMenu != null) {
					mWheelMenu.dismiss();
				}
				break;
			case CLICK_TYPE_AGE:
				CURRENT_AGE_INDEX = mWheelMenu.getCurrentItem();
				id_tv_perfect_data_base_age.setText(PERFECTDATA_BASE_AGE
						+ CURRENT_AGE_INDEX + "岁");
				if (mWheelMenu != null) {
					mWheelMenu.dismiss();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	private void goBack() {
		// On page 0, going back leaves the wizard through the base fragment's handler. On the
		// other pages it moves one page back.
		if (currentIndex == 0) {
			onClickListenerBack();
		} else if (currentIndex == 1) {
			// Leaving page 1 backward throws away the chosen portrait and resets the image. It
			// also clears PIC_GOTO_ID, so the next pass through page 1 saves without a prompt.
			isSetPic = false;
			picPath = "";
			PIC_GOTO_ID = false;
			id_btn_perfect_data_pic_setting
					.setImageResource(R.drawable.im_ib_perfect_data_pic_setting);
			lastIndex = currentIndex;
			id_vp_fm_base_pic_id.setCurrentItem(0);
		} else if (currentIndex == 2) {
			// Re-enabling both buttons clears the chosen role.
			id_btn_perfect_data_identity_manager.setEnabled(true);
			id_btn_perfect_data_identity_technician.setEnabled(true);
			lastIndex = currentIndex;
			id_vp_fm_base_pic_id.setCurrentItem(1);
		}
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	private void initView(View view) {
		instance = ImageLoader.getInstance();
		id_btn_title_right.setVisibility(View.VISIBLE);
		// The wizard starts on the skip label, because an empty page 0 is not yet valid.
		id_btn_title_right.setText(R.string.s_tv_perfect_data_title_jump);
		id_tv_title_center.setText(R.string.s_tv_perfect_data_title);
		id_btn_title_right.setOnClickListener(this);
		id_btn_title_left.setOnClickListener(this);

		id_vp_fm_base_pic_id = (ViewPager) view.findViewById(R.id.id_vp_fm_base_pic_id);
		id_vp_fm_base_pic_id.setFocusable(false);
		id_tv_fm_perfect_data_base = (TextView) view.findViewById(R.id.id_tv_fm_perfect_data_base);
		id_tv_fm_perfect_data_pic = (TextView) view.findViewById(R.id.id_tv_fm_perfect_data_pic);
		id_tv_fm_perfect_data_identity = (TextView) view.findViewById(R.id.id_tv_fm_perfect_data_identity);
		
		perfect_data_views = new ArrayList<View>();
		LayoutInflater mLi = mMainActivity.getLayoutInflater();
		item_perfect_data_base = mLi.inflate(R.layout.item_perfect_data_base, null);
		item_perfect_data_pic = mLi.inflate(R.layout.item_perfect_data_pic, null);
		item_perfect_data_identity = mLi.inflate(R.layout.item_perfect_data_identity, null);
		
		// This add order fixes the page indices 0, 1 and 2 that every switch on currentIndex
		// depends on.
		perfect_data_views.add(item_perfect_data_base);
		perfect_data_views.add(item_perfect_data_pic);
		perfect_data_views.add(item_perfect_data_identity);
		
		id_vp_fm_base_pic_id.setAdapter(new MyViewPagerAdapter(perfect_data_views));
				
		// The listener is attached only after this setCurrentItem call, so onPageSelected cannot
		// fire for it and the indices are set here by hand.
		currentIndex = 0;
		lastIndex = currentIndex;
		id_vp_fm_base_pic_id.setCurrentItem(0);
		id_vp_fm_base_pic_id.setOnPageChangeListener(new MyOnPageChangeListener());
		
		initViewBase(item_perfect_data_base);
		initViewPic(item_perfect_data_pic);
		initViewIdentity(item_perfect_data_identity);

		mPopMenu = new MPopMenu(mMainActivity);
		mWheelMenu = new MWheelMenu(mMainActivity, this);
		mPopMenu.setOnItemClickListener(this);
	}


	private void initViewBase(View view) {
		id_et_perfect_data_base_nikename = (EditText) view
				.findViewById(R.id.id_et_perfect_data_base_nikename);
		id_tv_perfect_data_base_age = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_age);
		id_tv_perfect_data_base_sex = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_sex);
		id_tv_perfect_data_base_nikename_error = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_nikename_error);
		id_tv_perfect_data_base_dingdang_tip = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_dingdang_tip);
		id_tv_perfect_data_base_realname_error = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_realname_error);

		id_et_perfect_data_base_dingdang = (EditText) view
				.findViewById(R.id.id_et_perfect_data_base_dingdang);

		id_et_perfect_data_base_realname = (EditText) view
				.findViewById(R.id.id_et_perfect_data_base_realname);

		id_et_perfect_data_base_tel = (EditText) view
				.findViewById(R.id.id_et_perfect_data_base_tel);

		id_tv_perfect_data_base_tel_error = (TextView) view
				.findViewById(R.id.id_tv_perfect_data_base_tel_error);

		id_tv_perfect_data_base_age.setOnClickListener(this);
		id_tv_perfect_data_base_sex.setOnClickListener(this);
		id_et_perfect_data_base_nikename.setOnFocusChangeListener(this);
		id_et_perfect_data_base_dingdang.setOnFocusChangeListener(this);
		id_et_perfect_data_base_realname.setOnFocusChangeListener(this);
		id_et_perfect_data_base_tel.setOnFocusChangeListener(this);

		id_et_perfect_data_base_nikename
				.addTextChangedListener(mTextWatcherNikename);
		id_et_perfect_data_base_dingdang
				.addTextChangedListener(mTextWatcherDingdang);
		id_et_perfect_data_base_realname
				.addTextChangedListener(mTextWatcherRealName);
		id_et_perfect_data_base_tel.addTextChangedListener(mTextWatcherTell);
		// The starting label matches CURRENT_AGE_INDEX 0. isDefault compares against this "16岁"
		// text to detect edits.
		id_tv_perfect_data_base_age.setText(PERFECTDATA_BASE_AGE + "岁");
		ageDatas = new ArrayList<String>();
		sexDatas = new ArrayList<String>();
		sexDatas.add("男");
		sexDatas.add("女");
		for (int i = 0; i < 60; i++) {
			ageDatas.add((i + 1) + "");
		}
		// If the stored user already has a phone number, the field is filled and locked. Its text
		// watcher is already attached, so setText also runs checkMessageInput. isDefault skips the
		// locked field, so a prefilled number does not count as an edit.
		if (!Utils.isNull(getPhoneNum())) {
			id_et_perfect_data_base_tel.setEnabled(false);
			id_et_perfect_data_base_tel.setTextColor(Color.LTGRAY);
			id_et_perfect_data_base_tel.setText(getPhoneNum());

		}
	}

	private void initViewPic(View view) {
		id_btn_perfect_data_pic_setting = (MCircleImageView) view
				.findViewById(R.id.id_btn_perfect_data_pic_setting);
		id_btn_perfect_data_pic_setting.setOnClickListener(this);
		// The order matters, because onItemClick opens the gallery for position 0 and the camera
		// for any other position.
		picDatas = new ArrayList<String>();
		picDatas.add("从相册中选择");
		picDatas.add("拍照");
	}

	private void initViewIdentity(View view) {
		id_btn_perfect_data_identity_manager = (Button) view
				.findViewById(R.id.id_btn_perfect_data_identity_manager);
		id_btn_perfect_data_identity_technician = (Button) view
				.findViewById(R.id.id_btn_perfect_data_identity_technician);

		id_btn_perfect_data_identity_manager.setOnClickListener(this);
		id_btn_perfect_data_identity_technician.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.menu_listview:
			// The portrait menu is opened only from page 1, so other pages ignore its clicks.
			switch (currentIndex) {
			case 1:
				if (position == 0)
					openGallery();
				else
					openCamera();
				if (mPopMenu != null) {
					mPopMenu.dismiss();
				}
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Only SetUserInfo responses whose ret is "200" count as success. Each page then writes the
	 * whole form with saveDB and advances. On pages 0 and 1 it also sets the matching GOTO flag,
	 * which marks the page as saved so a later return followed by next will prompt first.
	 */
	@Override
	public void onSuccess(BaseData data) {
		if (data != null) {
			if (data instanceof SetUserInfo) {
				if ("200".equals(data.getRet())) {
					switch (currentIndex) {
					case 0:
						saveDB();
						toast("保存成功");
						lastIndex = currentIndex;
						BASE_GOTO_PIC = true;
						id_vp_fm_base_pic_id.setCurrentItem(1);
						break;
					case 1:
						saveDB();
						toast("保存成功");
						lastIndex = currentIndex;
						PIC_GOTO_ID = true;
						id_vp_fm_base_pic_id.setCurrentItem(2);
						break;
					case 2:
						saveDB();
						toast("保存成功");
						toMain();
						break;
					}
				} else {
					toast(data.getMsg());
				}
			}
		}
	}

	@Override
	public void onFail(BaseData data) {
		if (data != null) {
			if (data instanceof SetUserInfo) {
				toast(data.getMsg());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// camera result
		if (requestCode == 2
				&& resultCode == mMainActivity.RESULT_OK) {
			// The camera writes to the temp file named by
			// PictureTakenUtils.localTempImageFileName. That same file is the crop source and the
			// crop target, so the crop result replaces the photo in place.
			File temp = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			picPath = temp.getAbsolutePath();
			Bitmap bitmap = null;
			// The downscaled decode only confirms the file is a readable image before the preview
			// and the label change. The crop is started whether or not it decodes.
			bitmap = PictureTakenUtils.getSamllBitmap(temp.getAbsolutePath(),
					PX_PIC_SELECT, PX_PIC_SELECT);
			if (bitmap != null) {
				id_btn_title_right.setText("下一步");
				isSetPic = true;
				instance.displayImage("file://" + picPath,
						id_btn_perfect_data_pic_setting);
			}
			PictureTakenUtils.cropPhoto(Uri.fromFile(new File(picPath)),
					new File(picPath), this);
		}

		// cropped image result
		if (requestCode == 11
				&& resultCode == mMainActivity.RESULT_OK) {
			// The crop result is read from the same temp file, then compressImage returns the path
			// that replaces picPath, so saveServer uploads the compressed file.
			File temp = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			picPath = temp.getAbsolutePath();
			picPath = PictureTakenUtils.compressImage(mMainActivity, picPath);
			Bitmap bitmap = BitmapFactory.decodeFile(picPath);
			if (bitmap != null) {
				isSetPic = true;
				instance.displayImage("file://" + picPath,
						id_btn_perfect_data_pic_setting, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								// Rotates only the shown bitmap to match the file's EXIF
								// orientation; the file itself stays unrotated. Only 90, 180 and
								// 270 rotate, and any exception leaves the unrotated preview in
								// place.
								try {
									int degree = PictureTakenUtils
											.getExifOrientation(picPath);

									if (degree == 90 || degree == 270
											|| degree == 180) {
										Matrix matrix = new Matrix();
										matrix.postRotate(degree);
										Bitmap temp = Bitmap.createBitmap(
												loadedImage, 0, 0,
												loadedImage.getWidth(),
												loadedImage.getHeight(), matrix,
												true);
										((ImageView) view)
												.setImageBitmap(temp);
									}
								} catch (Exception e) {

								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				id_btn_title_right.setText("下一步");
			}
		}

		// gallery result
		if (data != null
				&& requestCode == 1
				&& resultCode == mMainActivity.RESULT_OK && data != null) {
			// Resolves the content URI to a file path through the MediaStore DATA column. If the
			// cursor is empty or lacks the column, picPath keeps its earlier value.
			Uri uri = data.getData();
			Cursor c = mMainActivity.getContentResolver().query(uri, null,
					null, null, null);
			if (c != null) {
				if (c.moveToFirst()) {
					int dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
					if (dataIndex >= 0) {
						picPath = c.getString(dataIndex);
					}
				}
				c.close();
			}
			boolean copied = false;
			try {
				// A fresh temp name is generated so the copy does not overwrite an earlier
				// picture. The copy becomes picPath, so cropping and upload work on the app's own
				// file. Any exception, including a failed copy, is swallowed and leaves copied
				// false.
				PictureTakenUtils.localTempImageFileName = PictureTakenUtils
						.getPhotoFileName();
				String path = PictureTakenUtils.FILE_PIC_SCREENSHOT
						+ File.separator
						+ PictureTakenUtils.localTempImageFileName;
				FileCache.getInstance().copyFile(picPath, path);
				picPath = path;
				copied = true;
				Bitmap bitmap = PictureTakenUtils.getSamllBitmap(picPath,
						PX_PIC_SELECT, PX_PIC_SELECT);
				if (bitmap != null) {
					isSetPic = true;
					id_btn_title_right.setText("下一步");
					instance.displayImage("file://" + picPath,
							id_btn_perfect_data_pic_setting,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									try {
										int degree = PictureTakenUtils
												.getExifOrientation(picPath);

										if (degree == 90 || degree == 270
												|| degree == 180) {
											Matrix matrix = new Matrix();
											matrix.postRotate(degree);
											Bitmap temp = Bitmap.createBitmap(
													loadedImage, 0, 0,
													loadedImage.getWidth(),
													loadedImage.getHeight(),
													matrix, true);
											((ImageView) view)
													.setImageBitmap(temp);
										}
									} catch (Exception e) {

									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
			} catch (Exception e) {
			}

			// Cropping runs even when decoding failed, but only after a successful copy, so the
			// crop output never targets the gallery file.
			if (copied) {
				PictureTakenUtils.cropPhoto(uri, new File(picPath), this);
			}
		}

		// The base class gets every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Checks a field when it loses focus. The nickname length rule (at least 4 by
		// Utils.getLength) and the account length rule (at least 5) are enforced here and in
		// checkMessageInput, but not in the text watchers.
		if (!hasFocus) {
			switch (view.getId()) {
			case R.id.id_et_perfect_data_base_nikename:
				if (!Utils.isDAChar(id_et_perfect_data_base_nikename.getText()
						.toString())) {
					id_tv_perfect_data_base_nikename_error
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_nikename_error.setText("只可以输入汉字、字母、数字格式");
				} else {
					if (Utils
							.getLength(id_et_perfect_data_base_nikename
									.getText().toString()) < 4) {
						id_tv_perfect_data_base_nikename_error
								.setVisibility(View.VISIBLE);
						id_tv_perfect_data_base_nikename_error.setText("至少输入4个字符");
					} else {
						id_tv_perfect_data_base_nikename_error
								.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case R.id.id_et_perfect_data_base_dingdang:
				if (!Utils.isNum(id_et_perfect_data_base_dingdang.getText()
						.toString())) {
					id_tv_perfect_data_base_dingdang_tip
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_dingdang_tip.setText("只可以输入数字");
					id_tv_perfect_data_base_dingdang_tip
							.setTextColor(0xffd41616);
				} else {
					if (id_et_perfect_data_base_dingdang.getText().toString()
							.length() < 5) {
						id_tv_perfect_data_base_dingdang_tip
								.setVisibility(View.VISIBLE);
						id_tv_perfect_data_base_dingdang_tip.setText("至少输入5个字符");
						id_tv_perfect_data_base_dingdang_tip
								.setTextColor(0xffd41616);
					} else {
						id_tv_perfect_data_base_dingdang_tip
								.setTextColor(Color.LTGRAY);
						id_tv_perfect_data_base_dingdang_tip
								.setText(R.string.s_tv_perfect_data_base_dingdang_tip);
					}
				}
				break;
			case R.id.id_et_perfect_data_base_realname:
				// An empty real name is allowed and only shows the grey hint. One character, or
				// text failing Utils.isCharacters, shows the error in the error colour.
				if (id_et_perfect_data_base_realname.getText().toString()
						.length() == 0) {
					id_tv_perfect_data_base_realname_error
							.setTextColor(Color.LTGRAY);
					id_tv_perfect_data_base_realname_error
							.setText(R.string.s_tv_perfect_data_base_realname_tip);
				} else {
					if (id_et_perfect_data_base_realname.getText().toString()
							.length() < 2) {
						id_tv_perfect_data_base_realname_error
								.setVisibility(View.VISIBLE);
						id_tv_perfect_data_base_realname_error.setText("请输入真实姓名");
						id_tv_perfect_data_base_realname_error
								.setTextColor(0xffd41616);
					} else {
						if (Utils.isCharacters(id_et_perfect_data_base_realname
								.getText().toString())) {
							id_tv_perfect_data_base_realname_error
									.setTextColor(Color.LTGRAY);
							id_tv_perfect_data_base_realname_error
									.setText(R.string.s_tv_perfect_data_base_realname_tip);
						} else {
							id_tv_perfect_data_base_realname_error
									.setVisibility(View.VISIBLE);
							id_tv_perfect_data_base_realname_error
									.setText("请输入真实姓名");
							id_tv_perfect_data_base_realname_error
									.setTextColor(0xffd41616);
						}
					}
				}
				break;
			case R.id.id_et_perfect_data_base_tel:
				// An empty phone is allowed. Anything else must pass Utils.isMobileNO, or the
				// error appears.
				if (id_et_perfect_data_base_tel.getText().toString().length() == 0) {
					id_tv_perfect_data_base_tel_error
							.setTextColor(Color.LTGRAY);
					id_tv_perfect_data_base_tel_error
							.setText(R.string.s_tv_perfect_data_base_tel_tip);
				} else {
					if (Utils.isMobileNO(id_et_perfect_data_base_tel.getText()
							.toString())) {
						id_tv_perfect_data_base_tel_error
								.setTextColor(Color.LTGRAY);
						id_tv_perfect_data_base_tel_error
								.setText(R.string.s_tv_perfect_data_base_tel_tip);
					} else {
						id_tv_perfect_data_base_tel_error
								.setVisibility(View.VISIBLE);
						id_tv_perfect_data_base_tel_error.setText("请输入正确的手机号码");
						id_tv_perfect_data_base_tel_error
								.setTextColor(0xffd41616);
					}
				}
				break;
			}

		}
	}

	private void checkMessageInput() {
		// Recomputes the highlighted tab and the title label from the current field contents. The
		// form is valid when the nickname passes isDAChar with length at least 4, the account
		// number is all digits with at least 5 characters, and isTel and isRealName hold. For
		// example, nickname "abcd", account "12345" and empty phone and name make page 0 show
		// "下一步".
		setTitleTab(currentIndex);
		if (id_et_perfect_data_base_nikename.getText().toString() != null
				&& Utils.isDAChar(id_et_perfect_data_base_nikename.getText()
						.toString())
				&& Utils.getLength(id_et_perfect_data_base_nikename.getText()
						.toString()) >= 4
				&& Utils.isNum(id_et_perfect_data_base_dingdang.getText()
						.toString())
				&& id_et_perfect_data_base_dingdang.getText().toString()
						.length() >= 5 && isTel() && isRealName()) {
			switch (currentIndex) {
			case 0:
				id_btn_title_right.setText("下一步");
				break;
			case 1:
				if (isSetPic)
					id_btn_title_right.setText("下一步");
				else
					id_btn_title_right.setText("跳过");
				break;
			// Entering page 2 re-enables both identity buttons, so any earlier role choice is
			// cleared and the label returns to skip.
			case 2:
				id_btn_perfect_data_identity_manager.setEnabled(true);
				id_btn_perfect_data_identity_technician.setEnabled(true);
				id_btn_title_right.setText("跳过");
				break;
			}

		} else {
			// When the form is invalid, only page 0 differs and shows skip. Pages 1 and 2 get the
			// same labels as in the valid case.
			switch (currentIndex) {
			case 0:
				id_btn_title_right.setText("跳过");
				break;
			case 1:
				if (isSetPic)
					id_btn_title_right.setText("下一步");
				else
					id_btn_title_right.setText("跳过");
				break;
			case 2:
				id_btn_perfect_data_identity_manager.setEnabled(true);
				id_btn_perfect_data_identity_technician.setEnabled(true);
				id_btn_title_right.setText("跳过");
				break;
			}
		}

	}

	TextWatcher mTextWatcherNikename = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty or valid nickname hides the error, and invalid characters show it. Both
			// paths recompute the title label. Length is not checked here.
			if (s.toString().length() == 0 || Utils.isDAChar(s.toString())) {
				id_tv_perfect_data_base_nikename_error
						.setVisibility(View.INVISIBLE);
				checkMessageInput();
			} else {
				if (!Utils.isDAChar(s.toString())) {
					id_tv_perfect_data_base_nikename_error
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_nikename_error.setText("只可以输入汉字、字母、数字格式");
					checkMessageInput();
				}
			}

		}
	};

	TextWatcher mTextWatcherDingdang = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or all-digit input restores the grey hint, and any other character shows the
			// error. The five-character minimum is left to onFocusChange and checkMessageInput.
			if (s.toString().length() == 0 || Utils.isNum(s.toString())) {
				id_tv_perfect_data_base_dingdang_tip
						.setTextColor(Color.LTGRAY);
				id_tv_perfect_data_base_dingdang_tip
						.setText(R.string.s_tv_perfect_data_base_dingdang_tip);
				checkMessageInput();
			} else {
				if (!Utils.isNum(s.toString())) {
					id_tv_perfect_data_base_dingdang_tip
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_dingdang_tip.setText("只可以输入数字");
					id_tv_perfect_data_base_dingdang_tip
							.setTextColor(0xffd41616);
					checkMessageInput();
				}
			}
		}
	};

	TextWatcher mTextWatcherRealName = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Empty or Utils.isCharacters input shows the grey hint; otherwise the error is shown.
			// The two-character minimum is checked only on focus loss and in isRealName.
			if (s.toString().length() == 0 || Utils.isCharacters(s.toString())) {
				id_tv_perfect_data_base_realname_error
						.setTextColor(Color.LTGRAY);
				id_tv_perfect_data_base_realname_error
						.setText(R.string.s_tv_perfect_data_base_realname_tip);
				checkMessageInput();
			} else {
				if (!Utils.isCharacters(s.toString())) {
					id_tv_perfect_data_base_realname_error
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_realname_error.setText("请输入真实姓名");
					id_tv_perfect_data_base_realname_error
							.setTextColor(0xffd41616);
					checkMessageInput();
				}
			}
		}
	};

	TextWatcher mTextWatcherTell = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The neutral hint comes back only at 0 or 11 characters. Other lengths show the error
			// when a non-digit appears or the first character is not "1". For example, "238" shows
			// the error, while "138" keeps whatever hint was last shown.
			if (s.toString().length() == 0 || s.toString().length() == 11) {
				id_tv_perfect_data_base_tel_error.setTextColor(Color.LTGRAY);
				id_tv_perfect_data_base_tel_error
						.setText(R.string.s_tv_perfect_data_base_tel_tip);
				checkMessageInput();
			} else {
				if (!Utils.isNum(id_et_perfect_data_base_tel.getText()
						.toString())
						|| !id_et_perfect_data_base_tel.getText().toString()
								.startsWith("1")) {
					id_tv_perfect_data_base_tel_error
							.setVisibility(View.VISIBLE);
					id_tv_perfect_data_base_tel_error.setText("请输入正确的手机号码");
					id_tv_perfect_data_base_tel_error.setTextColor(0xffd41616);
				}
				checkMessageInput();
			}
		}
	};

	/**
	 * Serves the three pre-inflated pages. instantiateItem returns the page view itself as the
	 * key, so isViewFromObject is an identity check. destroyItem only detaches the view while the
	 * list keeps it, so a page can be re-added with its field contents intact.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Called when a page becomes selected, whether by swipe or by setCurrentItem. It closes
		 * the keyboard and the portrait menu, then refreshes the title for the new page.
		 */
		@Override
		public void onPageSelected(int index) {
			hideSoftInput();
			currentIndex = index;
			if (mPopMenu != null)
				mPopMenu.dismiss();
			checkMessageInput();
		}

	}

	public void openCamera() {
		// Request code 2 is the one onActivityResult treats as the camera result.
		PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
	}

	public void openGallery() {
		PictureTakenUtils.selectImageForGallery(mMainActivity, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event that reaches this method is treated as back and reported as handled.
		goBack();
		return true;
	}

	private void saveServer() {
		// Sends only the current page's fields. Page 0 sends age as index + 16 and gender "1" for
		// "男", otherwise "2". Phone is sent only as 11 digits starting with "1", and real name
		// only when isCharacters holds with at least 2 characters. The city comes from
		// preferences, or "未知" if absent. The reply comes back through onSuccess or onFail.
		SetUserInfo setUserInfo = new SetUserInfo();
		switch (currentIndex) {
		case 0:
			setUserInfo.setAge((CURRENT_AGE_INDEX + PERFECTDATA_BASE_AGE) + "");
			setUserInfo.setNickname(id_et_perfect_data_base_nikename.getText()
					.toString());
			setUserInfo.setGender("男".equals(id_tv_perfect_data_base_sex
					.getText().toString()) ? "1" : "2");
			if (id_et_perfect_data_base_tel.getText().toString().length() != 0
					&& Utils.isNum(id_et_perfect_data_base_tel.getText()
							.toString())
					&& id_et_perfect_data_base_tel.getText().toString()
							.length() == 11
					&& id_et_perfect_data_base_tel.getText().toString()
							.startsWith("1")) {
				setUserInfo.setMobile(id_et_perfect_data_base_tel.getText()
						.toString());
			}
			if (Utils.isCharacters(id_et_perfect_data_base_realname.getText()
					.toString())
					&& id_et_perfect_data_base_realname.getText().toString()
							.length() >= 2) {
				setUserInfo
						.setReal_name(id_et_perfect_data_base_realname.getText()
								.toString());
			}
			setUserInfo.setUsername(id_et_perfect_data_base_dingdang.getText()
					.toString());
			String currentCity = SettingPreferences.getSetStringValue(
					mMainActivity, "sp_userinfo_current_city_district");
			if (Utils.isNull(currentCity)) {
				setUserInfo.setStay_city("未知");
			} else {
				setUserInfo.setStay_city(currentCity);
			}
			break;
		case 1:
			// With no portrait chosen, page 1 sets nothing on the request.
			if (!Utils.isNull(picPath)) {
				FileItem fileItem = new FileItem(picPath, "image/jpg");
				setUserInfo.setPortraitfileitem(fileItem);
			}
			break;
		case 2:
			// Identity "1" means the manager button is the disabled one and "2" the technician
			// button. If neither is disabled, no identity is set.
			if (!id_btn_perfect_data_identity_manager.isEnabled()) {
				setUserInfo.setIdentity("1");
			} else if (!id_btn_perfect_data_identity_technician.isEnabled()) {
				setUserInfo.setIdentity("2");
			}
			break;
		}
		requestByTask(setUserInfo);
	}

	private void saveDB() {
		// Writes a snapshot of all pages under mCurrentUid, whatever page triggered it. An invalid
		// phone or real name is stored as an empty string, whereas saveServer leaves those fields
		// out. The portrait path and identity are set only when present.
		if (userDBM != null) {
			User userModel = new User();
			userModel.setUid(mMainActivity.mCurrentUid);
			userModel.setAge((CURRENT_AGE_INDEX + PERFECTDATA_BASE_AGE) + "");
			userModel.setNickname(id_et_perfect_data_base_nikename.getText()
					.toString());
			userModel.setGender("男".equals(id_tv_perfect_data_base_sex.getText()
					.toString()) ? "1" : "2");
			if (id_et_perfect_data_base_tel.getText().toString().length() != 0
					&& Utils.isNum(id_et_perfect_data_base_tel.getText()
							.toString())
					&& id_et_perfect_data_base_tel.getText().toString()
							.length() == 11
					&& id_et_perfect_data_base_tel.getText().toString()
							.startsWith("1")) {
				userModel.setMobile(id_et_perfect_data_base_tel.getText()
						.toString());
			} else {
				userModel.setMobile("");
			}
			if (Utils.isCharacters(id_et_perfect_data_base_realname.getText()
					.toString())
					&& id_et_perfect_data_base_realname.getText().toString()
							.length() >= 2) {
				userModel
						.setReal_name(id_et_perfect_data_base_realname.getText()
								.toString());
			} else {
				userModel.setReal_name("");
			}
			userModel.setUsername(id_et_perfect_data_base_dingdang.getText()
					.toString());
			
			if (!Utils.isNull(picPath)) {
				userModel.setPortraitpath(picPath);
			}
			String currentCity = SettingPreferences.getSetStringValue(
					mMainActivity, "sp_userinfo_current_city_district");
			if (Utils.isNull(currentCity)) {
				userModel.setStay_city("未知");
			} else {
				userModel.setStay_city(currentCity);
			}
			if (!id_btn_perfect_data_identity_manager.isEnabled()) {
				userModel.setIdentity("1");
			} else if (!id_btn_perfect_data_identity_technician.isEnabled()) {
				userModel.setIdentity("2");
			}
			userDBM.createOrUpdate(userModel);
		}
	}

	private String getPhoneNum() {
		// Reads the first row of the user table and returns "" when the table is empty.
		String tel = "";
		List<User> userInfos = userDBM.getAll();
		if (userInfos != null && !userInfos.isEmpty()) {
			User userInfo = userInfos.get(0);
			if (userInfo != null) {
				tel = userInfo.getMobile();
			}
		}
		return tel;
	}

	private void setTitleTab(int i) {
		// Exactly one tab is enabled for indices 0 to 2; any other value disables all three.
		id_tv_fm_perfect_data_base.setEnabled(i == 0);
		id_tv_fm_perfect_data_pic.setEnabled(i == 1);
		id_tv_fm_perfect_data_identity.setEnabled(i == 2);

	}

	/**
	 * Shown when the user pressed next on page 0 after coming back from a saved page 1. Button 0
	 * moves to page 1 without saving. Button 1 saves page 0 again, and its onSuccess then moves to
	 * page 1.
	 */
	private void again2Pic() {
		if (dialogUtils != null) {
			dialogUtils.dismiss();
			dialogUtils = null;
		}
		dialogUtils = new DialogUtils(mMainActivity, "资料已经变更，保存吗？",
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							dialogUtils.dismiss();
							dialogUtils = null;
							lastIndex = currentIndex;
							BASE_GOTO_PIC = true;
							id_vp_fm_base_pic_id.setCurrentItem(1);
						} else if (whichButton == 1) {
							dialogUtils.dismiss();
							dialogUtils = null;
							saveServer();
						}
					}
				}, 0);
		dialogUtils.setConfirmText("保存");
		dialogUtils.show();
	}

	/**
	 * Counterpart of again2Pic for page 1 and page 2.
	 */
	private void again2ID() {
		if (dialogUtils != null) {
			dialogUtils.dismiss();
			dialogUtils = null;
		}
		dialogUtils = new DialogUtils(mMainActivity, "资料已经变更，保存吗？",
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							dialogUtils.dismiss();
							dialogUtils = null;
							lastIndex = currentIndex;
							PIC_GOTO_ID = true;
							id_vp_fm_base_pic_id.setCurrentItem(2);
						} else if (whichButton == 1) {
							dialogUtils.dismiss();
							dialogUtils = null;
							saveServer();
						}
					}
				}, 0);
		dialogUtils.setConfirmText("保存");
		dialogUtils.show();
	}

	// true when any base field differs from its initial value
	private boolean isDefault() {
		// With the defaults (empty fields, "男", "16岁" and the phone either empty or locked) this
		// returns false, and the skip button goes straight to page 1 with no dialog.
		return !id_et_perfect_data_base_nikename.getText().toString()
				.equals("")
				|| !id_et_perfect_data_base_dingdang.getText().toString()
						.equals("")
				|| !id_et_perfect_data_base_realname.getText().toString()
						.equals("")
				|| (id_et_perfect_data_base_tel.isEnabled() && !id_et_perfect_data_base_tel
						.getText().toString().equals(""))
				|| !id_tv_perfect_data_base_sex.getText().equals("男")
				|| !id_tv_perfect_data_base_age.getText().equals("16岁");
	}

	/**
	 * Button 0 keeps the user on the page. Button 1 moves to toIndex without saving, but the typed
	 * text stays in the fields.
	 */
	private void cross(final int toIndex) {
		if (dialogUtils != null) {
			dialogUtils.dismiss();
			dialogUtils = null;
		}
		dialogUtils = new DialogUtils(mMainActivity, "您编辑的信息将不会被保存，确定跳过？",
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							dialogUtils.dismiss();
							dialogUtils = null;
						} else if (whichButton == 1) {
							dialogUtils.dismiss();
							dialogUtils = null;
							lastIndex = currentIndex;
							id_vp_fm_base_pic_id.setCurrentItem(toIndex);
						}
					}
				}, 0);
		dialogUtils.setConfirmText("确认");
		dialogUtils.show();
	}

	private void toMain() {
		// MINE_TO_LOGIN is a static flag. When it is set, the wizard posts LoginEvent(true) and
		// clears the fragment stack; otherwise it replaces the history with
		// FmDingdangCircleFragment. The flag is cleared afterwards so the next run takes the
		// default path.
		if (MainActivity.MINE_TO_LOGIN) {
			EventBus.getDefault().post(new LoginEvent(true));
			mMainActivity.clearFragmentStack();
		} else {
			mMainActivity.showFragmentClearHisFragment(
					new FmDingdangCircleFragment(), false);
		}
		MainActivity.MINE_TO_LOGIN = false;
	}

	private boolean isTel() {
		// An empty phone is allowed; otherwise the number must be 11 digits starting with "1".
		// "13800000000" passes, while "2380000000" fails.
		return (id_et_perfect_data_base_tel.getText().toString().length() == 0 || (Utils
				.isNum(id_et_perfect_data_base_tel.getText().toString())
				&& id_et_perfect_data_base_tel.getText().toString()
						.length() == 11 && id_et_perfect_data_base_tel
				.getText().toString().startsWith("1"))) ? true : false;
	}

	private boolean isRealName() {
		// An empty real name is allowed; otherwise it must pass Utils.isCharacters with at least 2
		// characters. Both optional fields therefore never hold back the next label while empty.
		return id_et_perfect_data_base_realname.getText().toString().length() == 0
				|| (Utils.isCharacters(id_et_perfect_data_base_realname
						.getText().toString()) && id_et_perfect_data_base_realname
						.getText().toString().length() >= 2) ? true : false;
	}
}
