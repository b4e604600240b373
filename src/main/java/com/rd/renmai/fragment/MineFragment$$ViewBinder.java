/*
 * Connects MineFragment's twenty view fields to the views inside the fragment's layout and later
 * clears them. bind looks each id up in source, casts the result to the field's declared type and
 * assigns it on target. unbind sets the same twenty fields back to null. The fields must stay
 * non-private in the fragment's package, since this class writes them directly.
 */
package com.rd.renmai.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rd.renmai.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Typed on T extends MineFragment so the same binder also serves subclasses of the fragment.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id stops binding at that point with an error naming the
   * field from the description string, and the fields after it stay unset. The order of the pairs
   * has no other effect.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView returns a plain View; castView then converts it to the field's type, e.g.
    // TextView for tv_login, and reports a wrong widget type with the same description.
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login'");
    target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'mPtrFrame'");
    // The view at ptr_frame must be a PtrClassicFrameLayout; MineFragment sets its header and
    // handler only after this assignment.
    target.mPtrFrame = finder.castView(view, R.id.ptr_frame, "field 'mPtrFrame'");
    view = finder.findRequiredView(source, R.id.ll_login, "field 'll_login'");
    target.ll_login = finder.castView(view, R.id.ll_login, "field 'll_login'");
    view = finder.findRequiredView(source, R.id.ll_publish, "field 'll_publish'");
    target.ll_publish = finder.castView(view, R.id.ll_publish, "field 'll_publish'");
    view = finder.findRequiredView(source, R.id.re_group, "field 're_group'");
    target.re_group = finder.castView(view, R.id.re_group, "field 're_group'");
    view = finder.findRequiredView(source, R.id.re_share, "field 're_share'");
    target.re_share = finder.castView(view, R.id.re_share, "field 're_share'");
    view = finder.findRequiredView(source, R.id.re_friend, "field 're_friend'");
    target.re_friend = finder.castView(view, R.id.re_friend, "field 're_friend'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'iv_usericon'");
    target.iv_usericon = finder.castView(view, R.id.iv_usericon, "field 'iv_usericon'");
    view = finder.findRequiredView(source, R.id.tv_jifen, "field 'tv_jifen'");
    target.tv_jifen = finder.castView(view, R.id.tv_jifen, "field 'tv_jifen'");
    view = finder.findRequiredView(source, R.id.tv_hit, "field 'tv_hit'");
    target.tv_hit = finder.castView(view, R.id.tv_hit, "field 'tv_hit'");
    view = finder.findRequiredView(source, R.id.tv_province, "field 'tv_province'");
    target.tv_province = finder.castView(view, R.id.tv_province, "field 'tv_province'");
    view = finder.findRequiredView(source, R.id.rl_sign, "field 'rl_sign'");
    target.rl_sign = finder.castView(view, R.id.rl_sign, "field 'rl_sign'");
    view = finder.findRequiredView(source, R.id.re_help, "field 're_help'");
    target.re_help = finder.castView(view, R.id.re_help, "field 're_help'");
    view = finder.findRequiredView(source, R.id.rl_mallgroup, "field 'rl_mallgroup'");
    target.rl_mallgroup = finder.castView(view, R.id.rl_mallgroup, "field 'rl_mallgroup'");
    view = finder.findRequiredView(source, R.id.rl_jifenrecharge, "field 'rl_jifenrecharge'");
    target.rl_jifenrecharge = finder.castView(view, R.id.rl_jifenrecharge, "field 'rl_jifenrecharge'");
    view = finder.findRequiredView(source, R.id.re_guite, "field 're_guite'");
    target.re_guite = finder.castView(view, R.id.re_guite, "field 're_guite'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.iv_vip, "field 'iv_vip'");
    target.iv_vip = finder.castView(view, R.id.iv_vip, "field 'iv_vip'");
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'iv_setting'");
    target.iv_setting = finder.castView(view, R.id.iv_setting, "field 'iv_setting'");
    view = finder.findRequiredView(source, R.id.tv_gl, "field 'tv_gl'");
    target.tv_gl = finder.castView(view, R.id.tv_gl, "field 'tv_gl'");
  }

  /**
   * Drops every reference that bind set, so the fragment no longer holds views of a destroyed
   * layout. Listeners and other fields such as account are left alone.
   */
  @Override public void unbind(T target) {
    target.tv_login = null;
    target.mPtrFrame = null;
    target.ll_login = null;
    target.ll_publish = null;
    target.re_group = null;
    target.re_share = null;
    target.re_friend = null;
    target.iv_usericon = null;
    target.tv_jifen = null;
    target.tv_hit = null;
    target.tv_province = null;
    target.rl_sign = null;
    target.re_help = null;
    target.rl_mallgroup = null;
    target.rl_jifenrecharge = null;
    target.re_guite = null;
    target.tv_level = null;
    target.iv_vip = null;
    target.iv_setting = null;
    target.tv_gl = null;
  }
}
