/*
 * Connects PublishActivity's @Bind fields to its layout for ButterKnife. bind looks up each view
 * by id, casts it to the field's type and assigns it, and ButterKnife.bind in onCreate runs this
 * through the library. unbind clears the same fields, so no view reference outlives the binding.
 */
package com.rd.renmai;

import android.view.View;

import butterknife.ButterKnife;

public class PublishActivity$$ViewBinder<T extends com.rd.renmai.PublishActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.iv_back,
				"field 'iv_back'");
		target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
		view = finder.findRequiredView(source, R.id.iv_qrcode,
				"field 'iv_qrcode'");
		target.iv_qrcode = finder.castView(view, R.id.iv_qrcode,
				"field 'iv_qrcode'");
		view = finder.findRequiredView(source, R.id.edit_nickname,
				"field 'edit_nickname'");
		target.edit_nickname = finder.castView(view, R.id.edit_nickname,
				"field 'edit_nickname'");
		view = finder.findRequiredView(source, R.id.edit_wx, "field 'edit_wx'");
		target.edit_wx = finder.castView(view, R.id.edit_wx, "field 'edit_wx'");
		view = finder.findRequiredView(source, R.id.edit_desc,
				"field 'edit_desc'");
		target.edit_desc = finder.castView(view, R.id.edit_desc,
				"field 'edit_desc'");
		view = finder.findRequiredView(source, R.id.btn_publish,
				"field 'btn_publish'");
		target.btn_publish = finder.castView(view, R.id.btn_publish,
				"field 'btn_publish'");
		view = finder.findRequiredView(source, R.id.iv_usericon,
				"field 'iv_usericon'");
		target.iv_usericon = finder.castView(view, R.id.iv_usericon,
				"field 'iv_usericon'");
		view = finder.findRequiredView(source, R.id.rl_province,
				"field 'rl_province'");
		target.rl_province = finder.castView(view, R.id.rl_province,
				"field 'rl_province'");
		view = finder.findRequiredView(source, R.id.edit_province,
				"field 'edit_province'");
		target.edit_province = finder.castView(view, R.id.edit_province,
				"field 'edit_province'");
		view = finder.findRequiredView(source, R.id.rl_city, "field 'rl_city'");
		target.rl_city = finder.castView(view, R.id.rl_city, "field 'rl_city'");
		view = finder.findRequiredView(source, R.id.edit_city,
				"field 'edit_city'");
		target.edit_city = finder.castView(view, R.id.edit_city,
				"field 'edit_city'");
		view = finder.findRequiredView(source, R.id.re_sex, "field 're_sex'");
		target.re_sex = finder.castView(view, R.id.re_sex, "field 're_sex'");
		view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
		target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
	}

	/**
	 * Sets each bound field back to null; any use of a view after this would throw a
	 * NullPointerException.
	 */
	@Override
	public void unbind(T target) {
		target.iv_back = null;
		target.iv_qrcode = null;
		target.edit_nickname = null;
		target.edit_wx = null;
		target.edit_desc = null;
		target.btn_publish = null;
		target.iv_usericon = null;
		target.rl_province = null;
		target.edit_province = null;
		target.rl_city = null;
		target.edit_city = null;
		target.re_sex = null;
		target.tv_sex = null;
	}
}
