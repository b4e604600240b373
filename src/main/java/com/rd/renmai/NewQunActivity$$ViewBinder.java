/*
 * Fills the activity's bound fields with views from the source and clears them again. bind looks
 * up each id as required and casts the view to the field's type. unbind nulls the same six fields,
 * so the activity no longer holds views after teardown.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class NewQunActivity$$ViewBinder<T extends com.rd.renmai.NewQunActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.re_bottom, "field 're_bottom'");
    target.re_bottom = finder.castView(view, R.id.re_bottom, "field 're_bottom'");
    view = finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.lv_oranList, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.lv_oranList, "field 'lv_oranList'");
    // headerView is stored without castView because its field is declared as a plain View.
    view = finder.findRequiredView(source, R.id.headview, "field 'headerView'");
    target.headerView = view;
  }

  /**
   * Must mirror bind field for field; a field left out here would keep its view reachable after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_meth = null;
    target.re_bottom = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.headerView = null;
  }
}
