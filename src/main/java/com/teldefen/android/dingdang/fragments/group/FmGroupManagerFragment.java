/*
 * Edits a group's name, description, logo and join rule. Name and description are sent together in
 * one EditGroupData when the view is destroyed, while a join-rule choice, a logo removal and a
 * logo upload are each posted at once. A picked or taken photo flows from onActivityResult to an
 * upload, and onSuccess posts the returned URL as the new logo. Every EditGroupData reply is
 * rebroadcast on the default EventBus as a ChangeGroupInfoEvent.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.net.Client;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.EditGroupData;
import com.teldefen.android.dingdang.net.model.UpLoadImageData;
import com.teldefen.android.dingdang.net.model.group.GroupInfoData;
import com.teldefen.android.dingdang.net.model.group.JoinGroupListData;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.TextWatcherSize;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * ValidFragment is silenced because the group arrives through the one-argument constructor.
 * initView and initData both read mGroupInfo, so it must be set before the view is built.
 */
@SuppressLint("ValidFragment")
public class FmGroupManagerFragment extends BaseFragment implements AdapterView.OnItemClickListener, Client.HttpLisener {
    private MPopMenu mPopMenu;
    private View mRootView;
    private GroupInfoData mGroupInfo;
    /**
     * logo stays null until an upload reply sets it to the returned URL or the cancel mark sets it
     * to empty.
     */
    private String groupName, groupIntro, logo;
    @InjectView(R.id.et_fragment_group_desc)EditText et_fragment_group_desc;
    @InjectView(R.id.tv_group_manager_apply_power)TextView tv_group_manager_apply_power;
    @InjectView(R.id.iv_group_pic_cancel)ImageView iv_group_pic_cancel;
    private MPopMenu mAPopMenu; 
    @InjectView(R.id.tv_group_manager_apply)TextView tv_group_manager_apply;
    @InjectView(R.id.et_fragment_group_name)EditText et_fragment_group_name;
    @InjectView(R.id.iv_group_pic)SimpleDraweeView  iv_group_pic;
    Button bt_group_info_finish;  //完成
    private ArrayList<Integer> uids;
    @InjectView(R.id.tv_group_manager_join_num)TextView tv_group_manager_join_num;
    private int mJoin;
    public FmGroupManagerFragment(){
	
    }
    public FmGroupManagerFragment(GroupInfoData mGroupInfo){
	this.mGroupInfo=mGroupInfo;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View view = super.onCreateView(inflater, container, savedInstanceState);
	setContentView(inflater, view, R.layout.fragment_group_manager);
	mRootView = view;
	initView(view);
	return view;
    }
    /**
     * Path of the image chosen in onActivityResult, which is previewed and uploaded; the cancel
     * mark empties it.
     */
    private String picPath;
    public void initView(View view){
	// Must come first, because the bound views used below are null until injection runs.
	ButterKnife.inject(this, view);
	id_tv_title_center.setText("编辑群信息");
	// Each watcher is added before setText, so the group's current text passes through it too.
	TextWatcherSize size=new TextWatcherSize(15, null, et_fragment_group_name);
	et_fragment_group_name.addTextChangedListener(size);
	et_fragment_group_name.setText(mGroupInfo.getName());
	TextWatcherSize infoSize=new TextWatcherSize(150, null, et_fragment_group_desc);
	et_fragment_group_desc.addTextChangedListener(infoSize);
	et_fragment_group_desc.setText(mGroupInfo.getDesc());
	// The fragment is passed as the listener; its onItemClick tells gallery from camera by
	// position.
	mPopMenu = Utils.getMPopMenu(this, new String[]{"从相册中选择","拍照"});
	if(!TextUtils.isEmpty(mGroupInfo.getLogo())){
	    Utils.LoadSimpleDraweeViewByUrl(iv_group_pic, mGroupInfo.getLogo(), 100, 100);
	    iv_group_pic_cancel.setVisibility(View.VISIBLE);
	}else{
	    Utils.LoadSimpleDraweeViewByRES(iv_group_pic, R.drawable.img_publish_add);
	    iv_group_pic_cancel.setVisibility(View.GONE);
	}
	// Positions 0 to 2 set mJoin to 1 to 3. The request is posted on every tap.
	mAPopMenu=Utils.getMPopMenu(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position,
		    long id) {
		mJoin=position+1;
		EditGroupData editGroupData=new EditGroupData();
		editGroupData.setGid(mGroupInfo.getGid());
		editGroupData.setJoin(mJoin);
		Client.getInstance().post(editGroupData, FmGroupManagerFragment.this);
		mAPopMenu.dismiss();
	    }
	}, new String[]{"全员可邀请，非邀请入群需要身份验证","仅群成员邀请","仅管理者邀请"});
	mAPopMenu.setSelection(0);
    }
    @Override
    protected void initData() {
	// onSuccess shows the size of the returned list in tv_group_manager_join_num.
	JoinGroupListData gList=new JoinGroupListData(mGroupInfo.getGid());
	Client.getInstance().post(gList, this);
    }
    @Override
    protected boolean enableTitleBar() {
	return true;
    }
    @Override
    protected boolean enableBottomBar() {
	return false;
    }
    @OnClick({R.id.iv_group_pic,R.id.iv_group_pic_cancel,R.id.tv_group_manager_apply,R.id.tv_group_manager_apply_power})
    public  void onClick(View view) {
	switch (view.getId()) {
	case R.id.id_btn_title_left:
	    this.onClickListenerBack();
	    break;
	case R.id.iv_group_pic_cancel:
	    // The logo is taken off at once, as an uploaded one is saved at once.
	    picPath="";
	    logo="";
	    EditGroupData removeLogo=new EditGroupData();
	    removeLogo.setGid(mGroupInfo.getGid());
	    removeLogo.setLogo(logo);
	    Client.getInstance().post(removeLogo, this);
	    iv_group_pic_cancel.setVisibility(View.GONE);
	    iv_group_pic.setImageResource(R.drawable.img_publish_add);
	    break;
	case R.id.iv_group_pic:
	    mPopMenu.showAsDropDown(mRootView);
	    break;
	case R.id.tv_group_manager_apply_power:
	    mAPopMenu.showAsDropDown(mRootView);
	    break;
	case R.id.tv_group_manager_apply:
	    mMainActivity.showFragment(new FmGroupApplyFragment(mGroupInfo.getGid()));
	    break;
	}
    }
    
    @Override
    public void onDestroyView() {
	// The text is read before ButterKnife.reset, which sets these views to null.
	groupName=et_fragment_group_name.getText().toString();
	groupIntro=et_fragment_group_desc.getText().toString();
	// Only fields that differ from mGroupInfo are set. For example, a changed description under an
	// unchanged name gives a request with just gid and desc.
	EditGroupData editGroupData=null;
	if(!groupName.equals(mGroupInfo.getName())){
	    editGroupData=new EditGroupData();
	    editGroupData.setGid(mGroupInfo.getGid());
	    editGroupData.setName(groupName);
	}
	if(!groupIntro.equals(mGroupInfo.getDesc())){
	    if(editGroupData==null){
		editGroupData=new EditGroupData();
	    }
	    // gid is set again because the name branch may have been skipped.
	    editGroupData.setGid(mGroupInfo.getGid());
	    editGroupData.setDesc(groupIntro);
	}
	// A logo is added only when Utils.isNull passes it and it differs from the stored one.
	if(!Utils.isNull(logo)){
	    if(!logo.equals(mGroupInfo.getLogo())){
		if(editGroupData==null){
		    editGroupData=new EditGroupData();
		    editGroupData.setGid(mGroupInfo.getGid());
		}
		editGroupData.setLogo(logo);
	    }
	}
	Client.getInstance().post(editGroupData, this);
	super.onDestroyView();
	ButterKnife.reset(this);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
	super.onActivityResult(requestCode, resultCode, data);
	// A cancelled pick or photo keeps the shown picture and uploads nothing.
	if (resultCode != Activity.RESULT_OK) {
	    return;
	}
	// Code 2 is the camera, since onItemClick passes it to takenPhoto; the photo lies at the
	// shared temp name in FILE_PIC_SCREENSHOT.
	if (requestCode ==2 && resultCode == Activity.RESULT_OK) { 
	    File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
	            PictureTakenUtils.localTempImageFileName);
	    picPath = file.getAbsolutePath();
	}
	if (requestCode ==1 && resultCode == Activity.RESULT_OK && data != null) { 
	    Uri uri = data.getData(); 
	    String[] proj = {MediaStore.Images.Media.DATA};
	    ContentResolver cr = mMainActivity.getContentResolver(); 
	    // The MediaStore DATA column holds the file path, and finally closes the cursor even if
	    // reading fails.
	    Cursor c = cr.query(uri, proj, null, null, null);
	    if (c != null) { 
	        try {
	            int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
	            if (index != -1 && c.moveToFirst()) {
	                picPath = c.getString(index);
	            }
	        } finally {
	            c.close();
	        }
	    } else if (uri != null && uri.toString().contains("file://")) { 
	        picPath = uri.toString().replace("file://", ""); 
	    }
	    try {
		// The pick is copied under a fresh temp name and the copy is used. If copying throws,
		// picPath keeps the picked path.
		PictureTakenUtils.localTempImageFileName = PictureTakenUtils.getPhotoFileName();
		String path = PictureTakenUtils.FILE_PIC_SCREENSHOT + File.separator
		        + PictureTakenUtils.localTempImageFileName;
		FileCache.getInstance().copyFile(picPath, path);
		picPath = path;
	    } catch (Exception e) {
	    }
	}
	if(!TextUtils.isEmpty(picPath)){
	    iv_group_pic_cancel.setVisibility(View.VISIBLE);
	    Utils.LoadSimpleDraweeViewByUrl(iv_group_pic, "file://"+picPath);
	}
	// onSuccess closes this dialog when the upload reply arrives.
	showProgressDialog("正在上传头像");
	Client.getInstance().post(new UpLoadImageData(picPath), this);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// Only the photo menu's list is handled. Position 0 opens the gallery, any other position
	// opens the camera, and the menu is then closed.
	switch (parent.getId()) {
	case R.id.menu_listview:
	    if(position==0){
		PictureTakenUtils.selectImageForGallery(mMainActivity, this);
	    }else{
		PictureTakenUtils.takenPhoto(mMainActivity, 2,this);
	    }
	    if(mPopMenu!=null){
		mPopMenu.dismiss();
	    }
	    break;
	}
    }
    /**
     * Event that carries an edit reply to EventBus subscribers; as an inner class, it also holds a
     * reference to this fragment.
     */
    public  class  ChangeGroupInfoEvent{
	public EditGroupData data;
	public ChangeGroupInfoEvent(EditGroupData data){
	    this.data=data;
	}
    }
  

    @Override
    public void onSuccess(int statusCode, Header[] headers,
	    BaseData basedata) {
	// An upload reply becomes a second request that stores the returned URL as the group logo, and
	// logo keeps it for onDestroyView.
	if(basedata instanceof UpLoadImageData){
	    dismissProgressDialog();
	    UpLoadImageData upLoadImageData=(UpLoadImageData) basedata;
	    logo=upLoadImageData.getUrl();
	    EditGroupData editGroupData=new EditGroupData();
	    editGroupData.setGid(mGroupInfo.getGid());
	    editGroupData.setLogo(logo);
	    Client.getInstance().post(editGroupData, this);
	}else if(basedata instanceof JoinGroupListData){
	    // Shows the list size as text, for example "3" for three entries; a list that comes after
	    // the screen was left has no view to fill.
	    if(tv_group_manager_join_num!=null){
		tv_group_manager_join_num.setText(new StringBuilder().append(((JoinGroupListData)basedata).getList().size()).toString());
	    }
	}else if(basedata instanceof EditGroupData){
	    // Each EditGroupData reply, whether from a join rule, a logo removal, an uploaded logo or
	    // the save on leaving, is passed on as an event.
	    EventBus.getDefault().post(new ChangeGroupInfoEvent((EditGroupData)basedata));
	}
    }

}
