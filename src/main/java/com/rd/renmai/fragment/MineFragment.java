/*
 * Shows the signed-in user's profile and refreshes it from the server when the view is made, on a
 * pull-down, on a tap of tv_gl, and when a "sharesuccess" or "uupdateinfo" broadcast arrives.
 * Profile data lives in the local Account table: getData fetches fresh values with the stored
 * token, rewrites the table and calls getUserInfo, which reads the first row back into the views
 * and the account field. onClick gates most actions on that field and opens a login dialog when it
 * is null. Screens started with request code 1 that return RESULT_OK trigger another refresh plus
 * an "uupdateinfo" broadcast. The broadcast receiver is registered in onCreateView and must be
 * unregistered in onDestroyView.
 */
package com.rd.renmai.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.LoginActivity;
import com.rd.renmai.MyRecordActivity;
import com.rd.renmai.NewRechargeActivity;
import com.rd.renmai.PublishActivity;
import com.rd.renmai.PublishGroupActivity;
import com.rd.renmai.R;
import com.rd.renmai.RegActivity;
import com.rd.renmai.SettingActivity;
import com.rd.renmai.SignActivity;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself, so all twelve clickable views share one onClick switch
 * keyed by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Bind(R.id.re_group)
    LinearLayout re_group;
    @Bind(R.id.re_share)
    LinearLayout re_share;
    @Bind(R.id.re_friend)
    LinearLayout re_friend;
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;
    @Bind(R.id.tv_jifen)
    TextView tv_jifen;
    @Bind(R.id.tv_hit)
    TextView tv_hit;
    @Bind(R.id.tv_province)
    TextView tv_province;
    @Bind(R.id.rl_sign)
    LinearLayout rl_sign;
    @Bind(R.id.re_help)
    LinearLayout re_help;
    @Bind(R.id.rl_mallgroup)
    LinearLayout rl_mallgroup;
    @Bind(R.id.rl_jifenrecharge)
    LinearLayout rl_jifenrecharge;
    @Bind(R.id.tv_login)
    TextView tv_login;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.re_guite)
    LinearLayout re_guite;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.iv_vip)
    ImageView iv_vip;
    @Bind(R.id.iv_setting)
    ImageView iv_setting;
    @Bind(R.id.ll_login)
    LinearLayout ll_login;
    @Bind(R.id.tv_gl)
    TextView tv_gl;
    /**
     * Created in onCreate from the host Activity; getData closes its progress HUD when a request
     * ends in a response or an error.
     */
    DialogUtils dialogUtils;
    @Bind(R.id.ll_publish)
    LinearLayout ll_publish;
    /**
     * Set by registerMessageReceiver and passed to unregisterReceiver in onDestroyView; it stays
     * null until onCreateView runs.
     */
    MineFragment.WxPayReceiver wxPayReceiver;
    private String mParam1;
    private String mParam2;
    /**
     * Cached first Account row, or null when the table is empty; onClick treats null as signed
     * out. It is loaded in onCreate and reloaded by getUserInfo, which keeps the old value if the
     * table becomes empty.
     */
    private Account account;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, so both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        dialogUtils = new DialogUtils(getActivity());
        // Only the first row is kept. This matches getData, which leaves the table with a single
        // row after each successful refresh.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before the listener calls below, since it fills the @Bind fields through
        // MineFragment$$ViewBinder; an id missing from fragment_mine fails here.
        ButterKnife.bind(this, v);
        tv_login.setOnClickListener(this);
        ll_publish.setOnClickListener(this);
        re_group.setOnClickListener(this);
        re_share.setOnClickListener(this);
        re_friend.setOnClickListener(this);
        rl_sign.setOnClickListener(this);
        re_help.setOnClickListener(this);
        rl_mallgroup.setOnClickListener(this);
        rl_jifenrecharge.setOnClickListener(this);
        re_guite.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        tv_gl.setOnClickListener(this);
        // Shows the cached account at once, before the network refresh in getData replaces it.
        getUserInfo();
        mPtrFrame.autoRefresh(false);
        // A Material-style header replaces the frame's default one. Its colors come from
        // R.array.google_colors, and PtrLocalDisplay converts its 15dp top and 10dp bottom padding
        // to pixels.
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        // Registered as a UI handler so the header receives the frame's pull and refresh progress
        // to animate.
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content is scrolled to its top, using the library's
                // default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // getData ends in refreshComplete either at once, when no account is stored, or
                // from the request's onAfter, so the spinner stops.
                getData();
            }
        });
        // Paired with unregisterReceiver in onDestroyView, so a view made again registers only one
        // receiver.
        registerMessageReceiver();
        // Fetches fresh profile data each time the view is made, apart from any pull-to-refresh.
        getData();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to RESULT_OK with request code 1. The login, sign, recharge, publish and
        // group screens here are all started with code 1, so any of them finishing with success
        // refreshes the profile.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    getData();
                    Intent intent = new Intent();
                    // This broadcast also reaches this fragment's own WxPayReceiver, which runs
                    // getData and getUserInfo a second time.
                    intent.setAction("uupdateinfo");
                    getActivity().sendBroadcast(intent);
                }
                break;

        }

    }

    @Override
    public void onClick(View v) {
        // Ids with no case here, such as re_share, re_friend, rl_mallgroup and re_guite, fall
        // through the switch and do nothing.
        switch (v.getId()) {
            case R.id.tv_register:
                startActivity(new Intent(getActivity(), RegActivity.class));
                break;
            case R.id.tv_gl:
                getData();
                break;
            case R.id.iv_setting:
                // Each guarded case shows the same no-login dialog when account is null. Its
                // button starts LoginActivity with code 1, so a successful login triggers the
                // refresh in onActivityResult.
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }
                break;
            // tv_login acts only when signed out; when signed in it shows the name or phone, and a
            // tap does nothing.
            case R.id.tv_login:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                }
                break;
            case R.id.rl_sign:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    // SignActivity, NewRechargeActivity, PublishActivity and PublishGroupActivity
                    // use code 1, so a RESULT_OK return refreshes points and level.
                    // SettingActivity and MyRecordActivity are started without a result.
                    startActivityForResult(new Intent(getActivity(), SignActivity.class), 1);
                }
                break;
            case R.id.re_help:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    startActivity(new Intent(getActivity(), MyRecordActivity.class));
                }
                break;
            case R.id.rl_jifenrecharge:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    startActivityForResult(new Intent(getActivity(), NewRechargeActivity.class), 1);
                }
                break;
            case R.id.ll_publish:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    startActivityForResult(new Intent(getActivity(), PublishActivity.class), 1);
                }
                break;
            case R.id.re_group:
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
                        }
                    });
                } else {
                    startActivityForResult(new Intent(getActivity(), PublishGroupActivity.class), 1);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Runs before super while the Activity is still reachable, and balances the registration
        // made in onCreateView.
        getActivity().unregisterReceiver(wxPayReceiver);
        super.onDestroyView();
    }

    public class WxPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Both actions do the same work: getData refreshes from the server while getUserInfo
            // repaints from the stored row at once.
            if ("sharesuccess".equals(intent.getAction())) {
                getData();
                getUserInfo();
            }
            if ("uupdateinfo".equals(intent.getAction())) {
                getData();
                getUserInfo();
            }
        }
    }

    /**
     * Registered on the host Activity, so it keeps receiving until onDestroyView unregisters it.
     */
    public void registerMessageReceiver() {
        // Must be called once per view, since the field holds only the latest receiver and
        // onDestroyView unregisters just that one.
        wxPayReceiver = new WxPayReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("sharesuccess");
        filter.addAction("uupdateinfo");
        getActivity().registerReceiver(wxPayReceiver, filter);
    }

    private void getUserInfo() {

        // Does nothing when no account is stored, so the views keep their current content and the
        // account field keeps its previous value.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            Glide.with(getActivity()).load(account.getHeadimgurl()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getActivity())).into(iv_usericon);
            // A nickname that is null, empty or the literal text "null" falls back to the phone
            // number; e.g. a server name of "null" shows the phone.
            if (account.getNickname() == null || account.getNickname().equals("") || account.getNickname().equals("null")) {
                tv_login.setText(account.getPhone());
            } else {
                tv_login.setText(account.getNickname());

            }
            // Appending an empty string turns the numeric points and hits into text; setText with
            // a bare int would be taken as a resource id.
            tv_jifen.setText(account.getJifen() + "");
            tv_hit.setText(account.getHit() + "");
            tv_province.setText(account.getCity());
            // Levels 1 and 2 hide the VIP badge and level 3 shows it. Any other value, such as the
            // 0 that optInt gives for a missing "type", leaves both views as they were.
            switch (account.getLevel()) {
                case 1:
                    iv_vip.setVisibility(View.GONE);
                    tv_level.setText("注册会员");
                    break;
                case 2:
                    iv_vip.setVisibility(View.GONE);
                    tv_level.setText("正式会员");
                    break;
                case 3:
                    iv_vip.setVisibility(View.VISIBLE);
                    tv_level.setText("VIP会员");
                    break;
            }
        }
    }

    private void getData() {
        // Reads a fresh copy from the table rather than the account field, so a login finished
        // elsewhere is picked up.
        Account account = null;
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        // Without a stored account there is no token to send, so the refresh is ended at once and
        // a pull spinner does not hang.
        if (account == null) {
            mPtrFrame.refreshComplete();
            return;
        }
        LoginService loginService = new LoginService();
        loginService.getInfo(account.getToken(), new ICStringCallback(getActivity()) {

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner once the request has finished.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                dialogUtils.closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                dialogUtils.closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // code "1" means success, "-7" goes to onLoginAgainSuccess, and any other code
                    // shows the server's "info" text as a toast.
                    if (jsonObject.getString("code").equals("1")) {
                        // item is a JSON array carried as a string, e.g.
                        // "[{\"name\":\"A\",\"type\":3}]", and only its first object is read.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("item"));
                        JSONObject js = jsonArray.getJSONObject(0);
                        // Updates the stored row rather than a new Account, so fields the response
                        // does not set, such as the token and phone, are kept. If the table was
                        // emptied in the meantime, get(0) throws and the catch below only logs it.
                        Account account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                        // optString and optInt turn missing keys into "" and 0, which then
                        // overwrite the stored values.
                        account.setNickname(js.optString("name"));
                        account.setLevel(js.optInt("type"));
                        account.setJifen(js.optInt("point"));
                        // The relative "img" path is prefixed with a fixed base address; a missing
                        // "img" leaves the avatar empty.
                        account.setHeadimgurl(js.optString("img").isEmpty() ? "" : "http://api.example/" + js.optString("img"));
                        account.setWxinid(js.optString("wx"));
                        account.setSex(js.optString("sex"));
                        account.setProvince(js.optString("area"));
                        account.setCity(js.optString("city"));
                        account.setHit(js.optInt("hot"));
                        // Replace the stored account with the refreshed one
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
                        }
                        DatabaseManager.getInstance().insert(account);
                        // Repaints the views from the row just inserted.
                        getUserInfo();
                    } else if (jsonObject.getString("code").equals("-7")) {
                        // onLoginAgainSuccess below calls getData again after its superclass step.
                        onLoginAgainSuccess();
                    } else {
                        ToastUtils.show(getActivity(), jsonObject.getString("info"));
                    }
                } catch (Exception e) {
                    // A parse failure, a missing "code" or an empty item array is only logged, and
                    // the views keep their current values.
                    LogUtils.i(e.getMessage());
                }
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                // Retries the whole fetch, reading the token from the table again.
                getData();
            }
        });
    }

}
