/*
 * Registration screen that checks the phone number and password fields locally and submits them
 * through RegisterService. On success it returns RESULT_OK with the entered username in the
 * username extra and closes. The server's info message is toasted for every response that parses.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.RegisterService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class RegActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    @Bind(R.id.edit_username)
    EditText edit_username;
    @Bind(R.id.edit_code)
    EditText edit_code;
    @Bind(R.id.edit_pwd)
    EditText edit_pwd;
    @Bind(R.id.edit_pwdsure)
    EditText edit_pwdsure;
    @Bind(R.id.btn_register)
    Button btn_register;
    @Bind(R.id.edit_aoqingcode)
    EditText edit_aoqingcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Only back and register have actions in onClick; a tap on the get-code button matches no
        // case and does nothing.
        iv_back.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.btn_register:
                Post();
                break;
        }
    }

    /**
     * Validation runs in order and stops at the first failure: a non-empty username, a username
     * exactly 11 characters long (only the length is checked), a non-empty trimmed password, and a
     * confirmation equal to it after trimming. For example, a 10-digit number fails the length
     * check.
     */
    private void Post() {
        String username = edit_username.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtils.show(RegActivity.this, getString(R.string.phonenumber_enter_hint));
            return;
        }
        if (username.length() != 11) {
            ToastUtils.show(RegActivity.this, getString(R.string.enterrightphonenumber));
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();
        if (pwd == null || pwd.equals("")) {
            ToastUtils.show(RegActivity.this, getString(R.string.enterpwd));
            return;
        }
        String pwdsure = edit_pwdsure.getText().toString().trim();
        if (!pwd.equals(pwdsure)) {
            ToastUtils.show(RegActivity.this, getString(R.string.twicepwdnotsame));
            return;
        }
        RegisterService registerService = new RegisterService();
        showProgressHUD("正在提交注册，请稍等……");
        registerService.RegisterUser(username, pwd, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            // A re-login signal repeats the whole Post, including validation, using the current
            // field values.
            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                Post();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On code 1 the result is set and the screen finishes first, and the toast
                    // below still shows the server message; other codes only toast. A reply that
                    // cannot be read gets the callback's error toast.
                    if (obj.getInt("code") == 1) {
                        setResult(RESULT_OK, new Intent().putExtra("username", username));
                        AppManager.getAppManager().finishActivity(RegActivity.this);
                    }
                    ToastUtils.show(RegActivity.this, obj.getString("info"));
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }
}
