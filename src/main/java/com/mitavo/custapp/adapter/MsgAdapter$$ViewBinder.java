/*
 * Binds the six chat-row views of a MsgAdapter to its fields by id. Each view is looked up with
 * ButterKnife's findRequiredView, which fails when the id is missing from the source, and then
 * cast to the field's type by castView. bind therefore needs a layout that contains img_left,
 * left_msg, left_layout, right_msg, img_right and right_layout. unbind sets the same six fields
 * back to null so the adapter no longer holds those views.
 */
package com.mitavo.custapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitavo.custapp.R;
import com.mitavo.custapp.view.roundImage.RoundedImageView;

public class MsgAdapter$$ViewBinder<T extends MsgAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = finder.castView(view, R.id.img_left, "field 'imgLeft'");
    view = finder.findRequiredView(source, R.id.left_msg, "field 'leftMsg'");
    target.leftMsg = finder.castView(view, R.id.left_msg, "field 'leftMsg'");
    view = finder.findRequiredView(source, R.id.left_layout, "field 'leftLayout'");
    target.leftLayout = finder.castView(view, R.id.left_layout, "field 'leftLayout'");
    view = finder.findRequiredView(source, R.id.right_msg, "field 'rightMsg'");
    target.rightMsg = finder.castView(view, R.id.right_msg, "field 'rightMsg'");
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = finder.castView(view, R.id.img_right, "field 'imgRight'");
    view = finder.findRequiredView(source, R.id.right_layout, "field 'rightLayout'");
    target.rightLayout = finder.castView(view, R.id.right_layout, "field 'rightLayout'");
  }

  @Override public void unbind(T target) {
    target.imgLeft = null;
    target.leftMsg = null;
    target.leftLayout = null;
    target.rightMsg = null;
    target.imgRight = null;
    target.rightLayout = null;
  }
}
