/*
 * Lets a stored account change its password: the user enters the old password and the new one
 * twice, and the change is sent to the server. onCreate binds the views and loads the first stored
 * Account. Post checks the inputs and sends that account's token with the old and new passwords
 * through RegisterService.ResetPwd. The callback closes the progress overlay; on code "1" it
 * stores the new password and finishes with RESULT_OK. On "-7" it reloads the account and runs
 * Post again, reading the fields afresh.
 */
package com.rd.renmai;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.RegisterService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    // 返回
    @Bind(R.id.iv_back)
    ImageView iv_back;
    //获取验证码
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    //用户名
    @Bind(R.id.edit_username)
    EditText edit_username;
    //验证码
    @Bind(R.id.edit_code)
    EditText edit_code;
    //新密码
    @Bind(R.id.edit_pwd)
    EditText edit_pwd;
    //重置密码
    @Bind(R.id.btn_reset)
    Button btn_reset;
    //验证新密码
    @Bind(R.id.edit_pwdsure)
    EditText edit_pwdsure;
    //old密码
    @Bind(R.id.edit_oldpwd)
    EditText edit_oldpwd;

    /**
     * First stored Account row, or null when the database holds none; Post reads its token.
     */
    Account account;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        btn_getcode.setOnClickListener(this);
        btn_reset.setOnClickListener(this);

        // Only the first row is used; with no rows the field stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reset:
                Post();
                break;
        }
    }

    /**
     * Each check stops with a toast before any request is sent, in this order: empty old password,
     * empty new password, no stored login, then a confirmation that differs from the new one.
     * Inputs are trimmed, so a password of only spaces counts as empty.
     */
    private void Post(){
        String old = edit_oldpwd.getText().toString().trim();
        if(old == null || old.equals("")){
            ToastUtils.show(this,"请输入旧密码");
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();
        if(pwd == null || pwd.equals("")){
            ToastUtils.show(this,getString(R.string.enterpwd));
            return;
        }
        if (account == null) {
            ToastUtils.show(this, "您当前未登陆，该功能需要登陆后方可操作！");
            return;
        }
        String token = account.getToken();
        String pwdsure = edit_pwdsure.getText().toString().trim();
        if(!pwd.equals(pwdsure)){
            ToastUtils.show(this,getString(R.string.twicepwdnotsame));
            return;
        }

        RegisterService registerService = new RegisterService();
        showProgressHUD("正在提交，请稍等……");
        registerService.ResetPwd(token, old, pwd, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                // Reloads the account before retrying, so the repeated Post sends the token now
                // stored rather than the one read earlier.
                super.onLoginAgainSuccess();
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                Post();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Any code other than "1" or "-7", or a reply without a code, puts the
                        // whole raw response text in the toast.
                        if (object.getString("code").equals("1")) {
                            // The silent re-login sends the stored password, so it takes the new one.
                            account.setPwd(pwd);
                            DatabaseManager.getInstance().update(account);
                            setResult(RESULT_OK);
                            finish();
                        } else if (object.getString("code").equals("-7")) {
                            // Reaches the same reload-and-retry path; the HUD is already closed,
                            // and the retried Post opens a new one.
                            onLoginAgainSuccess();
                        } else {
                            ToastUtils.show(ctx, response);
                        }
                    } catch (Exception ex) {
                        ToastUtils.show(ctx, response);
                }

            }
        });
    }

}
