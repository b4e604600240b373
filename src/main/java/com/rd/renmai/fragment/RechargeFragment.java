/*
 * Shows the recharge packages fetched from the server, lets the user pick one and a payment type,
 * and runs the purchase through Alipay. getData fills the grid and the price line. A tap on
 * btn_buy checks for a stored Account and calls Buy, which posts the order, fetches the partner
 * config, signs the order string and starts PayTask on a worker thread. The pay result comes back
 * to mHandler, which shows the outcome and, on success, reloads the list and sends a broadcast.
 * The bound views, rechargeAdapter and account are shared by these callbacks, so getData must have
 * filled rechargeAdapter before Buy can submit anything.
 */
package com.rd.renmai.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.rd.renmai.R;
import com.rd.renmai.adapter.PayTypeAdapter;
import com.rd.renmai.adapter.RechargeAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.PartnerConfig;
import com.rd.renmai.entity.PayResult;
import com.rd.renmai.entity.RechargeEntity;
import com.rd.renmai.entity.TypeBean;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.PayService;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.SignUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.MyGridView;
import com.rd.renmai.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zline.lane.LaneBase;
import zline.lane.LaneInst;

/**
 * 充值Fragment
 */
public class RechargeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Filled by ButterKnife.bind in onCreateView, so any use of these view fields must come after
     * that call.
     */
    @Bind(R.id.btn_buy)
    Button btn_buy;
    @Bind(R.id.tv_jifen)
    TextView tv_jifen;
    @Bind(R.id.gv_recharge)
    MyGridView gv_recharge;

    @Bind(R.id.lv_buytype)
    MyListView lv_buytype;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.tv_price)
    TextView tv_price;

    /**
     * Set to the host activity in onCreate and used for resources, toasts and dialogs in every
     * later callback.
     */
    Context ctx;
    private LaneBase laneBase;

    /**
     * Stays null until the first getData response with at least one item; Buy only submits when it
     * is set and has a selection.
     */
    RechargeAdapter rechargeAdapter;
    PayTypeAdapter payTypeAdapter;
    List<RechargeEntity> rechargeEntityList;

    PayService payService = new PayService();
    /**
     * First row of the Account table, or null when none is stored; its token goes with each
     * purchase request.
     */
    Account account;

    /**
     * Arguments go through a Bundle rather than fields so they survive when Android recreates the
     * fragment with the no-argument constructor.
     */
    public static RechargeFragment newInstance(String param1, String param2) {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs this public empty constructor to recreate the fragment.
     */
    public RechargeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The activity is taken here, once the fragment is attached, so ctx and laneBase are ready
        // before onCreateView starts any request.
        ctx = getActivity();
        laneBase = new LaneInst(ctx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_recharge, container, false);
        // Binding must come before getData and the listener setup below, because the bound fields
        // are null until this call.
        ButterKnife.bind(this, v);

        // The request is asynchronous; the grid and price line are filled later in its callback.
        getData();

        List<TypeBean> list = new ArrayList<>();
        // Only one payment type is offered, and it starts selected so there is a choice even if
        // the list is never tapped.
        TypeBean typeBean = new TypeBean(R.mipmap.add_images, "支付宝支付");
        typeBean.setIssel(true);
        list.add(typeBean);
        payTypeAdapter = new PayTypeAdapter(ctx, list);
        lv_buytype.setAdapter(payTypeAdapter);
        lv_buytype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payTypeAdapter.setSel(position);
            }
        });

        btn_buy.setOnClickListener(this);
        // Only the first stored Account is used; with none, account stays null and tv_jifen is
        // left unset.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        if (account != null) {
            int jifen = account.getJifen();
            String text = "当前金豆：" + jifen;
            SpannableString msp = new SpannableString(text);
            // The label prefix has no digits, so indexOf finds the number itself. For 120 points
            // the text ends in "120", index points at it, len is 3, and those three characters
            // turn red.
            int index = text.indexOf(jifen + "");
            int len = (jifen + "").length();
            msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.red)), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_jifen.setText(msp);
        }

        return v;
    }

    /**
     * Loads the package list, builds rechargeAdapter and the price line from it, and wires the
     * grid's click listener. It is also rerun after a relogin and after a successful payment.
     */
    private void getData() {
        showProgressHUD(getActivity().getResources().getString(R.string.loadinglist));
        PayService payService = new PayService();
        payService.getBuyList(new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                handleError(e);
                RechargeFragment.this.closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // After the relogin succeeds, the whole request is repeated with a fresh progress
                // HUD.
                getData();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The HUD is closed before parsing, so a JSON error still leaves the screen
                // usable.
                RechargeFragment.this.closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array changes nothing: the old list and adapter stay, and on first
                    // load rechargeAdapter stays null, so Buy submits nothing.
                    if (array != null && array.length() > 0) {
                        rechargeEntityList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            RechargeEntity rechargeEntity = new RechargeEntity();
                            // optInt and optString give 0 and an empty string for a missing key
                            // instead of throwing, so only a malformed array or element reaches
                            // the catch below.
                            rechargeEntity.setId(obj.optInt("id"));
                            rechargeEntity.setPrice(obj.optString("price"));
                            rechargeEntity.setO_price(obj.optString("o_price"));
                            rechargeEntity.setPoint(obj.optString("point"));
                            rechargeEntity.setDesc(obj.optString("desc"));
                            // The last element is built with its flag set; setSel(0) is then
                            // called on the adapter before the price line reads getSel.
                            if (i == array.length()-1)
                                rechargeEntity.setIssel(true);
                            rechargeEntityList.add(rechargeEntity);
                        }

                        rechargeAdapter = new RechargeAdapter(ctx, rechargeEntityList);
                        gv_recharge.setAdapter(rechargeAdapter);
                        rechargeAdapter.setSel(0);
                        String text = "原价：" + rechargeAdapter.getSel().getO_price() + "元 需支付" + rechargeAdapter.getSel().getPrice() + "元";
                        SpannableString msp = new SpannableString(text);
                        // lastIndexOf is used for the price because its digits can also occur in
                        // the original price earlier in the text. With o_price "100" and price
                        // "10" the text is "原价：100元 需支付10元". indexOf("10") would give 3, inside
                        // "100", while lastIndexOf gives 11, so red covers 11 to 13.
                        int index = text.lastIndexOf(rechargeAdapter.getSel().getPrice());
                        int len = rechargeAdapter.getSel().getPrice().length();
                        msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.red)), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The original price is the first number in the text, so indexOf finds it;
                        // in the same example the strike covers 3 to 6.
                        int index1 = text.indexOf(rechargeAdapter.getSel().getO_price());
                        int len1 = rechargeAdapter.getSel().getO_price().length();
                        msp.setSpan(new StrikethroughSpan(), index1, index1+len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_price.setText(msp);
                        tv_desc.setText("(" + rechargeAdapter.getSel().getDesc() + ")");

                        // Each tap re-selects the item and rebuilds the same two-span price line
                        // and description as above, so the two blocks must be changed together.
                        gv_recharge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                rechargeAdapter.setSel(position);
                                String text1 = "原价：" + rechargeAdapter.getSel().getO_price() + "元 需支付" + rechargeAdapter.getSel().getPrice() + "元";
                                SpannableString msp = new SpannableString(text1);
                                int index = text1.lastIndexOf(rechargeAdapter.getSel().getPrice());
                                int len = rechargeAdapter.getSel().getPrice().length();
                                msp.setSpan(new ForegroundColorSpan(ctx.getResources().getColor(R.color.red)), index, index + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                int index1 = text1.indexOf(rechargeAdapter.getSel().getO_price());
                                int len1 = rechargeAdapter.getSel().getO_price().length();
                                msp.setSpan(new StrikethroughSpan(), index1, index1 + len1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_price.setText(msp);
                                tv_desc.setText("(" + rechargeAdapter.getSel().getDesc() + ")");
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught here, and the toast replaces the list update.
                    ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // The account is read again here, so a login made from the prompt below counts on
                // the next tap.
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                // With no stored account a login prompt is shown instead of any request.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, null);
                } else {
                    Buy();
                }
                break;
        }
    }

    /**
     * Submits the selected package. PostBuy creates the order, getPayInfo returns the partner
     * config, and the signed order string is handed to PayTask. The progress HUD shown first is
     * closed by whichever callback ends the chain.
     */
    private void Buy() {
        showProgressHUD("正在提交……");
        // Without a loaded list or a selection nothing is sent and only the HUD is closed.
        if (rechargeAdapter != null && rechargeAdapter.getSel() != null) {
            payService.PostBuy(rechargeAdapter.getSel().getId(), account.getToken(), new ICStringCallback(getActivity()) {
                @Override
                public void onError(Call call, Exception e) {
                    handleError(e);
                    RechargeFragment.this.closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // The account is read again so the retried Buy sends the token stored by the
                    // relogin.
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    Buy();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }


                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    LogUtils.e(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // The code field decides the branch: "0" shows the server's info message
                        // and stops, "-7" goes through the relogin path above, and any other value
                        // is taken as the order id for payment.
                        if (object.getString("code").equals("0")) {
                            closeProgressHUD();
                            ToastUtils.show(ctx, object.getString("info"));
                        } else if (object.getString("code").equals("-7")) {
                            // This calls the override above, so the account is reloaded and Buy
                            // starts over.
                            onLoginAgainSuccess();
                        } else {
                            final String orderid = object.getString("code");
                            payService.getPayInfo(new ICStringCallback(ctx) {
                                @Override
                                public void onError(Call call, Exception e) {
                                    super.onError(call, e);
                                    closeProgressHUD();
                                }

                                @Override
                                public void onResponse(String response) {
                                    super.onResponse(response);
                                    closeProgressHUD();
                                    try {
                                        // httpFormat turns the response into a PartnerConfig; a
                                        // null result ends with a failure toast and no payment.
                                        final PartnerConfig partnerConfig = laneBase.httpFormat(response, PartnerConfig.class);
                                        if (partnerConfig != null) {
                                            // The subject and body read the adapter's selection as
                                            // it stands when this response arrives.
                                            String subject = rechargeAdapter.getSel().getPrice() + "元购买" + rechargeAdapter.getSel().getPoint() + "金豆";
                                            String body = "购买" + rechargeAdapter.getSel().getPoint() + "金豆";

                                            // The order id from PostBuy, the selected price and
                                            // the tag "buypoint" make up the string that is signed
                                            // next. The same orderInfo must be both signed and
                                            // sent, or the signature will not match it.
                                            String orderInfo = partnerConfig.getOrderInfo(orderid, rechargeAdapter.getSel().getPrice(), body, subject, "buypoint");
                                            String sign = SignUtils.sign(orderInfo, partnerConfig.getRSA_PRIVATE());
                                            try {
                                                // The signature is URL-encoded before it is placed
                                                // in quotes in payInfo; UTF-8 is always available in
                                                // Java, so the catch is not reached.
                                                sign = URLEncoder.encode(sign, "UTF-8");
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                            // payInfo joins the order string, the quoted sign
                                            // value and the sign type from SignUtils with "&".
                                            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                                                    + SignUtils.getSignType();

                                            // PayTask.pay blocks until the Alipay flow returns, so
                                            // it runs on its own thread and passes the raw result
                                            // string to mHandler as message 1.
                                            Runnable payRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    PayTask alipay = new PayTask(getActivity());
                                                    String result = alipay.pay(payInfo);
                                                    Message msg = new Message();
                                                    msg.what = 1;
                                                    msg.obj = result;
                                                    mHandler.sendMessage(msg);
                                                }
                                            };

                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        } else {
                                            ToastUtils.show(ctx, "支付失败");
                                        }
                                    } catch (Exception ex) {
                                        LogUtils.i(ex.getMessage());
                                        ToastUtils.show(ctx, "支付失败");
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Reached when the response is not JSON or lacks code or info; the HUD is
                        // closed so the screen is not left blocked.
                        RechargeFragment.this.closeProgressHUD();
                        ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                    }
                }
            });
        } else {
            closeProgressHUD();
        }
    }

    /**
     * Handles pay results on the thread that created the fragment, where toasts and dialogs are
     * allowed; message 1 carries the raw result string from the pay thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult parses the raw string, and only its status is read below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Confirming the dialog reloads the package list and sends a broadcast
                        // with action "uupdateinfo" to any registered receiver.
                        DialogUtils.ShowDialog(ctx, "支付成功，因充值并非实时到账，故支付成功后若未即时更新状态，请到个人中心隔一两分钟下拉刷新查看最新状态！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                                Intent intent = new Intent();
                                intent.setAction("uupdateinfo");
                                getActivity().sendBroadcast(intent);
                            }
                        });
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ctx, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值视为支付失败
                            Toast.makeText(ctx, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                case 2: {
                    // Message 2 shows its obj in a toast with a fixed prefix.
                    Toast.makeText(ctx, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

}
