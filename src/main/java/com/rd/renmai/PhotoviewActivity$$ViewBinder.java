package com.rd.renmai;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.view.PhotoViewPager;

/**
 * Connects the pager and the page counter of PhotoviewActivity. A missing id makes bind throw.
 */
public class PhotoviewActivity$$ViewBinder<T extends PhotoviewActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = (View) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
      target.mViewPager = (PhotoViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");

      view = (View) finder.findRequiredView(source, R.id.tv_postion, "field 'tv_postion'");
      target.tv_postion = (TextView) finder.castView(view, R.id.tv_postion, "field 'tv_postion'");

  }

  @Override public void unbind(T target) {
      target.mViewPager = null;
      target.tv_postion = null;

  }
}
