/*
 * Lists UserInfo entries with a checkbox per row for picking several users. Selection lives in
 * each UserInfo's issel flag, and getView only copies it onto the checkbox. A checkbox click
 * passes the row position to the MyClick callback. setSel, setAllSel, clearAllSel and cancelSel
 * change the flags and redraw. getSel returns the first marked user and getSelList returns all of
 * them in list order.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.R;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.DensityUtils;
import com.rd.renmai.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class HuFenRealAdapter extends BaseAdapter {
	private List<UserInfo> items;
	private LayoutInflater inflater;
	private Context ctx;
	/**
	 * Receives the position of the row whose checkbox was clicked.
	 */
	public interface MyClick
	{
		public  void onClick(int position);
	}

	public HuFenRealAdapter(Context ctx, List<UserInfo> items) {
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
	 * While null, checkbox clicks reach no callback and change no flag.
	 */
	private MyClick mc;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final UserInfo item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hufen_real_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (item != null) {
			String url=item.getHeadimgurl();
			Glide.with(ctx).load("http://images.example/"+url)
					.error(R.mipmap.user_default_icon)
					.placeholder(R.mipmap.user_default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new GlideRoundTransform(ctx, DensityUtils.sp2px(ctx,5))).into(holder.userheadimg);

			// Level 3 users get a red nickname and all others black; both branches set it so
			// recycled rows are reset.
			if(item.getLevel()==3)
			{

				holder.nickname.setTextColor(ctx.getResources().getColor(R.color.redcolor));
			} else
			{

				holder.nickname.setTextColor(ctx.getResources().getColor(R.color.black));
			}
			// The checkbox is redrawn from issel each time, so a click that the callback does not
			// turn into a flag change is undone on the next redraw.
			holder.cbx_sel.setChecked(item.issel());
			holder.nickname.setText(item.getNick());
			holder.mydesc.setText(item.getMydesc());
			// Shows sex, then " | ", then province and city joined with no separator; a null part
			// appears as the text null through string concatenation.
			holder.tv_guaji.setText(item.getSex()+" | "+item.getProvince()+item.getCity());
			// A new listener per draw captures this row's final position, so a recycled view
			// reports the row it now shows.
			holder.cbx_sel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 if(mc!=null)
					 mc.onClick(position);
				}
			});
		}
		return convertView;
	}


 	public List<UserInfo> getList()
	{
		return this.items;
	}
 /**
  * Flips only the row at position: calling twice with 1 leaves row 1 as it started, and a position
  * outside the list changes nothing but still redraws.
  */
 public  void setSel(int  position)
 {
	 for(int i=0;i<items.size();i++)
	 {
		 if(i==position)
		 {
			 items.get(i).setIssel(!items.get(i).issel());
		 }
	 }
	 this.notifyDataSetChanged();
 }
	/**
	 * Marks every entry and redraws; an empty list just redraws.
	 */
	public void setAllSel()
	{
		for(int i=0;i<items.size();i++)
		{
				 items.get(i).setIssel(true);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Unmarks every entry and redraws.
	 */
	public void clearAllSel()
	{
		for(int i=0;i<items.size();i++)
		{
			items.get(i).setIssel(false);
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Clears only the row at position and leaves other selections as they are.
	 */
	public  void cancelSel(int position)
	{
		// A position outside the list clears nothing but still triggers a redraw.
		for(int i=0;i<items.size();i++)
		{
			if(i==position)
			{
				items.get(i).setIssel(false);
			}
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Returns null when nothing is marked; with several marked, the lowest position is returned.
	 */
	public  UserInfo getSel()
	{
		UserInfo u=null;
		for(int i=0;i<items.size();i++)
		{
			if(items.get(i).issel())
			{
				u=items.get(i);
				break;
			}
		}
		return  u;
	}
	 /**
	  * Builds a new list in list order each call; it is empty, not null, when nothing is marked.
	  */
	 public List<UserInfo> getSelList()
	 {
		 List<UserInfo> backList=new ArrayList<UserInfo>();
		 for(int i=0;i<items.size();i++)
		 {
			 if(items.get(i).issel())
			 {
				  backList.add( items.get(i));

			 }
		 }
		 return  backList;
	 }
	 /**
	  * Replaces any earlier callback; null stops clicks from being forwarded.
	  */
	 public void setMyClickListener(MyClick mc2)
	 {
		 this.mc=mc2;

	 }
	static class ViewHolder {
		@Bind(R.id.userheadimg)
		ImageView userheadimg;
		@Bind(R.id.cbx_sel)
		CheckBox cbx_sel;
		@Bind(R.id.nickname)
		TextView nickname;
		@Bind(R.id.mydesc)
		TextView mydesc;
		@Bind(R.id.tv_guaji)
		TextView tv_guaji;
		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
