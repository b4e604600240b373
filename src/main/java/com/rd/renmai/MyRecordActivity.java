/*
 * Shows a two-page record screen where each tab holds a JifenFragment, the first built with
 * argument "1" and the second with "2". onCreate turns the titles array into a list of
 * GoodsTypeModel entries numbered from 1. The pager adapter maps each entry's number to its
 * fragment and takes the tab label from the entry's name, and the tab strip is bound to the pager.
 * The page opened first comes from the launching intent.
 */
package com.rd.renmai;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.GoodsTypeModel;
import com.rd.renmai.fragment.JifenFragment;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.SystemBarTintManager;
import com.rd.renmai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends FragmentActivity {

	@Bind(R.id.main_pager) ViewPager viewPager;
	@Bind(R.id.main_pager_tabs) PagerSlidingTabStrip tabs;
	@Bind(R.id.iv_back) ImageView iv_back;
	@Bind(R.id.tv_title) TextView tv_title;
	
	/**
	 * Page to open first, read from the "index" extra; 0, the first tab, when the extra is absent.
	 */
	int index;
	Account account;
	MainPagerAdapter adapter;
    private String[] titles = {"金豆记录","签到记录"};
    private List<GoodsTypeModel> typelist;
    DialogUtils dialogUtils;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newrecharge);
		AppManager.getAppManager().addActivity(this);
		ButterKnife.bind(this);
		
		index = getIntent().getIntExtra("index",0);
		// Only the first stored Account is kept; with none stored, account stays null.
		if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0){
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
		
		
		tv_title.setText("我的记录");
		
		typelist = new ArrayList<GoodsTypeModel>();
		// seqid is the position plus one, so titles[0] gets seqid 1 and titles[1] gets seqid 2,
		// the two values getItem switches on.
		for(int i=0;i<titles.length;i++){
			GoodsTypeModel body = new GoodsTypeModel();
			body.setSeqid((i+1));
			body.setMall_goods_typename(titles[i]);
			typelist.add(body);
		}
		
		adapter = new MainPagerAdapter(getSupportFragmentManager(),typelist);

		viewPager.setAdapter(adapter);

		tabs.setViewPager(viewPager);
		
		// ViewPager clamps an index outside 0..1 to the nearest page, so an out-of-range extra
		// still opens a tab.
		viewPager.setCurrentItem(index);
		
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.appcolor));
        tabs.setTabBackground(getResources().getColor(R.color.translucence));
        
		//返回
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				AppManager.getAppManager().finishActivity(MyRecordActivity.this);
			}
		});
        
        // With the limit equal to the page count (2), both fragments stay alive beside the current
        // one, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(typelist.size());
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlecolor);
		
		
	}
	
	
    private class MainPagerAdapter extends FragmentStatePagerAdapter {
    	private List<GoodsTypeModel> tlist;
        public MainPagerAdapter(FragmentManager fm,List<GoodsTypeModel> types) {
            super(fm);
            this.tlist = types;
        }

        @Override
        public Fragment getItem(int position) {
        	Fragment f = null;
        	Bundle b = new Bundle();
			// Pages are chosen by seqid, not by position; only seqids 1 and 2 yield a fragment,
			// and the list built in onCreate holds just those.
			switch(tlist.get(position).getSeqid()){
			case 1:
				f = new JifenFragment();
				f = JifenFragment.newInstance("1","");
				break;
			case 2:
				f = new JifenFragment();
				f = JifenFragment.newInstance("2","");
				break;
			}
			return f;
        }

        @Override
        public int getCount() {
            return tlist.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tlist.get(position).getMall_goods_typename();
        }
    }
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
