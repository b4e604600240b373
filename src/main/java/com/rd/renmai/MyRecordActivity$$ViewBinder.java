/*
 * Wires four views of a MyRecordActivity into its fields and clears them again. bind looks up each
 * view by its id as a required view and casts it to the field's type, passing the field name for
 * the error text. unbind sets the same four fields back to null.
 */
package com.rd.renmai;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.view.PagerSlidingTabStrip;

public class MyRecordActivity$$ViewBinder<T extends MyRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.main_pager_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.main_pager_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  /**
   * Drops the view references so the activity holds none after unbinding; the fields must not be
   * read after this.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.iv_back = null;
    target.tv_title = null;
  }
}
