/*
 * Binds the eight views of HuFenActivity's layout to its annotated fields and releases them again.
 * bind must run before the activity touches any of these fields, and unbind clears each field that
 * bind set.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class HuFenActivity$$ViewBinder<T extends com.rd.renmai.HuFenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as a required view, so a layout lacking one of these ids fails
   * here with the quoted field name instead of leaving the field null. castView then gives the
   * view the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.ll_savepic, "field 'll_savepic'");
    target.ll_savepic = finder.castView(view, R.id.ll_savepic, "field 'll_savepic'");
    view = finder.findRequiredView(source, R.id.ll_import, "field 'll_import'");
    target.ll_import = finder.castView(view, R.id.ll_import, "field 'll_import'");
    view = finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.lv_oranList, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.lv_oranList, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.cbx_sel, "field 'cbx_sel'");
    target.cbx_sel = finder.castView(view, R.id.cbx_sel, "field 'cbx_sel'");
    view = finder.findRequiredView(source, R.id.tv_sel, "field 'tv_sel'");
    target.tv_sel = finder.castView(view, R.id.tv_sel, "field 'tv_sel'");
  }

  /**
   * Sets every field that bind assigned back to null, so the activity no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_meth = null;
    target.ll_savepic = null;
    target.ll_import = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.cbx_sel = null;
    target.tv_sel = null;
  }
}
