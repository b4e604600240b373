/*
 * Runs a sign-in screen where the user can go back, view records, or press the sign button. The
 * sign button sends the stored account's token to UserService.SignIn while a progress HUD is
 * shown. A server code of "-7" makes the callback re-read the stored account and send the request
 * again. Any other reply is shown to the user as its info text. Leaving by the back icon or the
 * back key always reports RESULT_OK to the caller.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class SignActivity extends BaseActivity implements View.OnClickListener {
    Account account;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.btn_sign)
    Button btn_sign;
    @Bind(R.id.ll_record)
    LinearLayout ll_record;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        ll_record.setOnClickListener(this);
        // The account stays null if no Account row is stored.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_sign:
                Sign();
                break;
            case R.id.ll_record:
                startActivity(new Intent(ctx, MyRecordActivity.class).putExtra("index", 1));
                break;
        }
    }

    private void Sign() {
        showProgressHUD("正在签到……");
        UserService userService = new UserService();
        userService.SignIn(account.getToken(),(new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                Sign();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // The code is compared as a string. getString turns a numeric -7 into the text
                    // "-7", so a number or a string in the reply both match.
                    if (object.getString("code").equals("-7")) {
                        // A "-7" reply takes the same path as the retry hook: reload the account
                        // and call Sign again, which shows the HUD anew.
                        onLoginAgainSuccess();
                    } else {
                        ToastUtils.show(ctx, object.getString("info"));
                    }
                } catch (Exception ex) {
                    LogUtils.i(ex.getMessage());
                }
            }
        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back icon: it reports RESULT_OK, finishes, and returns false
        // without passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
