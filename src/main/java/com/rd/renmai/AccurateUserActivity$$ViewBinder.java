/*
 * Connects the activity's six view fields to views found by id in the inflated layout, and clears
 * them again. bind looks up each id through the finder, which fails with the given field
 * description when the view is missing, then casts it to the field's type. unbind sets the same
 * six fields to null, so the activity no longer holds the views after teardown.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class AccurateUserActivity$$ViewBinder<T extends com.rd.renmai.AccurateUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each lookup, and each description string names the field
   * in the error raised when its view is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field \'iv_back\'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field \'iv_back\'");
    view = finder.findRequiredView(source, R.id.edit_code, "field \'edit_code\'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field \'edit_code\'");
    view = finder.findRequiredView(source, R.id.edit_count, "field \'edit_count\'");
    target.edit_count = finder.castView(view, R.id.edit_count, "field \'edit_count\'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field \'btn_clear\'");
    target.btn_clear = finder.castView(view, R.id.btn_clear, "field \'btn_clear\'");
    view = finder.findRequiredView(source, R.id.btn_import, "field \'btn_import\'");
    target.btn_import = finder.castView(view, R.id.btn_import, "field \'btn_import\'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field \'tv_meth\'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field \'tv_meth\'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_code = null;
    target.edit_count = null;
    target.btn_clear = null;
    target.btn_import = null;
    target.tv_meth = null;
  }
}
