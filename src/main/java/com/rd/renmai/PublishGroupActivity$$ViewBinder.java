/*
 * Butter Knife binder for PublishGroupActivity. bind looks up each annotated view by its id in
 * source, casts it to the field's type and stores it on the target; unbind clears the same six
 * fields. findRequiredView fails when an id is absent, so the layout must contain all six views.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class PublishGroupActivity$$ViewBinder<T extends com.rd.renmai.PublishGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is paired with a cast to the field's declared type, so an id pointing at a view of
   * another class fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.iv_qrcode, "field 'iv_qrcode'");
    target.iv_qrcode = finder.castView(view, R.id.iv_qrcode, "field 'iv_qrcode'");
    view = finder.findRequiredView(source, R.id.edit_desc, "field 'edit_desc'");
    target.edit_desc = finder.castView(view, R.id.edit_desc, "field 'edit_desc'");
    view = finder.findRequiredView(source, R.id.btn_publish, "field 'btn_publish'");
    target.btn_publish = finder.castView(view, R.id.btn_publish, "field 'btn_publish'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.edit_nickname, "field 'edit_nickname'");
    target.edit_nickname = finder.castView(view, R.id.edit_nickname, "field 'edit_nickname'");
  }

  /**
   * Clearing the references lets the views be collected, and any later read of these fields sees
   * null.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.iv_qrcode = null;
    target.edit_desc = null;
    target.btn_publish = null;
    target.iv_usericon = null;
    target.edit_nickname = null;
  }
}
