package com.rd.renmai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NewUserInfoActivity$$ViewBinder<T extends NewUserInfoActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws if the layout lacks the id. The quoted field name appears in that
      // error message.
      view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
      // castView fails when the view is not the declared field type. For example, tv_wx must be a
      // TextView.
      target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field 'iv_back'");

      view = (View) finder.findRequiredView(source, R.id.ll_import, "field 'll_import'");
      target.ll_import = (LinearLayout) finder.castView(view, R.id.ll_import, "field 'll_import'");
      view = (View) finder.findRequiredView(source, R.id.ll_savepic, "field 'll_savepic'");
      target.ll_savepic = (LinearLayout) finder.castView(view, R.id.ll_savepic, "field 'll_savepic'");

      view = (View) finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
      target.iv_usericon = (ImageView) finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");

      view = (View) finder.findRequiredView(source, R.id.tv_wxname, "field 'tv_wxname'");
      target.tv_wxname = (TextView) finder.castView(view, R.id.tv_wxname, "field 'tv_wxname'");

      view = (View) finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
      target.tv_desc = (TextView) finder.castView(view, R.id.tv_desc, "field 'tv_desc'");

      view = (View) finder.findRequiredView(source, R.id.tv_wx, "field 'tv_wx'");
      target.tv_wx = (TextView) finder.castView(view, R.id.tv_wx, "field 'tv_wx'");

      view = (View) finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
      target.tv_sex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tv_sex'");

      view = (View) finder.findRequiredView(source, R.id.tv_hit, "field 'tv_hit'");
      target.tv_hit = (TextView) finder.castView(view, R.id.tv_hit, "field 'tv_hit'");

      view = (View) finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
      target.tv_city = (TextView) finder.castView(view, R.id.tv_city, "field 'tv_city'");

      view = (View) finder.findRequiredView(source, R.id.tv_copywx, "field 'tv_copywx'");
      target.tv_copywx = (TextView) finder.castView(view, R.id.tv_copywx, "field 'tv_copywx'");

      view = (View) finder.findRequiredView(source, R.id.iv_wximg, "field 'iv_wximg'");
      target.iv_wximg = (ImageView) finder.castView(view, R.id.iv_wximg, "field 'iv_wximg'");

      view = (View) finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
      target.iv_vip = (ImageView) finder.castView(view, R.id.iv_vip, "field 'iv_vip'");

  }

  /**
   * Drops every view reference so the activity no longer holds them after unbinding. New fields
   * must be added here as well.
   */
  @Override public void unbind(T target) {
      target.iv_back = null;
      target.ll_import = null;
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

  }
}
