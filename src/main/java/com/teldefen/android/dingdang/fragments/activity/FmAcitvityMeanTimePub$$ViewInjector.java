/*
 * Binds the views of the group-and-sync publishing screen to the fragment's fields, and sends
 * clicks on the two sync rows and the title bar's left button to the fragment's single onClick.
 * inject has to run against an inflated view that holds every listed id. reset clears the five
 * stored view fields.
 */
package com.teldefen.android.dingdang.fragments.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.DDGridView;

public class FmAcitvityMeanTimePub$$ViewInjector {
  /**
   * Each lookup is required, so a missing id stops injection with an error that quotes the field
   * and method description given as the third argument.
   */
  public static void inject(ButterKnife.Finder finder, final FmAcitvityMeanTimePub target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_activity_sync_square, "field 'tb_activity_sync_square'");
    target.tb_activity_sync_square = (ToggleButton) view;
    view = finder.findRequiredView(source, R.id.gv_activity_group, "field 'gv_activity_group'");
    target.gv_activity_group = (DDGridView) view;
    view = finder.findRequiredView(source, R.id.ll_activity_sync, "field 'll_activity_sync' and method 'onClick'");
    target.ll_activity_sync = (LinearLayout) view;
    // All three listeners forward to the same target.onClick, which tells the sources apart by
    // switching on the view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_activity_sync_square, "field 'll_activity_sync_square' and method 'onClick'");
    target.ll_activity_sync_square = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_activity_sync, "field 'tb_activity_sync'");
    target.tb_activity_sync = (ToggleButton) view;
    // The left title button only gets a listener and no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.id_btn_title_left, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  public static void reset(FmAcitvityMeanTimePub target) {
    target.tb_activity_sync_square = null;
    target.gv_activity_group = null;
    target.ll_activity_sync = null;
    target.ll_activity_sync_square = null;
    target.tb_activity_sync = null;
  }
}
