/*
 * Connects the six view fields of RechargeFragment to the views with the matching ids in source,
 * and clears them again. bind finds each view with findRequiredView, whose description string
 * names the field for the error raised when the id is missing, and then casts it to the field's
 * type. unbind sets every field back to null.
 */
package com.rd.renmai.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.view.MyGridView;
import com.rd.renmai.view.MyListView;

public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tv_jifen'");
    target.tv_jifen = finder.castView(view, R.id.tv_jifen, "field 'tv_jifen'");
    view = finder.findRequiredView(source, R.id.gv_recharge, "field 'gv_recharge'");
    target.gv_recharge = finder.castView(view, R.id.gv_recharge, "field 'gv_recharge'");
    view = finder.findRequiredView(source, R.id.lv_buytype, "field 'lv_buytype'");
    target.lv_buytype = finder.castView(view, R.id.lv_buytype, "field 'lv_buytype'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tv_desc'");
    target.tv_desc = finder.castView(view, R.id.tv_desc, "field 'tv_desc'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
  }

  /**
   * After this the fragment holds no view references, so any use of these fields must wait for the
   * next bind.
   */
  @Override public void unbind(T target) {
    target.btn_buy = null;
    target.tv_jifen = null;
    target.gv_recharge = null;
    target.lv_buytype = null;
    target.tv_desc = null;
    target.tv_price = null;
  }
}
