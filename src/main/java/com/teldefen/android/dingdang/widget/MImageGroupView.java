/*
 * Builds rows, collages and grids of remote thumbnails inside a LinearLayout from a list whose
 * items may be Strings or the Dongtai.Image, SquareResult.Praise, SquareResult.Image and
 * VisitorResult models, each yielding at most one URL. A caller picks one entry point: create for
 * a collage of at most four, createSquare for a grid of at most nine with tap-to-preview, or
 * createDetailSquare and createVisitor for a width-limited row of circular avatars. Each entry
 * point clears the children, stores the list in mUrls and sets WITTH_HEIGH before calling the
 * per-item builders, which read both fields by position and size their views from WITTH_HEIGH,
 * directly or through towWidth and towHigth. Rectangular cells show a rotating indicator and a
 * progress view that the image loader's listener stops once loading ends.
 */
package com.teldefen.android.dingdang.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teldefen.android.dingdang.DDApplication;
import com.teldefen.android.dingdang.MainActivity;
import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.fragments.circle.FmPicturePreviewFragment;
import com.teldefen.android.dingdang.net.model.Dongtai;
import com.teldefen.android.dingdang.net.model.SquareResult;
import com.teldefen.android.dingdang.net.model.VisitorResult;
import com.teldefen.android.dingdang.tools.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * 图片组
 */
public class MImageGroupView extends LinearLayout {

    /**
     * Context used for inflating, resources and dp conversion; set in init and replaced by
     * createSquare with the context it is given, which is also the one the preview tap checks for
     * being a MainActivity.
     */
    private Context mContext;
    /** 图片之间间隔 dp **/
    private static final int PADDING = 1;
    /**
     * Side of one cell in dp. Each entry point overwrites it before building children (24.5 or 30
     * in create, 235 or a width-derived value in createSquare, 30 for the avatar rows), so the
     * private helpers size views from the value set by the current build.
     */
    private float WITTH_HEIGH = 24.5f;
    /**
     * Last non-empty list passed to an entry point; builders look items up by position, so every
     * index they receive must be below its size.
     */
    public ArrayList<?> mUrls;
    /**
     * Preview URLs gathered only by createSquare, in item order, skipping items that yield no URL;
     * the tap handler hands the whole list to the preview fragment.
     */
    private ArrayList<String> urlImagesString;
    /** For each createSquare item, the index of its URL, or of the next one, in urlImagesString. */
    private int[] previewIndexes;

    /**
     * Code-only constructor; like the XML one it defers to init, so both start horizontal.
     */
    public MImageGroupView(Context context) {
        super(context);
        init(context);
    }

    public MImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Records the context and starts horizontal, the orientation create and the avatar rows build
     * on; createSquare may switch it to vertical.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Lays out a collage of up to four images with 1 dp gaps; the fifth item onward is ignored,
     * and a null or empty list leaves no children.
     */
    public void create(ArrayList<?> urls) {
        removeAllViews();
        if (null == urls || urls.isEmpty())
            return;
        // Assigned only after the null/empty check, so an empty call removes the views but keeps
        // the previous list.
        mUrls = urls;
        int count = mUrls.size();
        if (count >= 4) {
            count = 4;
        }
        // Reset on every call because case 3 and the other entry points leave a different value
        // behind.
        WITTH_HEIGH = 24.5f;
        LinearLayout linearLayout;
        switch (count) {
            // 1
            case 1:
                // One image: towWidth and towHigth for count 1 both give two cells plus a gap, so
                // it fills a square with the same outline as the larger collages.
                linearLayout = createLinearLayout(0, count);
                addView(linearLayout);
                break;
            // Two images side by side, each one cell wide and, via towHigth for count 2, two cells
            // plus a gap high; the second wrapper gets that height explicitly and a 1 dp left
            // margin.
            case 2:
                // 2
                linearLayout = createLinearLayout(0, count);
                addView(linearLayout);
                linearLayout = createLinearLayout(1, count);
                LayoutParams l = new LayoutParams(
                        Utils.dip2px(mContext, WITTH_HEIGH),
                        Utils.dip2px(mContext, WITTH_HEIGH) * 2
                                + Utils.dip2px(mContext, PADDING));
                l.leftMargin = Utils.dip2px(mContext, PADDING);
                addView(linearLayout, l);
                break;
            case 3:
                // 3
                WITTH_HEIGH = 30f;
                LinearLayout ll = new LinearLayout(mContext);
                ll.setOrientation(VERTICAL);
                for (int i = 0; i < count; i++) {
                    if (i == 2) {
                        LayoutParams p = new LayoutParams(
                                towWidth(i, count), towHigth(i, count));
                        p.topMargin = Utils.dip2px(mContext, PADDING);
                        // The lower right image gets a 1 dp top margin so the two stacked images
                        // plus the gap match the left image's height.
                        ll.addView(createImageView(i, 3), p);
                    } else if (i == 0) {
                        // 第一张图放在左侧，其余两张竖排在右侧
                        addView(createImageView(i, 3));
                    } else if (i == 1) {
                        ll.addView(createImageView(i, 3));
                    }
                }
                // The right column is as wide as its images and as tall as two cells plus the gap,
                // matching the left image.
                LayoutParams lp2 = new LayoutParams(towWidth(1, count),
                        Utils.dip2px(mContext, WITTH_HEIGH) * 2
                                + Utils.dip2px(mContext, PADDING));
                lp2.leftMargin = Utils.dip2px(mContext, PADDING);
                addView(ll, lp2);
                break;
            // Four images in a 2x2 grid filled column by column: item 0 top-left, 1 bottom-left, 2
            // top-right, 3 bottom-right, each one cell square with a 1 dp gap above the lower
            // ones.
            case 4:
                // 4
                // 左边布局
                LinearLayout vll = new LinearLayout(mContext);
                vll.setOrientation(VERTICAL);
                // 右边布局
                LinearLayout vlr = new LinearLayout(mContext);
                vlr.setOrientation(VERTICAL);
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        vll.addView(createImageView(i, count));
                    } else if (i == 2) {
                        vlr.addView(createImageView(i, count));
                    } else if (i == 1) {
                        LayoutParams p = new LayoutParams(towWidth(1,
                                count), towHigth(1, count));
                        p.topMargin = Utils.dip2px(mContext, PADDING);
                        vll.addView(createImageView(i, count), p);
                    } else if (i == 3) {
                        LayoutParams p = new LayoutParams(towWidth(3,
                                count), towHigth(3, count));
                        p.topMargin = Utils.dip2px(mContext, PADDING);
                        vlr.addView(createImageView(i, count), p);
                    }
                }
                // Only the right column carries explicit params with the 1 dp left margin; the
                // left column is sized by its children.
                LayoutParams lprl = new LayoutParams(towWidth(1, count),
                        Utils.dip2px(mContext, WITTH_HEIGH) * 2
                                + Utils.dip2px(mContext, PADDING));
                lprl.leftMargin = Utils.dip2px(mContext, PADDING);
                addView(vll);
                addView(vlr, lprl);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a grid of up to nine equal square cells with 5 dp gaps and fills urlImagesString and
     * previewIndexes so that tapping a cell can open the preview at the matching picture.
     */
    public void createSquare(ArrayList<?> urls, Context context) {
        mContext = context;
        removeAllViews();
        if (null == urls || urls.isEmpty())
            return;
        mUrls = urls;
        int count = mUrls.size();
        if (count < 0)
            return;
        // Items past the ninth get no cell but still add to urlImagesString below, so the preview
        // list can hold more URLs than there are cells.
        if (count > 9) {
            count = 9;
        }
        // A lone image gets a fixed 235 dp cell; otherwise three cells per row share the screen
        // width. If mWidth / density is 360, the cell is (360 - 30) / 3 - 5 = 105 dp.
        if (count == 1) {
            WITTH_HEIGH = 235f;
        } else {
            WITTH_HEIGH = (DDApplication.getInstance().mWidth
                    / DDApplication.getInstance().density - 30)
                    / 3 - 5f;
        }
        urlImagesString = new ArrayList<String>();
        // Sized to every item, not only the nine shown, so each index the click handler reads is
        // in range.
        previewIndexes = new int[mUrls.size()];
        for (int i = 0; mUrls != null && i < mUrls.size(); i++) {
            // Example: items a (a String), an Integer (none of the five types), and c (a String)
            // give urlImagesString [a, c] and previewIndexes [0, 1, 1].
            previewIndexes[i] = urlImagesString.size();
            Object object = mUrls.get(i);
            if (object != null) {
                if (object instanceof Dongtai.Image) {
                    Dongtai.Image picture = (Dongtai.Image) object;
                    if (picture != null && !Utils.isNull(picture.image)) {
                        urlImagesString.add(picture.image);
                    }
                } else if (object instanceof String) {
                    urlImagesString.add(object.toString());
                } else if (object instanceof SquareResult.Praise) {
                    SquareResult.Praise picture = (SquareResult.Praise) object;
                    if (picture != null && !Utils.isNull(picture.portrait)) {
                        urlImagesString.add(picture.portrait);
                    }
                } else if (object instanceof SquareResult.Image) {
                    SquareResult.Image picture = (SquareResult.Image) object;
                    if (picture != null && !Utils.isNull(picture.image)) {
                        urlImagesString.add(picture.image);
                    }
                } else if (object instanceof VisitorResult) {
                    VisitorResult picture = (VisitorResult) object;
                    if (picture != null && picture.portrait != null
                            && !Utils.isNull(picture.portrait)) {
                        urlImagesString.add(picture.portrait);
                    }
                }
            }
        }
        // Four to six cells fill two rows, the first taking the extra one: 5 gives 3 + 2, 4 gives
        // 2 + 2, 6 gives 3 + 3.
        switch (count) {
            case 5:
            case 6:
            case 4:
                setOrientation(VERTICAL);
                LinearLayout fll = new LinearLayout(context);
                fll.setOrientation(HORIZONTAL);
                for (int i = 0; i < count - count / 2; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    fll.addView(createSquareLinearLayout(i), layoutParams);
                }
                LinearLayout sll = new LinearLayout(context);
                sll.setOrientation(HORIZONTAL);
                for (int i = count - count / 2; i < count; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    sll.addView(createSquareLinearLayout(i), layoutParams);
                }
                LayoutParams lp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The 5 dp bottom margin on the first row separates the two rows.
                lp.bottomMargin = Utils.dip2px(context, 5f);
                addView(fll, lp);
                addView(sll);
                break;
            // Seven to nine cells use rows of three, three and the remainder, so 7 leaves a single
            // cell in the third row. The second loop can run to index 5 unchecked because count is
            // at least 7 here.
            case 7:
            case 8:
            case 9:
                setOrientation(VERTICAL);
                LinearLayout firstLayout = new LinearLayout(context);
                firstLayout.setOrientation(HORIZONTAL);
                for (int i = 0; i < 3; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    firstLayout.addView(createSquareLinearLayout(i),
                            layoutParams);
                }
                LinearLayout secondLayout = new LinearLayout(context);
                secondLayout.setOrientation(HORIZONTAL);
                for (int i = 3; i < 6; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    secondLayout.addView(createSquareLinearLayout(i),
                            layoutParams);
                }
                LinearLayout thirdLayout = new LinearLayout(context);
                thirdLayout.setOrientation(HORIZONTAL);
                for (int i = 6; i < count; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    thirdLayout.addView(createSquareLinearLayout(i),
                            layoutParams);
                }
                LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // One params object gives both the second and third rows a 5 dp gap above them.
                lp2.topMargin = Utils.dip2px(context, 5f);
                addView(firstLayout);
                addView(secondLayout, lp2);
                addView(thirdLayout, lp2);
                break;
            // One to three cells sit in a single horizontal row; the orientation is reset because
            // an earlier grid call leaves the view vertical.
            case 3:
            case 2:
            case 1:
                setOrientation(HORIZONTAL);
                for (int i = 0; i < count; i++) {
                    LayoutParams layoutParams = new LayoutParams(
                            Utils.dip2px(context, WITTH_HEIGH),
                            Utils.dip2px(context, WITTH_HEIGH));
                    layoutParams.rightMargin = Utils.dip2px(context, 5f);
                    addView(createSquareLinearLayout(i), layoutParams);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @function 显示作品详情发表查看用户 点赞用户
     */
    public void createDetailSquare(ArrayList<?> urls) {
        // Row of 30 dp circular avatars capped by the window width; when the items overflow, the
        // last slot becomes an arrow icon instead of an avatar.
        removeAllViews();
        if (null == urls || urls.isEmpty())
            return;
        mUrls = urls;
        int count = urls.size();
        boolean ismore = false;
        if (count < 0)
            return;
        int width = Utils.getWindowWidth(mContext);
        WITTH_HEIGH = 30f;
        // Slots are the number of whole 30 dp cells across the window minus 3. With a width of
        // 1080 from Utils.getWindowWidth and dip2px returning 90, that is 12 - 3 = 9: 12 items
        // show 8 avatars plus the arrow, while 9 or fewer show all of them with no arrow.
        int maxlist = width / Utils.dip2px(mContext, WITTH_HEIGH) - 3;
        if (count > maxlist) {
            ismore = true;
            maxlist = maxlist - 1;
        }
        if (count <= maxlist) {
            maxlist = count;
        }
        for (int i = 0; i < maxlist; i++) {
            LayoutParams layoutParams = new LayoutParams(
                    Utils.dip2px(mContext, WITTH_HEIGH),
                    Utils.dip2px(mContext, WITTH_HEIGH));
            layoutParams.rightMargin = Utils.dip2px(mContext, 5f);
            addView(createMCircleImageView(i), layoutParams);
        }
        if (ismore) {
            LayoutParams layoutParams = new LayoutParams(
                    Utils.dip2px(mContext, WITTH_HEIGH),
                    Utils.dip2px(mContext, WITTH_HEIGH));
            // The arrow gets the same 30 dp size but no right margin; the params passed to addView
            // are the ones that take effect.
            MCircleImageView mView = new MCircleImageView(mContext);
            mView.setImageResource(R.drawable.icon_chat_right);
            mView.setLayoutParams(new LayoutParams(Utils.dip2px(mContext,
                    WITTH_HEIGH), Utils.dip2px(mContext, WITTH_HEIGH)));
            addView(mView, layoutParams);
        }
    }

    /**
     * @function 用户访客图
     */
    public void createVisitor(ArrayList<?> urls) {
        // Same slot rule as createDetailSquare; the two differ only in the arrow drawable added
        // when the list overflows.
        removeAllViews();
        if (null == urls || urls.isEmpty())
            return;
        mUrls = urls;
        int count = mUrls.size();
        boolean ismore = false;
        if (count < 0)
            return;
        int width = Utils.getWindowWidth(mContext);
        WITTH_HEIGH = 30f;
        int maxlist = width / Utils.dip2px(mContext, WITTH_HEIGH) - 3;
        if (count > maxlist) {
            ismore = true;
            maxlist = maxlist - 1;
        }
        if (count <= maxlist) {
            maxlist = count;
        }
        for (int i = 0; i < maxlist; i++) {
            LayoutParams layoutParams = new LayoutParams(
                    Utils.dip2px(mContext, WITTH_HEIGH),
                    Utils.dip2px(mContext, WITTH_HEIGH));
            layoutParams.rightMargin = Utils.dip2px(mContext, 5f);
            addView(createMCircleImageView(i), layoutParams);
        }
        if (ismore) {
            LayoutParams layoutParams = new LayoutParams(
                    Utils.dip2px(mContext, WITTH_HEIGH),
                    Utils.dip2px(mContext, WITTH_HEIGH));
            MCircleImageView mView = new MCircleImageView(mContext);
            mView.setImageResource(R.drawable.img_right_arrow);
            mView.setLayoutParams(new LayoutParams(Utils.dip2px(mContext,
                    WITTH_HEIGH), Utils.dip2px(mContext, WITTH_HEIGH)));
            addView(mView, layoutParams);
        }

    }

    /**
     * Wraps one collage image from createImageView in a container with the color_efefef
     * background.
     */
    private LinearLayout createLinearLayout(int formPoistion, int count) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(mContext.getResources().getColor(
                R.color.color_efefef));
        ll.addView(createImageView(formPoistion, count));
        return ll;
    }

    /**
     * Inflates item_imageview_loading for the item at position, starts loading its URL and sizes
     * the inner RelativeLayout with towWidth and towHigth for the given count. It returns null
     * when position is not below count; the create layouts only pass smaller positions.
     */
    private View createImageView(int position, int count) {
        View v = null;
        if (count < 0) {
            return null;
        }
        if (position < count) {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.item_imageview_loading, null);
            RelativeLayout id_loading_rl = (RelativeLayout) v
                    .findViewById(R.id.id_loading_rl);
            ImageView imageView = (ImageView) v.findViewById(R.id.id_loading_iv);
            final ImageView id_loading_iv_anim = (ImageView) v
                    .findViewById(R.id.id_loading_iv_anim);
            final View pb = v.findViewById(R.id.id_loading_pb_prompt);
            // A linear rotation from 0 to 3600000 degrees over 20000000 ms turns 0.18 degrees per
            // ms, half a turn a second, and would run for about 10000 turns unless ended.
            final ObjectAnimator animation = ObjectAnimator
                    .ofFloat(id_loading_iv_anim, "rotation", 0.0f, 3600000.0f);
            animation.setDuration(20000000L);
            animation.setInterpolator(new LinearInterpolator());
            pb.setVisibility(View.VISIBLE);

            // Stays empty unless the item is one of the five types with a usable field; the first
            // matching type supplies the URL.
            String url = "";
            Object object = mUrls.get(position);
            if (object != null) {
                if (object instanceof SquareResult.Praise) {// 点赞用户
                    SquareResult.Praise picture = (SquareResult.Praise) object;
                    if (picture != null && !Utils.isNull(picture.portrait)) {
                        url = picture.portrait;
                    }
                } else if(object instanceof String){
                    url = (String)object;
                } else if (object instanceof Dongtai.Image) {// 动态图片
                    Dongtai.Image picture = (Dongtai.Image) object;
                    if (picture != null && !Utils.isNull(picture.image)) {
                        url = picture.image;
                    }
                } else if (object instanceof SquareResult.Image) {
                    SquareResult.Image picture = (SquareResult.Image) object;
                    if (picture != null && !Utils.isNull(picture.image)) {
                        url = picture.image;
                    }
                } else if (object instanceof VisitorResult) {
                    VisitorResult picture = (VisitorResult) object;
                    if (picture != null && picture.portrait != null
                            && !Utils.isNull(picture.portrait)) {
                        url = picture.portrait;
                    }
                }
            }
            // The listener starts the spinner when loading begins and, on failure, completion or
            // cancellation, hides the progress view and ends the spinner; exceptions in these
            // callbacks are swallowed so none escapes into the loader.
            ImageLoader.getInstance().displayImage(url, imageView,
                    Utils.options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            try {
                                animation.start();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
                            try {
                                pb.setVisibility(View.GONE);
                                animation.end();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                Bitmap arg2) {
                            try {
                                pb.setVisibility(View.GONE);
                                animation.end();
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            try {
                                pb.setVisibility(View.GONE);
                                animation.end();
                            } catch (Exception e) {
                            }
                        }
                    });
            // The outer inflated view keeps default params; only this inner layout is sized, so
            // the collage cell's size comes from here.
            id_loading_rl.setLayoutParams(new RelativeLayout.LayoutParams(
                    towWidth(position, count), towHigth(position, count)));
        }
        return v;
    }

    /**
     * @function 列表的多定布局
     */
    private LinearLayout createSquareLinearLayout(int position) {
        // Grid counterpart of createLinearLayout: a color_efefef container around one
        // createSquareImageView cell.
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(mContext.getResources().getColor(
                R.color.color_efefef));
        ll.addView(createSquareImageView(position));
        return ll;
    }

    /**
     * @function 列表的多定布局
     */
    private View createSquareImageView(int position) {
        // Like createImageView, but always square at WITTH_HEIGH, with no count check and with a
        // tap handler that opens the preview; position must be below mUrls.size().
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_imageview_loading, null);
        RelativeLayout id_loading_rl = (RelativeLayout) v
                .findViewById(R.id.id_loading_rl);
        ImageView imageView = (ImageView) v.findViewById(R.id.id_loading_iv);
        final ImageView id_loading_iv_anim = (ImageView) v
                .findViewById(R.id.id_loading_iv_anim);
        final View pb = v.findViewById(R.id.id_loading_pb_prompt);
        final ObjectAnimator animation = ObjectAnimator.ofFloat(
                id_loading_iv_anim, "rotation", 0.0f, 3600000.0f);
        animation.setDuration(20000000L);
        animation.setInterpolator(new LinearInterpolator());
        pb.setVisibility(View.VISIBLE);
        String url = "";
        Object object = mUrls.get(position);
        if (object != null) {
            if (object instanceof SquareResult.Praise) {// 点赞用户
                SquareResult.Praise picture = (SquareResult.Praise) object;
                if (picture != null && !Utils.isNull(picture.portrait)) {
                    url = picture.portrait;
                }
            } else if(object instanceof String){
                url = (String)object;
            } else if (object instanceof Dongtai.Image) {// 动态图片
                Dongtai.Image picture = (Dongtai.Image) object;
                if (picture != null && !Utils.isNull(picture.image)) {
                    url = picture.image;
                }
            } else if (object instanceof SquareResult.Image) {

                SquareResult.Image picture = (SquareResult.Image) object;
                if (picture != null && !Utils.isNull(picture.image)) {
                    url = picture.image;
                }
            } else if (object instanceof VisitorResult) {
                VisitorResult picture = (VisitorResult) object;
                if (picture != null && picture.portrait != null
                        && !Utils.isNull(picture.portrait)) {
                    url = picture.portrait;
                }
            }
        }
        // 只有一张图时显示大图
        if (mUrls.size() == 1) {
            // Every "_little" substring is removed, so pic_little.jpg becomes pic.jpg for the 235
            // dp cell, while urlImagesString keeps the unchanged URL for the preview.
            url = url.replace("_little", "");
        }
        // Same spinner and progress handling as in createImageView.
        ImageLoader.getInstance().displayImage(url, imageView, Utils.options,
                new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String arg0, View arg1) {
                        try {
                            animation.start();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1,
                            FailReason arg2) {
                        try {
                            pb.setVisibility(View.GONE);
                            animation.end();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1,
                            Bitmap arg2) {
                        try {
                            pb.setVisibility(View.GONE);
                            animation.end();
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        try {
                            pb.setVisibility(View.GONE);
                            animation.end();
                        } catch (Exception e) {
                        }
                    }
                });
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview opens only when mContext is a MainActivity and at least one URL was
                // collected. Otherwise the tap does nothing. previewIndexes maps position to its
                // index in urlImagesString.
                if (mContext != null && mContext instanceof MainActivity) {
                     // Math.min keeps the start index in range when the tapped item and every
                     // later one yielded no URL: with [a, an Integer] the list is [a] and
                     // previewIndexes[1] is 1, capped to 0.
                     if(urlImagesString!=null&& !urlImagesString.isEmpty())
                    ((MainActivity) mContext).showFragment(
                            new FmPicturePreviewFragment(urlImagesString, Math.min(previewIndexes[position], urlImagesString.size() - 1)), R.anim.fade_in,
                            R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);// 资源图片
                }
            }
        });
        // Grid cells are always WITTH_HEIGH square, unlike the collage sizes from towWidth and
        // towHigth.
        id_loading_rl.setLayoutParams(new RelativeLayout.LayoutParams(Utils
                .dip2px(mContext, WITTH_HEIGH), Utils.dip2px(mContext,
                WITTH_HEIGH)));
        return v;
    }

    /**
     * Builds one circular avatar for the item at position, WITTH_HEIGH square, loaded through
     * Utils.LoadImageViewByUrl without the spinner used by the rectangular cells.
     */
    private ImageView createMCircleImageView(int position) {
        MCircleImageView mView = new MCircleImageView(mContext);
        String url = "";
        Object object = mUrls.get(position);
        if (object != null) {
            if (object instanceof SquareResult.Praise) {// 点赞用户
                SquareResult.Praise picture = (SquareResult.Praise) object;
                if (picture != null && !Utils.isNull(picture.portrait)) {
                    url = picture.portrait;
                    // A Praise item whose gender is "1" or "2", ignoring case, gets a border of
                    // width 2 in color_00a2f2 or color_e4007f. Any other gender, or a Praise with
                    // no usable portrait, gets no border.
                    if ("1".equalsIgnoreCase(picture.gender)) {
                        int color = mContext.getResources().getColor(
                                R.color.color_00a2f2);
                        mView.setBorderColor(color);
                        mView.setBorderWidth(2);
                    } else if ("2".equalsIgnoreCase(picture.gender)) {
                        int color = mContext.getResources().getColor(
                                R.color.color_e4007f);
                        mView.setBorderColor(color);
                        mView.setBorderWidth(2);
                    }
                }
            } else if(object instanceof String){
                url = (String)object;
            } else if (object instanceof Dongtai.Image) {// 动态图片
                Dongtai.Image picture = (Dongtai.Image) object;
                if (picture != null && !Utils.isNull(picture.image)) {
                    url = picture.image;
                }
            } else if (object instanceof SquareResult.Image) {
                SquareResult.Image picture = (SquareResult.Image) object;
                if (picture != null && !Utils.isNull(picture.image)) {
                    url = picture.image;
                }
            } else if (object instanceof VisitorResult) {
                VisitorResult picture = (VisitorResult) object;
                if (picture != null && picture.portrait != null
                        && !Utils.isNull(picture.portrait)) {
                    url = picture.portrait;
                }
            }
        }
        Utils.LoadImageViewByUrl(mView, url);
        mView.setLayoutParams(new LayoutParams(Utils.dip2px(mContext,
                WITTH_HEIGH), Utils.dip2px(mContext, WITTH_HEIGH)));
        return mView;
    }

    /**
     * @function 设置宽度
     * @param postion
     * @param count
     * @return
     */
    private int towWidth(int postion, int count) {
        // Width of a collage image: two cells plus one PADDING when count is 1 or 3, otherwise one
        // cell; postion is not used. If dip2px gives 90 for a cell and 3 for PADDING, the wide
        // case is 183.
        int width = Utils.dip2px(mContext, WITTH_HEIGH);
        switch (count) {
            case 3:
                width = Utils.dip2px(mContext, WITTH_HEIGH) * 2
                        + Utils.dip2px(mContext, PADDING);
                break;
            case 4:
                width = Utils.dip2px(mContext, WITTH_HEIGH);
                break;
            case 1:
                width = Utils.dip2px(mContext, WITTH_HEIGH) * 2
                        + Utils.dip2px(mContext, PADDING);
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * @function 设置高度
     * @param postion
     * @param count
     * @return
     */
    private int towHigth(int postion, int count) {
        // Height is two cells plus one PADDING for count 1, count 2 and the first of three images,
        // and one cell for the other two of three and for all of four.
        int higth = Utils.dip2px(mContext, WITTH_HEIGH);
        switch (count) {
            case 2:
                higth = Utils.dip2px(mContext, WITTH_HEIGH) * 2
                        + Utils.dip2px(mContext, PADDING);
                break;
            case 3:
                if (postion == 0) {
                    higth = Utils.dip2px(mContext, WITTH_HEIGH) * 2
                            + Utils.dip2px(mContext, PADDING);
                } else {
                    higth = Utils.dip2px(mContext, WITTH_HEIGH);
                }
                break;
            case 4:
                higth = Utils.dip2px(mContext, WITTH_HEIGH);
                break;
            case 1:
                higth = Utils.dip2px(mContext, WITTH_HEIGH) * 2
                        + Utils.dip2px(mContext, PADDING);
                break;
            default:
                break;
        }
        return higth;
    }

}
