/*
 * Attaches the tv_point, tv_desc and ll_parent views of a recharge row to a
 * RechargeAdapter.ViewHolder. findRequiredView fails when an id is missing, and castView gives
 * each view its field's type. unbind nulls those three fields so the holder drops its view
 * references.
 */
package com.rd.renmai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class RechargeAdapter$ViewHolder$$ViewBinder<T extends RechargeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tv_point'");
    target.tv_point = finder.castView(view, R.id.tv_point, "field 'tv_point'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.ll_parent, "field 'll_parent'");
    target.ll_parent = finder.castView(view, R.id.ll_parent, "field 'll_parent'");
  }

  @Override public void unbind(T target) {
    target.tv_point = null;
    target.tv_desc = null;
    target.ll_parent = null;
  }
}
