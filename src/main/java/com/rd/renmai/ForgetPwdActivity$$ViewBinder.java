/*
 * Connects ForgetPwdActivity's annotated fields to the views in its layout when ButterKnife.bind
 * runs in onCreate, and clears them again on unbind. Each field is found by its resource id in
 * source and then cast to the field's declared type.
 */
package com.rd.renmai;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout, so
    // every listed view must exist in activity_forgetpwd.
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
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btn_reset'");
    target.btn_reset = finder.castView(view, R.id.btn_reset, "field 'btn_reset'");
    view = finder.findRequiredView(source, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    target.edit_pwdsure = finder.castView(view, R.id.edit_pwdsure, "field 'edit_pwdsure'");
    view = finder.findRequiredView(source, R.id.edit_oldpwd, "field 'edit_oldpwd'");
    target.edit_oldpwd = finder.castView(view, R.id.edit_oldpwd, "field 'edit_oldpwd'");
  }

  /**
   * Sets every field to null so the activity stops holding the views; using a field after this
   * would hit null.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_getcode = null;
    target.edit_username = null;
    target.edit_code = null;
    target.edit_pwd = null;
    target.btn_reset = null;
    target.edit_pwdsure = null;
    target.edit_oldpwd = null;
  }
}
