/*
 * Wires VipRechargeActivity's five bound views to its inflated layout. bind looks up the back
 * icon, plan list, balance text, buy button and title by resource id. Each lookup is required and
 * fails if the view is missing. Each view is then cast to the field's declared type, including the
 * custom MyListView, and assigned on the target. unbind clears the same five fields so the
 * activity stops holding those views.
 */
package com.rd.renmai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.view.MyListView;

public class VipRechargeActivity$$ViewBinder<T extends VipRechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.lv_charge, "field 'lv_charge'");
    target.lv_charge = finder.castView(view, R.id.lv_charge, "field 'lv_charge'");
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tv_jifen'");
    target.tv_jifen = finder.castView(view, R.id.tv_jifen, "field 'tv_jifen'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.lv_charge = null;
    target.tv_jifen = null;
    target.btn_buy = null;
    target.tv_title = null;
  }
}
