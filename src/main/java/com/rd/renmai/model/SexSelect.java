/*
 * Lets the user pick male or female for the stored account and saves the choice on the server.
 * onCreate reads the first stored Account, marks its current sex with one of two check images and
 * tints the status bar. Tapping a row calls saveSex, which uploads the value and, only on a
 * success code, writes it to the local database and moves the check mark. The back arrow or back
 * key finishes the activity and hands the last confirmed sex to the OnFinishListener, which must
 * be set before either.
 */
package com.rd.renmai.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mob.tools.FakeActivity;
import com.rd.renmai.R;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UpLoadInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.SystemBarTintManager;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SexSelect extends FakeActivity implements View.OnClickListener {

    private OnFinishListener finishListener;
    ImageView iv_back, iv_select1, iv_select2;
    RelativeLayout re_male, re_female;
    Account account;
    DialogUtils dialogUtils;
    /**
     * Last sex confirmed for this account: the stored value from onCreate, replaced only after the
     * server accepts a change; it may be null and is what onFinish receives.
     */
    String sex;

    public void setFinishListener(OnFinishListener l) {
        finishListener = l;
    }

    @SuppressWarnings("static-access")
    public void onCreate() {
        activity.setContentView(R.layout.view_sex_select);
        re_male = (RelativeLayout) findViewById(R.id.re_male);
        re_female = (RelativeLayout) findViewById(R.id.re_female);
        re_male.setOnClickListener(this);
        re_female.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_select1 = (ImageView) findViewById(R.id.iv_select1);
        iv_select2 = (ImageView) findViewById(R.id.iv_select2);
        dialogUtils = new DialogUtils(activity);
        // Assumes at least one Account row exists, since get(0) on an empty result throws; the
        // database reads in saveSex check the size first.
        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        sex = account.getSex();
        // A null or unrecognised stored value leaves both check images as the layout defines them.
        if (sex != null) {
            if (sex.equals("男")) {
                iv_select1.setVisibility(View.VISIBLE);
                iv_select2.setVisibility(View.GONE);
            } else if (sex.equals("女")) {
                iv_select2.setVisibility(View.VISIBLE);
                iv_select1.setVisibility(View.GONE);
            }
        }
        // The translucent flag exists from KitKat on; SystemBarTintManager then tints the status
        // bar with titlecolor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlecolor);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // true sets FLAG_TRANSLUCENT_STATUS and false clears only that bit; the attributes take
        // effect only once set back on the window.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The caller is told the last confirmed sex, never a selection that failed to
                // save.
                activity.finish();
                finishListener.onFinish(sex);
                break;
            case R.id.re_male:
                saveSex("男");
                break;
            case R.id.re_female:
                saveSex("女");
                break;
        }
    }

    private void saveSex(final String gender) {
        UpLoadInfo info = new UpLoadInfo();
        info.setToken(account.getToken());
        info.setSex(gender);
        dialogUtils.showProgressHUD("正在保存……");
        UserService userService = new UserService();
        // The HUD shown above is closed in both onError and onResponse.
        userService.UploadQrcode(info, new ICStringCallback(activity) {
            @Override
            public void onError(Call call, Exception e) {
                // super shows a toast for the failure; the local sex and check marks stay
                // unchanged.
                super.onError(call, e);
                dialogUtils.closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                saveSex(gender);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                dialogUtils.closeProgressHUD();

                LogUtils.i(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Code "1" is success: database row, sex field and check marks are updated
                    // together so they stay in step; "-7" retries through onLoginAgainSuccess; any
                    // other code shows the server's info text.
                    if (object.getString("code").equals("1")) {
                        account.setSex(gender);
                        DatabaseManager.getInstance().update(account);
                        sex = gender;
                        if (sex.equals("男")) {
                            iv_select1.setVisibility(View.VISIBLE);
                            iv_select2.setVisibility(View.GONE);
                        } else if (sex.equals("女")) {
                            iv_select2.setVisibility(View.VISIBLE);
                            iv_select1.setVisibility(View.GONE);
                        }
                    } else if(object.getString("code").equals("-7")){
                        onLoginAgainSuccess();
                    }else{
                        ToastUtils.show(activity, object.getString("info"));
                    }
                } catch (Exception ex) {
                    // A non-JSON body or a missing key is only logged; the HUD is already closed.
                    LogUtils.i(ex.getMessage());
                }
            }
        });
    }

    public void show(Context context) {
        super.show(context, null);
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // The back key finishes and notifies like the back arrow, then still passes the event on
        // to FakeActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            finishListener.onFinish(sex);
        }
        return super.onKeyEvent(keyCode, event);
    }

    public interface OnFinishListener {
        public void onFinish(String sex);
    }
}
