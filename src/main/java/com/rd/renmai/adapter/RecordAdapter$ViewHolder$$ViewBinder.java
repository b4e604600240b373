/*
 * Attaches the five text views of a recharge record row (tv_money, tv_status, tv_hint, tv_content
 * and tv_recharge_date) to a RecordAdapter.ViewHolder. Each id is located under source through the
 * ButterKnife finder, which fails on a missing id, and is cast to the field's declared type. The
 * quoted field name labels that failure. unbind sets the same five fields to null so the holder
 * releases the views.
 */
package com.rd.renmai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class RecordAdapter$ViewHolder$$ViewBinder<T extends RecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_recharge_date, "field 'tv_recharge_date'");
    target.tv_recharge_date = finder.castView(view, R.id.tv_recharge_date, "field 'tv_recharge_date'");
  }

  @Override public void unbind(T target) {
    target.tv_money = null;
    target.tv_status = null;
    target.tv_hint = null;
    target.tv_content = null;
    target.tv_recharge_date = null;
  }
}
