/*
 * Renders UserInfo entries as rows with avatar, nickname, city, description, time since added, a
 * remaining-time label and a hit count. Each row has a button whose tag holds that row's user, and
 * a click on it opens a ShowMenu for that user. getView reuses rows through a tagged ButterKnife
 * holder and records every holder it uses in myViewHolderList. getList hands out the live item
 * list, and notifyData redraws after the caller changes it.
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

import java.util.ArrayList;
import java.util.List;

public class HuFenAdapter extends BaseAdapter {
	private List<UserInfo> items;
	private LayoutInflater inflater;
	private Context ctx;
	private MyClick mc;
	/**
	 * Each distinct holder is added once by getView, so the list grows with the number of row
	 * views created; no method here removes entries.
	 */
	public List<ViewHolder> myViewHolderList = new ArrayList<ViewHolder>();



	public HuFenAdapter(Context ctx, List<UserInfo> items) {
		super();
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

	/**
	 * One listener serves every row: it reads the user stored in the clicked button's tag and
	 * passes it on only when a callback is set.
	 */
	private View.OnClickListener listener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UserInfo user = (UserInfo) v.getTag();
			if (mc != null)
				mc.onClick(v, user);
		}
	};
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final UserInfo item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hufen_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The contains check stops a recycled holder from being added a second time.
		if (!myViewHolderList.contains(holder))
			myViewHolderList.add(holder);


		if (item != null) {
			String url=item.getHeadimgurl();
			// The avatar address is the fixed image host followed by headimgurl. The default icon
			// shows while loading and on error, and corners are rounded by 5 sp converted to
			// pixels.
			Glide.with(ctx).load("http://images.example/"+url)
					.error(R.mipmap.user_default_icon)
					.placeholder(R.mipmap.user_default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new GlideRoundTransform(ctx, DensityUtils.sp2px(ctx,5))).into(holder.userheadimg);

			// Every occurrence of the text null is removed, so a city of null shows as empty. A
			// null city value itself throws here.
			holder.tv_city.setText(item.getCity().replace("null",""));
			holder.nickname.setText(item.getNick());

			// Level 3 shows the vip badge and a red nickname; any other level hides the badge and
			// uses black.
			if(item.getLevel()==3)
			{
				holder.tv_vip.setVisibility(View.VISIBLE);
				holder.nickname.setTextColor(ctx.getResources().getColor(R.color.redcolor));
			} else
			{
				holder.tv_vip.setVisibility(View.GONE);
				holder.nickname.setTextColor(ctx.getResources().getColor(R.color.black));
			}
			holder.mydesc.setText(item.getMydesc());
			// The button's tag carries the row's user, which the shared listener reads on click.
			holder.adduser.setTag(item);
			holder.tv_addtime.setText(DateUtils.getHintFromDate(item.getAddtime()));
			// A positive time shows the label with that many seconds, for example 30 gives 30秒
			// remaining; zero or less hides it.
			if(item.getTime()>0) {
				holder.tv_guaji.setVisibility(View.VISIBLE);
				holder.tv_guaji.setText("挂机中 剩余" + item.getTime() + "秒");
			} else {
				holder.tv_guaji.setVisibility(View.GONE);
			}
			// A hit count of 12 displays as 12+.
			holder.tv_hit.setText(item.getHit()+"+");
			holder.adduser.setOnClickListener(listener);
			// The callback is reassigned on every row draw; all rows share the one field, and it
			// opens a ShowMenu for the clicked user.
			setMyClickListener(new MyClick() {
				@Override
				public void onClick(View v, UserInfo value) {
					new ShowMenu(ctx,value).ShowMenuInfo();
				}
			});

		}
		return convertView;
	}

   /**
    * Callers use this after changing the list returned by getList, so the rows are redrawn.
    */
   public  void  notifyData()
   {
		this.notifyDataSetChanged();
   }

   /**
    * Returns the adapter's own list, not a copy, so edits change what the rows show.
    */
   public List<UserInfo> getList()
   {
		return this.items;
   }
	 private  void setMyClickListener(MyClick mclick)
	 {
		 this.mc=mclick;
	 }

	private interface MyClick
	{
		public  void onClick(View v,UserInfo ui);
	}

	static class ViewHolder {
		@Bind(R.id.userheadimg)
		ImageView userheadimg;
		@Bind(R.id.adduser)
		Button adduser;
		@Bind(R.id.tv_addtime)
		TextView tv_addtime;
		@Bind(R.id.nickname)
		TextView nickname;
		@Bind(R.id.mydesc)
		TextView mydesc;
		@Bind(R.id.tv_city)
		TextView tv_city;
		@Bind(R.id.tv_guaji)
		TextView tv_guaji;
		  @Bind(R.id.tv_vip)
		  TextView tv_vip;
		@Bind(R.id.tv_hit)
		TextView tv_hit;
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
