/*
 * Binds FmCircleFragment's view fields to the views found in source. Clicks on the three tab
 * titles and on the right title button all go to the fragment's single onClick(View), and reset
 * clears the fields again. inject needs a source that already holds every id asked for here. Each
 * findRequiredView call carries a message naming the field or method that needs that id.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmCircleFragment$$ViewInjector {
    /**
     * Each lookup goes through the one local view and is then cast, so a required id missing from
     * source stops binding at that lookup and the later fields stay unset.
     */
    public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmCircleFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.id_tv_dingdang_hot_name, "field 'id_tv_dingdang_hot_name' and method 'onClick'");
        target.id_tv_dingdang_hot_name = (TextView) view;
        // The listener captures the final target, so each tap reaches target.onClick with the
        // tapped view, and onClick tells the views apart by getId().
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.id_view_dingdang_circle_line, "field 'id_view_dingdang_circle_line'");
        target.id_view_dingdang_circle_line = view;
        view = finder.findRequiredView(source, R.id.id_view_dingdang_square_line, "field 'id_view_dingdang_square_line'");
        target.id_view_dingdang_square_line = view;
        view = finder.findRequiredView(source, R.id.id_view_dingdang_hot_line, "field 'id_view_dingdang_hot_line'");
        target.id_view_dingdang_hot_line = view;
        // The pager has no click binding, so it is cast and stored directly without the shared
        // local.
        target.id_viewpager_circle = (ViewPager) finder.findRequiredView(source, R.id.id_viewpager_circle, "field 'id_viewpager_circle'");
        view = finder.findRequiredView(source, R.id.id_tv_dingdang_square_name, "field 'id_tv_dingdang_square_name' and method 'onClick'");
        target.id_tv_dingdang_square_name = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.id_tv_dingdang_circle_name, "field 'id_tv_dingdang_circle_name' and method 'onClick'");
        target.id_tv_dingdang_circle_name = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        // The right title button gets only a click binding and no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.id_ib_title_right, "method 'onClick'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
    }

    /**
     * Nulls the seven bound fields; listeners already set on the views are not removed here.
     */
    public static void reset(com.teldefen.android.dingdang.fragments.circle.FmCircleFragment target) {
        target.id_tv_dingdang_hot_name = null;
        target.id_view_dingdang_circle_line = null;
        target.id_view_dingdang_square_line = null;
        target.id_view_dingdang_hot_line = null;
        target.id_viewpager_circle = null;
        target.id_tv_dingdang_square_name = null;
        target.id_tv_dingdang_circle_name = null;
    }
}
