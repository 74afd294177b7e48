/*
 * Edits the current user's basic card (avatar, nickname, gender, phone and account name) and
 * submits it with a SetUserInfo request. The user is read from the local database into the static
 * MainActivity.mCurrentUser, which this page, the child edit pages it opens and the wheel handler
 * all change in place. An avatar comes from a popup menu: onActivityResult resolves the gallery or
 * camera result into picPath, copies gallery picks and shows the image, rotating it upright from
 * EXIF data. On a successful submit the user is saved locally, the page named by the constructor
 * argument is refreshed and the shared user is cleared.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmInfoPublishFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.net.model.SetUserInfo;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.UserUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MCircleImageView;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.teldefen.android.dingdang.widget.MWheelMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class FmEditMineBaseCardFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private View mRootView;
    private MCircleImageView id_iv_edit_base_card_portrait;// 头像
    private View id_rl_edit_base_card_portrait;// 头像
    private TextView id_tv_edit_base_card_nickname;// 昵称
    private View id_rl_edit_base_card_nickname;// 昵称
    private View id_rl_edit_base_card_sex;// 性别
    private TextView id_tv_edit_base_card_sex;// 性别
    private View id_rl_edit_base_card_tel;// 手机
    private TextView id_tv_edit_base_card_tel;// 手机
    private View id_rl_edit_base_card_dingdang_name;// 叮当号
    private TextView id_tv_edit_base_card_dingdang_name;// 叮当号
    private View id_rl_edit_base_card_modify;// 详细资料

    /**
     * Popup offering the two avatar sources; the order of its items decides which source
     * onItemClick starts.
     */
    private MPopMenu mPopMenu;
    /**
     * Gender wheel; its left and right buttons come back to onClick as menu_left and menu_right.
     */
    private MWheelMenu mWheelMenu;
    /**
     * Index into the wheel's type-2 data. It is passed back to setType so the wheel reopens on the
     * last choice; it starts at 0 and is not derived from the stored gender.
     */
    private int CURRENT_SEX_INDEX = 0;// 当前选中的性别索引

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, mRootView,
                R.layout.fragment_edit_mine_base_card);
        initView(mRootView);
        return mRootView;
    }

    /**
     * 记录上一个fragment的tag，便于更新数据
     * */
    private String mFromFragmentName;

    public FmEditMineBaseCardFragment(String fragmentName) {
        this.mFromFragmentName = fragmentName;
    }

    private void initView(View v) {
        id_tv_title_center.setText("基本信息");
        // The right title button becomes the submit button and is handled in onClick under
        // id_btn_title_right.
        id_btn_title_right.setVisibility(View.VISIBLE);
        id_btn_title_left.setOnClickListener(this);
        id_btn_title_right.setText("提交");
        id_btn_title_right.setOnClickListener(this);
        id_rl_edit_base_card_portrait = v
                .findViewById(R.id.id_rl_edit_base_card_portrait);
        id_rl_edit_base_card_portrait.setOnClickListener(this);
        id_iv_edit_base_card_portrait = (MCircleImageView) v
                .findViewById(R.id.id_iv_edit_base_card_portrait);
        id_iv_edit_base_card_portrait.setOnClickListener(this);
        id_rl_edit_base_card_nickname = v
                .findViewById(R.id.id_rl_edit_base_card_nickname);
        id_rl_edit_base_card_nickname.setOnClickListener(this);
        id_tv_edit_base_card_nickname = (TextView) v
                .findViewById(R.id.id_tv_edit_base_card_nickname);
        id_rl_edit_base_card_sex = v
                .findViewById(R.id.id_rl_edit_base_card_sex);
        id_rl_edit_base_card_sex.setOnClickListener(this);
        id_tv_edit_base_card_sex = (TextView) v
                .findViewById(R.id.id_tv_edit_base_card_sex);
        id_rl_edit_base_card_tel = v
                .findViewById(R.id.id_rl_edit_base_card_tel);
        id_rl_edit_base_card_tel.setOnClickListener(this);
        id_tv_edit_base_card_tel = (TextView) v
                .findViewById(R.id.id_tv_edit_base_card_tel);
        id_rl_edit_base_card_dingdang_name = v
                .findViewById(R.id.id_rl_edit_base_card_dingdang_name);
        id_rl_edit_base_card_dingdang_name.setOnClickListener(this);
        id_tv_edit_base_card_dingdang_name = (TextView) v
                .findViewById(R.id.id_tv_edit_base_card_dingdang_name);
        id_rl_edit_base_card_modify = v
                .findViewById(R.id.id_rl_edit_base_card_modify);
        id_rl_edit_base_card_modify.setOnClickListener(this);

        mPopMenu = new MPopMenu(mMainActivity);
        mWheelMenu = new MWheelMenu(mMainActivity, this);
        // pop添加条目
        ArrayList<String> picDatas = new ArrayList<String>();
        // onItemClick treats position 0 as the gallery and any other position as the camera, so
        // these two adds must stay in this order.
        picDatas.add("从相册中选择");
        picDatas.add("拍照");
        mPopMenu = new MPopMenu(mMainActivity);
        mPopMenu.addItems(picDatas);
        mPopMenu.setOnItemClickListener(this);
        // 获得当前用户 —— 从数据库读取
        MainActivity.mCurrentUser = DDApplication
                .getInstance().getDBDingdangHelper().getUserDBM()
                .getOneById(mMainActivity.mCurrentUid);
        // 显示用户资料
        refreshData(false);
        if (MainActivity.mCurrentUser != null) {

            Utils.LoadImageViewByUrl(id_iv_edit_base_card_portrait,
                    MainActivity.mCurrentUser.getPortrait());
            id_tv_edit_base_card_sex.setText(UserUtils
                    .gender2Name(MainActivity.mCurrentUser.getGender()));
        }

    }

    /**
     * 用当前用户的资料刷新界面
     * */
    @Override
    public void refreshData(boolean needNet) {
        super.refreshData(needNet);
        // With no current user the fields keep whatever text they had. An empty or null value
        // blanks its field rather than leaving stale text.
        if (MainActivity.mCurrentUser != null) {
            // 设置昵称显示
            String nickName = MainActivity.mCurrentUser.getNickname();
            if (!TextUtils.isEmpty(nickName)) {
                id_tv_edit_base_card_nickname.setText(nickName);
            } else {
                id_tv_edit_base_card_nickname.setText("");
            }

            // 设置手机号码显示
            String phone = MainActivity.mCurrentUser.getMobile();
            if (!TextUtils.isEmpty(phone)) {
                id_tv_edit_base_card_tel.setText(phone);
            } else {
                id_tv_edit_base_card_tel.setText("");
            }

            // 设置叮当号
            String dingdangcode = MainActivity.mCurrentUser.getUsername();
            if (!TextUtils.isEmpty(dingdangcode)) {
                id_tv_edit_base_card_dingdang_name.setText(dingdangcode);
            } else {
                id_tv_edit_base_card_dingdang_name.setText("");
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, only an opener that is the info-publish page is refreshed, and without network.
        // Every key, back included, then goes on to the base handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                BaseFragment baseFragment = null;
                if (mFromFragmentName.equalsIgnoreCase(FmInfoPublishFragment.class
                        .getName())) {// 消息发布页
                    baseFragment = (FmInfoPublishFragment) mMainActivity.getSupportFragmentManager()
                            .findFragmentByTag(FmInfoPublishFragment.class.getName());
                } 
                if (baseFragment != null) {
                    baseFragment.refreshData(false);
                }

                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onSuccess(BaseData data) {
        // Only SetUserInfo responses are handled; any other BaseData type is ignored.
        if (data != null && data instanceof SetUserInfo) {
            if ("200".equals(data.getRet())) {// 修改成功
                // The page goes back first. The shared user is then saved to the database, the
                // opener is refreshed with network, and only after that is mCurrentUser set to
                // null. Code that reads mCurrentUser later sees null until something reloads it,
                // as initView does.
                onClickListenerBack();

                // 更新用户分数
                MainActivity.mCurrentUser
                        .setScore();
                // 保存资料到本地
                DDApplication
                        .getInstance()
                        .getDBDingdangHelper().getUserDBM()
                        .createOrUpdate(MainActivity.mCurrentUser);
                // 获取父Fragment，并刷新
                BaseFragment baseFragment = null;
                if (mFromFragmentName.equalsIgnoreCase(FmInfoPublishFragment.class
                        .getName())) {// 消息发布页
                    baseFragment = (FmInfoPublishFragment) mMainActivity.getSupportFragmentManager()
                            .findFragmentByTag(FmInfoPublishFragment.class.getName());
                } else if (mFromFragmentName
                        .equalsIgnoreCase(FmMineFragment.class.getName())) {// 我的页
                    baseFragment = (FmMineFragment) mMainActivity.getSupportFragmentManager()
                            .findFragmentByTag(FmMineFragment.class.getName());
                }
                if (baseFragment != null) {
                    baseFragment.refreshData(true);
                }
                MainActivity.mCurrentUser = null;
            } else {
                // For a SetUserInfo response whose ret is not "200", the server's message is shown
                // and the page stays open for another try.
                toast(data.getMsg());
            }
        }
    }

    @Override
    public void onFail(BaseData data) {
        // A null failure result is dropped silently.
        if (data != null) {
            toast(data.getMsg());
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The avatar row and the avatar image both open the same source menu, anchored to the root
        // view.
        case R.id.id_rl_edit_base_card_portrait:
        case R.id.id_iv_edit_base_card_portrait:
            // 弹出头像选择菜单
            mPopMenu.showAsDropDown(mRootView);
            break;
        case R.id.id_rl_edit_base_card_nickname:
            mMainActivity.showFragment(new FmEditMineCardNameFragment(2));
            break;
        case R.id.id_rl_edit_base_card_sex:
            mWheelMenu.setType(2, CURRENT_SEX_INDEX);
            mWheelMenu.showAsDropDown(mRootView);
            break;
        case R.id.id_rl_edit_base_card_tel:
            mMainActivity.showFragment(new FmEditMineCardNameFragment(3));
            break;
        case R.id.id_rl_edit_base_card_dingdang_name:
            // This requires mCurrentUser to be non-null. A modifiable flag of "0"
            // (case-insensitive) blocks the editor and shows a toast; any other value opens it.
            if ("0".equalsIgnoreCase(MainActivity.mCurrentUser.getModifable())) {
                toast("叮当号只能修改一次");
            } else {
                mMainActivity.showFragment(new FmEditMineCardNameFragment(4));
            }
            break;
        case R.id.id_rl_edit_base_card_modify:
            // The detail editor receives this class's name so it can find and refresh this page by
            // tag.
            mMainActivity.showFragment(new FmEditMineCardFragment(FmEditMineBaseCardFragment.class.getName()));
            break;
        case R.id.id_btn_title_left:
            if (mFromFragmentName.equalsIgnoreCase(FmInfoPublishFragment.class
                    .getName())) {// 消息发布页
                BaseFragment baseFragment = (FmInfoPublishFragment) mMainActivity.getSupportFragmentManager()
                        .findFragmentByTag(FmInfoPublishFragment.class.getName());
                if (baseFragment != null) {
                    baseFragment.refreshData(false);
                }
            }
            onClickListenerBack();
            break;
        case R.id.id_btn_title_right:
            // When Utils.isNull(picPath) holds, no new avatar was picked and the request goes out
            // at once. Otherwise the image is compressed first, picPath is replaced by the
            // returned path, and the request is sent with a progress dialog already showing.
            if (Utils.isNull(picPath)) {// 没有修改头像
                requestByTask(new SetUserInfo(MainActivity.mCurrentUser, picPath));
            } else {
                showProgressDialog("正在加载中");
                picPath = PictureTakenUtils.compressImage(mMainActivity, picPath);
                requestByTask(new SetUserInfo(MainActivity.mCurrentUser, picPath),"",false);
            }

            break;
            // Cancel only closes the wheel; the gender and CURRENT_SEX_INDEX are left as they
            // were.
            case R.id.menu_left:
                if(mWheelMenu!=null){
                    mWheelMenu.dismiss();
                }
                break;
            case R.id.menu_right:
                if(mWheelMenu!=null){
                    mWheelMenu.dismiss();
                }
                
                // The chosen text is mapped to a gender code: 男 becomes "1", 女 becomes "2" and any
                // other text becomes "0". Picking 女 stores "2" on the shared user. The server only
                // receives it on the next submit.
                CURRENT_SEX_INDEX = mWheelMenu.getCurrentItem();
                String sex = mWheelMenu.getData(2)
                        .get(CURRENT_SEX_INDEX).toString();
                String gender = "0";
                if ("男".equals(sex)) {
                    gender = "1";
                } else if ("女".equals(sex)) {
                    gender = "2";
                }
                MainActivity.mCurrentUser.setGender(gender);

                id_tv_edit_base_card_sex.setText(sex);

                break;
        default:
            break;
        }
    }

    /**
     * Absolute path of the newly picked avatar file. It is set by onActivityResult and replaced by
     * the compressed file's path on submit. Null or empty means no new avatar.
     */
    private String picPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 matches the takenPhoto call in onItemClick. The path is rebuilt from the
        // shared temp file name, so that name must still be the one the camera wrote to.
        if (requestCode == 2
                && resultCode == Activity.RESULT_OK) {// 拍照处理
            File f = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT,
                    PictureTakenUtils.localTempImageFileName);

            picPath = f.getAbsolutePath();

        }
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {// 相册选择处理
            if (data != null) {
                Uri uri = data.getData();

                // The gallery URI is resolved through its DATA column. When the cursor has no row,
                // picPath keeps its previous value.
                String[] proj = { MediaStore.Images.Media.DATA };

                ContentResolver cr = mMainActivity.getContentResolver();
                Cursor c = cr.query(uri, proj, null, null, null);

                if (c != null) {
                    if (c.moveToFirst()) {
                        picPath = c.getString(c
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    }

                    c.close();
                } else {
                    if (uri != null && uri.toString().contains("file://")) {
                        picPath = uri.toString().replace("file://", "");
                    }
                }

                // The picked image is copied under a fresh name, so the later rotation and
                // compression write to the copy. If the copy throws, picPath is cleared and the
                // pick is dropped.
                try {
                    // 把选中的照片复制到临时目录
                    String saveName;

                    // A new temp name replaces the shared static one, which is the same name the
                    // camera branch reads.
                    PictureTakenUtils.localTempImageFileName = PictureTakenUtils
                            .getPhotoFileName();


                    saveName = PictureTakenUtils.FILE_PIC_SCREENSHOT
                            + File.separator
                            + PictureTakenUtils.localTempImageFileName;

                    FileCache.getInstance().copyFile(picPath, saveName);
                    picPath = saveName;

                } catch (Exception e) {
                    picPath = null;
                    toast("图片读取失败");
                }
            }
        }
        // This block runs after every result, cancelled ones included. A path kept from an earlier
        // pick is therefore stored on the user and shown again.
        if (!TextUtils.isEmpty(picPath)) {
            if (MainActivity.mCurrentUser != null) {
                MainActivity.mCurrentUser.setPortraitpath(picPath);
            }

            Utils.LoadImageViewByUrl(id_iv_edit_base_card_portrait, "file://" + picPath);

            // This load's listener reads the EXIF orientation from picPath once the image has
            // decoded.
            ImageLoader.getInstance().displayImage("file://" + picPath,
                    id_iv_edit_base_card_portrait, Utils.options,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                Bitmap loadedImage) {

                            int degree;
                            try {
                                degree = PictureTakenUtils
                                        .getExifOrientation(picPath);

                                // 按照片的旋转角度转正并写回文件
                                if (degree == 90 || degree == 270
                                        || degree == 180) {

                                    Matrix matrix = new Matrix();
                                    matrix.postRotate(degree);
                                    Bitmap tempBitmap = Bitmap
                                            .createBitmap(loadedImage, 0, 0,
                                                    loadedImage.getWidth(),
                                                    loadedImage.getHeight(),
                                                    matrix, true);

                                    ((ImageView) view)
                                            .setImageBitmap(tempBitmap);

                                    FileOutputStream bos = new FileOutputStream(
                                            picPath);
                                    tempBitmap.compress(Bitmap.CompressFormat.JPEG,
                                            100, bos);
                                    bos.close();
                                }

                            } catch (Exception e) {

                            }

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        switch (parent.getId()) {
        case R.id.menu_listview:
            // Position 0 starts the gallery. Any other position starts the camera with request
            // code 2, the code onActivityResult checks for camera results.
            if (position == 0) {// 从相册中选择
                PictureTakenUtils.selectImageForGallery(mMainActivity, this);
            } else {// 拍照
                PictureTakenUtils.takenPhoto(mMainActivity,
                        2, this);
            }
            // The menu closes after the picker has been started, whichever source was chosen.
            if (mPopMenu != null) {
                mPopMenu.dismiss();
            }
            break;
        default:
            break;
        }
    }
}
