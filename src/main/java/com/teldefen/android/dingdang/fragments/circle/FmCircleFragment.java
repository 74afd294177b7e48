/*
 * Hosts a three-page ViewPager (square, hot, my circle) under tab titles with underline views,
 * plus a title-bar button that opens a popup for publishing a topic or an activity. onCreateView
 * inflates through BaseFragment, then initView binds the views, builds the three child fragments,
 * sets the adapter and page listener, builds the popup and paints tab 0 as selected. A tab tap
 * goes to onClick, which moves the pager. The pager's onPageSelected then calls
 * updateFragmentTitle, so the colors follow the page whether it was reached by tap or by swipe.
 * initView and the adapter share mFragments, and onClick and the popup callback share popupWindow.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.event.MessageEvent;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.activity.FmAddActivityFragment;
import com.teldefen.android.dingdang.net.model.BaseData;
import com.teldefen.android.dingdang.tools.DDPopupWindow;

import org.apache.http.Header;

/**
 * Description：
 * 1. 广场
 * 2. 热门
 * 3. 我的钉当圈
 */
public class FmCircleFragment extends BaseFragment {

    /**
     * Page order is 0 square, 1 hot, 2 my circle, and onClick and updateFragmentTitle use the same
     * indexes.
     */
    private BaseFragment[] mFragments;
    public static final int CIRCLE = 1;
    public static final int SQUARE = 2;

    @InjectView(R.id.id_view_dingdang_square_line)
    View id_view_dingdang_square_line;
    @InjectView(R.id.id_view_dingdang_hot_line)
    View id_view_dingdang_hot_line;
    @InjectView(R.id.id_view_dingdang_circle_line)
    View id_view_dingdang_circle_line;

    @InjectView(R.id.id_viewpager_circle)
    ViewPager id_viewpager_circle;

    @InjectView(R.id.id_tv_dingdang_square_name)
    TextView id_tv_dingdang_square_name;

    @InjectView(R.id.id_tv_dingdang_hot_name)
    TextView id_tv_dingdang_hot_name;

    @InjectView(R.id.id_tv_dingdang_circle_name)
    TextView id_tv_dingdang_circle_name;
    /**
     * Assigned in initView; onClick and the popup callback both depend on it, so neither can run
     * before initView.
     */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base view becomes the root passed to setContentView with fragment_circle and is
        // returned as is, so initView must search that same view.
        View mContentView = super.onCreateView(inflater, container, savedInstanceState);

        setContentView(inflater, mContentView, R.layout.fragment_circle);

        initView(mContentView);

        // refreshData repeats this call with the same circle bottom button.
        disableBottomButton(id_btn_dingdang_circle);

        return mContentView;
    }

    @Override
    public void refreshData(boolean needNet) {
        disableBottomButton(id_btn_dingdang_circle);
    }

    private void initView(View view) {

        // Must run before the title setup and before updateFragmentTitle(0), since the tab fields
        // are null until injection.
        ButterKnife.inject(this, view);

        id_btn_title_left.setVisibility(View.GONE);
        id_tv_title_center.setText("叮当圈");

        id_ib_title_right.setVisibility(View.VISIBLE);
        id_ib_title_right.setImageResource(R.drawable.img_dingdang_circle_publish);
        id_ib_title_right.setPadding(10,10,10,10);

        // Looks up the same pager id that the injection above has already bound.
        id_viewpager_circle = (ViewPager) view.findViewById(R.id.id_viewpager_circle);
        // Each child gets the pager, and the array order decides which tab index each page has.
        mFragments = new BaseFragment[]{
                new FmSquareCircleFragment(id_viewpager_circle),//广场
                new FmHotCircleFragment(id_viewpager_circle),   //热门
                new FmMyCircleFragment(id_viewpager_circle)     //我的
        };
        id_viewpager_circle.setAdapter(new MySquareCircleFragmentAdapter(getChildFragmentManager()));
        id_viewpager_circle.setOnPageChangeListener(new MyPagerChangedListener());
        // With three pages, a limit of 3 keeps every page attached once created instead of
        // dropping pages that scroll out of reach.
        id_viewpager_circle.setOffscreenPageLimit(3);

        // The callback gets the tapped item's id: topic_pub opens FmAddTopicFragment, activity_pub
        // opens FmAddActivityFragment, and any other id only closes the popup.
        DDPopupWindow ddpop = new DDPopupWindow(mMainActivity, new DDPopupWindow.DDPoplisetener() {
            @Override
            public void onClicklisetener(int id) {
                if (id == R.id.topic_pub) {
                    mMainActivity.showFragment(new FmAddTopicFragment());
                } else if (id == R.id.activity_pub) {
                    mMainActivity.showFragment(new FmAddActivityFragment());
                }
                // popupWindow is assigned just below, after this callback is built; the callback
                // only runs on a tap in the popup, which is shown only through onClick once the
                // field is set.
                popupWindow.dismiss();
            }
        });
        popupWindow = ddpop.getCirclePopupWindow();

        //默认
        updateFragmentTitle(0);
    }

    /**
     * Paints the tab at position and its line in circle_add_blue and the other two in
     * color_cccccc. For example, position 1 turns the hot name and line blue and the square and
     * circle ones grey. A position outside 0 to 2 changes nothing.
     */
    private void updateFragmentTitle(int position) {
        if(position == 0){
            id_tv_dingdang_square_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_square_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_tv_dingdang_circle_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_circle_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_tv_dingdang_hot_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_hot_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

        }else if( position == 1){
            id_tv_dingdang_hot_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_hot_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_tv_dingdang_square_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_square_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_tv_dingdang_circle_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_circle_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

        }else if( position == 2){
            id_tv_dingdang_hot_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_hot_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_tv_dingdang_square_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_square_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_tv_dingdang_circle_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_circle_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
        }

    }

    /**
     * One handler for the four ids that the injector wires up.
     */
    @OnClick({R.id.id_ib_title_right, R.id.id_tv_dingdang_hot_name,
                     R.id.id_tv_dingdang_square_name,
                    R.id.id_tv_dingdang_circle_name})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.id_ib_title_right:
                // Tapping the button while the popup is open closes it; otherwise the popup opens
                // as a drop-down anchored to the button.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(id_ib_title_right);
                }
                break;
            case R.id.id_tv_dingdang_square_name:
                // The tab colors are not set here; onPageSelected updates them once the pager
                // moves to the page.
                id_viewpager_circle.setCurrentItem(0,true);
                break;
            case R.id.id_tv_dingdang_hot_name:
                id_viewpager_circle.setCurrentItem(1,true);
                break;
            case R.id.id_tv_dingdang_circle_name:
                id_viewpager_circle.setCurrentItem(2,true);
                break;
        }
    }

    /**
     * Only the texts "new_msg" and "new_msg_group" show the bottom message prompt; other texts
     * leave its visibility as it is.
     */
    public void onEventMainThread(MessageEvent baseEvent) {

        if(baseEvent.getMsg().equals("new_msg") || baseEvent.getMsg().equals("new_msg_group")){
            id_iv_bottom_message_prompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds nothing to the base handling of responses.
     */
    @Override
    public void onSuccess(int code, Header[] headers, BaseData basedata) {
        super.onSuccess(code, headers, basedata);
    }

    /**
     * Serves the pages from mFragments through the child fragment manager, because the pages are
     * nested inside this fragment.
     */
    class MySquareCircleFragmentAdapter extends FragmentPagerAdapter {

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        public MySquareCircleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // The null guard covers calls made before mFragments exists; otherwise i indexes the
            // array directly, 0 to 2.
            return mFragments != null ? mFragments[i] : null;
        }

        @Override
        public int getCount() {
            // Gives 3 once initView has filled mFragments, and 0 before that.
            return mFragments != null ? mFragments.length : 0;
        }
    }

    /**
     * 监听viewpage页面滑动
     */
    class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int itemIndex) {
            // Keeps the tab colors in step with the page shown, including after swipes.
            updateFragmentTitle(itemIndex);
        }
    }

    /**
     * The title views that initView configures (left button, center text, right image button) are
     * used with this set to true.
     */
    @Override
    protected boolean enableTitleBar() {
        return true;
    }

    @Override
    protected boolean enableBottomBar() {
        return true;
    }


    /**
     * After this the injected fields are null, so updateFragmentTitle or onClick must not run on
     * this instance afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);

    }
}
