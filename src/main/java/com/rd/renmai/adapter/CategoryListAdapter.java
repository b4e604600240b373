package com.rd.renmai.adapter;

import android.content.Context;

import com.rd.renmai.entity.ProvinceEntity;

import java.util.List;

/**
 * Province and city rows of the region popup. The list may still be null (provinces not loaded
 * yet), which shows no rows.
 */
public class CategoryListAdapter extends ProvinceAdapter {
	private List<ProvinceEntity> list;

	public CategoryListAdapter(Context ctx, List<ProvinceEntity> list) {
		super(ctx, list);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
