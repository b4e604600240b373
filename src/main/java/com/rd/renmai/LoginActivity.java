/*
 * Logs a user in with the typed phone and password, and on success replaces any stored Account
 * with one holding the returned token. The login call is asynchronous. Its callback stores the
 * account, then either opens NewMainActivity or returns RESULT_OK to the screen that started this
 * one, before finishing. A registration screen started with request code 1 can hand back a
 * username, which is written into the username field.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 登陆 界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.iv_back)
    ImageView iv_back;

    @Bind(R.id.tv_register)
    TextView tv_register;

    @Bind(R.id.tv_forgetpwd)
    TextView tv_forgetpwd;

    @Bind(R.id.edit_username)
    EditText edit_username;

    @Bind(R.id.edit_pwd)
    EditText edit_pwd;

    @Bind(R.id.btn_login)
    Button btn_login;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        tv_register.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://关闭
                // When AppManager reports at most one activity, NewMainActivity is started before
                // this one is finished through AppManager.
                if (AppManager.getAppManager().activitysize() <= 1) {
                    startActivity(new Intent(this, NewMainActivity.class));
                }
                AppManager.getAppManager().finishActivity(this);
                break;

            case R.id.tv_register://注册
                // Request code 1 ties the reply to onActivityResult, which fills in the returned
                // username.
                startActivityForResult(new Intent(this, RegActivity.class),1);
                break;

            case R.id.btn_login://登录
                Login();

                break;

            case R.id.tv_forgetpwd://忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    /**
     * 登陆
     */
    private void Login() {
        // Both fields are trimmed and checked for empty text in turn. The first empty one shows
        // its toast, and nothing is sent.
        final String username = edit_username.getText().toString().trim();
        if (username == null || username.equals("")) {
            ToastUtils.show(this, "请输入账户");
            return;
        }

        final String pwd = edit_pwd.getText().toString().trim();
        if (pwd == null || pwd.equals("")) {
            ToastUtils.show(this, "请输入密码");
            return;
        }
        // The HUD is closed in both the error and the response callbacks.
        showProgressHUD("正在登陆……");
        LoginService loginService = new LoginService();
        loginService.login(username, pwd, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                LoginActivity.this.closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LoginActivity.this.closeProgressHUD();
                try {
                    JSONObject object = new JSONObject(response);
                    // A code of "1" means success. A missing code key or a malformed body throws
                    // and is only logged, which leaves the user on this screen with the HUD
                    // already closed.
                    if(object.getString("code").equals("1")){
                        Account account = new Account();
                        account.setToken(object.optString("token"));
                        account.setPhone(username);
                        account.setPwd(pwd);

                        // All stored Account rows are deleted before the insert, so the table
                        // holds just this account, the row other screens read as index 0.
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                        }
                        DatabaseManager.getInstance().insert(account);
                        AppManager.getAppManager().ShowClass();
                        // With other activities open, RESULT_OK tells the caller, e.g.
                        // HuFenActivity with request code 1, to reread the account and reload.
                        if (AppManager.getAppManager().activitysize() <= 1) {
                            LoginActivity.this.startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
                        } else {
                            LoginActivity.this.setResult(RESULT_OK);
                        }

                        AppManager.getAppManager().finishActivity(LoginActivity.this);

                    }else{
                        ToastUtils.show(LoginActivity.this, "登陆失败，手机号或者密码错误。");

                    }

                } catch (Exception e) {
                    LogUtils.i(e.getMessage());
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK&&requestCode==1){
            // The username extra from RegActivity is shown in the field, and the password is left
            // for the user to type.
            String username=data.getStringExtra("username");
            edit_username.setText(username);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
