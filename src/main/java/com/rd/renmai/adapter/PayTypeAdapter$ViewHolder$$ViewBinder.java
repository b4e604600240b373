/*
 * Binds the icon, label and container of a payment-type row into a PayTypeAdapter.ViewHolder, and
 * releases them on unbind.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class PayTypeAdapter$ViewHolder$$ViewBinder<T extends PayTypeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id and casts it to the field's type. A missing id makes findRequiredView
   * fail with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
    view = finder.findRequiredView(source, R.id.tv_member, "field 'tv_member'");
    target.tv_member = finder.castView(view, R.id.tv_member, "field 'tv_member'");
    view = finder.findRequiredView(source, R.id.rl_parent, "field 'rl_parent'");
    target.rl_parent = finder.castView(view, R.id.rl_parent, "field 'rl_parent'");
  }

  /**
   * Drops all three view references by setting the fields to null.
   */
  @Override public void unbind(T target) {
    target.iv_icon = null;
    target.tv_member = null;
    target.rl_parent = null;
  }
}
