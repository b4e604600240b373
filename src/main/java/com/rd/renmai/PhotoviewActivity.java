/*
 * Full-screen image viewer that reads a comma-separated list of image file names and a start index
 * from the Intent. It pages through the images with a ViewPager and keeps a "current/total" label
 * in step with the selected page. Each page inflates a PhotoView, loads its image from a fixed
 * host with Glide, and attaches a zoom attacher whose tap listener closes the activity.
 */
package com.rd.renmai;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.view.PhotoViewPager;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图预览
 */
public class PhotoviewActivity extends BaseActivity implements PhotoViewAttacher.OnViewTapListener {
    @Bind(R.id.view_pager)
    PhotoViewPager mViewPager;
    @Bind(R.id.tv_postion)
    TextView tv_postion;
    private PhotoViewAdapter mAdapter;
    /**
     * Refers only to the attacher of the page instantiated most recently; destroyItem sets it to
     * null whichever page is removed.
     */
    private PhotoViewAttacher mAttacher;
    /**
     * Backed by the split array, so its size is the page count.
     */
    private List<String> mImgUrls;
    PhotoView mPhotoView;
    private String imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewpager);
        ButterKnife.bind(this);
        setupData();
    }

    private void setupData() {
        // The start index defaults to 0 and is shown 1-based. For example, position 0 with "a,b,c"
        // reads 1/3.
        int startPosition = getIntent().getIntExtra("position", 0);
        imgs = getIntent().getStringExtra("imgs");
        // imgs must be present, because split is called on it directly. A string with no comma
        // gives one page.
        String[] urls = imgs.split(",");
        mImgUrls = Arrays.asList(urls);
        mAdapter = new PhotoViewAdapter();
        mViewPager.setAdapter(mAdapter);
        // The change listener is attached only after this call, so no onPageSelected fires for the
        // start page; the next line sets the label by hand instead.
        mViewPager.setCurrentItem(startPosition);
        tv_postion.setText((startPosition + 1) + "/" + imgs.split(",").length);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tv_postion.setText((position + 1) + "/" + imgs.split(",").length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    class PhotoViewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is the inflated view itself, so an identity check matches a view
            // to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without a parent, then added to the container below.
            View view = ViewGroup.inflate(PhotoviewActivity.this, R.layout.item_photo_view, null);
            mPhotoView = (PhotoView) view.findViewById(R.id.photo);
            Glide.with(PhotoviewActivity.this)
                    .load("http://images.example/" + mImgUrls.get(position))
                    .error(R.mipmap.user_icon_default)
                    .placeholder(R.mipmap.user_icon_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mPhotoView);
            // The attacher enables zoom on this page's PhotoView and sends taps to onViewTap.
            mAttacher = new PhotoViewAttacher(mPhotoView);
            mAttacher.setOnViewTapListener(PhotoviewActivity.this);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            mAttacher = null;
            // Removes the view that instantiateItem returned for this position.
            container.removeView((View) object);
        }
    }
}
