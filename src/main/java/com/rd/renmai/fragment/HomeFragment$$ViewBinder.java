/*
 * Connects HomeFragment's two annotated view fields to the views found by id in the given source,
 * and clears them again on unbind.
 */
package com.rd.renmai.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent, and the quoted text names the field in
        // that error. castView converts the view to the field's type.
        view = finder.findRequiredView(source, R.id.lv_oranList, "field 'lv_oranList'");
        target.lv_oranList = finder.castView(view, R.id.lv_oranList, "field 'lv_oranList'");
        view = finder.findRequiredView(source, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
        target.mPtrFrame = finder.castView(view, R.id.store_house_ptr_frame, "field 'mPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the fragment's references to the old view tree.
        target.lv_oranList = null;
        target.mPtrFrame = null;
    }
}
