/*
 * Shows the details of a UserInfo passed in by the launching screen: two images loaded with Glide,
 * text fields with fallbacks for missing values, and a VIP badge. onCreate reads that UserInfo and
 * the first stored Account, fills the views, wires clicks, then calls AddRenqi. AddRenqi sends one
 * request only when an Account exists and resends it after a re-login. The shared account field
 * also decides, in onClick, between a login prompt, a VIP prompt and the full-size picture.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import com.rd.renmai.task.SaveImageTask;
import com.rd.renmai.util.ClipboardUitl;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ScreenUtils;
import com.rd.renmai.util.ToastUtils;

import okhttp3.Call;

import org.json.JSONObject;

public class NewQunInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.iv_back)
    ImageView iv_back;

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

    @Bind(R.id.tv_qunintro)
    TextView tv_qunintro;


    /**
     * The first stored Account, or null when none is stored; null makes AddRenqi send nothing and
     * makes the icon click show a login prompt.
     */
    Account account;
    UserInfo qunInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_info);
        ButterKnife.bind(this);

        // The caller must supply this extra, because every later step dereferences qunInfo.
        qunInfo = (UserInfo) getIntent().getSerializableExtra("wxinewm");

        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }


        // The stored relative path is appended to a fixed base URL. The default icon shows while
        // loading and on failure.
        Glide.with(this)
                .load("http://renwu.example/" + qunInfo.getWxingroupewm())
                .error(R.mipmap.user_default_icon)
                .placeholder(R.mipmap.user_default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_wximg);

        // Only level 3 (VIP) shows the VIP badge; any other level keeps the badge's visibility as set in
        // the layout.
        if (qunInfo.getLevel() == 3) {
            iv_vip.setVisibility(View.VISIBLE);
        }


        // The image spans the full screen width, with a height that wraps the loaded picture,
        // replacing the size set in the layout.
        int width = ScreenUtils.getScreenWidth(ctx);
        iv_wximg.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));


        Glide.with(this)
                .load("http://renwu.example/" + qunInfo.getHeadimgurl())
                .error(R.mipmap.user_icon_default)
                .placeholder(R.mipmap.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(ctx))
                .into(iv_usericon);

        tv_wxname.setText(qunInfo.getNick());
        tv_desc.setText(qunInfo.getMydesc());

        tv_wx.setText(qunInfo.getWxinid());
        // replace removes every "null" substring only for the test: "null" becomes empty and shows
        // the fallback label, while "nullM" becomes "M", passes, and is shown unchanged as
        // "nullM".
        tv_sex.setText(qunInfo.getSex().replace("null", "").equals("") ? "未知" : qunInfo.getSex());
        tv_hit.setText(qunInfo.getHit() + "");

        tv_city.setText(qunInfo.getCity().replace("null", "").equals("") ? "未知区域" : qunInfo.getCity());


        // Unlike the two fields above, the stripped text itself is shown, so "null" appears blank
        // rather than as a fallback.
        tv_qunintro.setText(qunInfo.getWxingroupewm_desc().replace("null", ""));


        // All four views share this activity as listener; onClick tells them apart by view id.
        iv_back.setOnClickListener(this);
        tv_copywx.setOnClickListener(this);
        ll_savepic.setOnClickListener(this);
        iv_usericon.setOnClickListener(this);

        AddRenqi();
    }


    /**
     * Sends this item's seqid with the account token through UserService.addQunRenQi; with no
     * account nothing is sent. After a re-login the callback calls this method again, so each
     * retry sends another request.
     */
    private void AddRenqi() {

        if (account != null) {

            UserService userService = new UserService();

            userService.addQunRenQi(qunInfo.getSeqid(), account.getToken(), new ICStringCallback(ctx) {

                @Override
                public void onError(Call call, Exception e) {

                    super.onError(call, e);
                    closeProgressHUD();
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();

                    // Reloads the first stored Account so the retry uses the token saved by the
                    // re-login.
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

                        // Only the code field is read; any other code, or a body that is not JSON
                        // or lacks code, ends with at most a log line.
                        JSONObject job = new JSONObject(response);
                        String code = job.getString("code");
                        // "-7": the session expired, log in again and retry
                        if (code.equals("-7")) {
                            // Calling the override directly reloads the account and resends at
                            // once; return skips the rest of this response.
                            onLoginAgainSuccess();
                            return;
                        }


                    } catch (Exception e) {

                        LogUtils.i(e.getMessage());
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

                // The task gets the relative image path, not the full URL used for display.
                SaveImageTask saveImageTask = new SaveImageTask(ctx);
                saveImageTask.execute(qunInfo.getWxingroupewm());

                // contains uses UserInfo equality, so saving the same item twice does not add a
                // second row.
                if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(qunInfo)) {
                    DatabaseManager.getInstance().insert(qunInfo);
                }

                break;


            case R.id.iv_usericon:

                // With no account, the dialog's button opens LoginActivity with request code 1.
                if (account == null) {

                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });

                } else {

                    // Below level 3 a dialog offers the VIP recharge screen; level 3 and above
                    // open the head image full-size.
                    if (account.getLevel() < 3) {


                        DialogUtils.ShowDialog(ctx, true, "只有VIP用户可以查看用户大图，是否开通VIP？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                startActivity(new Intent(ctx, NewRechargeActivity.class));
                            }
                        });


                    } else {
                        startActivity(new Intent(ctx, PhotoviewActivity.class)
                                .putExtra("position", 0)
                                .putExtra("imgs", qunInfo.getHeadimgurl()));
                    }

                }


                break;

            case R.id.tv_copywx:

                // Any exception from the copy is swallowed, so the copied notice appears only when
                // copying did not throw.
                try {
                    ClipboardUitl clipboardUitl = new ClipboardUitl(ctx);
                    clipboardUitl.CopyText(qunInfo.getWxinid());
                    ToastUtils.show(ctx, "微信号已复制");
                } catch (Exception es) {
                }

                break;


        }


    }


}
