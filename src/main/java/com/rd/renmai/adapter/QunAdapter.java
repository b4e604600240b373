/*
 * Feeds a list widget with one row per UserInfo, showing a rounded avatar loaded by Glide,
 * nickname, description, area, a hit count and a relative add time. Each row's add button carries
 * its UserInfo in its own tag. A single shared click listener reads that tag back to learn which
 * user was tapped. The listener forwards the user to the MyClick callback held in mc, which opens
 * a ShowMenu for that user. The adapter keeps the caller's list itself, so getList and addItem
 * work on the same list the rows are drawn from.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.R;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.DateUtils;
import com.rd.renmai.util.DensityUtils;
import com.rd.renmai.util.GlideRoundTransform;
import com.rd.renmai.util.ShowMenu;

import java.util.List;

public class QunAdapter extends BaseAdapter {

    private Context ctx;

    private LayoutInflater inflater;

    private List<UserInfo> items;

    public QunAdapter(Context context, List<UserInfo> items) {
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
        // The item is fetched before the row is prepared, so position must be a valid index into
        // items or get throws.
        UserInfo item = this.items.get(position);
        ViewHolder viewHolder;

        // A row is inflated and its ViewHolder stored in the view tag only when no recycled view
        // is offered; a reused convertView hands back that same holder, so views are looked up
        // once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.qun_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so a recycled row keeps the texts and image of the user
        // it last showed.
        if (item != null) {
            String url = item.getHeadimgurl();

            // The avatar URL is a fixed host prefix plus headimgurl; the default icon shows while
            // loading and on failure, and corners are rounded with a radius of 5 sp converted to
            // pixels.
            Glide.with(ctx)
                    .load("http://images.example/" + url)
                    .error(R.mipmap.user_default_icon)
                    .placeholder(R.mipmap.user_default_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(ctx, DensityUtils.sp2px(ctx, 5)))
                    .into(viewHolder.userheadimg);

            // replace removes every literal "null" substring, so a nick of "null" shows as empty
            // and "nullify" shows as "ify"; getNick itself must not return null.
            viewHolder.nickname.setText(item.getNick().replace("null",""));
            viewHolder.mydesc.setText(item.getWxingroupewm_desc().replace("null",""));
            viewHolder.adduser.setTag(item);

            // A hit count of 12 reads "12+".
            viewHolder.tv_hit.setText(item.getHit() + "+");
            viewHolder.tv_addtime.setText(DateUtils.getHintFromDate(item.getAddtime()).replace("null",""));

            // Province decides whether an area is shown, but the text shown is the city; a
            // province of "null" or "" sets empty text, which also clears whatever a recycled row
            // held.
            if (!item.getProvince().replace("null","").equals("")){
                viewHolder.tv_area.setText(item.getCity());
            }else {
                viewHolder.tv_area.setText("");
            }

            viewHolder.adduser.setOnClickListener(listener);

            // mc is overwritten with an equivalent callback on every bound row; because the
            // callback takes the user from its argument, replacing it does not change which user a
            // click opens.
            setMyClickListener(new MyClick() {
                @Override
                public void onClick(View v, UserInfo value) {
                    new ShowMenu(ctx, value).ShowQunMenuInfo();
                }
            });
        }
        return convertView;
    }
    public List<UserInfo> getList() {
        return items;
    }

    private MyClick mc;
    /**
     * One listener serves every row: it reads the UserInfo that getView put in the adduser tag and
     * passes it on only when mc has been set.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserInfo item = (UserInfo) view.getTag();
            if (mc != null) {
                mc.onClick(view,item);
            }
        }
    };

    private void setMyClickListener(MyClick mc) {
        this.mc = mc;
    }

    private interface MyClick {
        void onClick(View v, UserInfo user);
    }

    static class ViewHolder {
        @Bind(R.id.userheadimg)
        ImageView userheadimg;
        @Bind(R.id.adduser)
        Button adduser;
        @Bind(R.id.nickname)
        TextView nickname;
        @Bind(R.id.mydesc)
        TextView mydesc;
        @Bind(R.id.tv_area)
        TextView tv_area;
        @Bind(R.id.tv_addtime)
        TextView tv_addtime;
        @Bind(R.id.tv_hit)
        TextView tv_hit;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Appends to the shared list without notifying, so callers must call notifyDataSetChanged for
     * the new row to appear.
     */
    public void addItem(UserInfo item) {
        items.add(item);
    }
}
