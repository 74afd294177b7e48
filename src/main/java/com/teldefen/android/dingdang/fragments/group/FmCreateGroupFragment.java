/*
 * Form for naming a new group, optionally attaching a picture, and creating the group with the
 * members passed in the constructor bundle. A picture is chosen from the gallery or the camera
 * through a popup menu, and onActivityResult resolves it to a local file path in picPath and
 * previews it. Pressing the right title control uploads picPath first when one is set, and
 * onSuccess then posts CreateGroupData with the returned URL. Without a picture, the control posts
 * CreateGroupData directly. A successful create opens the group chat for the new group id.
 */
package com.teldefen.android.dingdang.fragments.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.message.FmChatGroupFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.CreateGroupData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.TextWatcherSize;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * mBundle must carry an integer list under memberChioce; initView reads it into uids, which is
 * passed to every CreateGroupData.
 */
@SuppressLint("ValidFragment")
public class FmCreateGroupFragment extends BaseFragment implements
		 AdapterView.OnItemClickListener,com.teldefen.android.dingdang.net.Client.HttpLisener  {

	/**
	 * Kept as the anchor view for the picture popup menu.
	 */
	private View mRootView;

	@InjectView(R.id.et_fragment_group_name)
	EditText et_fragment_group_name;

	@InjectView(R.id.iv_group_pic_cancel)
	ImageView iv_group_pic_cancel;

	@InjectView(R.id.et_fragment_group_desc)
	EditText et_fragment_group_desc;

	@InjectView(R.id.iv_group_pic)
	SimpleDraweeView iv_group_pic;

	Button bt_group_info_finish;

	private MPopMenu mPopMenu;

	/**
	 * Local path of the chosen picture. Empty or null means no picture, which the submit branch
	 * checks with TextUtils.isEmpty.
	 */
	private String picPath;
	private Bundle mBundle;
	private ArrayList<Integer> uids;
	/**
	 * Captured when submit is pressed, so the create request sent from onSuccess after an upload
	 * uses the text as it was at that moment.
	 */
	private String groupName;
	private String groupIntro;
	/**
	 * URL returned by a successful picture upload and set in onSuccess. It stays null when no
	 * picture was uploaded, and the cancel icon clears it.
	 */
	private String logo;
	public FmCreateGroupFragment(Bundle bundle) {
		mBundle = bundle;
	}
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	View view = super.onCreateView(inflater, container, savedInstanceState);
    	setContentView(inflater, view, R.layout.fragment_create_group_info);
    	mRootView = view;
    	initView(view);
        return view;
    }

    public void initView(final View v) {

		ButterKnife.inject(this, v);
		uids = mBundle.getIntegerArrayList("memberChioce");
		TextWatcherSize size = new TextWatcherSize(15,null,et_fragment_group_name);
		et_fragment_group_name.addTextChangedListener(size);
		TextWatcherSize infoSize = new TextWatcherSize(150,null,et_fragment_group_desc);
		et_fragment_group_desc.addTextChangedListener(infoSize);
		
		// Item order matters: onItemClick treats position 0 as the gallery and any other position
		// as the camera.
		mPopMenu = Utils.getMPopMenu(this, new String[]{"从相册中选择","拍照"});
		
		id_tv_title_left.setVisibility(View.VISIBLE);
		id_tv_title_left.setText("取消");
		id_btn_title_left.setVisibility(View.GONE);
		id_tv_title_right.setVisibility(View.VISIBLE);
		id_tv_title_right.setText("下一步");
		Utils.LoadSimpleDraweeViewByRES(iv_group_pic, R.drawable.img_publish_add);
		// Hidden until a picture path exists; onActivityResult shows it again.
		iv_group_pic_cancel.setVisibility(View.GONE);
	}

    @Override
	protected boolean enableTitleBar() {
	    return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }
    
    @OnClick({R.id.iv_group_pic,R.id.id_tv_title_right,R.id.iv_group_pic_cancel})
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_group_pic:
			mPopMenu.showAsDropDown(mRootView);
			break;
		case R.id.iv_group_pic_cancel:
			// Clearing both picPath and logo sends the next submit down the direct-create path
			// with no logo.
			picPath = "";
			logo = null;
			iv_group_pic_cancel.setVisibility(View.GONE);
			iv_group_pic.setImageResource(R.drawable.img_publish_add);
			
			break;
		case R.id.id_tv_title_left:
			onClickListenerBack();
			break;
		
		case R.id.id_tv_title_right:
			groupName = et_fragment_group_name.getText().toString();
			groupIntro = et_fragment_group_desc.getText().toString();
			// upload the picture first; the group is created once the upload succeeds
			if (!TextUtils.isEmpty(picPath)) {
				UpLoadImageData upImageData = new UpLoadImageData(picPath);
				// The return skips the direct create below; onSuccess continues the chain once the
				// upload reply arrives.
				requestByTask(upImageData, "创建中...", true);
				return;
			}
			
			// Without a picture path, the group is created at once with the current value of logo.
			CreateGroupData createGroupData = new CreateGroupData(groupName, uids, groupIntro, logo);
			requestByTask(createGroupData, "创建中...", true);
			break;
		default:
			break;

		}
	}
      
    @Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected view fields once the view hierarchy is destroyed.
		ButterKnife.reset(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the camera request started in onItemClick. The photo is expected at
		// the folder and file name held in PictureTakenUtils.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
					PictureTakenUtils.localTempImageFileName);
			picPath = file.getAbsolutePath();
		}

		// Request code 1 is the gallery result. The returned content URI is resolved to a file
		// path through the MediaStore DATA column.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				ContentResolver cr = mMainActivity.getContentResolver();
				Cursor c = cr.query(uri, proj, null, null, null);
				if (c != null) {
					try {
						if (c.moveToFirst()) {
							int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
							// getColumnIndex returns -1 when the column is absent, in which case
							// picPath is left unchanged.
							if (index >= 0) {
								picPath = c.getString(index);
							}
						}
					} finally {
						c.close();
					}
				} else if(uri != null && uri.toString().contains("file://")){
					picPath = uri.toString().replace("file://", "");
				}
				// copy the chosen picture into the app's screenshot folder
				try {
					// The copy gets a new file name, and that name overwrites the shared
					// localTempImageFileName. picPath is moved to the copy only after copyFile
					// returns, so if copying throws, picPath keeps the resolved source path.
					PictureTakenUtils.localTempImageFileName = PictureTakenUtils
							.getPhotoFileName();
					String path = PictureTakenUtils.FILE_PIC_SCREENSHOT
							+ File.separator
							+ PictureTakenUtils.localTempImageFileName;
					FileCache.getInstance().copyFile(picPath, path);
					picPath = path;
				} catch (Exception e) {
				}
			}
		}
		// Runs for any result. If picPath is still empty nothing changes; otherwise the cancel
		// icon appears and the picture is loaded from the local file.
		if (!TextUtils.isEmpty(picPath)) {
			iv_group_pic_cancel.setVisibility(View.VISIBLE);
			Utils.LoadSimpleDraweeViewByUrl(iv_group_pic, "file://"
					+ picPath);
		}

	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    		long id) {
    	
    	// Dispatches on the list id; menu_listview is the list inside the picture popup.
    	switch (parent.getId()) {
		case R.id.menu_listview:
			if (position ==0) {
				PictureTakenUtils.selectImageForGallery(mMainActivity, this);
			}else{
				PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
			}
			
			// The popup is dismissed after the gallery or camera request has been started.
			if (mPopMenu != null) {
				mPopMenu.dismiss();
			}
			break;

		default:
			break;
		}
    	
    }


	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseData basedata) {
		// After an upload succeeds, the create request is posted directly through Client. This
		// branch never calls dismissProgressDialog; that happens only when the create reply
		// arrives.
		if (basedata instanceof UpLoadImageData) {
			UpLoadImageData upLoadImageData = (UpLoadImageData)basedata;
			logo = upLoadImageData.getUrl();
			CreateGroupData createGroupData = new CreateGroupData(groupName, uids, groupIntro, logo);
			Client.getInstance().post(createGroupData, this);
		}
		
		// On a successful create, the progress dialog is dismissed, a toast is shown, and the
		// group chat opens with the gid, name and logo from the response.
		if (basedata instanceof CreateGroupData) {
			dismissProgressDialog();
			CreateGroupData createGroupData = (CreateGroupData)basedata;
			toast("群创建成功");
			mMainActivity.showFragment(new FmChatGroupFragment(createGroupData.getGid(), createGroupData.getName(), createGroupData.getLogo()));
		}
		
	}
	

}
