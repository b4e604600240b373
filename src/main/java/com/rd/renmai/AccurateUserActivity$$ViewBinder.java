package com.rd.renmai;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AccurateUserActivity$$ViewBinder<T extends com.rd.renmai.AccurateUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required, so a missing id fails binding and the message names the quoted
    // field.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field \'iv_back\'");
    target.iv_back = (ImageView) finder.castView(view, R.id.iv_back, "field \'iv_back\'");
    view = (View) finder.findRequiredView(source, R.id.edit_code, "field \'edit_code\'");
    target.edit_code = (EditText) finder.castView(view, R.id.edit_code, "field \'edit_code\'");
    view = (View) finder.findRequiredView(source, R.id.edit_count, "field \'edit_count\'");
    target.edit_count = (EditText) finder.castView(view, R.id.edit_count, "field \'edit_count\'");
    view = (View) finder.findRequiredView(source, R.id.btn_clear, "field \'btn_clear\'");
    target.btn_clear = (Button) finder.castView(view, R.id.btn_clear, "field \'btn_clear\'");
    view = (View) finder.findRequiredView(source, R.id.btn_import, "field \'btn_import\'");
    target.btn_import = (Button) finder.castView(view, R.id.btn_import, "field \'btn_import\'");
    view = (View) finder.findRequiredView(source, R.id.tv_meth, "field \'tv_meth\'");
    target.tv_meth = (TextView) finder.castView(view, R.id.tv_meth, "field \'tv_meth\'");
  }

  /**
   * Clears every bound reference so the target no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.iv_back = null;
    target.edit_code = null;
    target.edit_count = null;
    target.btn_clear = null;
    target.btn_import = null;
    target.tv_meth = null;
  }
}
