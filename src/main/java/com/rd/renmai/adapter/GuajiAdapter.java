/*
 * Shows a list of ChargeEntity options as list rows and tracks a chosen one through each entity's
 * issel flag. setSel marks the row at the given position, clears all others and redraws, and
 * getSel reads the first marked entity back. getView reuses row views through a ButterKnife-bound
 * holder stored in the view's tag, and styles each row from its selected and tj flags. The price
 * is shown only when the constructor's isshow flag is true.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.entity.ChargeEntity;

import java.util.List;

public class GuajiAdapter extends BaseAdapter {
	private List<ChargeEntity> items;
	private LayoutInflater inflater;
	private Context ctx;
	private OnSelListener onSelListener;

     /**
      * Fixed at construction; when false every row's price view is hidden.
      */
     boolean  isshow=false;
	public GuajiAdapter(Context ctx, List<ChargeEntity> items,boolean isshow) {
		super();
		this.ctx = ctx;
		this.items = items;
		inflater = LayoutInflater.from(this.ctx);
		this.isshow=isshow;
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

	/**
	 * For example, position 2 in a list of four sets row 2 to true and rows 0, 1 and 3 to false; a
	 * position outside the list clears every row.
	 */
	public void setSel(int position)
	{
		for(int i=0;i<items.size();i++)
		{
			if(i==position) {
				items.get(i).setIssel(true);
			} else {
				items.get(i).setIssel(false);
			}
		}
		this.notifyDataSetChanged();

	}
	/**
	 * Returns null for an empty list or when no entity is marked; if several are marked, the
	 * lowest position wins.
	 */
	public ChargeEntity getSel()
	{
		ChargeEntity ce=null;
		for(int i=0;i<items.size();i++)
		{
			if(items.get(i).issel())
			{
				ce= items.get(i);
				break;
			}
		}
		return ce;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and bound once, and its holder is kept in the tag so recycled rows
		// skip the view lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vip_charge_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChargeEntity item = items.get(position);
		if (item != null) {

            // When isshow is false the price view is hidden and its text is left as it was;
            // otherwise the price is shown with the 金豆 unit after it.
            if(!isshow)
            {
                holder.tv_price.setVisibility(View.GONE);
            } else {
                holder.tv_price.setText(item.getPrice()+"金豆");
            }
			holder.tv_member.setText(item.getTitle());
			// Both branches set the background and both text colours, so a recycled row never
			// keeps the previous row's selected look.
			if(item.issel()) {
				holder.rl_parent.setBackgroundResource(R.drawable.charge_sel_bg2);
				holder.tv_member.setTextColor(ctx.getResources().getColor(R.color.white));
				holder.tv_tj.setTextColor(ctx.getResources().getColor(R.color.white));
			} else {
				holder.rl_parent.setBackgroundResource(R.drawable.allview_selector);
				holder.tv_member.setTextColor(ctx.getResources().getColor(R.color.black));
				holder.tv_tj.setTextColor(ctx.getResources().getColor(R.color.redcolor));
			}
			// The tj label is visible only for entities whose istj is true.
			if(item.istj())
			{
				holder.tv_tj.setVisibility(View.VISIBLE);
			} else
			{
				holder.tv_tj.setVisibility(View.GONE);
			}

		}
		return convertView;
	}


	static class ViewHolder {
		@Bind(R.id.rl_parent)
		RelativeLayout rl_parent;
		@Bind(R.id.tv_price)
		TextView tv_price;
		@Bind(R.id.tv_member)
		TextView tv_member;
		@Bind(R.id.tv_tj)
		TextView tv_tj;
		public ViewHolder(View view) {
			ButterKnife.bind(this, view);

		}


	}

	/**
	 * Stores the callback; passing null drops it.
	 */
	public void setOnSelListener(OnSelListener os)
	{
      this.onSelListener=os;
	}
	public interface OnSelListener
	{
		public  void OnSel(int position,ChargeEntity ce);
	}
}
