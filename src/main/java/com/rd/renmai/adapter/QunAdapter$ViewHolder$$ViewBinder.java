/*
 * Connects the seven views of a row to the matching QunAdapter.ViewHolder fields and detaches them
 * again. bind asks the ButterKnife finder for each id under source. findRequiredView fails if an
 * id is absent, and castView converts the view to the field's declared type. The quoted field name
 * only labels such a failure. unbind sets the same seven fields to null, so a holder kept
 * afterwards no longer points at the row's views.
 */
package com.rd.renmai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class QunAdapter$ViewHolder$$ViewBinder<T extends QunAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userheadimg, "field 'userheadimg'");
    target.userheadimg = finder.castView(view, R.id.userheadimg, "field 'userheadimg'");
    view = finder.findRequiredView(source, R.id.adduser, "field 'adduser'");
    target.adduser = finder.castView(view, R.id.adduser, "field 'adduser'");
    view = finder.findRequiredView(source, R.id.tv_addtime, "field 'tv_addtime'");
    target.tv_addtime = finder.castView(view, R.id.tv_addtime, "field 'tv_addtime'");
    view = finder.findRequiredView(source, R.id.nickname, "field 'nickname'");
    target.nickname = finder.castView(view, R.id.nickname, "field 'nickname'");
    view = finder.findRequiredView(source, R.id.mydesc, "field 'mydesc'");
    target.mydesc = finder.castView(view, R.id.mydesc, "field 'mydesc'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tv_area'");
    target.tv_area = finder.castView(view, R.id.tv_area, "field 'tv_area'");
    view = finder.findRequiredView(source, R.id.tv_hit, "field 'tv_hit'");
    target.tv_hit = finder.castView(view, R.id.tv_hit, "field 'tv_hit'");
  }

  @Override public void unbind(T target) {
    target.userheadimg = null;
    target.adduser = null;
    target.tv_addtime = null;
    target.nickname = null;
    target.mydesc = null;
    target.tv_area = null;
    target.tv_hit = null;
  }
}
