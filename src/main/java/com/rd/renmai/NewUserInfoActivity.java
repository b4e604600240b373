/*
 * Shows one user's profile, which arrives through the launching Intent. It loads the user's QR
 * image and a round-cropped avatar with Glide, fills in the text fields, and sends a popularity
 * increment for that user when a logged-in account exists. The account is the first Account row in
 * the local database. It is read at creation, again after a re-login callback, and again when the
 * login screen returns OK. The click handlers check it to choose between a login prompt and the
 * requested action. Saving the QR image and importing the contact each also store the user locally
 * when the stored list does not already contain it.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.task.SaveImageTask;
import com.rd.renmai.util.ClipboardUitl;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ScreenUtils;
import com.rd.renmai.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class NewUserInfoActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.ll_import)
    LinearLayout ll_import;
    @Bind(R.id.ll_savepic)
    LinearLayout ll_savepic;
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;
    @Bind(R.id.tv_wxname)
    TextView tv_wxname;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.tv_wx)
    TextView tv_wx;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_hit)
    TextView tv_hit;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.tv_copywx)
    TextView tv_copywx;
    @Bind(R.id.iv_wximg)
    ImageView iv_wximg;
    @Bind(R.id.iv_vip)
    ImageView iv_vip;
    /**
     * The profile shown on this screen, read from the "wxinewm" extra. The caller must supply it,
     * because onCreate reads its fields directly.
     */
    UserInfo userInfo;
    /**
     * The first stored Account, or null when none is saved. Null makes the click handlers show the
     * login prompt and makes AddRenqi send nothing.
     */
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newuserinfo);
        // Binding must come after setContentView, because it looks up views in that layout.
        ButterKnife.bind(this);
        userInfo = (UserInfo) getIntent().getSerializableExtra("wxinewm");
        // Row 0 is read only when the table is non-empty; otherwise account stays null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The QR image URL is a fixed host plus the stored file name. The default user icon shows
        // while loading and on error, and results are cached on disk.
        Glide.with(this).load("http://images.example/"+userInfo.getWxinewm()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_wximg);
        // Level 3 shows the VIP badge; every other level hides it.
        if (userInfo.getLevel()==3)
        {
            iv_vip.setVisibility(View.VISIBLE);
        }else
        {
            iv_vip.setVisibility(View.GONE);
        }
        // Makes the QR view as wide as the screen, with a wrap-content height.
        int width=ScreenUtils.getScreenWidth(ctx);
        iv_wximg.setLayoutParams(new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT));
        Glide.with(this).load("http://images.example/"+userInfo.getHeadimgurl()).error(R.mipmap.user_icon_default).placeholder(R.mipmap.user_icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(ctx)).into(iv_usericon);
        tv_wxname.setText(userInfo.getNick());
        tv_desc.setText(userInfo.getMydesc());
        tv_wx.setText(userInfo.getWxinid());
        // Removing the text "null" turns both the literal "null" and an empty value into "", which
        // then shows the unknown label instead. For example, "null" becomes "" and shows 未知, while
        // any other value is shown as stored.
        tv_sex.setText(userInfo.getSex().replace("null","").equals("") ? "未知" : userInfo.getSex() );
        // Prepending "" makes the hit count into text before it reaches setText.
        tv_hit.setText("" + userInfo.getHit());
        // Uses the same "null" rule as the sex field, but falls back to an unknown-region label.
        tv_city.setText(userInfo.getCity().replace("null","").equals("") ? "未知区域" : userInfo.getCity());
        iv_back.setOnClickListener(this);
        tv_copywx.setOnClickListener(this);
        ll_import.setOnClickListener(this);
        ll_savepic.setOnClickListener(this);
        iv_usericon.setOnClickListener(this);
        // Runs last, so it sees the account loaded earlier in onCreate.
        AddRenqi();
    }

    /**
     * 加人气
     */
    private void AddRenqi() {
        // Sends one popularity increment for the shown user, using the account's token. With no
        // account, no request is made.
        if (account != null) {
            UserService userService = new UserService();
            userService.addRenQi(userInfo.getSeqid(), account.getToken(), new ICStringCallback(ctx) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    // After the callback's re-login, reloads the first stored account so the retry
                    // carries the current token, then sends the request again.
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    AddRenqi();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.i(response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // A response code of "-7" is handled like a finished re-login: the account
                        // is re-read and the increment resent. A missing "code" key or malformed
                        // JSON throws into the catch block and is only logged.
                        if (obj.getString("code").equals("-7")) {
                            onLoginAgainSuccess();
                        }
                    } catch (Exception ex) {
                        LogUtils.i(ex.getMessage());
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_savepic:
                // Nothing is saved until the user confirms. The task receives the QR file name,
                // and the user is inserted into the local UserInfo table only when contains()
                // finds no equal entry.
                DialogUtils.ShowDialog(ctx, true, "您确定要下载该用户二维码到相册？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SaveImageTask saveImageTask = new SaveImageTask(ctx);
                        saveImageTask.execute(userInfo.getWxinewm());
                        // contains() compares entries with equals, so whether a repeat user is
                        // detected depends on how UserInfo defines equality.
                        if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
                            DatabaseManager.getInstance().insert(userInfo);
                        }
                    }
                });
                break;
            case R.id.ll_import:
                // Without an account, the prompt's button starts LoginActivity with request code
                // 1, and onActivityResult handles the result.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    DialogUtils.ShowDialog(ctx, true, "您确定要导入该用户号码到通讯录？", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // SaveContactsTask takes a list, so the single user is wrapped in a
                            // one-element list.
                            List<UserInfo> list=new ArrayList<UserInfo>();
                            list.add(userInfo);
                            SaveContactsTask saveContactsTask=new SaveContactsTask(ctx,list);
                            saveContactsTask.execute();
                            if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
                                DatabaseManager.getInstance().insert(userInfo);
                            }
                        }
                    });

                }
                break;
            case R.id.iv_usericon:
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    // Passes the avatar file name as "imgs" with position 0. The viewer splits
                    // "imgs" on commas, so one name with no commas gives a single page.
                    startActivity(new Intent(this, PhotoviewActivity.class).putExtra("position", 0).putExtra("imgs", userInfo.getHeadimgurl()));
                }
                break;
            case R.id.tv_copywx:
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    // Copies the id from getWxinid to the clipboard and confirms with a toast. If
                    // any exception is thrown, it is caught and nothing is shown.
                    try {
                        ClipboardUitl clipboardUitl = new ClipboardUitl(ctx);
                        clipboardUitl.CopyText(userInfo.getWxinid());
                        ToastUtils.show(ctx, "微信号已复制");
                    } catch (Exception ex) {

                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 1 reloads the account. A cancelled login
        // leaves it null, so the next click prompts again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    break;
            }
        }
    }
}
