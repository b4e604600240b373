/*
 * Binds the four views of a GuajiAdapter row to its ViewHolder and releases them again. bind looks
 * up each view by resource id through the ButterKnife finder and casts it to the type of the
 * matching holder field. unbind nulls the same four fields.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class GuajiAdapter$ViewHolder$$ViewBinder<T extends GuajiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a row layout that lacks the id rather than leaving the field null,
    // and the quoted text names the field in that error.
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
