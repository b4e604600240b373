/*
 * Fills a list of rows from NewsModel entries, each row showing a title and a subtitle value.
 * getView inflates setting_item only when no recycled view is offered and keeps the ViewHolder in
 * the view tag. It then rebinds both texts for the entry at position.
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
import com.rd.renmai.entity.NewsModel;

import java.util.List;

public class SettingAdapter extends BaseAdapter {

    private Context ctx;

    private LayoutInflater inflater;

    private List<NewsModel> items;

    public SettingAdapter(Context context, List<NewsModel> items) {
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
        // The id is just the position, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.setting_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, so a recycled row keeps the title and value it last showed;
        // a non-null entry overwrites both texts, so no stale text survives.
        NewsModel item = this.items.get(position);
        if (item != null) {
           viewHolder.tv_val.setText(item.getSubtitle());
           viewHolder.tv_title.setText(item.getTitle());
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.tv_val)
        TextView tv_val;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
