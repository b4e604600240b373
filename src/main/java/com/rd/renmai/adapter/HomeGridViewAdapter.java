/*
 * Shows one page-sized slice of a shared Model list in a grid, mapping grid position p to index
 * pageIndex * pageSize + p of the full list. Each cell is built in code the first time and reused
 * afterwards. Its image comes from a drawable id or, when that id is 0, from Glide loading the pic
 * address.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rd.renmai.entity.Model;

import java.util.List;

/**
 * One page of the home tool grid: the items pageIndex*pageSize ... of the full list. A cell shows
 * the local icon (the fixed tools) or the loaded picture, and the title.
 */
public class HomeGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private List<Model> all;
	private int pageIndex;
	private int pageSize;

	public HomeGridViewAdapter(Context ctx, List<Model> all, int pageIndex, int pageSize) {
		this.ctx = ctx;
		this.all = all;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	public int getCount() {
		// Example: with pageSize 8 and 19 items, page 2 holds min(8, 19 - 16) = 3 cells. pageIndex
		// must point at a page that starts inside the list, or the count goes negative.
		return Math.min(pageSize, all.size() - pageIndex * pageSize);
	}

	@Override
	public Object getItem(int position) {
		return all.get(position + pageIndex * pageSize);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index in the full list, so it stays unique across pages.
		return position + pageIndex * pageSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			int dp = (int) ctx.getResources().getDisplayMetrics().density;
			LinearLayout cell = new LinearLayout(ctx);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 10 * dp, 0, 10 * dp);
			cell.addView(new ImageView(ctx), new LinearLayout.LayoutParams(40 * dp, 40 * dp));
			TextView tv = new TextView(ctx);
			tv.setTextSize(13);
			tv.setTextColor(0xFF333333);
			tv.setPadding(0, 6 * dp, 0, 0);
			cell.addView(tv);
			convertView = cell;
		}
		// The cell layout fixes child 0 as the image and child 1 as the title; these casts depend
		// on that order.
		ImageView iv = (ImageView) ((ViewGroup) convertView).getChildAt(0);
		TextView tv = (TextView) ((ViewGroup) convertView).getChildAt(1);
		Model model = (Model) getItem(position);
		// An icon of 0 means no local drawable, so the picture is loaded from the pic address
		// instead.
		if (model.getIcon() != 0) {
			iv.setImageResource(model.getIcon());
		} else {
			Glide.with(ctx).load(model.getPic()).into(iv);
		}
		tv.setText(model.getTitle());
		return convertView;
	}
}
