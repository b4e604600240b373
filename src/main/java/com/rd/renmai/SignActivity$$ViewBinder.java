/*
 * Attaches SignActivity's back icon, sign button and record row to the inflated layout. bind finds
 * each required view by id, casts it to the field's type and assigns it to the target. unbind sets
 * those three fields back to null.
 */
package com.rd.renmai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class SignActivity$$ViewBinder<T extends SignActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.btn_sign, "field 'btn_sign'");
    target.btn_sign = finder.castView(view, R.id.btn_sign, "field 'btn_sign'");
    view = finder.findRequiredView(source, R.id.ll_record, "field 'll_record'");
    target.ll_record = finder.castView(view, R.id.ll_record, "field 'll_record'");
  }

  @Override public void unbind(T target) {
    target.iv_back = null;
    target.btn_sign = null;
    target.ll_record = null;
  }
}
