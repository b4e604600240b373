/*
 * Lets a user spend stored points (jifen) on a VIP plan. onCreate loads the stored Account if
 * there is one and shows its point balance, while initData fetches the plan list from
 * LoginService.vip into ChargeEntity rows shown by GuajiAdapter. Pressing buy does one of three
 * things: it asks the user to log in, offers a recharge when the balance is below the selected
 * plan's price, or calls GoodsService.OpenVip. On success the balance is reduced locally and
 * saved, a "uupdateinfo" broadcast is sent, and the screen closes with RESULT_OK. Login and
 * recharge both come back through request code 1, which reloads the account.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

public class VipRechargeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.lv_charge)
    MyListView lv_charge;
    @Bind(R.id.tv_jifen)
    TextView tv_jifen;
    @Bind(R.id.btn_buy)
    Button btn_buy;
    @Bind(R.id.tv_title)
    TextView tv_title;

    /**
     * Null when no account is stored. onClick checks this before calling Buy, and onActivityResult
     * replaces it after a login or recharge.
     */
    private Account account;

    /**
     * Created only once the plan list arrives. Buy reads the selected plan from it for both the
     * price and the id; while it is null, Buy only says there is no data.
     */
    GuajiAdapter vipChargeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.bind(this);
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
            account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        tv_title.setText("开通VIP");
        initData();
        // Without an account, the balance shows as 0.
        int jifen = 0;
        if (account != null)
            jifen = account.getJifen();
        String text = "当前金豆：" + jifen;
        SpannableString msp = new SpannableString(text);
        // The span covers only the number. For a balance of 120 the text is "当前金豆：120". The
        // five-character prefix holds no digits, so indexOf returns 5 and the red span runs from 5
        // to 8.
        int index = text.indexOf("" + jifen);
        int len = ("" + jifen).length();
        msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
                R.color.red)), index, index + len,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_jifen.setText(msp);
        iv_back.setOnClickListener(this);
        btn_buy.setOnClickListener(this);
    }

    private void initData() {
        showProgressHUD("正在加载……");
        LoginService loginService = new LoginService();
        // The reply is parsed as a JSON array of plan objects, each read for id, point, day and
        // desc.
        loginService.vip(new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                initData();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONArray object = new JSONArray(response);
                    if (object != null && object.length() > 0) {
                        chargeEntityList = new ArrayList<ChargeEntity>();
                        for (int i = 0; i < object.length(); i++) {
                            JSONObject obj = object.getJSONObject(i);
                            ChargeEntity chargeEntity = new ChargeEntity();
                            chargeEntity.setId(obj.getInt("id"));
                            // The price is kept as the text of "point". Buy parses it back to an
                            // int when it compares and deducts.
                            chargeEntity.setPrice(obj.getString("point"));
                            // For day 30 and point 100, the title reads "VIP会员 30天(100金豆/", then
                            // desc, then a closing parenthesis.
                            chargeEntity.setTitle("VIP会员 " + obj.getString("day") + "天(" + obj.getInt("point") + "金豆/" + obj.getString("desc") + ")");
                            chargeEntity.setCycle(obj.getString("day"));
                            chargeEntityList.add(chargeEntity);
                            // Only the last plan in the reply gets both flags set.
                            if (i == object.length() - 1) {
                                chargeEntity.setIssel(true);
                                chargeEntity.setIstj(true);
                            }
                        }

                        vipChargeAdapter = new GuajiAdapter(ctx, chargeEntityList, false);
                        lv_charge.setAdapter(vipChargeAdapter);
                        // The selection is set to position 0 as soon as the adapter is attached.
                        // Each later tap moves it to the tapped row.
                        vipChargeAdapter.setSel(0);
                        lv_charge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                vipChargeAdapter.setSel(position);
                            }
                        });

                    } else
                        ToastUtils.show(ctx, "暂无数据");
                } catch (Exception ex) {
                    // Any parse failure, even a missing field in one element, drops the whole list
                    // and shows the same no-data message as an empty array.
                    LogUtils.e("er:" + ex.getMessage());
                    ToastUtils.show(ctx, "暂无数据");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_buy:
                // With no stored account, buying is replaced by a login prompt. Its result comes
                // back to onActivityResult with code 1.
                if (account == null)
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                else
                    Buy();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:// reload the account after login or recharge
                if (resultCode == RESULT_OK) {
                    // Only RESULT_OK triggers the reload, and get(0) expects the returning screen
                    // to have left an Account stored.
                    account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                break;
        }
    }

    /**
     * Rebuilt from scratch on every successful load, and the adapter is given this same list.
     */
    private List<ChargeEntity> chargeEntityList;

    private void Buy() {
        // No plan list yet (still loading, or its load failed): nothing to buy.
        if (vipChargeAdapter == null) {
            ToastUtils.show(ctx, "暂无数据");
            return;
        }
        // Compares the balance with the selected plan's price. For a balance of 50 and a price of
        // 100, the recharge dialog appears and no request is sent.
        if (account.getJifen() < Integer.parseInt(vipChargeAdapter.getSel().getPrice()))
            DialogUtils.ShowDialog(ctx, true, "您的金豆不足，是否前往充值？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                }
            });
        else {
            showProgressHUD("正在开通……");
            GoodsService goodsService = new GoodsService();
            // Sends the token and the selected plan's id. The price is never sent and is only used
            // locally.
            goodsService.OpenVip(account.getToken(), vipChargeAdapter.getSel().getId(), new ICStringCallback(ctx) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // Re-reads the stored account so the retried purchase uses the refreshed token
                    // and balance.
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                        account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    Buy();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.i(response);
                    try {
                        if (response != null && !response.equals("")) {
                            JSONObject object = new JSONObject(response);
                            // getInt accepts both a number and a numeric string for code, so
                            // either form of 1 counts as success.
                            if (object.getInt("code") == 1) {
                                // Deducts the price locally instead of reloading it from the
                                // server. A balance of 300 and a price of 100 leave 200, which
                                // update saves to the stored Account.
                                account.setJifen(account.getJifen() - Integer.parseInt(vipChargeAdapter.getSel().getPrice()));
                                DatabaseManager.getInstance().update(account);
                                String text = "当前金豆：" + account.getJifen();
                                SpannableString msp = new SpannableString(text);
                                int index = text.indexOf("" + account.getJifen());
                                int len = ("" + account.getJifen()).length();
                                msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(
                                        R.color.red)), index, index + len,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_jifen.setText(msp);
                                Intent intent = new Intent();
                                // The "uupdateinfo" broadcast lets any receiver registered for
                                // that action react, and setResult then tells the caller the
                                // purchase went through.
                                intent.setAction("uupdateinfo");
                                sendBroadcast(intent);
                                setResult(RESULT_OK);
                                AppManager.getAppManager().finishActivity(VipRechargeActivity.this);
                            } else if (object.getString("code").equals("-7")) {
                                onLoginAgainSuccess();
                            } else {
                                ToastUtils.show(ctx, object.getString("info"));
                            }
                        } else {
                            // A null or empty body gets a fixed failure toast instead of a parse
                            // attempt.
                            ToastUtils.show(ctx, "挂机失败");
                        }
                    } catch (Exception ex) {
                        LogUtils.i(ex.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back icon: it sets RESULT_OK, finishes through AppManager,
        // and returns false without calling the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            AppManager.getAppManager().finishActivity(this);
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
