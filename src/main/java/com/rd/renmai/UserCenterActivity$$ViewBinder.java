/*
 * Binds the activity's annotated view fields: bind finds each id in source through the Finder,
 * which requires the view to be present, casts it to the field's type and stores it on the target,
 * and unbind sets the same eight fields back to null.
 */
package com.rd.renmai;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class UserCenterActivity$$ViewBinder<T extends com.rd.renmai.UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a missing view can be reported in the error.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    view = finder.findRequiredView(source, R.id.tv_meth, "field 'tv_meth'");
    target.tv_meth = finder.castView(view, R.id.tv_meth, "field 'tv_meth'");
    view = finder.findRequiredView(source, R.id.ll_savepic, "field 'll_savepic'");
    target.ll_savepic = finder.castView(view, R.id.ll_savepic, "field 'll_savepic'");
    view = finder.findRequiredView(source, R.id.ll_import, "field 'll_import'");
    target.ll_import = finder.castView(view, R.id.ll_import, "field 'll_import'");
    view = finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    target.mPtrFrame = finder.castView(view, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.lv_oranList, "field 'lv_oranList'");
    target.lv_oranList = finder.castView(view, R.id.lv_oranList, "field 'lv_oranList'");
    view = finder.findRequiredView(source, R.id.headview, "field 'headerView'");
    // headerView is declared as a plain View, so it is stored without a cast.
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.ly_search, "field 'ly_search'");
    target.ly_search = finder.castView(view, R.id.ly_search, "field 'ly_search'");
  }

  @Override
  public void unbind(T target) {
    target.iv_back = null;
    target.tv_meth = null;
    target.ll_savepic = null;
    target.ll_import = null;
    target.mPtrFrame = null;
    target.lv_oranList = null;
    target.headerView = null;
    target.ly_search = null;
  }
}
