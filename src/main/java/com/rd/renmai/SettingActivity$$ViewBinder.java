/*
 * Connects SettingActivity's list, quit button and back icon to the views in its layout. bind
 * looks each one up by resource id, fails if it is absent, casts it to the field's type and stores
 * it on the target. unbind clears the same three fields so the views are no longer referenced.
 */
package com.rd.renmai;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_setting, "field 'lv_setting'");
    target.lv_setting = finder.castView(view, R.id.lv_setting, "field 'lv_setting'");
    view = finder.findRequiredView(source, R.id.btn_quit, "field 'btn_quit'");
    target.btn_quit = finder.castView(view, R.id.btn_quit, "field 'btn_quit'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override public void unbind(T target) {
    target.lv_setting = null;
    target.btn_quit = null;
    target.iv_back = null;
  }
}
