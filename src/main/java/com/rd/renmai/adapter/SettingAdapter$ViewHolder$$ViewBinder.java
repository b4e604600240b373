/*
 * Attaches the tv_title and tv_val views of a settings row to a SettingAdapter.ViewHolder,
 * requiring both ids to exist and casting them to their field types; unbind nulls both fields.
 */
package com.rd.renmai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class SettingAdapter$ViewHolder$$ViewBinder<T extends SettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_val, "field 'tv_val'");
    target.tv_val = finder.castView(view, R.id.tv_val, "field 'tv_val'");
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_val = null;
  }
}
