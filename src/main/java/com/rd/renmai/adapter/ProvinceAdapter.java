/*
 * Presents provinces as a single-choice list backed by a selected flag on each item. setSel keeps
 * at most one flag set and refreshes the list, getView draws the highlighted or plain mark from
 * the flag, and getSel scans for the chosen province. Rows are inflated once and reused through a
 * ViewHolder held in each view's tag.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.entity.ChargeEntity;
import com.rd.renmai.entity.ProvinceEntity;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context ctx;

	private List<ProvinceEntity> items;
	private OnSelListener onSelListener;

	static class ViewHolder {
		@Bind(R.id.tv_title)
		TextView tv_title;
		@Bind(R.id.iv_sel)
		ImageView iv_sel;

		

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	public ProvinceAdapter(Context ctx, List<ProvinceEntity> items) {
		this.ctx = ctx;
		this.items = items;
		inflater = LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only this branch stores the holder, and every recycled row relies on finding it in the
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choose_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProvinceEntity item = items.get(position);
		if (item != null) {
			holder.tv_title.setText(item.getName());
			// The mark image is set in both branches so that a reused row never keeps a stale
			// highlight.
			if (item.issel()) {
				holder.iv_sel.setImageResource(R.mipmap.hy_list_zficon_h);
			}else{
				holder.iv_sel.setImageResource(R.mipmap.hy_list_zficon);
			}
		}
		return convertView;
	}

	/**
	 * Clearing every other flag keeps the choice exclusive. With pos -1, no province stays
	 * selected.
	 */
	public void setSel(int pos) {
		for (int i = 0; i < items.size(); i++) {
			if(i==pos){
				items.get(i).setIssel(true);
			}else{
				items.get(i).setIssel(false);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the first province whose flag is set, or null if no flag is set.
	 */
	public ProvinceEntity getSel(){
		ProvinceEntity bean = null;
		for (int i = 0; i < items.size(); i++) {
			if(items.get(i).issel()){
				bean = items.get(i);
				break;
			}
		}
		return bean;
	}

	public void setOnSelListener(OnSelListener onSelListener) {
		this.onSelListener = onSelListener;
	}

	public interface OnSelListener {
		public void OnSel(int type, ChargeEntity bean);
	}

}
