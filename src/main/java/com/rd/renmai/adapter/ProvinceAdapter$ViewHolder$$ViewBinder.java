/*
 * Binds the title and selection mark of a province row into a ProvinceAdapter.ViewHolder, and
 * clears them on unbind.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class ProvinceAdapter$ViewHolder$$ViewBinder<T extends ProvinceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout, or findRequiredView fails and names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.iv_sel, "field 'iv_sel'");
    target.iv_sel = finder.castView(view, R.id.iv_sel, "field 'iv_sel'");
  }

  /**
   * Sets both fields to null, releasing the views.
   */
  @Override public void unbind(T target) {
    target.tv_title = null;
    target.iv_sel = null;
  }
}
