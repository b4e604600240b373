/*
 * Butter Knife binder for RegActivity. bind finds each of the eight annotated views by id in
 * source, casts it to its field type and assigns it to the target; unbind sets the same eight
 * fields back to null. The fields hold no views before bind has run or after unbind.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class RegActivity$$ViewBinder<T extends com.rd.renmai.RegActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so activity_register
   * must contain every one of these ids. Each lookup is paired with a cast to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = finder.findRequiredView(source, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    target.edit_pwdsure = finder.castView(view, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view = finder.findRequiredView(source, R.id.edit_aoqingcode, "field 'edit_aoqingcode'");
    target.edit_aoqingcode = finder.castView(view, R.id.edit_aoqingcode, "field 'edit_aoqingcode'");
  }

  /**
   * Releasing the view references lets them be collected together with the layout.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_getcode = null;
    target.edit_username = null;
    target.edit_code = null;
    target.edit_pwd = null;
    target.edit_pwdsure = null;
    target.btn_register = null;
    target.edit_aoqingcode = null;
  }
}
