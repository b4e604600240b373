/*
 * ButterKnife binder for WhatsnewPagesA: bind finds the required lbrows_pages view in the source,
 * failing if absent, and casts it into mViewPager; unbind clears that field.
 */
package com.rd.renmai.model;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class WhatsnewPagesA$$ViewBinder<T extends WhatsnewPagesA> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lbrows_pages, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.lbrows_pages, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
