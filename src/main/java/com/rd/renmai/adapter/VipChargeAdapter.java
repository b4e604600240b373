/*
 * Shows VIP plans from a list of ChargeEntity as a single-choice list. Each row gives the price in
 * 元 and the plan title. The selected row gets a highlighted background and an app-colored title,
 * plus the tv_tj label at one position. Selection is kept in each entity's issel flag: setSel
 * rewrites the flags and triggers a redraw, getSel returns the flagged entry, and getView turns
 * the flags into styling.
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

public class VipChargeAdapter extends BaseAdapter {

    private Context ctx;

    private LayoutInflater inflater;

    private List<ChargeEntity> items;

    private OnSelListener onSelListener;

    public VipChargeAdapter(Context context, List<ChargeEntity> items) {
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

    /**
     * The id is the position, so it changes whenever entries move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vip_charge_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Read after the holder is set up; a null entry skips binding and leaves a recycled row
        // showing its previous plan.
        ChargeEntity item = this.items.get(position);
        if (item != null) {
            // A price of 30 reads "30元".
            viewHolder.tv_price.setText(item.getPrice() + "元");
            viewHolder.tv_member.setText(item.getTitle());
            // Every branch sets background, title color and tv_tj visibility, so a row reused from
            // a selected entry loses its highlight when rebound as unselected.
            if (item.issel()){
                viewHolder.rl_parent.setBackgroundResource(R.drawable.charge_sel_bg);
                viewHolder.tv_member.setTextColor(ctx.getResources().getColor(R.color.appcolor));

                // tv_tj becomes visible only when the selected row is at position 3, the fourth
                // entry. Other rows always hide it.
                if (position == 3){
                    viewHolder.tv_tj.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_tj.setVisibility(View.GONE);
                }
            }else {
                viewHolder.rl_parent.setBackgroundResource(R.drawable.allview_selector);
                viewHolder.tv_member.setTextColor(ctx.getResources().getColor(R.color.black));

                viewHolder.tv_tj.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Only Pos ends up true, and an out-of-range Pos clears all flags; notifyDataSetChanged then
     * redraws. For example, setSel(3) on five plans highlights the fourth and shows its tv_tj.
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
     * Returns the first flagged entry, or null if none is selected.
     */
    public ChargeEntity getSel(){
        for (int i=0; i<items.size(); i++){
            if (items.get(i).issel()){
                return items.get(i);
            }
        }

        return null;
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

    public void setOnSelListener(OnSelListener onSelListener){
        this.onSelListener = onSelListener;
    }

    public interface OnSelListener{
        void OnSel(int position, ChargeEntity chargeEntity);
    }
}
