/*
 * Lets the user compose and publish a circle post with text, up to nine pictures, an optional
 * voice recording, a location, sync to the square, and a public or anonymous choice. Publishing
 * runs in steps: criclePublish compresses each picked picture on a pool thread and posts
 * PictureTakenEvent; that handler either uploads the compressed files through DDUtils or, when
 * there are none, calls topicPub at once; an upload-done event hands the returned URLs to
 * topicPub, which builds AddTopicData and posts it through Client; onSuccess then closes the
 * screen. mPicDataPaths is one list shared by the fragment, which appends camera, gallery and
 * selector results to it, and by PictureEditAdapter, which shows and removes entries. Recorder
 * callbacks keep _audioFile, mVoiceLength and _isCanSendRecording, and these decide whether audio
 * goes out with the post.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.db.friend.Friend;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.group.FmSelectMemberaFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.DefaultThreadPool;
import com.teldefen.android.dingdang.net.model.AddTopicData;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.Bimp;
import com.teldefen.android.dingdang.tools.DDJson;
import com.teldefen.android.dingdang.tools.DDUtils;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.FormatMark;
import com.teldefen.android.dingdang.tools.MD5;
import com.teldefen.android.dingdang.tools.MyURLSpan;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.teldefen.android.dingdang.widget.DDGridView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.SVoiceRecordLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;

public class FmAddTopicFragment extends BaseFragment implements Client.HttpLisener, AdapterView.OnItemClickListener,
		SVoiceRecordLayout.OnRecordStateListener {

	@InjectView(R.id.tv_addtopic_voice)
	TextView tv_addtopic_voice; // 录音按钮
	/**
	 * Built in code rather than found in the layout; the adapter returns this one view as the
	 * grid's voice cell.
	 */
	private SVoiceRecordLayout mSVoice;

	@InjectView(R.id.et_fragment_topic_content)
	ATEditText et_fragment_topic_content; // 内容
	@InjectView(R.id.tv_addtopic_remind)
	TextView tv_addtopic_remind; // 提醒谁看按钮
	@InjectView(R.id.id_tv_title_small)
	TextView id_tv_title_small; // 是否匿名发布
	@InjectView(R.id.id_gv_circle_publish)
	DDGridView id_gv_circle_publish; // 预览图片gridview
	private PictureEditAdapter mPictureEditAdapter;
	@InjectView(R.id.tv_circle_add_syncsquare)
	TextView add_syncsquare;// 同步到广场按钮
	@InjectView(R.id.tv_circle_add_loc)
	TextView add_loc;// 添加位置按钮
	@InjectView(R.id.id_btn_title_publish)
	TextView id_btn_title_publish;// 发布按钮
	@InjectView(R.id.tv_addtopic_photo)
	TextView tv_addtopic_photograph;// 选择图片按钮
	private String mContent;// 圈子发表的文字内容
	/**
	 * Written by formatContent and overwritten again by topicPub just before a post is built.
	 */
	private String mFormatContent = new String(); // 格式化后的圈子内容
	/**
	 * Taken straight from the popup position, so it stays valid only while the menu lists public
	 * first and anonymous second.
	 */
	private int mIsprivate; // 0 公开，1 匿名
	private int mContentLength; // 评论的字数
	private int mVoiceLength; // 语音的时长
	/**
	 * Caps the pictures per post; the selector is told how many slots remain, and getCount stops
	 * adding an add cell at this size.
	 */
	private static final int MAX_PIC_PATH_SIZE = 9;
	private MPopMenu mPopMenu;// 选择图片popwindow
	private MPopMenu mPPopMenu;
	private File _audioFile; // 音频
	private String picPath; // 图片路径

	/**
	 * Rebuilt on a pool thread for each publish and then read on the main thread by the
	 * PictureTakenEvent handler.
	 */
	private List<String> tmpPicDataPaths;
	/**
	 * The adapter holds this same list object, so additions here appear after notifyDataSetChanged
	 * and removals there shrink this list.
	 */
	private LinkedList<String> mPicDataPaths = new LinkedList<String>();
	/**
	 * The names that formatContent turns into mark tokens; isChoice matches against each entry's
	 * value.
	 */
	private List<FormatMark.MarkObject> mMarkList = new ArrayList<FormatMark.MarkObject>();
	private boolean mSyncsquare = true; // 是否同步到广场
	private boolean mShowLoc = true;// 是否显示位置

	private View mRootView;
	/**
	 * True only after a recording finishes, and cleared when a new recording starts or one is
	 * cancelled or deleted.
	 */
	private boolean _isCanSendRecording; // 录音是否可发送

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		mRootView = rootView;
		setContentView(inflater, rootView, R.layout.fragment_addtopic);
		rootView.setOnTouchListener(this);

		initView(rootView);
		return rootView;
	}

	/** 初始化控件 */
	private void initView(View v) {
		// Resize mode lets the keyboard shrink the layout instead of covering it, and the hidden
		// state keeps the keyboard closed on entry.
		mMainActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Must run before any injected field is used below, or those fields are still null.
		ButterKnife.inject(this, v);
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");
		id_tv_title_center.setText("发布动态");
		id_btn_title_publish.setVisibility(View.VISIBLE);

		mPictureEditAdapter = new PictureEditAdapter(mMainActivity, mPicDataPaths);
		id_gv_circle_publish.setAdapter(mPictureEditAdapter);

		// A single fixed entry; it is what isChoice compares @ names against.
		mMarkList.add(new FormatMark.MarkObject(true, "1000", "天天"));

		et_fragment_topic_content.requestFocus();
		// Clicks on this menu arrive in onItemClick: item 0 opens the gallery selector and item 1
		// the camera.
		mPopMenu = Utils.getMPopMenu(this, new String[] { "从相册中选择", "拍照" });
		mPPopMenu = Utils.getMPopMenu(new AdapterView.OnItemClickListener() {

			@Override
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row index is used directly as the privacy value that topicPub sends.
				mIsprivate = position;
				id_tv_title_small.setText(mIsprivate == 0 ? "公开" : "匿名");
				if (mPPopMenu != null)
					mPPopMenu.dismiss();
			}
		}, new String[] { "公开", "匿名" });
		// Made with the application context and shown only through the grid adapter's second view
		// type.
		mSVoice = new SVoiceRecordLayout(getApplicationContext());
		mSVoice.setPromptView(tv_addtopic_voice, tv_addtopic_voice);
		mSVoice.setOnRecordListener(this);
		mSVoice.setPadding(14, 0, 0, 0);

		id_tv_title_small.setVisibility(View.VISIBLE);
		add_loc.setText(mACache.getAsString("mLocation"));
	}

	@OnClick({ R.id.et_fragment_topic_content, R.id.tv_circle_add_loc, R.id.id_tv_title_small, R.id.id_btn_title_publish,
			R.id.tv_circle_add_syncsquare, R.id.tv_addtopic_remind, R.id.tv_addtopic_photo })
	public void onClick(View v) {
		// One dispatcher for every view that the injector wires to onClick.
		switch (v.getId()) {
		case R.id.et_fragment_topic_content:
			showSoftInput(et_fragment_topic_content);
			break;
		case R.id.tv_circle_add_loc:
			// Flips the flag and then shows the new state; topicPub sends coordinates only while
			// it is true.
			mShowLoc = mShowLoc ? false : true;
			if (mShowLoc) {
				Drawable drawable = getResources().getDrawable(R.drawable.location_blue);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				add_loc.setCompoundDrawables(drawable, null, null, null);
				add_loc.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));

			} else {
				Drawable drawable = getResources().getDrawable(R.drawable.location_grey);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				add_loc.setCompoundDrawables(drawable, null, null, null);
				add_loc.setTextColor(mMainActivity.getResources().getColor(R.color.circle_text_border));
			}
			break;

		case R.id.tv_circle_add_syncsquare:
			// Flips the choice; topicPub sends it as an int through Utils.boolean2Int.
			mSyncsquare = mSyncsquare ? false : true;
			if (mSyncsquare) {
				add_syncsquare.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
			} else {
				add_syncsquare.setTextColor(mMainActivity.getResources().getColor(R.color.circle_text_border));
			}
			break;
		case R.id.tv_addtopic_photo: // 展示本地相册
			// Passes the free slots, for example 9 - 3 = 6 when three pictures are already picked.
			mMainActivity.showFragment(new FmPictureSelectFragment(MAX_PIC_PATH_SIZE - mPicDataPaths.size()));
			break;

		case R.id.tv_addtopic_remind: // 提醒谁看

			hideSoftInput();
			mMainActivity.showFragment(new FmSelectMemberaFragment(new FmSelectMemberaFragment.SelectFinishLisener() {

				@Override
				public void selectFinish(Friend f) {
					String select = Friend.getAtString(f);
					// The text goes to HTML and back so its existing spans survive; the friend's @
					// string is appended after Utils.deleteP has processed the HTML.
					String aaa = Html.toHtml(et_fragment_topic_content.getText());
					Log.e("dingdang", aaa + "   aaachand");
					aaa = Utils.deleteP(aaa) + select;
					Log.e("dingdang", aaa + "   chand");
					mContent += select;
					Spanned sped = Html.fromHtml(aaa);
					et_fragment_topic_content.setText(sped);
					MyURLSpan.parseLinkText(et_fragment_topic_content, sped);

					Log.e("dingdang", et_fragment_topic_content.getText().length() + "   chand");
					// setText moves the cursor, so it is put back at the end of the new text.
					et_fragment_topic_content.setSelection(et_fragment_topic_content.getText().length());
				}
			}));
			break;
		case R.id.id_tv_title_small:
			mPPopMenu.showAsDropDown(mRootView);
			break;

		case R.id.id_btn_title_publish:
			criclePublish();
			break;
		}
	}

	/**
	 * The progress dialog opened here is dismissed in onSuccess; compression runs off the main
	 * thread because it reads and writes files.
	 */
	public void criclePublish() {
		showProgressDialog("正在加载中");

		DefaultThreadPool.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				tmpPicDataPaths = new LinkedList<String>();
				for (int i = 0; i < mPicDataPaths.size(); i++) {
					String tmpFilePath = PictureTakenUtils.compressImage(mMainActivity, mPicDataPaths.get(i));
					tmpPicDataPaths.add(tmpFilePath);
				}
				// Posted only after the loop, so the main-thread handler sees the full list of
				// compressed paths.
				EventBus.getDefault().post(new PictureTakenUtils.PictureTakenEvent());

			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 matches the takenPhoto call in onItemClick, and -1 is Activity.RESULT_OK;
		// the camera wrote to the temp file name, which is also added to Bimp.drr.
		if (requestCode == 2 && resultCode == -1) {
			File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName);
			picPath = file.getAbsolutePath();

			mPicDataPaths.add(picPath);
			Bimp.drr.add(picPath);
		}

		// Gallery result: the path comes from the "_data" column of the returned URI, and the
		// method returns early without a refresh when no path is found.
		if (requestCode == 1 && resultCode == -1 && data != null) {
			// 选择相册数据返回，得到该图片的路径picPath
			Uri uri = data.getData();
			ContentResolver cr = mMainActivity.getContentResolver();

			picPath = null;
			Cursor c = cr.query(uri, null, null, null, null);
			if (c != null) {
				try {
					int index = c.getColumnIndex("_data");
					if (index >= 0 && c.moveToFirst()) {
						picPath = c.getString(index);
					}
				} finally {
					c.close();
				}
			}
			if (picPath == null) {
				return;
			}

			// Copies the picture under a newly made name in the screenshot folder; if the copy
			// throws, picPath keeps the original path and that file is still added.
			try {
				// 自己制定文件名
				PictureTakenUtils.localTempImageFileName = PictureTakenUtils.getPhotoFileName();
				// 本地图片存储路径和文件名称
				String newPath = PictureTakenUtils.FILE_PIC_SCREENSHOT + File.separator + PictureTakenUtils.localTempImageFileName;
				// 直接复制到指定位置，不另外做压缩
				FileCache.getInstance().copyFile(picPath, newPath);
				picPath = newPath;
			} catch (Exception e) {
			}
			mPicDataPaths.add(picPath);
		}
		// The adapter exists only once initView has run, hence the null check.
		if (mPictureEditAdapter != null) {
			mPictureEditAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Linear search over mMarkList by value, true on the first match.
	 */
	public boolean isChoice(String name) {
		for (int i = 0; i < mMarkList.size(); i++) {
			FormatMark.MarkObject object = mMarkList.get(i);
			if (object.getValue().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/** 格式化发布的内容 */
	public void formatContent() {
		mFormatContent = et_fragment_topic_content.getText().toString();

		// Matches '@', then non-space characters, then one whitespace character; for "@Tom " name
		// is "@Tom " and cname is "Tom", and each occurrence becomes "[[[Tom|1000]]]" when Tom is
		// in mMarkList.
		String regex = "@[\\S]+\\s";
		Pattern pattern = Pattern.compile(regex);
		Matcher mat = pattern.matcher(mFormatContent);

		while (mat.find()) {
			String name = mat.group();
			String cname = name.substring(1, name.length() - 1);
			Log.e("dingdang", "name :" + name);
			if (isChoice(cname)) {
				mFormatContent = mFormatContent.replaceAll(name, "[[[" + cname + "|" + "1000" + "]]]");
			}
		}
	}

	/**
	 * Runs on the main thread after compression; with pictures, publishing goes on only when one
	 * of the upload events handled below arrives, and with none, topicPub gets the empty list.
	 */
	public void onEventMainThread(PictureTakenUtils.PictureTakenEvent event) {
		Log.e("dingdang", tmpPicDataPaths.size() + "   上传图片的数量");
		if (tmpPicDataPaths.size() > 0) {
			DDUtils ddUtils = new DDUtils(tmpPicDataPaths);
			ddUtils.upLoadAnyImage();
		} else {

			topicPub(tmpPicDataPaths);
		}
	}

	public void onEventMainThread(DDUtils.UploadOverImageEvent event) {
		// The upload URLs take the place of the local paths in the post.
		List<String> urlList = event.urlList;
		topicPub(urlList);
		Log.e("dingdang", "   发布成功");
	}

	/** A picture that failed to upload ends the publishing as a failed request does. */
	public void onEventMainThread(DDUtils.UploadErrorImageEvent event) {
		onError(event.data);
	}

	/** 发布动态 */
	public void topicPub(List<String> urlList) {
		// Audio is attached only when a finished recording is still allowed to send and its file
		// exists; verifystr is the MD5 of the file data.
		String fileData = null;
		String verifystr = null;
		if (_isCanSendRecording && _audioFile != null && _audioFile.exists()) {
			fileData = Utils.getFileData(_audioFile.getAbsolutePath());
			verifystr = MD5.getMD5(fileData);
		}
		// The text is rebuilt from the editor's spans here, so this overwrites whatever
		// formatContent left.
		mFormatContent = FormatMark.getFormatText(et_fragment_topic_content.getText());
		AddTopicData addtopic = new AddTopicData(mFormatContent, urlList, Utils.boolean2Int(mSyncsquare), mIsprivate, mShowLoc ? Utils.getCacheFolat("mLng") : null,
				mShowLoc ? Utils.getCacheFolat("mLat") : null, verifystr, fileData, mVoiceLength);
		String str = DDJson.toJsonWithExposeAnnoFields(addtopic);
		Log.e(TAG, str);
		// Posted with this fragment as listener, so the reply comes back to onSuccess.
		Client.getInstance().post(addtopic, this);
	}

	@Override
	public void onEventMainThread(BaseEvent baseEvent) {
		super.onEventMainThread(baseEvent);
		// Appends every entry of Bimp.drr to the picture list, then refreshes the grid.
		if (baseEvent instanceof PictureSelectEvent) { // 返回到编辑状态
			int drrSize = Bimp.drr.size();
			for (int i = 0; i < drrSize; i++) {
				mPicDataPaths.add(Bimp.drr.get(i));
			}
			if (mPictureEditAdapter != null) {
				mPictureEditAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// Only an AddTopicData reply ends the flow: the dialog closes, AddTopicEvent tells other
		// listeners that a post was added, and the screen goes back.
		if (basedata instanceof AddTopicData) {
			dismissProgressDialog();
			EventBus.getDefault().post(new AddTopicEvent());
			onClickListenerBack();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.menu_listview: // 弹出的PopuWindow

			// Position 0 opens the gallery selector with the free slot count; any other position
			// starts the camera with request code 2, which onActivityResult expects.
			if (position == 0) {
				mMainActivity.showFragment(new FmPictureSelectFragment(MAX_PIC_PATH_SIZE - mPicDataPaths.size()));
			} else {
				PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			}
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;
		}
	}

	/**
	 * Empty marker event that is posted after a successful publish.
	 */
	public static class AddTopicEvent extends BaseEvent {

	}

	/** 图片编辑展示适配器 */
	class PictureEditAdapter extends BaseAdapter implements View.OnClickListener {

		private Context mContext;
		private LinkedList<String> mPicPathData;

		public PictureEditAdapter(Context context, LinkedList<String> data) {
			this.mContext = context;
			this.mPicPathData = data;
		}

		@Override
		public int getViewTypeCount() {
			// Type 0 is a picture or the add cell, and type 1 is the shared voice view.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			int type = 0;
			// With 2 cells, position 0 is the add cell and position 1 is voice; otherwise only the
			// last position is voice, so with 3 pictures, positions 0–2 are pictures, 3 is add and
			// 4 is voice.
			if (getCount() == 2) {
				type = position == 0 ? 0 : 1;
			} else {
				type = position == getCount() - 1 ? 1 : 0;
			}
			return type;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (null == mPicPathData || mPicPathData.isEmpty()) {
				count = 2;
			} else {
				// n pictures give n + 2 cells; at 9 or more the count is fixed at 10, meaning nine
				// pictures plus voice and no add cell.
				count = (mPicPathData.size() >= MAX_PIC_PATH_SIZE ? 10 : mPicPathData.size() + 2);
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Valid only for picture positions; the add and voice positions lie past the end of
			// the list.
			return mPicPathData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Picture cells are reused through the ViewHolder tag, while the voice type always
			// returns the single mSVoice view.
			if (getItemViewType(position) == 0) {
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_pic, null);
					viewHolder.id_item_publish_pic = (SimpleDraweeView) convertView.findViewById(R.id.id_item_publish_pic);
					viewHolder.iv_select_photo_cancle = (ImageView) convertView.findViewById(R.id.iv_select_photo_cancle);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// The position is stored again on every bind, because a reused cell may now stand
				// at another index, and onClick reads it back.
				viewHolder.id_item_publish_pic.setTag(position);
				viewHolder.id_item_publish_pic.setOnClickListener(this);
				viewHolder.id_item_publish_pic.setBackgroundColor(Color.WHITE);
				viewHolder.iv_select_photo_cancle.setOnClickListener(this);
				viewHolder.iv_select_photo_cancle.setTag(position);
				if (null == mPicPathData || mPicPathData.isEmpty()) { // 没有添加图片
					if (position == 0) {
						Utils.LoadSimpleDraweeViewByRES(viewHolder.id_item_publish_pic, R.drawable.img_publish_add);
						viewHolder.iv_select_photo_cancle.setVisibility(View.GONE);
					}
				} else { // mPicPathData.size() >= 1
					if (mPicPathData.size() <= MAX_PIC_PATH_SIZE) { // <= 9
						viewHolder.iv_select_photo_cancle.setVisibility(View.VISIBLE);
						// The position equal to the list size is the add cell; for example, with 3
						// pictures it is position 3.
						if (mPicPathData.size() == position) { // 做个加号图片
							Utils.LoadSimpleDraweeViewByRES(viewHolder.id_item_publish_pic, R.drawable.img_publish_add);
							viewHolder.iv_select_photo_cancle.setVisibility(View.GONE);
						} else {
							String url = mPicPathData.get(position);
							Utils.LoadSimpleDraweeViewByUrl(viewHolder.id_item_publish_pic, "file://" + mPicPathData.get(position));
						} // end of if (mPicPathData.size() == position)
					} // end of if mPicPathData.size() <= 9
				} // end of if(mPicPathData = null) {} else {}

				// Each cell is a square one quarter of the window width wide.
				viewHolder.id_item_publish_pic.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getWindowWidth(mMainActivity) / 4, Utils
						.getWindowWidth(mMainActivity) / 4));
			} else {
				// Gives the voice cell the same square size as the picture cells.
				RelativeLayout record_content_view = (RelativeLayout) mSVoice.findViewById(R.id.record_content_view);
				record_content_view.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getWindowWidth(mMainActivity) / 4, Utils.getWindowWidth(mMainActivity) / 4));
				convertView = (View) mSVoice;
			}
			return convertView;
		}

		class ViewHolder {
			SimpleDraweeView id_item_publish_pic;
			ImageView iv_select_photo_cancle;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.id_item_publish_pic:
				hideSoftInput();
				// Only the add cell opens the photo menu; tapping a picture that is already added
				// does nothing.
				int position = (Integer) v.getTag();
				if (null == mPicPathData || mPicPathData.isEmpty()) {
					mPopMenu.showAsDropDown(mRootView);
				} else if (mPicPathData.size() <= MAX_PIC_PATH_SIZE) { // <= 9
					if (mPicPathData.size() == position) {// 添加图片
						mPopMenu.showAsDropDown(mRootView);
					}
				}
				break;
			case R.id.iv_select_photo_cancle:
				int dPosition = (Integer) v.getTag();
				// Removes by index from the shared list, so mPicDataPaths shrinks too; the add
				// cell hides this icon, so the index always points at a picture.
				mPicPathData.remove(dPosition);
				mPictureEditAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onFinishedRecord(String audioPath, int recordTime) {
		// Keeps the file and length for topicPub and marks the recording as ready to send.
		_audioFile = new File(audioPath);
		_isCanSendRecording = true;
		mVoiceLength = recordTime;
	}

	@Override
	public void onDeleteRecord() {
		// Deletes the recorded file from disk and clears every piece of recording state.
		if (_audioFile.exists())
			_audioFile.delete();
		_audioFile = null;
		_isCanSendRecording = false;
		mVoiceLength = 0;
	}

	@Override
	public void onCanceledRecord() {
		// The file reference is kept, but with the flag false topicPub ignores it.
		_isCanSendRecording = false;
	}

	@Override
	public void onStartRecord() {
		// A recording in progress must not be sent, so the flag stays false until
		// onFinishedRecord.
		_isCanSendRecording = false;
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
		// Runs after super.onDestroy to clear the injected view fields.
		ButterKnife.reset(this);
	}
}
