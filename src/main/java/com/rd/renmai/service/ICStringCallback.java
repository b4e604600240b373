/*
 * Base response handler that request callbacks extend; subclasses call super and then read the
 * body themselves. onBefore warns with a dialog when the device is offline, though the request
 * still goes ahead; onError turns the exception message into a toast; onResponse watches for code
 * -7 and then logs in again with the stored phone and password, saving the new token into the
 * local Account table. onLoginAgainSuccess is an empty hook for subclasses and is not called by
 * this class.
 */
package com.rd.renmai.service;

import android.content.Context;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.R;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.NetWorkUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.IcPropmtDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * 所有接口的Callback
 */
public class ICStringCallback extends StringCallback {
    /**
     * Filled from the first stored Account only when a -7 response arrives; while it stays null no
     * re-login is tried.
     */
    Account account = null;
    private static final long SESSIONBACKTIME = 1800L;
    private KProgressHUD kProgressHUD;

    private Context context;

    public ICStringCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        boolean isNet = NetWorkUtils.isConnected(context);
        if (!isNet) {
            final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(context, R.style.CustomDialog);
            icPropmtDialog.setMessage("您当前的网络无法连接，检查网络设置是否打开?");
            icPropmtDialog.setArgs(new boolean[]{true, true});
            icPropmtDialog.setBtnNames(new String[]{"设置", "取消"});
            // Its click listener dismisses the dialog and opens network settings through
            // NetWorkUtils.
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                    NetWorkUtils.openSetting(context);
                }
            });
            icPropmtDialog.show();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        handleError(e);
    }

    /**
     * Matches the message by substring in a fixed order, so the first hit wins: a message holding
     * both "404" and "timeout" gives the 404 text, and "time" catches any later timeout wording.
     * The chosen text is toasted and returned; a null message returns the generic text early.
     */
    public String handleError(Exception e) {
        String propmt;
        try {
            String msg = e.getMessage();
            if (msg == null) {
                propmt = "服务器连接异常";
                ToastUtils.show(context, propmt);
                return propmt;
            }

            LogUtils.e(msg);
            if (msg.contains("No address associated with hostname")) {
                propmt = "网络无法连接，请确认网络是否打开";
            } else if (msg.contains("404")) {
                propmt = "接口内部错误，错误码：404";
            } else if (msg.contains("500")) {
                propmt = "接口内部错误，错误码：500";
            } else if (msg.contains("504")) {
                propmt = "网关连接超时";
            } else if (msg.contains("403")) {
                propmt = "服务器403禁止连接";
            } else if (msg.contains("time")) {
                propmt = "服务器连接超时";
            } else {
                propmt = "服务器连接异常";
            }
            ToastUtils.show(context, propmt);
        } catch (Exception e1) {
            ToastUtils.show(context, "未知错误");
            propmt = "未知错误";
        }
        return propmt;
    }


    @Override
    public void onResponse(String response) {
        // Any parse failure, such as a non-JSON body or a missing code, is swallowed so the
        // subclass's own onResponse still runs after super.
        try {
            JSONObject object = new JSONObject(response);
            // code -7: session expired, log in again with the stored account
            if (object.getInt("code") == -7) {
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                if (account != null) {
                    LoginService loginService = new LoginService();
                    // The login callback is itself an ICStringCallback, so its errors get the same
                    // toasts.
                    loginService.login(account.getPhone(), account.getPwd(), new ICStringCallback(context) {
                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                // On success every stored Account row is deleted and the refreshed
                                // account, now carrying the new token, is inserted back as the
                                // only row.
                                if (object.getString("code").equals("1")) {
                                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                                    account.setToken(object.optString("token"));
                                    DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                                    DatabaseManager.getInstance().insert(account);
                                }
                            } catch (Exception ex) {
                                LogUtils.i(ex.getMessage());
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
        }
    }

    public void onLoginAgainSuccess() {
    }

    private void showProgressHUD(String showMsg) {
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(context);
        }
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(showMsg).setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }

    private void closeProgressHUD() {
        if (kProgressHUD != null) {
            if (kProgressHUD.isShowing())
                kProgressHUD.dismiss();
        }
    }
}
