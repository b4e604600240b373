/*
 * A row of dot images that mirrors the current page of a ViewPager. bindScrollLayout stores the
 * page count, draws the dots with page 0 focused, and installs a ViewPager listener. On each page
 * selection the listener redraws the dots and forwards the index to an optional
 * OnPageChangeListener. Because ViewPager keeps one such listener, binding replaces any the pager
 * already had.
 */
package com.rd.renmai.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rd.renmai.R;
import com.rd.renmai.util.DensityUtils;

/**
 * 轮播页面指示器
 */
public class IndexPageControl extends LinearLayout {
	private Context context;
	private int count;
	private OnPageChangeListener onPageChangeListener;

	public interface OnPageChangeListener {
		void OnPageChanged(int index);
	}

	public IndexPageControl(Context context) {
		super(context);
		this.context = context;
	}

	public IndexPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Bind to the ScrollLayout in order to change the page indicator position.
	 */
	public void bindScrollLayout(ViewPager scrollLayout, int pageCount) {
		this.setCount(pageCount);
		generatePageControl(0);
		scrollLayout
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						generatePageControl(position);
						if (onPageChangeListener != null) {
							onPageChangeListener.OnPageChanged(position);
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	/**
	 * Only stores the value. No dots are redrawn until the next page selection or bind.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * generate pageControl if you need update the current index, you must
	 * regenerate the pageControl
	 */
	private void generatePageControl(int index) {
		// Throws away and rebuilds every dot on each call. With count 3 and index 1, three dots
		// are added and only the middle one uses the focused image. A count of 0 or 1 leaves the
		// row empty.
		this.removeAllViews();
		if (count>1) {
			for (int i = 0; i < count; i++) {
				ImageView mImageView = new ImageView(context);
				LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(
						DensityUtils.sp2px(context, 10.f),
						DensityUtils.sp2px(context, 10.f));
				paramsLinear.gravity = Gravity.CENTER;
				// Each dot is 10 sp converted to pixels, but this padding is in raw pixels and
				// does not scale with density.
				mImageView.setPadding(0, 10, 10, 0);
				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mImageView.setLayoutParams(paramsLinear);
				if (i == index) {
					mImageView.setImageResource(R.mipmap.ic_page_indicator_focused);
				} else {
					mImageView.setImageResource(R.mipmap.ic_page_indicator);
				}
				this.addView(mImageView);
			}
		}
	}

	public void setOnChnageListener(OnPageChangeListener onChnageListener) {
		this.onPageChangeListener = onChnageListener;
	}
}
