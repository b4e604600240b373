/*
 * A ViewPager that, once given a parent through setNestedpParent, asks that parent not to
 * intercept touch events on every event except ACTION_UP, at the dispatch, intercept and touch
 * stages. With no parent set it behaves as a plain ViewPager.
 */
package com.rd.renmai.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * ViewPager that keeps its parent from intercepting its touches, so it pages inside a
 * pull-to-refresh list (same handling as CusConvenientBanner).
 */
public class DecoratorViewPager extends ViewPager {
	private ViewGroup mView;
	public void setNestedpParent(ViewGroup view){
		this.mView = view;
	}
	public DecoratorViewPager(Context context) {
		super(context);
	}
	public DecoratorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_UP is excluded; every other action, MOVE and CANCEL included, repeats the
		// request to the parent.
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
