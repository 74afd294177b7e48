/*
 * Shows a three-tab screen whose ViewPager pages between child fragments, with a title-bar popup
 * for publishing a topic or an activity. onCreateView sets the content and calls initView.
 * initView injects the views, builds the page array, attaches the adapter and page listener, and
 * creates the popup. A tap on a tab label calls setCurrentItem. A change of page calls
 * onPageSelected, which recolors the labels through updateFragmentTitle. Tab positions 0, 1 and 2
 * map to the nearby, interest and attention labels and to the array entries in the same order.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.fragments.activity.FmAddActivityFragment;
import com.teldefen.android.dingdang.tools.DDPopupWindow;

public class FmRelationshipFragment extends BaseFragment {
    public final static int CIRCLE = 1;
    public final static int  SQUARE = 2;

    @InjectView(R.id.id_viewpager_circle_relationship)
    ViewPager id_viewpager_circle;

    @InjectView(R.id.id_tv_dingdang_nearby_name)
    TextView id_tv_dingdang_nearby_name;
    @InjectView(R.id.id_view_dingdang_nearby_line)
    View id_view_dingdang_nearby_line;

    @InjectView(R.id.id_tv_dingdang_interest_name)
    TextView id_tv_dingdang_interest_name;
    @InjectView(R.id.id_view_dingdang_interest_line)
    View id_view_dingdang_interest_line;

    @InjectView(R.id.id_tv_dingdang_attention_name)
    TextView id_tv_dingdang_attention_name;
    @InjectView(R.id.id_view_dingdang_attention_line)
    View id_view_dingdang_attention_line;

    /**
     * The page order is fixed here: 0 is FmNearlyFragment, 1 is FmInterestFragment, 2 is
     * FmCommonFragment. The adapter reads this array directly, so it must be built before the
     * adapter is set.
     */
    private BaseFragment[] mFragments;
    /**
     * Assigned at the end of initView; onClick and the popup callback both dereference it.
     */
    private PopupWindow popupWindow;

    public FmRelationshipFragment(){

    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Content is placed into view before initView, because the injection there searches view
		// for the ids.
		setContentView(inflater,view,R.layout.fragment_circle_dongtai);
		initView(view);
		return view;
	}

	private void initView(View rootView) {
        // Must come first: every field used in the rest of initView is filled by this call.
        ButterKnife.inject(this, rootView);
        id_btn_title_left.setVisibility(View.VISIBLE);
        id_tv_title_center.setText("动态");

        mFragments = new BaseFragment[]{
                new FmNearlyFragment(),
                new FmInterestFragment(),
                new FmCommonFragment()};

        // A limit of 3 is at least count - 1 = 2, so all three pages stay attached while the user
        // swipes.
        id_viewpager_circle.setOffscreenPageLimit(3);
        // The child fragment manager is used because the pages live inside this fragment.
        id_viewpager_circle.setAdapter(new RelaitionshipFragmentAdapter(getChildFragmentManager()));
        id_viewpager_circle.setOnPageChangeListener(new MyPagerChangedListener());

        // Both ids topic_pub and activity_pub open their publish screen. Any click, matched or
        // not, then dismisses the popup.
        DDPopupWindow ddpop = new DDPopupWindow(mMainActivity, new DDPopupWindow.DDPoplisetener() {
            @Override
            public void onClicklisetener(int id) {
                if(id == R.id.topic_pub) {
                    mMainActivity.showFragment(new FmAddTopicFragment());
                }else if(id == R.id.activity_pub){
                    mMainActivity.showFragment(new FmAddActivityFragment());
                }
                popupWindow.dismiss();
            }
        });
        // The callback reads the popupWindow field only when a click happens, so assigning it
        // after the callback is created is fine.
        popupWindow = ddpop.getCirclePopupWindow();
    }

    @Override
    protected boolean enableTitleBar() {
        return true;
    }
    
    @Override
    protected boolean enableBottomBar(){
    	return false;
    }
    
	/**
	 * Drops the injected view references once the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.reset(this);
	}

    /**
     * The selected tab's label text and underline turn circle_add_blue, and the other two turn
     * color_cccccc. For example, position 1 makes the interest pair blue and the nearby and
     * attention pairs grey. Any position outside 0 to 2 leaves all colors as they were. Nothing
     * calls this before the first swipe, so the starting colors come from the layout.
     */
    private void updateFragmentTitle(int position){
        if(position == 0){
            id_tv_dingdang_nearby_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_nearby_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));

            id_tv_dingdang_interest_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_interest_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

            id_tv_dingdang_attention_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_attention_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

        }else if(position == 1){
            id_tv_dingdang_attention_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_attention_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

            id_tv_dingdang_nearby_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_nearby_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

            id_tv_dingdang_interest_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_interest_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
        }else if(position == 2){
            id_tv_dingdang_attention_name.setTextColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));
            id_view_dingdang_attention_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.circle_add_blue));

            id_tv_dingdang_nearby_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_nearby_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));

            id_tv_dingdang_interest_name.setTextColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
            id_view_dingdang_interest_line.setBackgroundColor(mMainActivity.getResources().getColor(R.color.color_cccccc));
        }
    }

    /**
     * The pager shows the instances held in mFragments rather than creating new ones in getItem.
     */
    class RelaitionshipFragmentAdapter  extends FragmentStatePagerAdapter {

        /**
         * Only delegates to the superclass; there is no extra behavior.
         */
        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        public RelaitionshipFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The ViewPager asks only for positions 0 to getCount() - 1, which stay inside the
            // array. A null array gives a count of 0, so this null branch is never reached through
            // the pager.
            return mFragments != null ? mFragments[position] : null;
        }

        @Override
        public int getCount() {
            return mFragments != null ? mFragments.length : 0;
        }
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    class MyPagerChangedListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateFragmentTitle(position);
        }
    }

    /**
     * One handler serves all four ids. The title button toggles the popup. Each tab label scrolls
     * the pager to its page, and if the page changes, onPageSelected recolors the labels.
     */
    @OnClick({R.id.id_ib_title_right,R.id.id_tv_dingdang_nearby_name,
            R.id.id_tv_dingdang_interest_name,R.id.id_tv_dingdang_attention_name})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_ib_title_right:
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else {
                    // The popup opens below the title-bar right button.
                    popupWindow.showAsDropDown(id_ib_title_right);
                }
                break;

            case R.id.id_tv_dingdang_nearby_name:
                id_viewpager_circle.setCurrentItem(0,true);
                break;
            case R.id.id_tv_dingdang_interest_name:
                id_viewpager_circle.setCurrentItem(1,true);
                break;

            case R.id.id_tv_dingdang_attention_name:
                id_viewpager_circle.setCurrentItem(2,true);
                break;
        }
    }
}
