/*
 * Shows the signed-in account's membership level and guards two buttons behind a login and an
 * uploaded card. The account is the first Account row in the local database. It is read again in
 * onResume, getData, onLoginAgainSuccess and onActivityResult. getData only updates the level
 * label. LoadIsUploadMp asks the server for the user's card list and keeps the first card in
 * userInfo, which onClick checks before opening a screen. Every screen is started with request
 * code 1, so a RESULT_OK return reloads both the label and the card. A pull-to-refresh also
 * reloads both, and a broadcast receiver registered on the host activity refreshes the label.
 */
package com.rd.renmai.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.rd.renmai.GuajiActivity;
import com.rd.renmai.LoginActivity;
import com.rd.renmai.PublishActivity;
import com.rd.renmai.R;
import com.rd.renmai.VipRechargeActivity;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Keys for the two optional string arguments. newInstance writes them and onCreate reads them
     * into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    @Bind(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;

    @Bind(R.id.iv_img)
    ImageView iv_img;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.btn_vip)
    Button btn_vip;
    @Bind(R.id.btn_guaji)
    Button btn_guaji;
    @Bind(R.id.btn_fresh)
    Button btn_fresh;

    private LayoutInflater ainflater;
    /**
     * Stays null until the Account table has at least one row. A row that is later removed does
     * not clear a value that was already loaded.
     */
    Account account;
    /**
     * Set only by a successful card load. Stays null until then.
     */
    UserInfo userInfo;
    WxPayReceiver wxPayReceiver;

    public VipFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VipFragment.
     */
    public static VipFragment newInstance(String param1, String param2) {
        VipFragment fragment = new VipFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the empty constructor has no arguments, so both params remain null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public void onResume() {
        // Reloads the account every time the fragment returns to the foreground. The label and the
        // card are not refreshed here.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account= DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_vip, container, false);
        ButterKnife.bind(this, v);

        //  下拉刷新
        final MaterialHeader header = new MaterialHeader(getActivity());
        // Sets the refresh header's spinner colours from a resource array, gives it a transparent
        // background, and pads it 15dp above and 10dp below.
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header is also added as a UI handler, so it follows the frame's pull and refresh
        // states.
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // With the content pinned, the header is pulled out over the content and the content
        // itself does not move.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reruns both loads. The refresh indicator is ended by refreshComplete in
                // the card request's onAfter, or at once when there is no account to load for.
                getData();
                LoadIsUploadMp();
            }
        });
        this.ainflater=inflater;
        // SOURCE caches the original decoded resource on disk. The listener then resizes the view
        // once the image is ready.
        Glide.with(getActivity()).load(R.mipmap.vip_top).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself.
                return false;
            }
            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams params = iv_img.getLayoutParams();
                // Get the current width of your ImageView.
                int vw = iv_img.getWidth() - iv_img.getPaddingLeft() - iv_img.getPaddingRight();

                // Rescale the ratio of the image loaded by Glide so that it fits the new size
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale);

                // Set new dimensions to your ImageView.
                // Remember that the new height should also contain the padding offset.
                params.height = vh + iv_img.getPaddingTop() + iv_img.getPaddingBottom();

                iv_img.setLayoutParams(params);
                // Returning false lets Glide put the drawable into iv_img as usual. The only
                // change here is to the view's height.
                return false;
            }
        }).into(iv_img);
        btn_vip.setOnClickListener(this);
        btn_fresh.setOnClickListener(this);
        btn_guaji.setOnClickListener(this);
        // First load when the view is created, before any pull.
        getData();
        LoadIsUploadMp();
        // The receiver is registered on the host activity and is removed in onDestroyView.
        registerMessageReceiver();
        return  v;

    }

    /**
     * Reloads the account and sets the label. Levels 1, 2 and 3 each have their own status text.
     * Any other level leaves the text unchanged, and with no account a login prompt is shown.
     */
    private void getData(){
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0){
            account= DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        if(account!=null){
            switch (account.getLevel()) {
            case 1:
                tv_level.setText("当前状态：注册会员");
                break;
            case 2:
                tv_level.setText("当前状态：正式会员");
                break;
            case 3:
                tv_level.setText("当前状态：VIP会员");
                break;
        }
        }else {
            tv_level.setText("请先登陆");
        }
    }

    /**
     * Without an account it only ends a pull-to-refresh. Fetches the user's card list with the
     * account token and keeps only the first entry in userInfo, which onClick checks before opening
     * any screen.
     */
    private void LoadIsUploadMp(){
        if(account!=null) {
            // The progress HUD is closed in onError and onResponse.
            this.showProgressHUD("正在加载……");
            UserService userService = new UserService();
            userService.getUserInfoList(account.getToken(), new ICStringCallback(getActivity()) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call,e);
                    closeProgressHUD();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    mPtrFrame.refreshComplete();
                }

                // Re-reads the account, so the retry runs with the refreshed token, and then
                // starts the load again.
                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    LoadIsUploadMp();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    closeProgressHUD();
                    LogUtils.i(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing "code" or "item" key throws inside the try, and the exception
                        // message is only logged.
                        if (object != null && object.getString("code").equals("1")) {
                            JSONArray array = new JSONArray(object.getString("item"));
                            if (array != null && array.length() > 0) {
                                List<UserInfo> list = new ArrayList<UserInfo>();
                                for (int i = 0; i < array.length(); i++) {
                                    UserInfo bodyInfo = new UserInfo();
                                    bodyInfo.setCity(array.getJSONObject(i).getString("city"));
                                    bodyInfo.setProvince(array.getJSONObject(i).getString("area"));
                                    bodyInfo.setSex(array.getJSONObject(i).getString("sex"));
                                    bodyInfo.setNick(array.getJSONObject(i).getString("name"));
                                    bodyInfo.setSeqid(array.getJSONObject(i).getInt("id"));
                                    // The image and QR code paths are stored with the server's URL
                                    // prefix in front. onClick uses that prefix to spot an empty
                                    // QR code.
                                    bodyInfo.setHeadimgurl("http://api.example/" + array.getJSONObject(i).getString("img"));
                                    bodyInfo.setWxinewm("http://api.example/" + array.getJSONObject(i).getString("qrcode"));
                                    bodyInfo.setWxinid(array.getJSONObject(i).getString("wx"));
                                    bodyInfo.setPhone(array.getJSONObject(i).getString("phone"));
                                    bodyInfo.setMydesc(array.getJSONObject(i).getString("desc"));
                                    bodyInfo.setAddtime(array.getJSONObject(i).getString("time"));
                                    // optInt gives 0 when "hot" or "level" is missing, whereas the
                                    // getString and getInt calls above throw in that case.
                                    bodyInfo.setHit(array.getJSONObject(i).optInt("hot"));
                                    bodyInfo.setLevel(array.getJSONObject(i).optInt("level"));
                                    list.add(bodyInfo);
                                }
                                // Every entry is parsed, but only the first is kept. An empty
                                // array leaves the previous userInfo in place.
                                userInfo = list.get(0);
                            }
                        } else if (object.getString("code").equals("-7")) {
                            onLoginAgainSuccess();
                        }
                    } catch (Exception e) {
                        LogUtils.i(e.getMessage());
                    }
                }
            });
        } else {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // Without an account, the dialog offers the login screen. Its request code of 1 makes a
        // successful login reload the label and the card.
        if(account==null){
            DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class),1);
                }
            });
            return;
        }else {
            // The card counts as missing when the QR link is null or becomes empty after every
            // "null" text is removed. It also counts as missing when it is only the URL prefix, as
            // happens for an entry whose "qrcode" was an empty string.
            if(userInfo == null || userInfo.getWxinewm() == null || userInfo.getWxinewm().replace("null", "").equals("")
                    || userInfo.getWxinewm().replace("http://api.example/", "").equals("")) {
                DialogUtils.ShowDialog(getActivity(), true, "您当前未上传名片，是否前往上传？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(getActivity(), PublishActivity.class),1);
                    }
                });
                return;
            }
        }
        Intent intent;
        // Only btn_vip and btn_guaji open a screen. Both use request code 1, so a RESULT_OK return
        // triggers a reload.
        switch (v.getId()){
            case R.id.btn_vip:
                intent=new Intent(getActivity(),VipRechargeActivity.class);
                startActivityForResult(intent,1);
                break;
            case R.id.btn_guaji:
                intent=new Intent(getActivity(),GuajiActivity.class);
                startActivityForResult(intent,1);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 1 leads to a reload. Any other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 1) {
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    // getData reads the account as well, so the read just above gives the same
                    // result again.
                    getData();
                    LoadIsUploadMp();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Uses the same activity that registerMessageReceiver registered on. Paired with the
        // registration in onCreateView, so a view made again registers only one receiver.
        getActivity().unregisterReceiver(wxPayReceiver);
        super.onDestroyView();
    }

    public void registerMessageReceiver() {
        // Replaces the field, so only the most recent receiver can be unregistered.
        wxPayReceiver = new WxPayReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the "uupdateinfo" action is in the filter, so only that action reaches onReceive
        // through this registration.
        filter.addAction("uupdateinfo");
        getActivity().registerReceiver(wxPayReceiver, filter);

    }
    public class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sharesuccess".equals(intent.getAction())) {
                getData();
            }
            if ("uupdateinfo".equals(intent.getAction())) {
                getData();
            }
        }
    }
}
