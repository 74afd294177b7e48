/*
 * Wires the settings fragment's views. Four views are stored in fields, and all nine listed ids
 * get a click listener that forwards to the fragment's onClick, where a switch on the view id
 * picks the action. reset only nulls the four fields; the listeners stay on the views.
 */
package com.teldefen.android.dingdang.fragments.mine;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;

public class FmSettingFragment$$ViewInjector {
  /**
   * source is the object searched for each id; the settings fragment passes its root view.
   */
  public static void inject(final ButterKnife.Finder finder, final FmSettingFragment target, Object source) {
    View view;
    // Each lookup's description names the field and method, and it appears in the failure raised
    // when the id is missing from source.
    view = finder.findRequiredView(source, R.id.mine_about_dingdang, "field 'mine_about_dingdang' and method 'onClick'");
    target.mine_about_dingdang = (TextView) view;
    // The anonymous listener captures the final target, so clicks after injection keep reaching
    // the same fragment instance.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_app_score, "field 'tv_mine_app_score' and method 'onClick'");
    target.tv_mine_app_score = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_accounts_safe, "field 'tv_accounts_safe' and method 'onClick'");
    target.tv_accounts_safe = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tb_mine_news_notify, "field 'tb_mine_news_notify' and method 'onClick'");
    // For this toggle the click listener runs after the button has flipped its own checked state,
    // so onClick sees the new value.
    target.tb_mine_news_notify = (ToggleButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views only get listeners and no field holds them, so reset does not touch
    // them.
    view = finder.findRequiredView(source, R.id.tv_mine_privacy, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_mine_news_notify, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_setting_out, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_clear_chat, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_mine_feedback, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(FmSettingFragment target) {
    target.mine_about_dingdang = null;
    target.tv_mine_app_score = null;
    target.tv_accounts_safe = null;
    target.tb_mine_news_notify = null;
  }
}
