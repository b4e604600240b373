/*
 * Draws a horizontally scrolling row of text tabs, one per page of a ViewPager. setViewPager
 * builds the tabs from the adapter's titles and hooks up tab clicks and page changes. Each setter
 * and each page change runs updateTabs, which reapplies width, background and text colour to every
 * tab, and onDraw paints an underline under the current page's tab. The pager, the tab container
 * and the colours are state shared by both paths.
 */
package com.rd.renmai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page title of a ViewPager. A tab click switches the page; the selected tab shows
 * selectedTextColor and an underline in that colour.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private boolean shouldExpand;
	private int textColor = 0xFF666666;
	private int selectedTextColor = Color.BLACK;
	private int tabBackground = Color.TRANSPARENT;
	private Paint paint = new Paint();

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Lets the tab row stretch to the scroll view's full width, which expanded tabs need in
		// order to share that width.
		setFillViewport(true);
		// A ViewGroup skips onDraw by default, so without this the underline would never be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(final ViewPager pager) {
		this.pager = pager;
		// Density is cut to a whole number: at density 3.0 the padding below comes to 36 px left
		// and right and 30 px top and bottom.
		int dp = (int) getResources().getDisplayMetrics().density;
		// Clearing first keeps exactly one tab per page when a pager is set again.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setTextSize(15);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab);
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateTabs();
			}
		});
		updateTabs();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabs();
	}

	public void setSelectedTextColor(int color) {
		this.selectedTextColor = color;
		updateTabs();
	}

	/**
	 * Takes a colour value (callers pass getResources().getColor(...)), not a resource id.
	 */
	public void setTabBackground(int color) {
		this.tabBackground = color;
		updateTabs();
	}

	private void updateTabs() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// When expanded, zero width with weight 1 splits the row evenly among the tabs;
			// otherwise each tab is as wide as its text plus padding.
			tab.setLayoutParams(shouldExpand
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			tab.setBackgroundColor(tabBackground);
			tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing to underline before a pager is set, or when the current item has no tab, for
		// example if the adapter grew after setViewPager.
		if (pager == null || pager.getCurrentItem() >= tabsContainer.getChildCount()) {
			return;
		}
		View tab = tabsContainer.getChildAt(pager.getCurrentItem());
		paint.setColor(selectedTextColor);
		int lineHeight = 2 * (int) getResources().getDisplayMetrics().density;
		// The tab's left and right are in the scrolled content's coordinates, so the line follows
		// its tab as the row scrolls; at density 3.0 the line is 6 px tall, along the bottom edge.
		canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), paint);
	}
}
