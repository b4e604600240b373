/*
 * Lists timed packages fetched from the server, lets the user pick one and pays for it from the
 * account's jifen balance. onCreate loads the first stored Account, starts initData and shows the
 * balance with the number in red. initData fills GuajiAdapter from a JSON array and preselects the
 * last package. Buy checks the balance against the selected price and calls GoodsService.Guaji; on
 * success it deducts locally, saves, broadcasts "uupdateinfo" and finishes with RESULT_OK. Request
 * code 1 serves both login and recharge, and onActivityResult reloads the account for either.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.adapter.GuajiAdapter;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.ChargeEntity;
import com.rd.renmai.service.GoodsService;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动挂机
 *
 */
public class GuajiActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.lv_charge)
    MyListView lv_charge;
    @Bind(R.id.tv_jifen)
    TextView tv_jifen;
    @Bind(R.id.btn_buy)
    Button btn_buy;

    /**
     * Filled in initData's response; the adapter wraps this same list.
     */
    private List<ChargeEntity> chargeEntityList;
    GuajiAdapter guajiAdapter;
    /**
     * First stored Account, or null when nobody is logged in; the buy button checks it before
     * calling Buy.
     */
    private Account account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guaji);
        ButterKnife.bind(this);

        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // initData only starts the request, and the list fills in later on the callback, so the
        // balance below is drawn from the stored account before any package appears.
        initData();
        // Without an account the label shows 0.
        int jifen = 0;
        if (account != null) {
            jifen = account.getJifen();
        }
        String text = "当前金豆：" + jifen;
        SpannableString msp = new SpannableString(text);
        // The prefix holds no digits, so indexOf finds the number right after it. For jifen 120
        // the text ends in "120" and the red span covers those three characters; a negative
        // balance works too, because the minus sign is part of the searched string.
        int index = text.indexOf("" + jifen);
        int len = ("" + jifen).length();
        msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.red)), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_jifen.setText(msp);
        iv_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);

    }

    private void initData(){
        showProgressHUD("正在加载……");
        LoginService loginService = new LoginService();
        loginService.guaji(new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONArray object = new JSONArray(response);
                    // An empty array leaves chargeEntityList and guajiAdapter unset and shows
                    // the no-data toast; a parse error or a missing key shows the same toast.
                    if (object != null && object.length() > 0) {
                        chargeEntityList = new ArrayList<>();
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject obj = object.getJSONObject(i);
                            ChargeEntity chargeEntity = new ChargeEntity();
                            chargeEntity.setId(obj.getInt("id"));
                            // The price is kept as the "point" string and parsed back to int in
                            // Buy; the title repeats minute, point and desc for display.
                            chargeEntity.setPrice(obj.getString("point"));
                            chargeEntity.setTitle("自动挂机" + obj.getString("minute") + "分钟(" +obj.getInt("point") + "金豆/" + obj.getString("desc") + ")");
                            chargeEntity.setCycle(obj.getString("minute"));
                            chargeEntityList.add(chargeEntity);
                            // The last package is marked selected and istj, so buying without
                            // tapping any row uses it.
                            if (i == object.length() - 1) {
                                chargeEntity.setIssel(true);
                                chargeEntity.setIstj(true);
                            }
                        }
                        guajiAdapter = new GuajiAdapter(ctx, chargeEntityList,false);
                        lv_charge.setAdapter(guajiAdapter);
                        lv_charge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The adapter tracks the selection, and Buy reads it back through
                                // getSel.
                                guajiAdapter.setSel(position);
                            }
                        });
                    } else {
                        ToastUtils.show(ctx,"暂无数据");
                    }
                } catch (Exception ex) {
                    LogUtils.e("er:" + ex.getMessage());
                    ToastUtils.show(ctx,"暂无数据");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Leaving always reports RESULT_OK, whether or not anything was bought.
                setResult(RESULT_OK);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_buy:
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Login returns to onActivityResult with request code 1, which reloads
                            // the account.
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    Buy();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK from login or recharge the account is read again from the
                    // database, so the next Buy uses the new token and balance.
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                break;
        }
    }

    private void Buy(){
        // Without a loaded package list there is nothing to buy.
        if (guajiAdapter == null) {
            ToastUtils.show(ctx,"暂无数据");
            return;
        }
        // Compares the stored balance with the selected package's point price; for example, a
        // balance of 50 against a price of 60 opens the recharge dialog and sends no request.
        if (account.getJifen() < Integer.parseInt(guajiAdapter.getSel().getPrice())) {
            DialogUtils.ShowDialog(ctx, true, "您的金豆不足，是否前往充值？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(GuajiActivity.this, NewRechargeActivity.class), 1);
                }
            });
            return;
        }

        showProgressHUD("正在挂机……");
        GoodsService goodsService = new GoodsService();
        goodsService.Guaji(account.getToken(), guajiAdapter.getSel().getId(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            // Reloads the account and runs Buy again, so both the balance check and the token use
            // the refreshed row.
            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                Buy();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    if (response == null || response.equals("")) {
                        ToastUtils.show(ctx,"挂机失败");
                        return;
                    }
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("1")) {
                        // The deduction is computed locally from the selected price and saved with
                        // update; no balance is read from the response.
                        account.setJifen(account.getJifen() - Integer.parseInt(guajiAdapter.getSel().getPrice()));
                        DatabaseManager.getInstance().update(account);

                        String text = "当前金豆：" + account.getJifen();
                        SpannableString msp = new SpannableString(text);
                        int index = text.indexOf("" + account.getJifen());
                        int len = ("" + account.getJifen()).length();
                        msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.red)), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_jifen.setText(msp);
                        Intent intent = new Intent();
                        // Broadcasts "uupdateinfo" so any registered receiver can refresh the
                        // user's info.
                        intent.setAction("uupdateinfo");
                        ctx.sendBroadcast(intent);
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity(GuajiActivity.this);
                    } else if (object.getString("code").equals("-7")) {
                        // A "-7" code takes the same reload-and-retry path as onLoginAgainSuccess.
                        onLoginAgainSuccess();
                    } else {
                        // Other codes show the server's "info" field.
                        ToastUtils.show(ctx, object.getString("info"));
                    }
                } catch (Exception ex) {
                    LogUtils.i(ex.getMessage());
                }
            }
        });
    }
    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports RESULT_OK and finishes through AppManager, matching the back icon.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            AppManager.getAppManager().finishActivity(this);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
