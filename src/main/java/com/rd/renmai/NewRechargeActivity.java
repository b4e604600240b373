/*
 * Hosts two recharge pages in a ViewPager with a PagerSlidingTabStrip. onCreate turns each entry
 * of titles into a GoodsTypeModel numbered from 1, passes that list to MainPagerAdapter, links the
 * tab strip to the pager, then makes the status bar translucent and tints it. The adapter picks
 * each page's fragment by the model's seqid and its tab label by the model's name, so titles fixes
 * both the page count and the order.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.GoodsTypeModel;
import com.rd.renmai.fragment.RechargeFragment;
import com.rd.renmai.fragment.RechargeRecordFragment;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.SystemBarTintManager;
import com.rd.renmai.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge screen with two tabs, built in the order of titles, with a tinted status bar.
 */
public class NewRechargeActivity extends FragmentActivity {

    @Bind(R.id.main_pager)
    ViewPager viewPager;
    @Bind(R.id.main_pager_tabs)
    PagerSlidingTabStrip tabs;

    @Bind(R.id.iv_back)
    ImageView iv_back;

    MainPagerAdapter adapter;
    Account account;
    DialogUtils dialogUtils;
    private List<GoodsTypeModel> typelist;
    /**
     * Position i becomes seqid i + 1, so the first title maps to RechargeFragment and the second
     * to RechargeRecordFragment in getItem.
     */
    private String titles[] = {
            "金豆充值", "充值记录"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newrecharge);
        // Registered with AppManager here and finished through it in the back handler below.
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);

        }



        typelist = new ArrayList<>();

        for (int i = 0; i < titles.length; i++) {

            GoodsTypeModel body = new GoodsTypeModel();
            body.setSeqid(i + 1);
            body.setMall_goods_typename(titles[i]);
            typelist.add(body);
        }


        adapter = new MainPagerAdapter(getSupportFragmentManager(), typelist);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
        // Tabs share the strip's width equally; the selected tab uses the app color.
        tabs.setShouldExpand(true);
        tabs.setSelectedTextColor(getResources().getColor(R.color.appcolor));
        tabs.setTabBackground(getResources().getColor(R.color.translucence));

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getAppManager().finishActivity(NewRechargeActivity.this);
            }
        });

        // A limit equal to the page count, 2 here, keeps both pages' fragments in place when
        // switching tabs instead of destroying and rebuilding them.
        viewPager.setOffscreenPageLimit(typelist.size());


        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19), so older versions skip it; the tint
        // below is still applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlecolor);

    }


    /**
     * Sets or clears only the translucent-status bit, leaving every other window flag as it was,
     * then applies the changed attributes.
     */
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




    private class MainPagerAdapter extends FragmentStatePagerAdapter {
        private List<GoodsTypeModel> tlist;

        public MainPagerAdapter(FragmentManager fm,List<GoodsTypeModel> types) {
            super(fm);

            tlist=types;
        }


        /**
         * Chooses by seqid rather than position; each new fragment gets an empty Bundle as its
         * arguments.
         */
        @Override
        public Fragment getItem(int i) {

            Bundle bundle=new Bundle();
            Fragment newFragment = null;
            switch(tlist.get(i).getSeqid()){
                case 1:

                    newFragment = new RechargeFragment();
                    break;
                case 2:

                    newFragment = new RechargeRecordFragment();

                    break;

            }

            newFragment.setArguments(bundle);
            return newFragment;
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


}
