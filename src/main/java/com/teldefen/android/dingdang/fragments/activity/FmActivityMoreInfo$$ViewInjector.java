/*
 * Binds FmActivityMoreInfo's grid and text field by id under the given source, and wires the title
 * bar's right-hand view so a click calls the fragment's onClick. reset clears only the two fields;
 * the click listener set in inject stays on the view.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmActivityMoreInfo$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmActivityMoreInfo target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.id_gv_activity_context, "field 'id_gv_activity_context'");
    target.id_gv_activity_context = (GridView) view;
    view = finder.findRequiredView(source, R.id.et_activity_context, "field 'et_activity_context'");
    target.et_activity_context = (EditText) view;
    // This view is needed only to attach the listener, so it is not stored in any field.
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmActivityMoreInfo target) {
    target.id_gv_activity_context = null;
    target.et_activity_context = null;
  }
}
