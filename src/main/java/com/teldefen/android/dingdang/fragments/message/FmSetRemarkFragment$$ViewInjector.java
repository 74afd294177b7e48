/*
 * Binds FmSetRemarkFragment's views: et_only gets the required R.id.et_only EditText, and clicks
 * on the required title-right view are forwarded to target.onClick; reset clears et_only only.
 */
package com.teldefen.android.dingdang.fragments.message;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSetRemarkFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FmSetRemarkFragment target, Object source) {
    View view;
    // The description string names the field or method in the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.et_only, "field 'et_only'");
    target.et_only = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.id_tv_title_right, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View view
        ) {
          target.onClick(view);
        }
      });
  }

  public static void reset(FmSetRemarkFragment target) {
    target.et_only = null;
  }
}
