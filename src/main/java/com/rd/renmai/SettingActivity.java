/*
 * Builds a settings screen that shows a few read-only app facts and one actionable row, and lets
 * the user go back or sign out. onCreate binds the views, reads the stored Account, fills a
 * NewsModel list for SettingAdapter and wires the click handlers. onClick then handles the back
 * icon and the quit button. Sign-out goes through AppManager, so every tracked screen closes
 * before the stored account rows are deleted and the login screen opens.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.adapter.SettingAdapter;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.NewsModel;
import com.rd.renmai.util.AppUtils;
import com.rd.renmai.util.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.lv_setting)
    ListView lv_setting;
    @Bind(R.id.btn_quit)
    Button btn_quit;
    SettingAdapter adapter;
    List<NewsModel> list;
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        // Takes the first stored Account row, so at least one row must be stored when this screen
        // opens.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        list = new ArrayList<>();
        NewsModel appNameRow = new NewsModel();
        appNameRow.setTitle("App名称");
        appNameRow.setSubtitle(getResources().getString(R.string.app_name));
        NewsModel versionRow = new NewsModel();
        versionRow.setTitle("系统版本");
        versionRow.setSubtitle(new AppUtils(ctx).getVersionName());
        list.add(versionRow);
        NewsModel networkRow = new NewsModel();
        networkRow.setTitle("网络类型");
        networkRow.setSubtitle(NetWorkUtils.getNetworkTypeName(ctx));
        list.add(networkRow);
        NewsModel serviceRow = new NewsModel();
        serviceRow.setTitle("联系客服");
        serviceRow.setSubtitle("QQ：123456789");
        NewsModel ratingRow = new NewsModel();
        ratingRow.setTitle("给我好评");
        ratingRow.setSubtitle("到应用市场评分");
        NewsModel passwordRow = new NewsModel();
        passwordRow.setTitle("修改密码");
        passwordRow.setSubtitle("点击操作");
        list.add(passwordRow);
        // The adapter gets the list in insertion order: version, network type, then change
        // password. That order fixes the positions the item listener below depends on.
        adapter = new SettingAdapter(ctx, list);
        lv_setting.setAdapter(adapter);
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position)
                {
                    // Position 2 is the third row added, the change-password entry, which opens
                    // ForgetPwdActivity. Taps on the other rows do nothing.
                    case 2:
                        startActivity(new Intent(ctx, ForgetPwdActivity.class));
                        break;
                }
            }
        });
        btn_quit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_quit:
                // Closes every screen tracked by AppManager first. Then it deletes all stored
                // Account rows, but only when some exist, so no account is left stored when
                // LoginActivity opens.
                AppManager.getAppManager().finishAllActivity();
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                startActivity(new Intent(ctx, LoginActivity.class));
                break;
        }
    }
}
