/*
 * Binds the six views of one relationship row into a RelationshipAdapter.RelationshipHolder by
 * resource id, and nulls those fields in reset.
 */
package com.teldefen.android.dingdang.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldefen.android.dingdang.R;
import com.teldefen.android.dingdang.widget.TopicTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class RelationshipAdapter$RelationshipHolder$$ViewInjector {
  /**
   * Every field is required, so the row layout must contain all six ids, including the distance
   * and comment views that only some list types fill. A missing id makes findRequiredView fail
   * here.
   */
  public static void inject(ButterKnife.Finder finder, final RelationshipAdapter.RelationshipHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_relationship_distance, "field 'item_relationship_distance'");
    target.item_relationship_distance = (TextView)view;
    view = finder.findRequiredView(source, R.id.item_relationship_name, "field 'item_relationship_name'");
    target.item_relationship_name = (TextView)view;
    view = finder.findRequiredView(source, R.id.item_relationship_post, "field 'item_relationship_post'");
    target.item_relationship_post = (TextView)view;
    view = finder.findRequiredView(source, R.id.item_relationship_avatar, "field 'item_relationship_avatar'");
    target.item_relationship_avatar = (SimpleDraweeView)view;
    view = finder.findRequiredView(source, R.id.item_relationship_add, "field 'item_relationship_add'");
    target.item_relationship_add = (ImageView)view;
    view = finder.findRequiredView(source, R.id.item_relationship_comment, "field 'item_relationship_comment'");
    target.item_relationship_comment = (TopicTextView)view;
  }

  public static void reset(RelationshipAdapter.RelationshipHolder target) {
    target.item_relationship_distance = null;
    target.item_relationship_name = null;
    target.item_relationship_post = null;
    target.item_relationship_avatar = null;
    target.item_relationship_add = null;
    target.item_relationship_comment = null;
  }
}
