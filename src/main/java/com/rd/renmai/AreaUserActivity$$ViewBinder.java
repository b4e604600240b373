/*
 * Connects AreaUserActivity's eleven view fields to its layout. bind looks up each id in the
 * source, casts the view to the field's type and stores it. unbind sets the same fields back to
 * null. A required lookup fails when its id is absent from the inflated layout. That means these
 * ids must stay in step with both the layout and the @Bind fields. Adding a field needs one lookup
 * pair here and one line in unbind.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class AreaUserActivity$$ViewBinder<T extends com.rd.renmai.AreaUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text in each pair names the field in the error raised when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.edit_num, "field 'edit_num'");
    target.edit_num = finder.castView(view, R.id.edit_num, "field 'edit_num'");
    view = finder.findRequiredView(source, R.id.btn_clear, "field 'btn_clear'");
    target.btn_clear = finder.castView(view, R.id.btn_clear, "field 'btn_clear'");
    view = finder.findRequiredView(source, R.id.btn_import, "field 'btn_import'");
    target.btn_import = finder.castView(view, R.id.btn_import, "field 'btn_import'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.rl_operator, "field 'rl_operator'");
    target.rl_operator = finder.castView(view, R.id.rl_operator, "field 'rl_operator'");
    view = finder.findRequiredView(source, R.id.edit_operator, "field 'edit_operator'");
    target.edit_operator = finder.castView(view, R.id.edit_operator, "field 'edit_operator'");
    view = finder.findRequiredView(source, R.id.rl_province, "field 'rl_province'");
    target.rl_province = finder.castView(view, R.id.rl_province, "field 'rl_province'");
    view = finder.findRequiredView(source, R.id.edit_province, "field 'edit_province'");
    target.edit_province = finder.castView(view, R.id.edit_province, "field 'edit_province'");
    view = finder.findRequiredView(source, R.id.rl_city, "field 'rl_city'");
    target.rl_city = finder.castView(view, R.id.rl_city, "field 'rl_city'");
    view = finder.findRequiredView(source, R.id.edit_city, "field 'edit_city'");
    target.edit_city = finder.castView(view, R.id.edit_city, "field 'edit_city'");
  }

  /**
   * Drops every view reference so the target no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_num = null;
    target.btn_clear = null;
    target.btn_import = null;
    target.tv_meth = null;
    target.rl_operator = null;
    target.edit_operator = null;
    target.rl_province = null;
    target.edit_province = null;
    target.rl_city = null;
    target.edit_city = null;
  }
}
