/*
 * Shows a list of users two per row: each list row holds a left and a right cell, filled from
 * consecutive entries of the shared user list. getCount turns the user count into a row count, and
 * getView maps row n to users 2n and 2n+1, loads each round avatar through Glide and colours each
 * nickname by level. Tapping a cell reads the user stored in that cell's tag and passes it to the
 * click callback, which opens the user detail screen with that user as an extra.
 */
package com.rd.renmai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.NewUserInfoActivity;
import com.rd.renmai.R;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.ScreenUtils;

import java.util.List;

public class IndexUserAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so the caller and addItem work on the same list.
	 */
	private List<UserInfo> items;
	private LayoutInflater inflater;
	private Context parentContext;

	/**
	 * One listener serves every cell, because the user to act on is read from the clicked view's
	 * tag rather than captured per row.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			UserInfo ui = (UserInfo) v.getTag();
			if (mc != null) {
				mc.onClick(v, ui);
			}
		}
	};

	// 相互点击
	private interface MyClick {
		void onClick(View v, UserInfo ui);
	}

	private MyClick mc;

	public IndexUserAdapter(Context context, List<UserInfo> items) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		parentContext = context;
	}

	/**
	 * Rounds the user count up to whole rows: 5 users give 5/2 + 1 = 3 rows, 4 users give 2 rows,
	 * and an empty list gives 0 rows.
	 */
	public int getCount() {
		if (items.size() % 2 == 0) {
			return items.size() / 2;
		}
		return items.size() / 2 + 1;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			view = inflater.inflate(R.layout.userinfo_item, null);
		}
		LinearLayout ll_1 = (LinearLayout) view.findViewById(R.id.ll_1);
		LinearLayout ll_2 = (LinearLayout) view.findViewById(R.id.ll_2);
		// Each cell gets exactly half the screen width, so on a 1080-pixel-wide screen both cells
		// are 540 pixels wide.
		int width = ScreenUtils.getScreenWidth(parentContext);
		ll_1.setLayoutParams(new LinearLayout.LayoutParams(width / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_2.setLayoutParams(new LinearLayout.LayoutParams(width / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// Row n starts at user 2n, so row 2 shows users 4 and 5.
		UserInfo user = items.get(position * 2);
		String headimgId = user.getHeadimgurl();
		ImageView img = (ImageView) view.findViewById(R.id.userheadimg);
		Glide.with(parentContext).load("http://images.example/" + headimgId)
				.error(R.mipmap.user_default_icon)
				.placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL) 
				.transform(new GlideCircleTransform(parentContext))
				.into(img);
		TextView text = (TextView) view.findViewById(R.id.nickname);
		// Level 3 gets the red nickname, and every other level gets the normal title colour. Both
		// branches set a colour because a recycled row may still carry the red.
		if(user.getLevel()==3){
			text.setTextColor(parentContext.getResources().getColor(R.color.redcolor));
		}else{
			text.setTextColor(parentContext.getResources().getColor(
					R.color.userinfotitlecolor));
		}
		text.setText(user.getNick());
		text = (TextView) view.findViewById(R.id.mydesc);
		text.setText(user.getMydesc());

		// The right cell is filled only when this row has a second user. With five users, row 2
		// hides it instead, because a recycled row keeps its previous user.
		if (position * 2 + 1 < items.size()) {
			ll_2.setVisibility(View.VISIBLE);
			img = (ImageView) view.findViewById(R.id.userheadimg1);
			headimgId = items.get(position * 2 + 1).getHeadimgurl();
			Glide.with(parentContext).load("http://images.example/" + headimgId)
					.error(R.mipmap.user_default_icon)
					.placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL) 
					.transform(new GlideCircleTransform(parentContext))
					.into(img);
			text = (TextView) view.findViewById(R.id.nickname1);
			if(items.get(position *2+1).getLevel()==3){
				text.setTextColor(parentContext.getResources().getColor(R.color.redcolor));
			}else{
				text.setTextColor(parentContext.getResources().getColor(
						R.color.userinfotitlecolor));
			}
			text.setText(items.get(position * 2 + 1).getNick());
			text = (TextView) view.findViewById(R.id.mydesc1);
			text.setText(items.get(position * 2 + 1).getMydesc());
			ll_2.setTag(items.get(position * 2 + 1));
			ll_2.setOnClickListener(listener);
		} else {
			ll_2.setVisibility(View.INVISIBLE);
		}
		// The tags carry each user to the shared listener. The right cell's tag is only refreshed
		// when that cell is shown.
		ll_1.setTag(user);
		ll_1.setOnClickListener(listener);

		// The click callback is replaced on every bind. It starts NewUserInfoActivity with the
		// tapped user under the key "wxinewm", so UserInfo must be storable as an intent extra.
		setMyClickListener(new MyClick() {

			@Override
			public void onClick(View v, UserInfo ui) {
				Intent intent = new Intent(parentContext,
						NewUserInfoActivity.class);
				intent.putExtra("wxinewm", ui);
				parentContext.startActivity(intent);
			}
		});

		return view;
	}

	/**
	 * Appends to the shared list but does not call notifyDataSetChanged itself.
	 */
	public void addItem(UserInfo user) {
		items.add(user);
	}

	/** 设置点击监听 */
	private void setMyClickListener(MyClick mc) {
		this.mc = mc;
	}

}
