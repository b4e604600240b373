/*
 * Binds the VipFragment's view fields from a layout and clears them again. bind looks up each of
 * the six views by id and casts it to the field's type. unbind sets those same six fields back to
 * null.
 */
package com.rd.renmai.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.rd.renmai.R;

public class VipFragment$$ViewBinder<T extends com.rd.renmai.fragment.VipFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, with the quoted field text
    // used in the error message. castView then checks that the view matches the field's type, such
    // as the PtrClassicFrameLayout here.
    view = finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
      target.mPtrFrame = finder.castView(view, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.iv_img, "field 'iv_img'");
    target.iv_img = finder.castView(view, R.id.iv_img, "field 'iv_img'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.btn_vip, "field 'btn_vip'");
    target.btn_vip = finder.castView(view, R.id.btn_vip, "field 'btn_vip'");
    view = finder.findRequiredView(source, R.id.btn_guaji, "field 'btn_guaji'");
    target.btn_guaji = finder.castView(view, R.id.btn_guaji, "field 'btn_guaji'");
    view = finder.findRequiredView(source, R.id.btn_fresh, "field 'btn_fresh'");
    target.btn_fresh = finder.castView(view, R.id.btn_fresh, "field 'btn_fresh'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, the fragment holds no references to the views of the destroyed layout.
    target.mPtrFrame = null;
    target.iv_img = null;
    target.tv_level = null;
    target.btn_vip = null;
    target.btn_guaji = null;
    target.btn_fresh = null;
  }
}
