/*
 * Attaches the rl_parent container and the tv_price, tv_member and tv_tj texts of a VIP plan row
 * to a VipChargeAdapter.ViewHolder. Each id must exist under source or findRequiredView fails, and
 * castView gives it the field's declared type. unbind nulls the same four fields.
 */
package com.rd.renmai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class VipChargeAdapter$ViewHolder$$ViewBinder<T extends VipChargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_member, "field 'tv_member'");
    target.tv_member = finder.castView(view, R.id.tv_member, "field 'tv_member'");
    view = finder.findRequiredView(source, R.id.tv_tj, "field 'tv_tj'");
    target.tv_tj = finder.castView(view, R.id.tv_tj, "field 'tv_tj'");
  }

  @Override public void unbind(T target) {
    target.rl_parent = null;
    target.tv_price = null;
    target.tv_member = null;
    target.tv_tj = null;
  }
}
