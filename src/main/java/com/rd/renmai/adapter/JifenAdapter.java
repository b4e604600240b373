/*
 * Lists points records, one row per entry, and reuses row views through a ViewHolder kept in each
 * view's tag. Each row shows a signed amount, a type label, the record time and the current total
 * of gold beans.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.entity.JifenEntity;

import java.util.List;

public class JifenAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context ctx;

	private List<JifenEntity> items;

	static class ViewHolder {
		@Bind(R.id.tv_jifen)
		TextView tv_jifen;
		@Bind(R.id.tv_hint)
		TextView tv_hint;
		@Bind(R.id.tv_content)
		TextView tv_content;
		@Bind(R.id.tv_recharge_date)
		TextView tv_recharge_date;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

	}

	public JifenAdapter(Context ctx, List<JifenEntity> items) {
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
		final JifenEntity item = items.get(position);

		ViewHolder holder;
		// A new row is inflated and bound only once. Recycled rows reuse the holder stored in
		// their tag, so that tag must always hold a ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jifen_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A bi of 0 marks a deduction: bi 0 with sub 20 shows "-20", and any other bi with sub 20
		// shows "+20".
		holder.tv_jifen.setText((item.getBi() == 0?"-":"+")
				+ item.getSub());
		// Types 0, 1 and 2 map to the consumption, recharge and sign-in labels. Any other type
		// leaves the label empty, which also clears text left over in a recycled row.
		String type = "";
		switch (item.getType()) {
		case 0:
			type = "消费";
			break;

		case 1:
			type = "充值";
			break;

		case 2:
			type = "签到";
			break;

		default:
			break;
		}
		holder.tv_hint.setText(type);
		// Going by the code, tv_content receives the time and tv_recharge_date receives the
		// running total, whatever the ids suggest.
		holder.tv_content.setText(item.getTime());
		holder.tv_recharge_date.setText("当前总金豆：" + item.getSum());
		return convertView;
	}
}
