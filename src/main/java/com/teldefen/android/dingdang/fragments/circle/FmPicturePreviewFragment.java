/*
 * Shows a list of picture URLs as a full-screen swipeable pager that opens on a given index, with
 * a row of dots that marks the current page and a button that downloads the picture on screen.
 * Each page strips "_little" from its URL and loads the result through Fresco, decoded at about
 * screen size, with a spinner hidden once the final image is set. PhotoViewAttacher adds zoom to
 * each page, and a tap on the picture closes the screen. Closing, by tap or by any key, removes
 * the fragment named by the top back-stack entry with a fade and then pops the back stack. The URL
 * list and start index come from the constructor and are read by the adapter, the dots and the
 * save button.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.PictureUtils;
import com.teldefen.android.dingdang.tools.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览界面
 */

public class FmPicturePreviewFragment extends BaseFragment {

    /**
     * Shared by the adapter, the dot row and the save button; initView calls size() on it
     * directly, so it must be non-null when the view is built.
     */
    private ArrayList<String> mPicUrlList;
    private TextView pic_save_local;
    /**
     * Only sets the first page shown; after that the ViewPager's current item is what counts.
     */
    private int mSelectPosition;

    public FmPicturePreviewFragment(ArrayList<String> picUrls,
                                    int position) {
        this.mPicUrlList = picUrls;
        this.mSelectPosition = position;
    }

    private ViewPager id_vp_pictures;

    private LinearLayout id_picture_preview_indicater;
    private PicPreviewAdapter mPicPreviewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picture_preview, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        id_vp_pictures = (ViewPager) view.findViewById(R.id.id_vp_pictures);
        mPicPreviewAdapter = new PicPreviewAdapter();
        id_vp_pictures.setAdapter(mPicPreviewAdapter);

        id_picture_preview_indicater = (LinearLayout) view.findViewById(R.id.id_picture_preview_indicater);
        // INVISIBLE rather than GONE, so the dot row keeps its space even with zero or one
        // picture.
        if (mPicUrlList.size() <= 1) {
            id_picture_preview_indicater.setVisibility(View.INVISIBLE);
        }
        id_vp_pictures.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Redraws the whole dot row on every page change, so the highlighted dot follows
                // swipes.
                initBottomIndicater(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // 设置默认选中哪一张
        id_vp_pictures.setCurrentItem(mSelectPosition);
        // When the start index is 0 the selected page does not change, so onPageSelected may not
        // fire; drawing here ensures the dots exist. A second redraw gives the same row because it
        // clears first.
        initBottomIndicater(mSelectPosition);

        pic_save_local = (TextView) view.findViewById(R.id.pic_save_local);
        pic_save_local.setOnClickListener(new View.OnClickListener() {
            // Reads the pager's current item at click time, so it saves the page being viewed, not
            // the start page.
            @Override
            public void onClick(View v) {
                //保存到本地
                final String picUrl = mPicUrlList.get(id_vp_pictures.getCurrentItem());
                // The full-size link, as the page shows it.
                PictureUtils.downLoadImg(picUrl.replace("_little", ""));
            }
        });
    }

    /**
     * Clears the row and adds one dot per URL, with dot2 at the given position and dot1 elsewhere;
     * for 3 URLs and position 1 the row is dot1, dot2, dot1.
     */
    private void initBottomIndicater(int position) {
        id_picture_preview_indicater.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 9 dp converted to pixels, used as the right margin after each dot.
        int bottomInitLeft = Utils.dip2px(mMainActivity, 9);


        // A null list simply yields no dots.
        for (int i = 0; mPicUrlList != null && i < mPicUrlList.size(); i++) {
            ImageView imageView = new ImageView(mMainActivity);
            if (i == position) {
                imageView.setImageResource(R.drawable.dot2);
            } else {
                imageView.setImageResource(R.drawable.dot1);
            }
            params.rightMargin = bottomInitLeft;
            id_picture_preview_indicater.addView(imageView, params);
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


    /**
     * Does nothing when the back stack is empty. Otherwise it uses the top entry's name as a
     * fragment tag, removes that fragment with a fade, commits even after state is saved, and pops
     * the stack at once.
     */
    private void goBack() {
        if (mMainActivity.getSupportFragmentManager() != null && mMainActivity.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = mMainActivity.getSupportFragmentManager().getBackStackEntryAt(mMainActivity.getSupportFragmentManager().getBackStackEntryCount() - 1);
            Fragment fragment = getFragmentManager().findFragmentByTag(entry.getName());
            FragmentTransaction fragmentTransaction = mMainActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.remove(fragment).commitAllowingStateLoss();
            mMainActivity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the screen, and returning true marks the event as
        // consumed.
        goBack();
        return true;
    }

    /**
     * One page per URL; each page view is inflated fresh for its position and serves as its own
     * key object.
     */
    class PicPreviewAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent; it is attached to the container at the end of this
            // method.
            View view = LayoutInflater.from(mMainActivity).inflate(R.layout.item_fragment_guide, null);
            // 隐藏底部栏
            view.findViewById(R.id.linearLayoutBottom).setVisibility(View.GONE);
            // 获取图片
            final SimpleDraweeView imageView1 = (SimpleDraweeView) view.findViewById(R.id.imageView1);
            imageView1.setImageBitmap(null);
            final ProgressBar pb = (ProgressBar) view.findViewById(R.id.id_pb_guide_prompt);

            // Each page gets its own attacher, which the load listener updates once the image has
            // arrived.
            final PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView1);
            mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

                @Override
                public void onViewTap(View view, float v, float v1) {
                    goBack();

                }
            });

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.upic_default)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();

            // A null entry keeps this default instead of calling replace on null.
            String url = "";
            String tmpUrl = mPicUrlList.get(position);

            if (tmpUrl != null) {
                // Removes every "_little" in the URL, e.g. "a_little.jpg" becomes "a.jpg".
                url = tmpUrl.replace("_little", "");
            }
            pb.setVisibility(View.VISIBLE);
            // Runs when Fresco sets the final image: it hides the spinner and calls update() so
            // the attacher recomputes its zoom for the new drawable size.
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    try{
                        pb.setVisibility(View.GONE);
                        mAttacher.update();
                    }catch (Exception e){

                    }
                }
            };

            Log.e("dingdang", "地址是：" + url);

            Uri uri = Uri.parse(url);
            // Resize options ask the decoder for about the window's width and height, so very
            // large pictures are not decoded at full size.
            ImageRequest request = ImageRequestBuilder.
                    newBuilderWithSource(uri).setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)//查找图像的本地缩略图
                    .setResizeOptions(new ResizeOptions(Utils.getWindowWidth(mMainActivity), Utils.getWindowHeight(mMainActivity)))//按屏幕尺寸调整解码大小
                    .setProgressiveRenderingEnabled(false)//设置是否进行渐进式JPEG渲染
                    .build();
            //构建抽象图像控制器
            DraweeController controller =
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)//若为true，就持续更换动画帧
                            .setControllerListener(controllerListener)//设置处理图片显示事件的监听器
                            .build();
            // Setting the controller starts the request; the listener above then reports
            // completion.
            imageView1.setController(controller);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes the addView in instantiateItem, since the object returned there is the page
            // view.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null list gives zero pages instead of failing.
            return mPicUrlList != null ? mPicUrlList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Matches because instantiateItem returns the page view itself as its key.
            return v == obj;
        }
    }
}
