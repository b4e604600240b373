/*
 * Binds the nine views of a HuFenAdapter row (avatar, add button, time, name, description, city,
 * remaining-time label, vip badge and hit count) to its ViewHolder. bind finds each one by
 * resource id through the ButterKnife finder and casts it into the holder field of the same name.
 * unbind sets all nine fields back to null so the holder no longer points into the row.
 */
package com.rd.renmai.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class HuFenAdapter$ViewHolder$$ViewBinder<T extends HuFenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a row layout without the id fails here. castView converts to the
    // declared field type, so the layout's widget must match it, for example a Button for adduser.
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
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
    target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
    view = finder.findRequiredView(source, R.id.tv_guaji, "field 'tv_guaji'");
    target.tv_guaji = finder.castView(view, R.id.tv_guaji, "field 'tv_guaji'");
    view = finder.findRequiredView(source, R.id.tv_vip, "field 'tv_vip'");
    target.tv_vip = finder.castView(view, R.id.tv_vip, "field 'tv_vip'");
    view = finder.findRequiredView(source, R.id.tv_hit, "field 'tv_hit'");
    target.tv_hit = finder.castView(view, R.id.tv_hit, "field 'tv_hit'");
  }

  /**
   * Releases the same fields bind filled, in the same order.
   */
  @Override public void unbind(T target) {
    target.userheadimg = null;
    target.adduser = null;
    target.tv_addtime = null;
    target.nickname = null;
    target.mydesc = null;
    target.tv_city = null;
    target.tv_guaji = null;
    target.tv_vip = null;
    target.tv_hit = null;
  }
}
