/*
 * Lists recharge records from a List of RecordEntity, one recycled row per entry. Each row shows
 * amount, status, points, recharge time and arrival time as labelled text. The view tag carries
 * each row's ViewHolder, so reused rows skip the view lookup.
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
import com.rd.renmai.entity.RecordEntity;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    private Context ctx;

    private LayoutInflater inflater;

    private List<RecordEntity> items;

    public RecordAdapter(Context context, List<RecordEntity> items) {
        this.ctx = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.ctx);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no null check on item, so every entry must be non-null and position must be in
        // range.
        RecordEntity item = this.items.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A sum of 30 renders as "-30￥".
        viewHolder.tv_money.setText("-" + item.getSum() + "￥");
        // A state of 0 shows 未完成 (not finished); any other value, not just one success code, shows
        // 充值成功 (recharge succeeded).
        viewHolder.tv_status.setText(item.getState() == 0? "未完成":"充值成功");
        // Point, time and paytime are joined by string concatenation, so a null value appears as
        // the text "null".
        viewHolder.tv_hint.setText("充值金豆：" + item.getPoint() + "金豆");
        viewHolder.tv_content.setText("充值时间：" + item.getTime());
        viewHolder.tv_recharge_date.setText("到账时间：" + item.getPaytime());

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_money)
        TextView tv_money;
        @Bind(R.id.tv_status)
        TextView tv_status;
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
}
