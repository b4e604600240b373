/*
 * Shows a list of image urls as swipeable pages in a ViewPager that fills this RelativeLayout,
 * with a row of RadioButtons marking the current page and an optional timer that advances pages.
 * setDatas hands the urls to the inner adapter, which loads each page with Glide and keeps weak
 * references to built ImageViews for reuse, and it rebuilds one RadioButton per url. Any page
 * change, whether by swipe, setCurrentItem or the timer, checks the matching button. The timer
 * thread posts each change to the view's thread; it is cancelled on detach and restarted on attach
 * with the last interval.
 */
package zline.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定图片ViewPager 
 * 
 * 功能：支持自动播放、异步下载图片、阴影、RadioGroup，RadioButton定制
 * 支持viewpager事件响应，图片点击事件
 * @see RelativeLayout 
 */
@SuppressLint("NewApi")
public class CCMiduViewPagerImage extends RelativeLayout {
	/**
	 * RadioGroup---Left Bottom
	 */
	public static final int RG_LEFT_BOTTOM = 201;
	/**
	 * RadioGroup---Right Bottom
	 */
	public static final int RG_RIGHT_BOTTOM = 202;
	/**
	 * RadioGroup---Bottom
	 */
	public static final int RG_BOTTOM = 203;
	/**
	 * RadioGroup---Left Top
	 */
	public static final int RG_LEFT_TOP = 204;
	/**
	 * RadioGroup---Top
	 */
	public static final int RG_TOP = 205;
	/**
	 * RadioGroup---Right Top
	 */
	public static final int RG_RIGHT_TOP = 206;

	public ViewPager getViewPager() {
		return viewPager;
	}

	public ImagePageAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shared by the pager so it fills the whole view.
	 */
	private RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);
	/**
	 * Also used as the Glide request owner and to build buttons and image views.
	 */
	private Activity context;
	private MineViewPager viewPager;
	private ImagePageAdapter adapter;
	private RadioGroup radioGroup;
	private RadioGroup.LayoutParams radio_params;
	private int radioButtonDrawable;
	private boolean isSrc = false;
	private Bitmap loadingBitmap = null;
	private boolean destroyListeners = false;
	/**
	 * Null while autoplay is off or the view is detached.
	 */
	Timer timer;
	/** The autoplay interval last set, restarted when the view is attached again. */
	private int playTime;

	/**
	 * 构造方法
	 * @see CCMiduViewPagerImage
	 * @param context
	 * @param attrs
	 */
	public CCMiduViewPagerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 构造方法
	 * @see CCMiduViewPagerImage
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CCMiduViewPagerImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 构造方法
	 * @see CCMiduViewPagerImage
	 * @param context
	 */
	public CCMiduViewPagerImage(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {

		// The cast requires an Activity; any other Context throws ClassCastException here.
		this.context = (Activity) context;
		adapter = new ImagePageAdapter();

		viewPager = new MineViewPager(context);
		viewPager.setPageMargin(4);
		// The pager is added first, so children added later (the radio group, the shadow) are
		// drawn over it.
		addView(viewPager, layout_params);
		viewPager.setAdapter(adapter);

		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(RadioGroup.HORIZONTAL);
	}

	/**
	 * 设置页面左右margin，默认4
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		viewPager.setPageMargin(spacing);
	}

	/**
	 * 配置RadioGroup位置
	 * @param gravity 位置常量 RG_*
	 */
	public void configRGGravity(int gravity) {

		// Needs configRGMargin to have run, since that adds the group and gives it RelativeLayout
		// params. Rules from earlier calls stay, because addRule only adds.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) radioGroup
				.getLayoutParams();
		params.alignWithParent = true;

		switch (gravity) {
		case RG_RIGHT_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			break;
		case RG_LEFT_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			break;
		case RG_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			break;
		// No rule is added, so the group sits at RelativeLayout's default top-left corner.
		case RG_LEFT_TOP:
			
			break;
		case RG_TOP:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			break;
		case RG_RIGHT_TOP:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			
			break;
		default:
			break;
		}
		updateViewLayout(radioGroup, params);
	}

	/**
	 * 配置RadioGroup Margin
	 * @param drawable RadioButton drawable
	 * @param margin_eage RadioGroup Margin
	 * @param margin_radio RadioButton	 Margin
	 * @param radio_size RadioButton	 size
	 */
	public void configRGMargin(int drawable,int margin_eage, int margin_radio,int radio_size) {
		// Adds the group as a child, so this may be called only once; a second addView of the same
		// child throws IllegalStateException.
		addView(radioGroup);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) radioGroup.getLayoutParams();
		params.alignWithParent = true;
		
		radioButtonDrawable=drawable;

		params.setMargins(margin_eage, margin_eage, margin_eage, margin_eage);
		updateViewLayout(radioGroup, params);

		// Square buttons of radio_size, each spaced by a left margin only; setDatas adds every
		// button with these params.
		radio_params = new RadioGroup.LayoutParams(radio_size,radio_size);
		radio_params.setMargins(margin_radio, 0, 0, 0);
	}

	/**
	 * 移除原来的数据
	 * @param datas 新数据
	 */
	public void setDatas(List<String> datas) {
		// Null is treated as an empty list, clearing both the pages and the buttons.
		if (datas == null)
			datas = new ArrayList<String>();
		adapter.setDatas(datas);
		radioGroup.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			RadioButton radio = new RadioButton(context);
			radio.setButtonDrawable(radioButtonDrawable);
			// Buttons only show state; they are checked by page changes, never by taps.
			radio.setClickable(false);
			radioGroup.addView(radio, radio_params);
		}
		if (datas != null && datas.size() > 0) {
			// Checks the first button, since the adapter has just moved to page 0.
			if (viewPager.listener != null) {
				viewPager.listener.onPageSelected(0);
			}
		}
	}

	AdapterView.OnItemClickListener onItemClickLister;

	/**
	 * 监听图片点击 
	 * @param onItemClickLister
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickLister) {
		// Only image views built after this call get the click handler.
		this.onItemClickLister = onItemClickLister;
	}

	/**
	 * 配置阴影
	 * @param resouceId  背景图片 r.drawable
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void configShadow(int resouceId) {

		// A full-width strip aligned to the bottom, added after the pager so it is drawn over the
		// images.
		ImageView im = new ImageView(context);
		RelativeLayout.LayoutParams iv_p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		iv_p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		im.setLayoutParams(iv_p);
		im.setBackgroundResource(resouceId);

		addView(im);
	}
	/**
	 * 配置图片显示方式
	 * @param isSrc
	 * @param loadingBitmap
	 */
	public void configImageMethod(boolean isSrc, Bitmap loadingBitmap) {
		this.isSrc = isSrc;
		this.loadingBitmap = loadingBitmap;
	}
	/**
	 * 设置自动播放
	 * @param autoPlay 是否自动播放
	 */
	public void setAutoPlay(boolean autoPlay) {
		if (autoPlay) {
			// true means a 3000 ms interval; false passes 0, which stops autoplay.
			setAutoPlay(3000);
		}else {
			setAutoPlay(0);
		}
	}

	/**
	 * 设置自动播放
	 * @param time 滑动间隔时间 time<=0,不播放
	 */
	public void setAutoPlay(int time) {
		
		if (destroyListeners == false) {
			destroyListeners = true;
		}
		// Kept even when 0 or negative, so onAttachedToWindow does not restart a stopped timer.
		playTime = time;
		// Cancels any earlier timer so only one ever advances pages.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (time <=0) {
			return;
		}
		timer = new Timer();
		// The first move comes after time ms, then one every time ms.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				if (null!=viewPager) {

					// Runs on the timer thread, so the page change itself is posted to the view's
					// thread below.
					int index = viewPager.getCurrentItem();
					// With 3 urls and current page 2, index becomes 3, equals the size, and wraps
					// to 0; with no urls nothing happens.
					if (index < adapter.getDatas().size()) {
						index += 1;
						if (index == adapter.getDatas().size()) {
							index = 0;
						}
						final int i=index;
						viewPager.post(new Runnable() {

							@Override
							public void run() {
								viewPager.setCurrentItem(i);
							}
						});
					}
				}
			}
		}, time, time);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if no timer is running and the last interval was positive.
		if (timer == null && playTime > 0) {
			setAutoPlay(playTime);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The timer thread would otherwise run on and hold this view and its Activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * A ViewPager that keeps the radio group in step with the current page.
	 */
	class MineViewPager extends ViewPager {
		OnPageChangeListener listener;

		public MineViewPager(Context context) {
			super(context);
			// This call goes through the override below, so this listener is wrapped and also
			// stored as listener.
			this.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					if (radioGroup != null && radioGroup.getChildCount() > 0) {
						RadioButton radio = (RadioButton) radioGroup.getChildAt(position);
						if (radio != null) {
							radio.setChecked(true);
						}
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}

		@Override
		public void setOnPageChangeListener(final OnPageChangeListener listener) {
			
			// The wrapper forwards selection to the given listener and then checks the button at
			// that position.
			super.setOnPageChangeListener(new OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					if (listener != null) {
						listener.onPageSelected(position);
					}
					RadioButton radio = (RadioButton) radioGroup
							.getChildAt(position);
					if (radio != null) {
						radio.setChecked(true);
					}
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
					
				}
			});
			
			// Stored so setDatas can invoke it directly for page 0.
			this.listener = listener;
		}

		@Override
		public void setCurrentItem(int item) {
			// Checks the button before moving; for a position with no button getChildAt returns
			// null and nothing is checked.
			RadioButton radio = (RadioButton) radioGroup.getChildAt(item);
			if (radio != null) {
				radio.setChecked(true);
			}
			super.setCurrentItem(item);
		}
	}

	/**
	 * 自定义PagerAdapter
	 */
	public class ImagePageAdapter extends PagerAdapter {

		List<String> urls = new ArrayList<String>();
		/**
		 * One slot per url index, replaced by a fresh array on each setDatas, which drops all
		 * earlier references.
		 */
		WeakReference<ImageView>[] weak_views;

		public ImagePageAdapter() {
		}

		public void setDatas(List<String> datas) {
			if (datas == null) {
				urls.clear();
				weak_views = null;
				notifyDataSetChanged();//更新
			} else {
				urls.clear();
				urls.addAll(datas);

				weak_views = new WeakReference[urls.size()];

				notifyDataSetChanged();//更新
				if (datas.size()>0) {
					// Returns the pager to the first page for the new list.
					viewPager.setCurrentItem(0);
				}
			}
		}

		public List<String> getDatas() {
			return this.urls;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// A page of an older, longer list (or of any list after setDatas(null)) has no slot in
			// the current array.
			WeakReference<ImageView> weakItem = weak_views != null && position < weak_views.length ? weak_views[position] : null;
			// The weak reference stays in its slot, so the same ImageView can be re-added if it is
			// still alive. A page without one (built for an older list) is removed as itself.
			if (null != weakItem) {
				((ViewPager) container).removeView(weakItem.get());
			}else {
				((ViewPager) container).removeView((View) object);
			}
		
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			
			// getCount equals urls.size(), and setDatas sized the array to match, so this position
			// has a slot.
			WeakReference<ImageView> weakItem = weak_views[position];
			// A new view is built when the slot is empty or its ImageView has been collected.
			if (null == weakItem || null == weakItem.get()) {
				ImageView img = new ImageView(context);

				if (isSrc) {
					// Loads the url with the add_images mipmap as placeholder and on error,
					// caching all data on disk.
					Glide.with(context).load(urls.get(position)).error(R.mipmap.add_images).placeholder(R.mipmap.add_images).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
				} else {
					Glide.with(context).load(urls.get(position)).error(R.mipmap.add_images).placeholder(R.mipmap.add_images).diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
				}
				WeakReference<ImageView> weak = new WeakReference<ImageView>(img);
				
				weak_views[position] = weak;
				((ViewPager) container).addView(img);
				
				if (onItemClickLister != null) {
					img.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// position is captured when the page is built; parent and view are
							// passed as null and id as 0.
							onItemClickLister.onItemClick(null, null, position, 0);
						}
					});
				}
				return img;
			} else {

				// The still-live ImageView is reloaded with the current url and added back to the
				// pager.
				if (isSrc) {
					Glide.with(context).load(urls.get(position)).error(R.mipmap.add_images).placeholder(R.mipmap.add_images).diskCacheStrategy(DiskCacheStrategy.ALL).into(weakItem.get());
				} else {
					Glide.with(context).load(urls.get(position)).error(R.mipmap.add_images).placeholder(R.mipmap.add_images).diskCacheStrategy(DiskCacheStrategy.ALL).into(weakItem.get());
				}
				((ViewPager) container).addView(weakItem.get());
			}
			return weakItem.get();

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by the ImageView itself.
			return view == object;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public int getItemPosition(Object object) {
			// Every existing page is reported as gone, so new urls rebuild all pages.
			return POSITION_NONE;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved, so the pager rebuilds pages from urls.
			return null;
		}

	}

}
