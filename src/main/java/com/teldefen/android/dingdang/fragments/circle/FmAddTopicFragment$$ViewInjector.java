/*
 * Binds the add-topic fragment's layout views to its fields and sends their clicks to the
 * fragment's single onClick handler. inject looks up each view by id in source through the finder,
 * casts it to the field's type and stores it on target. Seven of the nine views also get a
 * listener that forwards the click to target.onClick, which tells them apart by view id. reset
 * undoes inject by setting every one of those nine fields back to null.
 */
package com.teldefen.android.dingdang.fragments.circle;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.ATEditText;
import com.teldefen.android.dingdang.widget.DDGridView;

public class FmAddTopicFragment$$ViewInjector {
  /**
   * Every lookup is required, so an id that is absent from source makes the finder fail with the
   * quoted description; the layout and the fields must stay in step.
   */
  public static void inject(ButterKnife.Finder finder, final com.teldefen.android.dingdang.fragments.circle.FmAddTopicFragment target, Object source) {
    View view = finder.findRequiredView(source, R.id.tv_addtopic_voice, "field 'tv_addtopic_voice'");
    target.tv_addtopic_voice = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_fragment_topic_content, "field 'et_fragment_topic_content' and method 'onClick'");
    target.et_fragment_topic_content = (ATEditText) view;
    // Each listener is a separate object, but all of them call the same target.onClick, so adding
    // a clickable view here also needs a matching case in that switch.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_addtopic_remind, "field 'tv_addtopic_remind' and method 'onClick'");
    target.tv_addtopic_remind = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_tv_title_small, "field 'id_tv_title_small' and method 'onClick'");
    target.id_tv_title_small = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The grid gets no listener here, because its cells set their own click listeners in the
    // fragment's adapter.
    view = finder.findRequiredView(source, R.id.id_gv_circle_publish, "field 'id_gv_circle_publish'");
    target.id_gv_circle_publish = (DDGridView) view;
    // Here the resource id and the field name differ, and the description quotes the field name.
    view = finder.findRequiredView(source, R.id.tv_circle_add_syncsquare, "field 'add_syncsquare' and method 'onClick'");
    target.add_syncsquare = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_circle_add_loc, "field 'add_loc' and method 'onClick'");
    target.add_loc = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.id_btn_title_publish, "field 'id_btn_title_publish' and method 'onClick'");
    target.id_btn_title_publish = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The id is tv_addtopic_photo but the field is tv_addtopic_photograph, so both names must be
    // kept when either changes.
    view = finder.findRequiredView(source, R.id.tv_addtopic_photo, "field 'tv_addtopic_photograph' and method 'onClick'");
    target.tv_addtopic_photograph = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears the references so the fragment stops holding its views once they are gone; it touches
   * only the nine fields that inject set.
   */
  public static void reset(com.teldefen.android.dingdang.fragments.circle.FmAddTopicFragment target) {
    target.tv_addtopic_voice = null;
    target.et_fragment_topic_content = null;
    target.tv_addtopic_remind = null;
    target.id_tv_title_small = null;
    target.id_gv_circle_publish = null;
    target.add_syncsquare = null;
    target.add_loc = null;
    target.id_btn_title_publish = null;
    target.tv_addtopic_photograph = null;
  }
}
