/*
 * Binds the five views of a HuFenRealAdapter row (avatar, selection checkbox, nickname,
 * description and info line) to its ViewHolder. bind finds each by resource id through the
 * ButterKnife finder and casts it to the field's type. unbind nulls all five.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class HuFenRealAdapter$ViewHolder$$ViewBinder<T extends HuFenRealAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userheadimg, "field 'userheadimg'");
    target.userheadimg = finder.castView(view, R.id.userheadimg, "field 'userheadimg'");
    // The view must be a CheckBox to match cbx_sel, or the cast fails.
    view = finder.findRequiredView(source, R.id.cbx_sel, "field 'cbx_sel'");
    target.cbx_sel = finder.castView(view, R.id.cbx_sel, "field 'cbx_sel'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.mydesc, "field 'mydesc'");
    target.mydesc = finder.castView(view, R.id.mydesc, "field 'mydesc'");
    view = finder.findRequiredView(source, R.id.tv_guaji, "field 'tv_guaji'");
    target.tv_guaji = finder.castView(view, R.id.tv_guaji, "field 'tv_guaji'");
  }

  @Override public void unbind(T target) {
    target.userheadimg = null;
    target.cbx_sel = null;
    target.nickname = null;
    target.mydesc = null;
    target.tv_guaji = null;
  }
}
