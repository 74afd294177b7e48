/*
 * Shows a read-only preview of an activity built from the Bundle handed to the constructor.
 * onCreateView builds the base layout, adds this screen's content and calls initView. initView
 * binds the views, sizes the header to the screen width, and then copies values into the views.
 * Top-level strings give the title, number, location and a local background image path. Nested
 * bundles under "date", "applytime" and "moreinfo" fill the dates, the deadline, the text and the
 * picture strip; a missing nested bundle leaves its views untouched.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.adapter.PictureShowAdapter;
import com.teldefen.android.dingdang.fragments.BaseFragment;
import com.teldefen.android.dingdang.tools.Utils;
import com.teldefen.android.dingdang.widget.HorizontalListView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FmActivityInfoPre extends BaseFragment {
    @InjectView(R.id.tv_activity_pre_content)
    TextView tv_activity_pre_content;

    @InjectView(R.id.rl_activity_pre_bg)
    RelativeLayout rl_activity_pre_bg;

    @InjectView(R.id.tv_activity_pre_title)
    TextView tv_activity_pre_title;

    @InjectView(R.id.tv_avtivity_pre_date)
    TextView tv_avtivity_pre_date;

    @InjectView(R.id.id_lv_activity_pre_pic)
    HorizontalListView id_lv_activity_pre_pic;

    @InjectView(R.id.tv_activity_pre_applytime)
    TextView tv_activity_pre_applytime;

    @InjectView(R.id.iv_activity_pre_bg)
    SimpleDraweeView iv_activity_pre_bg;

    @InjectView(R.id.tv_avtivity_pre_date_s)
    TextView tv_avtivity_pre_date_s;

    @InjectView(R.id.tv_avtivity_pre_location)
    TextView tv_avtivity_pre_location;

    @InjectView(R.id.tv_avtivity_pre_num)
    TextView tv_avtivity_pre_num;


    /**
     * Data for the preview. It may be null, in which case only the title text and the header
     * sizing are applied.
     */
    private Bundle mBundle;


    public FmActivityInfoPre(Bundle bundle) {

        mBundle = bundle;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root comes from the base fragment, and setContentView adds this screen's layout to
        // it. Both must happen before initView, whose binding looks ids up under this root.
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        setContentView(inflater, mRootView, R.layout.fragment_activity_infopre);
        mRootView.setOnTouchListener(this);

        initView(mRootView);
        return mRootView;
    }

    public void initView(View view) {
        ButterKnife.inject(this, view);
        id_tv_title_center.setText("活动详情");
        ViewGroup.LayoutParams lpa = rl_activity_pre_bg.getLayoutParams();
        // The header height keeps a 375:201 width-to-height ratio. On a 1080-pixel-wide screen,
        // 1080 * 201 / 375 gives 578 after integer division. The image inside gets the same height
        // just below.
        lpa.height = Utils.getScreenWidth(mMainActivity) * 201 / 375;
        rl_activity_pre_bg.setLayoutParams(lpa);

        ViewGroup.LayoutParams lp = iv_activity_pre_bg.getLayoutParams();
        lp.height = Utils.getScreenWidth(mMainActivity) * 201 / 375;
        iv_activity_pre_bg.setLayoutParams(lp);

        Log.e("dingdang", "发布》》》》》》》》" + (mBundle != null ? mBundle.getBundle("date") : null));

        if (mBundle != null) {
            Bundle date = mBundle.getBundle("date");
            Bundle moreinfo = mBundle.getBundle("moreinfo");
            Bundle applytime = mBundle.getBundle("applytime");
            Bundle apply = mBundle.getBundle("apply");
            String num = mBundle.getString("num");
            String location = mBundle.getString("location");
            String title = mBundle.getString("title");
            String titlebg = mBundle.getString("titlebg");

            tv_activity_pre_title.setText(title);
            tv_avtivity_pre_num.setText(num + "人");
            tv_avtivity_pre_location.setText(location);

            Utils.LoadSimpleDraweeViewByUrl(iv_activity_pre_bg, "file://" + mBundle.getString("titlebg"));

            if (date != null) {
                String sdate = date.getString("startTime");
                String edate = date.getString("endTime");

                if (!Utils.isNull(sdate)) {
                    // Keeps the text up to and including the first 日 and drops any time of day.
                    // For example, a start of 5月3日 14:00 becomes 5月3日, so this line shows the date
                    // range only.
                    sdate = sdate.substring(0, sdate.indexOf("日") + 1);
                }

                if (!Utils.isNull(edate)) {
                    edate = edate.substring(0, edate.indexOf("日") + 1);
                }

                tv_avtivity_pre_date.setText(sdate + "-" + edate);


                // Re-reads the unshortened values so the second date line shows the full start and
                // end text.
                sdate = date.getString("startTime");
                edate = date.getString("endTime");
                tv_avtivity_pre_date_s.setText(sdate + "-" + edate);

            }
            if (applytime != null) {
                tv_activity_pre_applytime.setText(applytime.getString("applyTime") + "截止");
            }

            if (moreinfo != null) {
                tv_activity_pre_content.setText(moreinfo.getString("content"));
                // Reads content and pic, the same keys FmActivityMoreInfo puts into its result
                // bundle when 完成 is pressed.
                PictureShowAdapter picAdapter = new PictureShowAdapter(mMainActivity, moreinfo.getStringArrayList("pic"));
                id_lv_activity_pre_pic.setAdapter(picAdapter);
            }
        }
    }
}
