/*
 * Binds NewRechargeActivity's pager, tab strip and back button by id, failing if any is missing,
 * and nulls those three fields on unbind.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class NewRechargeActivity$$ViewBinder<T extends NewRechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string only names the field in the error raised when a lookup or cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_pager_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.main_pager_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.iv_back = null;
  }
}
