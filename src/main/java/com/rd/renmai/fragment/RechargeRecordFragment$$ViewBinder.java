/*
 * Wires the fragment's list, title bar and pull-to-refresh frame from the inflated layout. bind
 * looks up each id with findRequiredView, which fails if the view is absent, casts it and stores
 * it in the matching target field. unbind sets the same three fields back to null so the fragment
 * stops holding the views.
 */
package com.rd.renmai.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.rd.renmai.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class RechargeRecordFragment$$ViewBinder<T extends com.rd.renmai.fragment.RechargeRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
