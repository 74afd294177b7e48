/*
 * Binds FmCommonFragment's lv_listview to the ListView with that id in source, and reset sets it
 * back to null; findRequiredView fails if the id is absent from source.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmCommonFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmCommonFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_listview, "field 'lv_listview'");
        target.lv_listview = (ListView) view;
    }

    public static void reset(com.teldefen.android.dingdang.fragments.circle.FmCommonFragment target) {
        target.lv_listview = null;
    }
}
