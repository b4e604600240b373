/*
 * Connects LoginActivity's six annotated view fields to the views with matching ids in its layout,
 * and releases them again on unbind.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class LoginActivity$$ViewBinder<T extends com.rd.renmai.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a missing id makes the lookup fail with the quoted field name
   * rather than leave the field null. castView gives each view its field's type, such as EditText
   * or Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view = finder.findRequiredView(source, R.id.tv_forgetpwd, "field 'tv_forgetpwd'");
    target.tv_forgetpwd = finder.castView(view, R.id.tv_forgetpwd, "field 'tv_forgetpwd'");
    view = finder.findRequiredView(source, R.id.edit_username, "field 'edit_username'");
    target.edit_username = finder.castView(view, R.id.edit_username, "field 'edit_username'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
  }

  /**
   * Nulls the same six fields that bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.tv_register = null;
    target.tv_forgetpwd = null;
    target.edit_username = null;
    target.edit_pwd = null;
    target.btn_login = null;
  }
}
