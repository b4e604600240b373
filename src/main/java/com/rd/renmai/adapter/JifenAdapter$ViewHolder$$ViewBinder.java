/*
 * Binds the four text views of a points-record row into a JifenAdapter.ViewHolder, and clears them
 * again on unbind.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class JifenAdapter$ViewHolder$$ViewBinder<T extends JifenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view by id in source and casts it to the field's type. findRequiredView fails
   * with the quoted field name if the layout lacks that id, so every id must exist in the row
   * layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tv_jifen'");
    target.tv_jifen = finder.castView(view, R.id.tv_jifen, "field 'tv_jifen'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_recharge_date, "field 'tv_recharge_date'");
    target.tv_recharge_date = finder.castView(view, R.id.tv_recharge_date, "field 'tv_recharge_date'");
  }

  /**
   * Sets every bound field back to null so the holder no longer references the views.
   */
  @Override public void unbind(T target) {
    target.tv_jifen = null;
    target.tv_hint = null;
    target.tv_content = null;
    target.tv_recharge_date = null;
  }
}
