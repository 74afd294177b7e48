/*
 * Builds an activity from a form and publishes it. Title, location, max number and cover come from
 * the form's own widgets, while times, applying rules, details and sync targets come back as
 * Bundles from sub-fragments that onClick opens. A cover is picked through a popup menu, then the
 * gallery or camera, then a system crop whose output path is kept in cutterPath. Publishing runs
 * in stages: publishActivity validates and uploads the cover, myHandler then uploads any detail
 * pictures through DDUtils, an EventBus event carries their URLs to acitivityPub, and the
 * AddActivityData reply closes the fragment.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmAddTopicFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.AddActivityData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;
import com.teldefen.android.dingdang.tools.DDJson;
import com.teldefen.android.dingdang.tools.DDUtils;
import com.teldefen.android.dingdang.tools.DialogUtils;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.PictureUtils;
import com.teldefen.android.dingdang.tools.ToastUtil;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

import de.greenrobot.event.EventBus;

//添加活动
public class FmAddActivityFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, Client.HttpLisener {
	/**
	 * These fields are filled by ButterKnife.inject in initView and nulled by ButterKnife.reset in
	 * onDestroy, so they are null outside that span.
	 */
	@InjectView(R.id.iv_add_activity_bg)
	SimpleDraweeView iv_add_activity_bg;
	@InjectView(R.id.tv_activity_apply_time)
	TextView tv_activity_apply_time;
	@InjectView(R.id.tv_activity_start_end_time)
	TextView tv_activity_start_end_time;
	@InjectView(R.id.tb_activity_sponsor_verify)
	ToggleButton tb_activity_sponsor_verify;
	@InjectView(R.id.et_activity_number)
	EditText et_activity_number;
	@InjectView(R.id.et_activity_publish_location)
	EditText et_activity_publish_location;
	@InjectView(R.id.rl_activity_add_bg)
	RelativeLayout rl_activity_add_bg;
	@InjectView(R.id.iv_add_activity_choice_bg)
	ImageView iv_add_activity_choice_bg;
	@InjectView(R.id.et_add_activity_title)
	EditText et_add_activity_title;
	@InjectView(R.id.tv_activity_must_apply)
	TextView tv_activity_must_apply;

	private View mRootView;

	private MPopMenu mPopMenu;// 选择封面下拉菜单
	private String cover;
	private String p_title;// 标题
	private String p_address;// 活动地址
	private String p_num;// 最大人数
	/**
	 * Holds 1 or 0; it is rewritten from the apply Bundle when that sub-fragment returns and again
	 * in publishActivity, and the toggle listener reads it.
	 */
	private int needapply = 1;// 是否需要报名
	private String p_applyform;// 报名条件
	private String p_content;// 活动内容

	private String picPath;
	private File cutterFile;
	private Uri cropUri;// 裁剪后的图片uri
	/**
	 * Set when a crop starts; publishActivity treats an empty value as no cover chosen, and the
	 * cover preview loads from it.
	 */
	private String cutterPath;// 裁剪后的图片path

	/**
	 * Each Bundle keeps the last result of one sub-fragment and is handed back when it reopens so
	 * earlier choices show again; each stays null until its sub-fragment first returns.
	 */
	private Bundle mApply_time;
	private Bundle mSelectDate;
	private Bundle mMoreInfo;
	private Bundle mApplyBundle;
	private Bundle mActivityInfo;
	private Bundle mSync;
	
	private DialogUtils mDialogUtils;
	
	private final static String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/dingdang/pic/";
	private static final int CROP = Utils.getWindowWidth(DDApplication.getInstance());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be in place before initView runs, or ButterKnife cannot find the views.
		mRootView = super.onCreateView(inflater, container, savedInstanceState);
		setContentView(inflater, mRootView, R.layout.fragment_add_activity);
		initView(mRootView);
		return mRootView;
	}

	private void initView(View rootView) {
		ButterKnife.inject(this, rootView);
		// The title bar views are inherited fields; the right one becomes the publish button and
		// reaches onClick through its id.
		id_tv_title_center.setText("发布活动");
		mPopMenu = PictureUtils.getMPopMenu(mMainActivity);
		mPopMenu.setOnItemClickListener(this);
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("发布");
		tb_activity_sponsor_verify
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning verification on while needapply is 0 shows a dialog and unchecks
						// it at once; that setChecked(false) re-enters this listener with
						// isChecked false, which does nothing.
						if (isChecked) {
							if (needapply == 0) {
								Dialog("开启发起人确认请先打开需要报名");
								tb_activity_sponsor_verify.setChecked(false);
							}
						}
					}
				});
	}

	@OnClick({ R.id.tv_activity_apply_time, R.id.iv_add_activity_choice_bg,
			R.id.tv_activity_start_end_time, R.id.tv_activity_info,
			R.id.tv_activity_must_apply, R.id.rl_activity_sponsor_verify,
			R.id.id_tv_title_right, R.id.tv_activity_preview,R.id.tv_activity_sync_publish })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_activity_apply_time:
			mMainActivity.showFragment(new FmActivityApplyTime(mApply_time,
					new FmActivityApplyTime.ApplyTimeLisener() {

						@Override
						public void applytimeFinish(Bundle bundle) {
							mApply_time = bundle;
							if (mApply_time != null) {
								String applyTime = mApply_time
										.getString("applyTime");
								// Cuts through the first '年', so the label starts after the year;
								// with no '年', indexOf gives -1 and the whole string stays.
								applyTime = applyTime.substring(
										applyTime.indexOf('年') + 1,
										applyTime.length());
								tv_activity_apply_time.setText(applyTime);
							}
						}
					}));
			break;
		case R.id.iv_add_activity_choice_bg:
			hideSoftInput();
			mPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.tv_activity_start_end_time:
			mMainActivity.showFragment(new FmActivitySelectDate(mSelectDate,
					new FmActivitySelectDate.SelectDateLisener() {

						@Override
						public void selectFinish(Bundle bundle) {
							mSelectDate = bundle;
							if (mSelectDate != null) {
								String startTime = mSelectDate
										.getString("startTime");
								String endTime = mSelectDate
										.getString("endTime");
								// Same trimming as the apply time, applied to both ends, which are
								// then joined with "-".
								startTime = startTime.substring(
										startTime.indexOf('年') + 1,
										startTime.length());
								endTime = endTime.substring(
										endTime.indexOf('年') + 1,
										endTime.length());
								tv_activity_start_end_time.setText(startTime
										+ "-" + endTime);
							}

						}
					}));
			break;
		case R.id.tv_activity_info:
			mMainActivity.showFragment(new FmActivityMoreInfo(mMoreInfo,
					new FmActivityMoreInfo.MoreInfoLisener() {

						@Override
						public void moreInfoFinish(Bundle bundle) {
							// Only stored; publishActivity later requires it for "content", and
							// myHandler reads its "pic" list.
							mMoreInfo = bundle;
						}
					}));
			break;
		case R.id.tv_activity_must_apply:
			mMainActivity.showFragment(new FmActivityApply(mApplyBundle,
					new FmActivityApply.ApplyLisener() {

						@Override
						public void applyFinish(Bundle bundle) {
							mApplyBundle = bundle;
							// Switching off the need to apply also unchecks verification, keeping
							// the toggle listener's rule.
							if (!mApplyBundle.getBoolean("needApply")) {
								tb_activity_sponsor_verify.setChecked(false);
							}
							needapply = mApplyBundle
									.getBoolean("needApply") ? 1
									: 0;
						}
					}));
			break;
		case R.id.rl_activity_sponsor_verify:
			// Flipping it here goes through the same checked-change listener, so the needapply
			// rule still holds.
			tb_activity_sponsor_verify.setChecked(!tb_activity_sponsor_verify
					.isChecked());
			break;
		case R.id.id_tv_title_right:
			publishActivity();
			break;
		case R.id.tv_activity_sync_publish:
			mMainActivity.showFragment(new FmAcitvityMeanTimePub(mSync,new FmAcitvityMeanTimePub.MeanTimePubListener() {
				
				@Override
				public void onMeanTimeFinish(Bundle bundle) {
					mSync = bundle;
				}
			}));
			break;
		case R.id.tv_activity_preview:
			// One Bundle is reused across previews with every key overwritten; sub-bundles may be
			// null if their sub-fragments never returned.
			if (mActivityInfo == null) {
				mActivityInfo = new Bundle();
			}
			Log.e("dingdang", "发布》》》》》》》》"+mSelectDate);
			mActivityInfo.putBundle("date", mSelectDate);
			mActivityInfo.putBundle("moreinfo", mMoreInfo);
			mActivityInfo.putBundle("applytime", mApply_time);
			mActivityInfo.putBundle("apply", mApplyBundle);
			mActivityInfo.putString("num", et_activity_number.getText().toString());
			mActivityInfo.putString("location", et_activity_publish_location
					.getText().toString());
			mActivityInfo.putString("title", et_add_activity_title.getText()
					.toString());
			mActivityInfo.putString("titlebg", cutterPath);
			mMainActivity.showFragment(new FmActivityInfoPre(mActivityInfo));
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

	// 裁剪临时文件
	private Uri getUploadTempFile(Uri uri) {
		Uri uploadTempFile = null;
		// Without mounted external storage this only shows a toast and returns null, leaving
		// cutterPath as it was.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}

			// A per-second stamp keeps names apart; two crops in the same second share a name.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());

			// 取得源图片路径，用于确定扩展名
			String thePath = PictureTakenUtils
					.getAbsolutePathFromNoStandardUri(uri);

			// 非标准uri取不到路径时，从媒体库查询
			if (Utils.isEmpty(thePath)) {
				thePath = PictureTakenUtils
						.getAbsoluteImagePath(getActivity(), uri);
			}
			String cropFileName = null;
			// The extension follows the source, so a ".png" source gives "osc_crop_<stamp>.png";
			// with no extension found it is "jpg".
			String ext = Utils.getFileFormat(thePath);
			ext = Utils.isEmpty(ext) ? "jpg" : ext;
			cropFileName = "osc_crop_" + timeStamp + "." + ext;
			cutterPath = FILE_SAVEPATH + cropFileName;
			cutterFile = new File(cutterPath);
			cropUri = Uri.fromFile(cutterFile);
			uploadTempFile = cropUri;
		} else {
			ToastUtil.showToast("无法保存上传的图片，请检查SD卡是否挂载", Toast.LENGTH_SHORT);
		}
		return uploadTempFile;
	}

	// 裁剪
	private void startActionCrop(Uri data) {
		// Asks for a 186:100 crop written to the temp file; the result returns with request code
		// 11.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", getUploadTempFile(data));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 186);
		intent.putExtra("aspectY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 11);
	}

	private void uploadNewPhoto() {
		ViewGroup.LayoutParams layoutParams = rl_activity_add_bg
				.getLayoutParams();
		// Height keeps a 201:375 ratio to screen width; a 1080-pixel-wide screen gives
		// 1080*201/375 = 578 after integer division.
		layoutParams.height = Utils.getScreenWidth(mMainActivity) * 201 / 375;
		rl_activity_add_bg.setLayoutParams(layoutParams);
		ViewGroup.LayoutParams bglayoutParams = iv_add_activity_bg
				.getLayoutParams();
		bglayoutParams.height = Utils.getScreenWidth(mMainActivity) * 201 / 375;
		bglayoutParams.width = Utils.getScreenWidth(mMainActivity);
		iv_add_activity_bg.setLayoutParams(bglayoutParams);
		Utils.LoadSimpleDraweeViewByUrl(iv_add_activity_bg, "file://"
				+ cutterPath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// -1 is Activity.RESULT_OK, so a cancelled pick, photo or crop changes nothing.
		if (resultCode != -1)
			return;

		Uri uri = null;
		switch (requestCode) {
		case 1:// 相册
			// A gallery pick carries its image URI in the result intent; the camera case instead
			// rebuilds the URI of its fixed temp file.
			Uri uri2 = data.getData();
			startActionCrop(uri2);
			break;
		case 2:// 照相机
			File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			uri = Uri.fromFile(file);
			startActionCrop(uri);
			break;
		case 11:
			// Case 11 falls into default, which only breaks.
			uploadNewPhoto();
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.menu_listview:
			// Row 0 opens the gallery and any other row the camera with request code 2; passing
			// this fragment routes both results to onActivityResult.
			if (position == 0) {
				// 从相册中获取
				PictureTakenUtils.selectImageForGallery(mMainActivity, this);
			} else {
				// 拍照
				PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			}
			if (mPopMenu != null)
				mPopMenu.dismiss();
			break;
		}
	}
	
	/**
	 *发布 活动
	 */
	public void publishActivity() {
		// Checks run in order: title, location, start and end, apply deadline, max number, cover,
		// details; the first failure shows a dialog and returns before any upload.
		p_title = et_add_activity_title.getText().toString();
		if (TextUtils.isEmpty(p_title)) {
			Dialog("输入活动标题");
			return;
		}
		p_address = et_activity_publish_location.getText().toString();
		if (TextUtils.isEmpty(p_address)) {
			Dialog("输入活动地点");
			return;
		}
		if (mSelectDate == null
				|| TextUtils.isEmpty(mSelectDate.getString("startTime"))
				|| TextUtils.isEmpty(mSelectDate.getString("endTime"))) {
			Dialog("输入活动起止时间");
			return;
		}
		if (mApply_time == null
				|| TextUtils.isEmpty(mApply_time.getString("applyTime"))) {
			Dialog("输入报名截至时间");
			return;
		}
		p_num = et_activity_number.getText().toString();
		if (TextUtils.isEmpty(p_num)) {
			Dialog("输入活动最大人数");
			return;
		}
		if (TextUtils.isEmpty(cutterPath)) {
			Dialog("选择一个活动封面");
			return;
		}
		//创建的 表单
		p_applyform = "";
		if (mApplyBundle != null) {
			needapply = mApplyBundle.getBoolean("needApply") ? 1 : 0;
			if (needapply == 1) {// 需要表单
				p_applyform += mApplyBundle.getBoolean("nameApply") ? "姓名" : "";
				p_applyform += mApplyBundle.getBoolean("phoneApply") ? " 手机"
						: "";
				p_applyform += mApplyBundle.getBoolean("companyApply") ? " 公司"
						: "";
				p_applyform += mApplyBundle.getBoolean("postApply") ? " 职位"
						: "";
			}
		}

		// 活动详情
		if (mMoreInfo != null) {
			p_content = mMoreInfo.getString("content");
		} else {
			Dialog("输入活动详情");
			return;
		}

		// 后台上传标题封面
		showProgressDialog("请稍候...");
		Client.getInstance().post(new UpLoadImageData(cutterPath),
				new Client.HttpLisener() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							BaseData basedata) {
						UpLoadImageData upData = (UpLoadImageData) basedata;
						// Keeps the cover URL for acitivityPub, then hands the next step to
						// myHandler with message 1001.
						cover = upData.getUrl();
						Message msg = Message.obtain();
						msg.what = 1001;
						myHandler.sendMessage(msg);

					}

					@Override
					public void onError(BaseData basedata) {
						dismissProgressDialog();
						ToastUtil.showToast("封面上传失败，请重试", Toast.LENGTH_SHORT);
					}
				});
	}

	public void Dialog(String txt) {
		// Only one dialog is open at a time: any earlier one is dismissed first, and button 1
		// closes this one.
		if (mDialogUtils != null) {
			mDialogUtils.dismiss();
			mDialogUtils = null;
		}
		mDialogUtils = new DialogUtils(mMainActivity, "提示", txt,
				new DialogUtils.OnDialogSelectId() {

					@Override
					public void onClick(int whichButton) {
						if (whichButton == 1) {
							mDialogUtils.dismiss();
							mDialogUtils = null;
						}
					}
				}, 2);
		mDialogUtils.setConfirmText("确定");
		mDialogUtils.show();
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With detail pictures, DDUtils uploads them and the finish arrives as
			// UploadOverImageEvent; with none, publishing goes straight on with a null photo list.
			case 1001:
				ArrayList<String> picList = mMoreInfo.getStringArrayList("pic");
				if (picList.size() > 0) {
					DDUtils ddUtils = new DDUtils(picList);
					ddUtils.upLoadAnyImage();
				} else {
					acitivityPub(null);
				}
				break;
			}
		}
	};

	
	public void onEventMainThread(DDUtils.UploadOverImageEvent event) {
		Log.e("dingdang", "发布活动啊 啊啊 啊啊");
		// The URLs of the uploaded detail pictures go into the request as its photo list.
		List<String> urlList = event.urlList;
		acitivityPub(urlList);
	}

	/** A picture that failed to upload ends the publishing as a failed request does. */
	public void onEventMainThread(DDUtils.UploadErrorImageEvent event) {
		onError(event.data);
	}

	/**
	 * 发布活动
	 */
	public void acitivityPub(List<String> photo) {

		// Reads values publishActivity already checked and stored, so it must come after that
		// method. Integer.valueOf(p_num) throws NumberFormatException on non-numeric text.
		long begintime = mSelectDate.getLong("startTimeLong");
		long endtime = mSelectDate.getLong("endTimeLong");
		long deadline = mApply_time.getLong("applyTimeLong");
		int p_maxperson = Integer.valueOf(p_num);
		ArrayList<Integer> gids = null;
		int showincircle = 0;
		int showinsquare = 0;
		// Without sync settings, the activity is shown in neither circle nor square, and gids
		// stays null. The chosen group ids are kept as strings; the request takes numbers.
		if (mSync!=null) {
			 showincircle = Utils.boolean2Int(mSync.getBoolean("syncMy"));//圈子
			 showinsquare = Utils.boolean2Int(mSync.getBoolean("syncSquare"));//广场
			 gids = new ArrayList<Integer>();
			 // Converts each chosen group id, so ["12","7"] becomes [12, 7].
			 for (String gid : mSync.getStringArrayList("pubGroup")) gids.add(Integer.valueOf(gid));
		}
		
		// The three long times are narrowed to int before going into the request.
		AddActivityData aData = new AddActivityData(p_title, p_address,
				Utils.getLat(), Utils.getLng(), (int) begintime, (int) endtime,
				(int) deadline, needapply, p_maxperson, cover, p_applyform,
				p_content, gids,
				showincircle,showinsquare,photo);
		String json = DDJson.toJsonWithExposeAnnoFields(aData);
		Log.e(TAG, json);
		// The reply comes back to this fragment's onSuccess or onError.
		Client.getInstance().post(aData, this);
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
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only the AddActivityData reply finishes publishing: it closes the dialog, posts
		// AddTopicEvent and goes back; other data types are ignored here.
		if (basedata instanceof AddActivityData) {
			dismissProgressDialog();
			EventBus.getDefault().post(new FmAddTopicFragment.AddTopicEvent());
			onClickListenerBack();
		}
	}

}
