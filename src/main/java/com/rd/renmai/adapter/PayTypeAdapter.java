/*
 * Shows payment types as a single-choice list in which each TypeBean carries its own selected
 * flag. setSel rewrites every flag so that at most one is set, then redraws the list. getView
 * styles the selected row with a filled background and white text. getSel reads the choice back by
 * scanning the flags.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.entity.ChargeEntity;
import com.rd.renmai.entity.TypeBean;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context ctx;

	private List<TypeBean> items;
	private OnSelListener onSelListener;

	static class ViewHolder {
		@Bind(R.id.rl_parent)
		RelativeLayout rl_parent;
		@Bind(R.id.iv_icon)
		ImageView iv_icon;
		@Bind(R.id.tv_member)
		TextView tv_member;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	public PayTypeAdapter(Context ctx, List<TypeBean> items) {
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.paytype_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null entries are skipped, so that row keeps whatever content its recycled view last
		// held.
		TypeBean item = items.get(position);
		if (item != null) {
			// The bean's id is used directly as the drawable resource for the icon.
			holder.iv_icon.setImageResource(item.getId());
			holder.tv_member.setText(item.getName());
			// Both branches set the background and the text colour, because a recycled row may
			// come from a row that was selected.
			if (item.issel()) {
				holder.rl_parent.setBackgroundResource(R.drawable.charge_sel_bg2);
				holder.tv_member.setTextColor(ctx.getResources().getColor(
						R.color.white));
			} else {
				holder.rl_parent.setBackgroundResource(R.drawable.allview_selector);
				holder.tv_member.setTextColor(ctx.getResources().getColor(
						R.color.black));
			}
		}

		return convertView;
	}

	/**
	 * Marks pos as the only selected entry, and a pos outside 0..size-1 clears every selection.
	 * For example, setSel(1) on three types leaves the flags false, true, false.
	 */
	public void setSel(int pos) {
		for (int i = 0; i < items.size(); i++) {
			if (i == pos) {
				items.get(i).setIssel(true);
			} else {
				items.get(i).setIssel(false);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the first entry whose flag is set, or null when no flag is set or the list is empty.
	 */
	public TypeBean getSel() {
		TypeBean bean = null;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).issel()) {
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
