/*
 * Keeps a banner's swipes from being stolen by an enclosing scrollable container. Once
 * setParentView has been called, all three touch hooks ask that parent not to intercept, then
 * defer to the stock ConvenientBanner handling.
 */
package com.rd.renmai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;

public class CusConvenientBanner<T> extends ConvenientBanner{
	private ViewGroup mView;
	public void setParentView(ViewGroup view){
		this.mView = view;
	}
	public CusConvenientBanner(Context context) {
		super(context);
	}
	public CusConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every action except ACTION_UP repeats the request, so a drag keeps ownership while it
		// moves. Without a parent set, nothing is requested.
		if ((mView!=null) && (ev.getAction()!=MotionEvent.ACTION_UP))
		mView.requestDisallowInterceptTouchEvent(true);//通知其父控件，现在进行的是本控件的操作，不允许拦截
		return super.dispatchTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((mView!=null) && (ev.getAction()!=MotionEvent.ACTION_UP))
		mView.requestDisallowInterceptTouchEvent(true);//通知其父控件，现在进行的是本控件的操作，不允许拦截
		return super.onTouchEvent(ev);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((mView!=null) && (ev.getAction()!=MotionEvent.ACTION_UP))
		mView.requestDisallowInterceptTouchEvent(true);//通知其父控件，现在进行的是本控件的操作，不允许拦截
		return super.onInterceptTouchEvent(ev);
	}
}
