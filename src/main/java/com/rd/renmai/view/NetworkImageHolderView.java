/*
 * Shows one banner picture per page: createView builds a stretched ImageView and keeps it in the
 * field, and UpdateUI then has Glide load the entry's picture URL into that same view.
 */
package com.rd.renmai.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.rd.renmai.entity.BannerEntity;

/**
 * Banner page: an ImageView showing the banner's picture.
 */
public class NetworkImageHolderView implements Holder<BannerEntity> {
	private ImageView imageView;

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// FIT_XY fills the whole page and ignores the picture's aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

	@Override
	public void UpdateUI(Context context, int position, BannerEntity data) {
		Glide.with(context).load(data.getPicturl()).into(imageView);
	}
}
