/*
 * Connects the fields of a JifenFragment to the views in the inflated layout, which is expected to
 * be `source`. `bind` looks up each required view by id and casts it to the field's type. `unbind`
 * clears those fields.
 */
package com.rd.renmai.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rd.renmai.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class JifenFragment$$ViewBinder<T extends JifenFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails at bind time. The string
    // only names the field in the error message.
    view = finder.findRequiredView(source, R.id.list_news, "field 'list_news'");
    target.list_news = finder.castView(view, R.id.list_news, "field 'list_news'");
    view = finder.findRequiredView(source, R.id.re_title, "field 're_title'");
    target.re_title = finder.castView(view, R.id.re_title, "field 're_title'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
  }

  @Override public void unbind(T target) {
    target.list_news = null;
    target.re_title = null;
    target.mPtrFrame = null;
  }
}
