/*
 * Lets the user write a post, attach pictures from the album or the camera, choose a publishing
 * identity and submit it. Picture paths build up in mPicDataPaths, which the grid adapter reads
 * directly, so each change to that list is followed by notifyDataSetChanged. Pictures arrive
 * through onActivityResult (camera or system picker) and through a PictureSelectEvent, which
 * appends the paths held in Bimp.drr. Publishing compresses each picture on DefaultThreadPool and
 * then sends a CircleInfoPublish request. onSuccess and onFail report the outcome, and a "200"
 * reply posts a CircleSquareEvent and leaves the screen.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.user.User;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.CircleSquareEvent;
import com.teldefen.android.dingdang.fragments.message.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.mine.FmEditMineBaseCardFragment;
import com.teldefen.android.dingdang.net.DefaultThreadPool;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CircleInfoPublish;
import com.teldefen.android.dingdang.tools.Bimp;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.DialogUtils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 发布动态界面
 */
public class FmInfoPublishFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Identity codes for the post; mPublishType holds one of these or the int parsed from a radio
	 * button tag, and is sent as a string with the request.
	 */
	public static final int SECRIT_NAME_PUBLISH = 1;
	public static final int REAL_NAME_PUBLISH = 2;
	public static final int NICK_NAME_PUBLISH = 3;
	private static final int PX_PIC_SELECT = 400;
	private View mRootView;
	private EditText id_et_info_publish;
	private GridView id_gv_info_publish;
	private PictureEditAdapter mPictureEditAdapter;
	/**
	 * Attached picture paths in display order; the adapter holds this same list, so additions here
	 * appear once notifyDataSetChanged runs.
	 */
	private LinkedList<String> mPicDataPaths = new LinkedList<String>();
	private String picPath;
	/**
	 * getCount never returns more than this, and the album picker is offered only what is left of
	 * it.
	 */
	private static final int MAX_PIC_PATH_SIZE = 3;

	/**
	 * 发布身份选择
	 */
	private RadioGroup id_rg_publish_data;
	/**
	 * Stays at NICK_NAME_PUBLISH until the user changes the radio selection.
	 */
	private int mPublishType = NICK_NAME_PUBLISH;

	/**
	 * 弹出菜单
	 */
	private MPopMenu mPopMenu;
	/**
	 * 提示完善资料的对话框
	 */
	private DialogUtils dialogUtils;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base fragment builds the root and title bar; the root is kept in mRootView because
		// the adapter anchors the pop menu to it.
		View mRootView = super.onCreateView(inflater, container,
				savedInstanceState);
		this.mRootView = mRootView;
		setContentView(inflater, mRootView, R.layout.fragment_info_publish);
		initView(mRootView);
		return mRootView;
	}

	private void initView(View mRootView) {
		id_tv_title_center.setText("发布动态");
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");
		id_btn_title_right.setVisibility(View.VISIBLE);
		id_btn_title_right.setText("发布");
		id_btn_title_right.setOnClickListener(this);
		id_et_info_publish = (EditText) mRootView
				.findViewById(R.id.id_et_info_publish);
		id_gv_info_publish = (GridView) mRootView
				.findViewById(R.id.id_gv_info_publish);
		mPictureEditAdapter = new PictureEditAdapter(mMainActivity,
				mPicDataPaths);
		id_gv_info_publish.setAdapter(mPictureEditAdapter);

		id_rg_publish_data = (RadioGroup) mRootView
				.findViewById(R.id.id_rg_publish_data);
		// The initial check is made before the listener is attached, so it does not change
		// mPublishType.
		id_rg_publish_data.check(R.id.id_rb_publish_data_1);
		id_rg_publish_data
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A checkedId of -1 means the group was cleared, and then no button exists
						// to read a tag from.
						if (checkedId != -1) {
							RadioButton rb = (RadioButton) group
									.findViewById(checkedId);
							// The button's tag must be a numeric string, otherwise Integer.valueOf
							// throws.
							mPublishType = Integer.valueOf(rb.getTag()
									.toString());
						}
					}
				});
		// Item order matters: onItemClick treats position 0 as the album and any other position as
		// the camera.
		ArrayList<String> picDatas = new ArrayList<String>();
		picDatas.add("从相册中选择");
		picDatas.add("拍照");
		mPopMenu = new MPopMenu(mMainActivity);
		mPopMenu.addItems(picDatas);
		mPopMenu.setOnItemClickListener(this);
		// Runs the profile-completeness check as soon as the screen is built.
		refreshData(false);

	}

	// 资料不完善时提示去完善资料
	@Override
	public void refreshData(boolean sync) {
		super.refreshData(sync);

		User mUser = DDApplication.getInstance().getDBDingdangHelper()
				.getUserDBM().getOneById(mMainActivity.mCurrentUid);
		if (mUser != null) {
			String weight = mUser.getWeight();
			// A null weight also fails this comparison, so the dialog shows for any stored value
			// other than "100"; with no user record, nothing is shown.
			if (!"100".equals(weight)) {
				showDialog();
			}
		}
	}

	private void showDialog() {
		// Dismisses an earlier dialog first, so at most one prompt is on screen.
		if (dialogUtils != null) {
			dialogUtils.dismiss();
			dialogUtils = null;
		}
		dialogUtils = new DialogUtils(mMainActivity, "",
				"您的资料不完善，需要去完善资料\n才能发布动态获取积分奖励哦！",
				new DialogUtils.OnDialogSelectId() {
					@Override
					public void onClick(int whichButton) {
						// The reference is cleared before acting, so a later showDialog does not
						// dismiss a dialog that is already closed.
						dialogUtils.dismiss();
						dialogUtils = null;
						// Button 0 leaves the publish screen; button 1 opens the profile editor,
						// passing this fragment's tag.
						if (whichButton == 0) {
							onClickListenerBack();
						} else if (whichButton == 1) {
							// 去完善资料
							mMainActivity
									.showFragment(new FmEditMineBaseCardFragment(
											getFragmentTag()));
						}
					}
				}, 0);
		// The dialog cannot be dismissed by touch or back, so the user must pick one of its
		// buttons.
		dialogUtils.setCanceledOnTouchOutside(false);
		dialogUtils.setCancelable(false);
		dialogUtils.setConfirmText("完善资料");
		dialogUtils.show();
	}

	@Override
	public void onSuccess(BaseData data) {
		/**
		 * 发布动态成功后，需要刷新界面
		 */
		if (data != null) {
			// Only a CircleInfoPublish reply with ret "200" leaves the screen; any other ret shows
			// the failure toast.
			if ("200".equals(data.ret)) {
				if (data instanceof CircleInfoPublish) {
					// 回到叮当圈
					EventBus.getDefault().post(
							new CircleSquareEvent((CircleInfoPublish) data));
					toast("发布成功");
					onClickListenerBack();
				}
			} else {
				toast("发布失败");
			}
		} else {
			toast("发布失败");
		}
	}

	@Override
	public void onFail(BaseData data) {
		// A failure toast appears for a null reply or a CircleInfoPublish; other reply types are
		// ignored.
		if (data != null) {
			if (data instanceof CircleInfoPublish) {
				toast("发布失败");
			}
		} else {
			toast("发布失败");
		}
	}

	@Override
	protected boolean enableTitleBar() {
		return true;
	}

	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		super.onEventMainThread(baseEvent);
		if (baseEvent instanceof PictureSelectEvent) {
			// Appends every entry of Bimp.drr to the displayed list, then refreshes the grid.
			int size = Bimp.drr.size();
			// 显示图片
			for (int i = 0; i < size; i++) {
				mPicDataPaths.add(Bimp.drr.get(i));
			}
			if (mPictureEditAdapter != null) {
				mPictureEditAdapter.notifyDataSetChanged();
			}
			return;
		}
	}

	@Override
	protected boolean enableBottomBar() {
		return false;
	}

	class PictureEditAdapter extends BaseAdapter implements
			View.OnClickListener {
		private Context mContext;
		private LinkedList<String> mPicPathData;
		private ImageLoader instance;

		public PictureEditAdapter(Context mContext,
				LinkedList<String> mPicPathData) {
			this.mContext = mContext;
			this.mPicPathData = mPicPathData;
			instance = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			// Pictures plus one trailing add slot, capped at MAX_PIC_PATH_SIZE: 0 pictures give 1
			// cell, 2 give 3 (positions 0–1 pictures, 2 the add slot), and 3 give 3 with no add
			// slot.
			return mPicPathData == null || mPicPathData.isEmpty() ? 1
					: (mPicPathData.size() < MAX_PIC_PATH_SIZE ? mPicPathData
							.size() + 1 : MAX_PIC_PATH_SIZE);
		}

		@Override
		public Object getItem(int position) {
			return mPicPathData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_publish_pic, null);
				mHolder.id_item_publish_pic = (ImageView) convertView
						.findViewById(R.id.id_item_publish_pic);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// The position is stored on the view so that onClick can tell the add slot from a
			// picture cell.
			mHolder.id_item_publish_pic.setTag(position);
			mHolder.id_item_publish_pic.setOnClickListener(this);
			mHolder.id_item_publish_pic.setBackgroundColor(Color.WHITE);

			if (mPicPathData == null || mPicPathData.isEmpty()) {
				instance.displayImage("drawable://2130837863",
						mHolder.id_item_publish_pic);
			} else if (mPicPathData.size() <= MAX_PIC_PATH_SIZE) {
				// With size pictures, the cell at index size is the trailing slot and gets the
				// fixed drawable instead of a file.
				if (mPicPathData.size() == position) {
					instance.displayImage("drawable://2130837863",
							mHolder.id_item_publish_pic);
				} else {
					final String path = mPicPathData.get(position);
					instance.displayImage("file://"
							+ mPicPathData.get(position),
							mHolder.id_item_publish_pic,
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
										// When EXIF reports 90, 180 or 270 degrees, a rotated copy
										// replaces the loaded bitmap; any exception leaves the
										// unrotated image in place.
										int degree = PictureTakenUtils
												.getExifOrientation(path);
										if (degree == 90 || degree == 270
												|| degree == 180) {
											// 生成旋转后的图片
											Matrix matrix = new Matrix();
											matrix.postRotate(degree);
											Bitmap temp = Bitmap
													.createBitmap(
															loadedImage,
															0,
															0,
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
			}
			// Each cell is a square one fifth of the window width.
			mHolder.id_item_publish_pic
					.setLayoutParams(new RelativeLayout.LayoutParams(
							Utils.getWindowWidth(mMainActivity) / 5, Utils
									.getWindowWidth(mMainActivity) / 5));
			return convertView;
		}

		class ViewHolder {
			ImageView id_item_publish_pic;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_item_publish_pic:
				hideSoftInput();
				// 选择图像
				int position = (Integer) v.getTag();
				// Only the trailing slot opens the picture menu; tapping an existing picture does
				// nothing, and with three pictures no slot matches.
				if (mPicPathData == null || mPicPathData.isEmpty()) {
					mPopMenu.showAsDropDown(mRootView);
				} else {
					if (mPicPathData.size() <= MAX_PIC_PATH_SIZE
							&& mPicPathData.size() == position) {
						mPopMenu.showAsDropDown(mRootView);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_title_right:
			hideSoftInput();
			/**
			 * 需要检验图片和数据是否都为空，如果有一个不为空，就可以提交
			 */
			if (id_et_info_publish.getText().toString().equalsIgnoreCase("")
					&& mPicDataPaths.size() == 0) {
				toast("请输入信息后在发布");
				return;
			}
			// 线程池处理
			showProgressDialog("正在加载中");
			DefaultThreadPool.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					// Each picture is compressed off the UI thread, and the returned paths are
					// kept in the same order as the displayed list.
					LinkedList<String> tmpPicDataPaths = new LinkedList<String>();
					for (int i = 0; i < mPicDataPaths.size(); i++) {
						String tmpFilePath = PictureTakenUtils
								.compressImage(mMainActivity,
										mPicDataPaths.get(i));
						tmpPicDataPaths.add(tmpFilePath);
					}

					// The request carries the current user id, the identity code and the text; its
					// reply comes back through onSuccess or onFail.
					requestByTask(
							new CircleInfoPublish(String.valueOf(mMainActivity.mCurrentUid),
									String.valueOf(mPublishType),
									id_et_info_publish.getText().toString(),
									tmpPicDataPaths), null, false);

				}
			});

			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 如果拍照成功，就显示图片
		if (requestCode == 2 && resultCode == -1) {
			File mScreenshotFile = new File(
					PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			picPath = mScreenshotFile.getAbsolutePath();
			mPicDataPaths.add(picPath);
			// The camera path also goes into Bimp.drr, unlike album picks below.
			Bimp.drr.add(picPath);

		}
		// 从相册选择返回
		if (requestCode == 1 && resultCode == -1) {
			if (data != null) {
				Uri uri = data.getData();
				ContentResolver cr = mMainActivity.getContentResolver();
				picPath = null;
				Cursor c = cr.query(uri, null, null, null, null);
				if (c != null) {
					try {
						// The "_data" column holds the file path of the chosen image. If the cursor
						// is null, empty or lacks that column, nothing is added.
						int dataIndex = c.getColumnIndex("_data");
						if (c.moveToFirst() && dataIndex != -1) {
							picPath = c.getString(dataIndex);
						}
					} finally {
						c.close();
					}
				}
				if (picPath == null) {
					return;
				}
				/**
				 * 复制一份选取的图片到截屏目录
				 */
				try {
					// A fresh file name is generated so that the copy does not overwrite an
					// earlier picture in the screenshot directory.
					PictureTakenUtils.localTempImageFileName = PictureTakenUtils
							.getPhotoFileName();

					String path = PictureTakenUtils.FILE_PIC_SCREENSHOT
							+ File.separator
							+ PictureTakenUtils.localTempImageFileName;
					FileCache.getInstance().copyFile(picPath, path);
					// picPath is switched to the copy only after copyFile returns; if it throws,
					// the original file path is attached instead.
					picPath = path;
				} catch (Exception e) {
				}
				mPicDataPaths.add(picPath);
			}
		}
		// 更新界面
		if (mPictureEditAdapter != null) {
			mPictureEditAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.menu_listview:
			if (position == 0) {
				// 相册中选择
				mMainActivity.showFragment(new FmPictureSelectFragment(
						MAX_PIC_PATH_SIZE - mPicDataPaths.size()));
			} else {
				// 拍照
				PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			}
			// The menu is closed after either choice.
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
