/*
 * Lets the user write descriptive text and build a list of local picture paths, then hands both
 * back through MoreInfoLisener. initView seeds the text and the list from the constructor Bundle.
 * It shows the list in a grid whose extra last cell is an add tile, and prepares a two-item menu
 * for album or camera. Pictures arrive from onActivityResult, for a camera shot or a content-Uri
 * result, or from a PictureSelectEvent that copies Bimp.drr. Each path is appended to
 * mPicDataPaths, which the grid adapter shares, so deletions in the grid and additions here change
 * the same list. Pressing 完成 writes content and pic into the bundle, notifies the listener and
 * goes back.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.event.BaseEvent;
import com.teldefen.android.dingdang.event.PictureSelectEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.circle.FmPictureSelectFragment;
import com.teldefen.android.dingdang.tools.Bimp;
import com.teldefen.android.dingdang.tools.FileCache;
import com.teldefen.android.dingdang.tools.PictureTakenUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.MPopMenu;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class FmActivityMoreInfo extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Upper bound on pictures. It caps the grid's cell count and sets how many more pictures the
     * picture selector may return.
     */
    private static final int MAX_PIC_PATH_SIZE = 1000;
    @InjectView(R.id.id_gv_activity_context)
    GridView id_gv_activity_context;
    @InjectView(R.id.et_activity_context)
    EditText et_activity_context;

    private String mContent;
    private PictureEditAdapter mPictureEditAdapter;

    /**
     * Shared with PictureEditAdapter by reference, so the adapter sees additions made here and the
     * fragment sees deletions made there. initView may replace it with the bundle's list before
     * the adapter is created.
     */
    private ArrayList<String> mPicDataPaths = new ArrayList<String>();
    private MPopMenu mPopMenu;
    private View mRootView;
    private String picPath;

    private Bundle mBundle;

    private MoreInfoLisener mLisener;

    public FmActivityMoreInfo(Bundle bundle, MoreInfoLisener lisener) {
        mBundle = bundle;
        mLisener = lisener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, mRootView, R.layout.fragment_activity_moreinfo);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View mRootView) {
        ButterKnife.inject(this, mRootView);
        id_tv_title_center.setText("更多详情");
        id_tv_title_right.setVisibility(View.VISIBLE);
        id_tv_title_right.setText("完成");
        this.mRootView = mRootView;

        // With a bundle present, the saved list replaces the empty default, so the adapter built
        // next edits that list.
        if (mBundle != null) {
            mContent = mBundle.getString("content");
            mPicDataPaths = mBundle.getStringArrayList("pic");
            et_activity_context.setText(mContent);
        }

        mPictureEditAdapter = new PictureEditAdapter(mMainActivity, mPicDataPaths);
        id_gv_activity_context.setAdapter(mPictureEditAdapter);

        // Menu order matters: onItemClick treats position 0 as the album and any other position as
        // the camera.
        ArrayList<String> picDatas = new ArrayList<String>();
        picDatas.add("从相册中选择");
        picDatas.add("拍照");
        mPopMenu = new MPopMenu(mMainActivity);
        mPopMenu.addItems(picDatas);
        mPopMenu.setOnItemClickListener(this);
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return false;
    }


    /**
     * 相册回调， 拍照回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 is the one onItemClick passes to PictureTakenUtils.takenPhoto. The photo
        // is read from the folder and temp file name held in PictureTakenUtils, and its path also
        // goes into Bimp.drr.
        if (requestCode == 2 && resultCode == mMainActivity.RESULT_OK) {
            File file = new File(PictureTakenUtils.FILE_PIC_SCREENSHOT, PictureTakenUtils.localTempImageFileName);
            picPath = file.getAbsolutePath();

            mPicDataPaths.add(picPath);
            Bimp.drr.add(picPath);
        }

        // Resolves a content Uri to a file path through the media store DATA column, then copies
        // that file under a fresh temp name in the same folder. If the copy throws, picPath keeps
        // the media-store path, and that path is what gets added.
        if (requestCode == Activity.RESULT_FIRST_USER && resultCode == mMainActivity.RESULT_OK && data != null) {
            Uri uri = data.getData();

            ContentResolver cr = mMainActivity.getContentResolver();
            Cursor c = cr.query(uri, null, null, null, null);
            if (c != null) {
                try {
                    c.moveToFirst();
                    picPath = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } finally {
                    c.close();
                }
            }

            try {
                // Assigning a new temp name here also changes the name the camera branch reads, so
                // both branches share this field.
                PictureTakenUtils.localTempImageFileName = PictureTakenUtils.getPhotoFileName();
                String path = PictureTakenUtils.FILE_PIC_SCREENSHOT + File.separator + PictureTakenUtils.localTempImageFileName;
                FileCache.getInstance().copyFile(picPath, path);
                picPath = path;
            } catch (Exception e) {

            }
            mPicDataPaths.add(picPath);
        }

        // Runs after either branch so the grid shows the new cell. It is skipped if the view has
        // not been built yet.
        if (mPictureEditAdapter != null) {
            mPictureEditAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        if (baseEvent instanceof PictureSelectEvent) {
            // Appends every path currently in Bimp.drr to the end of the list, without clearing
            // either list first.
            int size = Bimp.drr.size();
            for (int i = 0; i < size; i++) {
                mPicDataPaths.add(Bimp.drr.get(i));
            }

            if (mPictureEditAdapter != null) {
                mPictureEditAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 弹出相册或者拍照
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.menu_listview:
                // 相册
                if (position == 0) {
                    // Asks the selector for at most the remaining capacity; with 3 pictures
                    // already listed, that is 1000 - 3 = 997.
                    mMainActivity.showFragment(new FmPictureSelectFragment(MAX_PIC_PATH_SIZE-mPicDataPaths.size()));
                }
                // 拍照
                else {
                    PictureTakenUtils.takenPhoto(mMainActivity, 2, this);
                }

                // The menu closes after either choice.
                if (mPopMenu != null) {
                    mPopMenu.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Grid adapter over the shared path list. Positions below the list size show a picture with a
     * delete badge, and the position equal to the size shows the add tile.
     */
    class PictureEditAdapter extends BaseAdapter implements View.OnClickListener {
        private Context mContext;

        private ArrayList<String> mPicPathData;

        public PictureEditAdapter(Context context, ArrayList<String> data) {
            mContext = context;
            mPicPathData = data;
        }

        @Override
        public int getCount() {
            // With 3 paths the grid has 4 cells: positions 0 to 2 for pictures and 3 for the add
            // tile. An empty or null list gives the single add tile. At 1000 or more paths the
            // count stops at 1000, with no add tile.
            return (mPicPathData == null || mPicPathData.isEmpty()) ? 1 : (mPicPathData.size() < MAX_PIC_PATH_SIZE ? mPicPathData.size() + 1 : MAX_PIC_PATH_SIZE);
        }

        @Override
        public Object getItem(int position) {
            // Meant for picture positions only; the add tile's position equals the list size and
            // has no item behind it.
            return mPicPathData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_publish_pic, null);
                holder.id_item_publish_pic = (SimpleDraweeView) convertView.findViewById(R.id.id_item_publish_pic);
                holder.iv_select_photo_cancle = (ImageView) convertView.findViewById(R.id.iv_select_photo_cancle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Tags carry the position so the shared onClick knows which cell was tapped. They are
            // set again on every bind because recycled views change position.
            holder.id_item_publish_pic.setTag(position);
            holder.id_item_publish_pic.setOnClickListener(this);
            holder.id_item_publish_pic.setBackgroundColor(Color.WHITE);

            holder.iv_select_photo_cancle.setOnClickListener(this);
            holder.iv_select_photo_cancle.setTag(position);

            if (mPicPathData == null || mPicPathData.isEmpty()) {
                Utils.LoadSimpleDraweeViewByRES(holder.id_item_publish_pic, R.drawable.img_publish_add);
                holder.iv_select_photo_cancle.setVisibility(View.GONE);
            } else if (mPicPathData.size() > MAX_PIC_PATH_SIZE) {
            } else if (mPicPathData.size() == position) {
                holder.iv_select_photo_cancle.setVisibility(View.GONE);
                Utils.LoadSimpleDraweeViewByRES(holder.id_item_publish_pic, R.drawable.img_publish_add);
            } else {
                holder.iv_select_photo_cancle.setVisibility(View.VISIBLE);
                String bitmap = mPicPathData.get(position);
                Utils.LoadSimpleDraweeViewByUrl(holder.id_item_publish_pic, "file://" + mPicPathData.get(position));
            }
            // Each cell is a square a quarter of the window width, for example 270 by 270 on a
            // 1080-pixel-wide window.
            holder.id_item_publish_pic.setLayoutParams(new RelativeLayout.LayoutParams(Utils.getWindowWidth(mMainActivity) / 4, Utils.getWindowWidth(mMainActivity) / 4));

            return convertView;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.id_item_publish_pic:
                    hideSoftInput();
                    // A tap on the add tile, or on the lone tile of an empty list, opens the
                    // album/camera menu below the root view. Taps on existing pictures do nothing.
                    int position = (Integer) v.getTag();
                    // 没有数据
                    if (mPicPathData == null || mPicPathData.isEmpty()) {
                        mPopMenu.showAsDropDown(mRootView);
                        // 图片已经达上限
                    } else if (mPicPathData.size() > MAX_PIC_PATH_SIZE) {

                        // 显示添加图片
                    } else if (mPicPathData.size() == position) {
                        mPopMenu.showAsDropDown(mRootView);
                        // 显示已经添加的图片
                    } else {
                    }

                    break;

                case R.id.iv_select_photo_cancle:
                    int dPosition = (Integer) v.getTag();
                    // Removes the path from the list shared with the fragment, so the deleted path
                    // is also gone from what 完成 hands back.
                    mPicPathData.remove(dPosition);
                    mPictureEditAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        class ViewHolder {
            SimpleDraweeView id_item_publish_pic;
            ImageView iv_select_photo_cancle;
        }
    }

    /**
     * 监听器，点击完成按钮的监听器
     */
    public interface MoreInfoLisener {
        /**
         * Receives the bundle holding the edited text under content and the picture path list
         * under pic.
         */
        public void moreInfoFinish(Bundle bundle);
    }

    @OnClick({R.id.id_tv_title_right})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_tv_title_right:
                // The bundle is written and reported only when a listener exists, but the screen
                // goes back in either case.
                if (mLisener != null) {
                    if (mBundle == null) {
                        mBundle = new Bundle();
                    }

                    mBundle.putString("content", et_activity_context.getText().toString());
                    mBundle.putStringArrayList("pic", mPicDataPaths);
                    mLisener.moreInfoFinish(mBundle);
                }
                onClickListenerBack();
                break;
            default:
                break;
        }
    }

}
