/*
 * Shows recharge packages from a list of RechargeEntity as selectable rows. Each row gives the
 * point amount, a description colored by whether it contains 无优惠, and a background that marks the
 * selected entry. Selection lives in the entities' issel flags, not in the adapter. setSel
 * rewrites those flags across the list and redraws, getSel reads them back, and getView turns them
 * into backgrounds. The list passed in is therefore both the data and the selection state.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.entity.ChargeEntity;
import com.rd.renmai.entity.RechargeEntity;

import java.util.List;

public class RechargeAdapter extends BaseAdapter {

    private Context ctx;

    private LayoutInflater inflater;

    private List<RechargeEntity> items;

    public RechargeAdapter(Context context, List<RechargeEntity> items) {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharge_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, leaving a recycled row as it was.
        RechargeEntity item = this.items.get(position);
        if (item != null) {
            // A point value of 100 reads "100金豆".
            viewHolder.tv_point.setText(item.getPoint() + "金豆");
            viewHolder.tv_desc.setText(item.getDesc());

            // getDesc must be non-null here. Texts containing 无优惠 are black and all others red;
            // both branches set a color, so a recycled row never keeps the previous one.
            if (item.getDesc().contains("无优惠")) {
                viewHolder.tv_desc.setTextColor(ctx.getResources().getColor(R.color.black));
            } else {
                viewHolder.tv_desc.setTextColor(ctx.getResources().getColor(R.color.red));
            }

            // Both branches set a background, so a row reused from a selected entry loses its
            // highlight.
            if (item.issel()){
                viewHolder.ll_parent.setBackgroundResource(R.drawable.recharge_sel);
            }else {
                viewHolder.ll_parent.setBackgroundResource(R.drawable.bg_blank_btn);
            }
        }
        return convertView;
    }

    /**
     * Sets only index Pos as selected and clears every other flag: three items with Pos 1 give
     * false, true, false, and a Pos outside the range, such as -1, clears all.
     * notifyDataSetChanged then redraws the backgrounds.
     */
    public void setSel(int Pos){
        for (int i=0; i<items.size(); i++){
            if (i==Pos){
                items.get(i).setIssel(true);
            }else {
                items.get(i).setIssel(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first entry flagged as selected, or null when no entry is flagged.
     */
    public RechargeEntity getSel(){
        for (int i=0; i<items.size(); i++){
            if (items.get(i).issel()){
                return items.get(i);
            }
        }

        return null;
    }

    static class ViewHolder {
        @Bind(R.id.tv_point)
        TextView tv_point;
        @Bind(R.id.tv_desc)
        TextView tv_desc;

        @Bind(R.id.ll_parent)
        LinearLayout ll_parent;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private OnSelListener onSelListener;

    public void setOnSelListener(OnSelListener onSelListener){
        this.onSelListener = onSelListener;
    }

    public interface OnSelListener{
        void OnSel(int position, ChargeEntity chargeEntity);
    }
}
