/*
 * Finds the pager and the position label by id in the source, casts each to its field's type and
 * assigns it to the viewer activity. unbind sets both fields back to null.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class PhotoviewActivity$$ViewBinder<T extends PhotoviewActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
      target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");

      view = finder.findRequiredView(source, R.id.tv_postion, "field 'tv_postion'");
      target.tv_postion = finder.castView(view, R.id.tv_postion, "field 'tv_postion'");

  }

  @Override public void unbind(T target) {
      target.mViewPager = null;
      target.tv_postion = null;

  }
}
