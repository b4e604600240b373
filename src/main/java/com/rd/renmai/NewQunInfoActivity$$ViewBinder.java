/*
 * Binds NewQunInfoActivity's thirteen annotated view fields to views found by id in its layout,
 * and clears them again. bind runs after the layout is set, since every lookup is required. unbind
 * sets the same fields to null so the activity stops holding its views. Fields are assigned
 * directly, so they must not be private and must stay in this package.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class NewQunInfoActivity$$ViewBinder<T extends NewQunInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView looks the id up in source and fails, naming the
   * quoted field, if it is absent. castView then converts the View to the field's declared type,
   * so a widget of the wrong type also fails here rather than later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.ll_savepic, "field 'll_savepic'");
    target.ll_savepic = finder.castView(view, R.id.ll_savepic, "field 'll_savepic'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_wxname, "field 'tv_wxname'");
    target.tv_wxname = finder.castView(view, R.id.tv_wxname, "field 'tv_wxname'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_wx, "field 'tv_wx'");
    target.tv_wx = finder.castView(view, R.id.tv_wx, "field 'tv_wx'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_hit, "field 'tv_hit'");
    target.tv_hit = finder.castView(view, R.id.tv_hit, "field 'tv_hit'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_copywx, "field 'tv_copywx'");
    target.tv_copywx = finder.castView(view, R.id.tv_copywx, "field 'tv_copywx'");
    view = finder.findRequiredView(source, R.id.iv_wximg, "field 'iv_wximg'");
    target.iv_wximg = finder.castView(view, R.id.iv_wximg, "field 'iv_wximg'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    target.iv_vip = finder.castView(view, R.id.iv_vip, "field 'iv_vip'");
    view = finder.findRequiredView(source, R.id.tv_qunintro, "field 'tv_qunintro'");
    target.tv_qunintro = finder.castView(view, R.id.tv_qunintro, "field 'tv_qunintro'");
  }

  /**
   * Nulls exactly the fields bind set, so the views can be released; any use of them after this
   * throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.ll_savepic = null;
    target.iv_usericon = null;
    target.tv_wxname = null;
    target.tv_desc = null;
    target.tv_wx = null;
    target.tv_sex = null;
    target.tv_hit = null;
    target.tv_city = null;
    target.tv_copywx = null;
    target.iv_wximg = null;
    target.iv_vip = null;
    target.tv_qunintro = null;
  }
}
