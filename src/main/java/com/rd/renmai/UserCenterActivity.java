/*
 * Shows a paged, pull-to-refresh list of user cards filtered by city, with header actions for the
 * stored account. onCreate reads the first stored Account, wires the listeners, then starts
 * getData(0), LoadIsUploadMp and LoadProvince. getData fetches a page on a worker thread and posts
 * the result to handler_adapter1, which puts it into items and builds or refreshes the adapter on
 * the main thread. The items list is shared with the countdown MyThread and the list's click
 * listener. The region popup chains province to city to a fresh getData(0), and every screen
 * started here uses request code 1, so results come back through onActivityResult.
 */
package com.rd.renmai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.adapter.CategoryListAdapter;
import com.rd.renmai.adapter.HuFenAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.ProvinceEntity;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.ProvinceService;
import com.rd.renmai.service.UserService;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.task.SaveImagesTask;
import com.rd.renmai.util.DateUtils;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.util.reqData;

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

/**
 * Acts as the click listener for the header buttons and the load-more footer, and as the scroll
 * listener that detects when the footer becomes the last visible row.
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.tv_meth)
    TextView tv_meth;
    @Bind(R.id.ll_savepic)
    LinearLayout ll_savepic;
    @Bind(R.id.ll_import)
    LinearLayout ll_import;
    @Bind(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.lv_oranList)
    ListView lv_oranList;
    /**
     * Its child views (area, guaji, zhiding, city) are looked up by id in onCreate instead of
     * being bound by annotation.
     */
    @Bind(R.id.headview)
    View headerView;
    @Bind(R.id.ly_search)
    RelativeLayout ly_search;
    /**
     * Shows the chosen city; it is set either from the popup's city list or from a "city" extra in
     * onActivityResult.
     */
    private TextView tv_city;

    private LinearLayout layout;
    private PopupWindow mPopWin;
    private ListView rootList;
    private ListView childList;
    private FrameLayout flChild;
    private ProvinceEntity selectedCity;
    private ProvinceEntity selectedProvince;
    ProvinceService service;
    /**
     * Stays null until LoadProvince gets a non-empty array; showPopupWindow hands it to the
     * adapter as it is.
     */
    List<ProvinceEntity> provinceList;
    /**
     * Replaced only when LoadCity receives a non-empty array, so an empty or failed reply keeps
     * the previous province's cities.
     */
    List<ProvinceEntity> cityList;

    /**
     * The one list behind the adapter; handler_adapter1 fills it on the main thread with the
     * pages getData fetches, and MyThread decrements each entry's time every second, both while
     * holding its lock.
     */
    List<UserInfo> items = new ArrayList<UserInfo>();
    Account account;
    /**
     * Reset to 1 by getData(0) and incremented by getData with any other state before the request
     * is sent.
     */
    int currentPage = 1;
    private LinearLayout ll_area;
    private LinearLayout ll_guaji;
    private LinearLayout ll_zhiding;
    private TextView tv_zhiding;
    UserInfo userInfo;
    /**
     * Of these, city is the value sent with each page request; it starts empty and is set by the
     * popup or onActivityResult.
     */
    private String province = "", city = "", keyword = "", sex = "";
    private String userid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);

        // When no Account row exists, account stays null and every action below takes its
        // login-dialog branch.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        // The footer is added before any adapter is set and counts as one extra row after the
        // data, which onScrollStateChanged relies on.
        loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);  //加载更多布局

        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);  // 加载更多按钮
        loadMoreButton.setOnClickListener(this);
        lv_oranList.addFooterView(loadMoreView);

        ll_area = (LinearLayout) headerView.findViewById(R.id.ll_area);
        ll_guaji = (LinearLayout) headerView.findViewById(R.id.ll_guaji);
        ll_zhiding = (LinearLayout) headerView.findViewById(R.id.ll_zhiding);
        tv_zhiding = (TextView) headerView.findViewById(R.id.tv_zhiding);
        tv_city = (TextView) headerView.findViewById(R.id.tv_city);
        ll_area.setOnClickListener(this);
        ll_guaji.setOnClickListener(this);
        ll_zhiding.setOnClickListener(this);
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        // The header spans the frame's width.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        // Registering the header as a UI handler lets its animation follow the pull distance.
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads page 1 and checks the card status again.
                getData(0);
                LoadIsUploadMp();
            }
        });
        iv_back.setOnClickListener(this);
        tv_meth.setOnClickListener(this);
        ll_savepic.setOnClickListener(this);
        ll_import.setOnClickListener(this);
        // Without a login, this listener replaces the one set above; it checks account again at
        // click time because a login returning through onActivityResult reassigns the field.
        if (account == null) {
            tv_zhiding.setText("上传名片");
            ll_zhiding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (account == null) {
                        DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                            }
                        });
                    } else {
                        startActivityForResult(new Intent(UserCenterActivity.this, PublishActivity.class), 1);
                    }
                }
            });
        }
        // getData writes loadMoreButton's text, so it must follow the footer setup; service is
        // assigned before LoadProvince because that method reads the field.
        getData(0);
        LoadIsUploadMp();
        service = new ProvinceService();
        LoadProvince();
    }

    /**
     * 获取省份列表
     */
    private void LoadProvince() {
        // The progress HUD opened here is closed in both the error and the response callback.
        showProgressHUD("正在加载……");
        service.getProvince(new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    // Expects a top-level array of {id, name}; missing fields become 0 and an
                    // empty string through optInt and optString, and a parse error is only logged.
                    JSONArray array = new JSONArray(response);
                    if (array != null && array.length() > 0) {
                        provinceList = new ArrayList<ProvinceEntity>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProvinceEntity entity = new ProvinceEntity();
                            entity.setId(object.optInt("id"));
                            entity.setName(object.optString("name"));
                            provinceList.add(entity);
                        }
                    }
                } catch (Exception ex) {
                    LogUtils.i(ex.getMessage());
                }
            }
        });
    }

    /**
     * 获取城市列表
     */
    private void LoadCity(int provinceid) {
        // Runs from the province click in showPopupWindow, so flChild and childList already point
        // at the open popup.
        service.getCity(provinceid, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONArray array = new JSONArray(response);
                    if (array != null && array.length() > 0) {
                        cityList = new ArrayList<ProvinceEntity>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProvinceEntity entity = new ProvinceEntity();
                            entity.setId(object.optInt("id"));
                            entity.setName(object.optString("name"));
                            cityList.add(entity);
                        }
                        // The city panel is shown, with a new adapter, only once a non-empty city
                        // list has arrived.
                        flChild.setVisibility(View.VISIBLE);
                        CategoryListAdapter childcla = new CategoryListAdapter(ctx, cityList);
                        childList.setAdapter(childcla);
                    }
                } catch (Exception ex) {
                    LogUtils.i(ex.getMessage());
                }
            }
        });
    }

    /**
     * 检测是否上传名片
     */
    private void LoadIsUploadMp() {
        // Does nothing without a stored account; otherwise the account token is sent to fetch the
        // user's own cards.
        if (account != null) {
            UserService service = new UserService();
            service.getUserInfoList(account.getToken(), new ICStringCallback(ctx) {
                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                }

                @Override
                public void onLoginAgainSuccess() {
                    super.onLoginAgainSuccess();
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    LoadIsUploadMp();
                }

                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                    LogUtils.i(response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // code 1 means success; "item" holds the array as a string, and a missing
                        // field read with getString throws, so the catch skips the whole reply.
                        if (object != null && object.getInt("code") == 1) {
                            JSONArray array = new JSONArray(object.getString("item"));
                            if (array != null && array.length() > 0) {
                                List<UserInfo> list = new ArrayList<UserInfo>();
                                for (int i = 0; i < array.length(); i++) {
                                    UserInfo body = new UserInfo();
                                    body.setCity(array.getJSONObject(i).getString("city"));
                                    body.setProvince(array.getJSONObject(i).getString("area"));
                                    body.setSex(array.getJSONObject(i).getString("sex"));
                                    body.setNick(array.getJSONObject(i).getString("name"));
                                    body.setSeqid(array.getJSONObject(i).getInt("id"));
                                    // The image and QR code names are stored with a fixed image
                                    // host prefix; the checks below strip that prefix again.
                                    body.setHeadimgurl("http://img.site.example/" + array.getJSONObject(i).getString("img"));
                                    body.setWxinewm("http://img.site.example/" + array.getJSONObject(i).getString("qrcode"));
                                    body.setWxinid(array.getJSONObject(i).getString("wx"));
                                    body.setPhone(array.getJSONObject(i).getString("phone"));
                                    body.setMydesc(array.getJSONObject(i).getString("desc"));
                                    body.setAddtime(array.getJSONObject(i).getString("time"));
                                    body.setHit(array.getJSONObject(i).optInt("hot"));
                                    body.setLevel(array.getJSONObject(i).optInt("level"));
                                    list.add(body);
                                }
                                // Only the first card of the reply decides the header state.
                                userInfo = list.get(0);
                                // With no QR code, the label becomes the upload prompt and the
                                // click opens PublishActivity; otherwise only the label changes
                                // and the current listener stays.
                                if (userInfo.getWxinewm() == null || userInfo.getWxinewm().replace("http://img.site.example/", "").equals("")) {
                                    tv_zhiding.setText("上传名片");
                                    ll_zhiding.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivityForResult(new Intent(UserCenterActivity.this, PublishActivity.class), 1);
                                        }
                                    });
                                } else {
                                    tv_zhiding.setText("刷新置顶");
                                }
                            } else {
                                tv_zhiding.setText("上传名片");
                                ll_zhiding.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivityForResult(new Intent(UserCenterActivity.this, PublishActivity.class), 1);
                                    }
                                });
                            }
                        } else if (object.getString("code").equals("-7")) {
                            onLoginAgainSuccess();
                        }
                    } catch (Exception e) {
                        LogUtils.i(e.getMessage());
                    }
                }
            });
        }
    }

    private View loadMoreView;
    private Button loadMoreButton;
    //当前可见的项目的最后一项的索引
    private int visibleLastIndex;
    /**
     * Kept so that after a page is appended the list can return to the row that was first visible.
     */
    private int visibleItemCount;

    private HuFenAdapter adapter;
    /**
     * Receives getData's results on the main thread: 0 for a first page, 1 for an appended page
     * (both with the page in msg.obj) and 2 for an empty reply (arg1 is getData's state); 3 and 4
     * set the upload state from msg.obj.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_adapter1 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends the pull-refresh animation and closes the HUD, so an empty reply
            // also stops the spinner.
            mPtrFrame.refreshComplete();
            closeProgressHUD();
            if (msg.what == 0) {
                // Empties the list in place, so the object shared with MyThread and the item
                // click listener is kept instead of replaced.
                synchronized (items) {
                    items.removeAll(items);
                    items.addAll((List<UserInfo>) msg.obj);
                }
                // Each first-page load builds a new adapter over items and sets the scroll and
                // item listeners again.
                adapter = new HuFenAdapter(ctx, items);
                lv_oranList.setAdapter(adapter);
                lv_oranList.setOnScrollListener(UserCenterActivity.this);
                lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ctx, NewUserInfoActivity.class);
                        // The UserInfo object itself goes into the Intent extra, which needs the
                        // type to be Serializable or Parcelable.
                        intent.putExtra("wxinewm", items.get(position));
                        ctx.startActivity(intent);
                    }
                });
                if (items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        // Each entry's time is seeded from its last login time through
                        // DateUtils.datadesc; MyThread then takes 1 from it every second.
                        long counttime = DateUtils.datadesc(items.get(i).getLastlogintime());
                        items.get(i).setTime(counttime);
                    }
                    // isgo makes sure only one countdown thread starts for the activity, however
                    // many times page 1 is reloaded.
                    if (!isgo) {
                        isgo = true;
                        timeThread = new MyThread();
                        new Thread(timeThread).start();
                    }
                }
            } else if (msg.what == 1) {
                synchronized (items) {
                    items.addAll((List<UserInfo>) msg.obj);
                }
                adapter.notifyDataSetChanged();
                // Restores the first row that was visible before the append, e.g. rows 10 to 19
                // visible gives 19 - 10 + 1 = 10.
                lv_oranList.setSelection(visibleLastIndex - visibleItemCount + 1);
                loadMoreButton.setText("加载更多...");
            } else if (msg.what == 2) {
                // An empty reply clears the list only on a reload; an empty next page keeps
                // what is shown.
                if (msg.arg1 == 0) {
                    synchronized (items) {
                        items.removeAll(items);
                    }
                }
                // The adapter is still null when the first load returned nothing.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (msg.what == 3) {
                userInfo = (UserInfo) msg.obj;
                if (userInfo.getWxinewm() == null || userInfo.getWxinewm().equals("")) {
                    tv_zhiding.setText("上传名片");
                    ll_zhiding.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(UserCenterActivity.this, PublishActivity.class), 1);
                        }
                    });
                }
            } else if (msg.what == 4) {
                tv_zhiding.setText("上传名片");
                ll_zhiding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(UserCenterActivity.this, PublishActivity.class), 1);
                    }
                });
            }

        }
    };
    MyThread timeThread;

    /**
     * Once a second, until endThread is set, it takes 1 from every item's time and posts message 1
     * so that handler redraws the adapter; any exception is swallowed and the loop goes on.
     */
    class MyThread implements Runnable {
        public void run() {
            while (!endThread) {
                try {
                    Thread.sleep(1000);
                    synchronized (items) {
                        if (items.size() > 0) {
                            for (int i = 0; i < items.size(); i++) {
                                long time = items.get(i).getTime();
                                items.get(i).setTime(time - 1);
                            }

                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        }
    }

    boolean isgo = false;
    /**
     * Main-thread side of the countdown: message 1 asks the adapter to redraw its time values.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    if (adapter != null) {
                        adapter.notifyData();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Set only in onDestroy; the countdown loop reads it once per tick, so it may run about one
     * more second.
     */
    boolean endThread;

    /**
     * State 0 reloads from page 1 with a progress HUD; any other state loads the next page
     * silently, and the request itself runs on a new thread.
     */
    private void getData(final int state) {
        loadMoreButton.setText("加载更多");
        if (state == 0) {
            showProgressHUD("正在加载列表....");
            currentPage = 1;
        } else {
            currentPage++;
        }


        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only city and the page number are sent; e.g. a load more after a reload asks for
                // city and page 2.
                List<UserInfo> page = reqData.getUserInfoList(city, currentPage);
                if (page != null && page.size() > 0) {
                    Message message = new Message();
                    // The page goes to the main thread, which alone changes items, the adapter's
                    // list.
                    if (state == 0) {
                        message.what = 0;
                    } else {
                        message.what = 1;
                    }
                    message.obj = page;
                    handler_adapter1.sendMessage(message);
                } else {
                    // Message 2 carries the state, so that the main thread clears the list only
                    // on a reload.
                    handler_adapter1.sendMessage(handler_adapter1.obtainMessage(2, state, 0));

                }
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown loop; the adapter is asked for one more redraw before the activity
        // goes away.
        endThread = true;
        if (adapter != null) {
            adapter.notifyData();
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits one row past the data, e.g. 20 items put it at index 20, so stopping
        // with row 20 as the last visible row loads the next page.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // With 10 visible rows starting at 11, the last visible index is 11 + 10 - 1 = 20.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_meth:
                // Opens the help page by passing a fixed address as the "url" extra.
                startActivity(new Intent(ctx, WebActivity.class)
                        .putExtra("url", "http://www.help.example/act?id=2"));
                break;
            case R.id.ll_savepic:
                // Saving QR images needs a login and an account level of at least 3; lower levels
                // are offered the recharge screen.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else if (account.getLevel() < 3) {
                    DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                        }
                    });
                } else {
                    // With no adapter yet there is nothing to export; the dialogs read
                    // adapter.getList() again when they are confirmed.
                    List<UserInfo> userInfos = adapter == null ? null : adapter.getList();
                    if (userInfos == null) {
                        ToastUtils.show(ctx, "当前没有数据");
                        return;
                    } else if (userInfos.size() > 50) {
                        DialogUtils.ShowDialog(ctx, true, "您当前下载的二维码超过50条，目前最多只能导出50条，确定导出？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // subList(0, 50) is a view of the first 50 cards, so at most 50
                                // images are saved.
                                SaveImagesTask savetask = new SaveImagesTask(ctx, adapter.getList().subList(0, 50));
                                savetask.execute();
                            }
                        });
                    } else {
                        DialogUtils.ShowDialog(ctx, true, "您即将下载的二维码条数为：" + adapter.getList().size() + "条，确定导出？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveImagesTask savetask = new SaveImagesTask(ctx, adapter.getList());
                                savetask.execute();
                            }
                        });
                    }
                }
                break;
            case R.id.ll_import:
                // Importing contacts follows the same login, level and 50-entry cap as saving
                // images, using SaveContactsTask.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else if (account.getLevel() < 3) {
                    DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                        }
                    });
                } else {
                    List<UserInfo> userInfos = adapter == null ? null : adapter.getList();
                    if (userInfos == null) {
                        ToastUtils.show(ctx, "当前没有数据");
                        return;
                    } else if (userInfos.size() > 50) {
                        DialogUtils.ShowDialog(ctx, true, "您当前要导入的号码超过100条，目前最多只能导出50条，确定导出？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveContactsTask task = new SaveContactsTask(ctx, adapter.getList().subList(0, 50));
                                task.execute();
                            }
                        });
                    } else {
                        DialogUtils.ShowDialog(ctx, true, "您即将导入号码条数为：" + adapter.getList().size() + "条，确定导出？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SaveContactsTask task = new SaveContactsTask(ctx, adapter.getList());
                                task.execute();
                            }
                        });
                    }
                }
                break;
            case R.id.loadMoreButton:
                getData(1);
                break;
            case R.id.ll_area:
                // The popup takes the search bar's width and four fifths of its height.
                showPopupWindow(ly_search.getWidth(), ly_search.getHeight());
                break;
            case R.id.ll_guaji:
                // The guaji screen needs a login and an uploaded card; userInfo comes from
                // LoadIsUploadMp.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    // A QR value that is null, holds only the text "null" or is only the image
                    // prefix counts as not uploaded; e.g. an empty qrcode becomes just the prefix,
                    // which strips to "" and brings up the prompt.
                    if (userInfo == null || userInfo.getWxinewm() == null
                            || userInfo.getWxinewm().replace("null", "").equals("")
                            || userInfo.getWxinewm().replace("http://img.site.example/", "").equals("")) {
                        DialogUtils.ShowDialog(ctx, true, "您当前未上传名片，是否前往上传？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(ctx, PublishActivity.class), 1);
                            }
                        });
                    } else {
                        startActivityForResult(new Intent(ctx, GuajiActivity.class), 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Message 1 closes the region popup after a city is picked; message 0 does nothing.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    break;
                case 1:
                    if (mPopWin != null) {
                        mPopWin.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handler_adapter = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressHUD();
            // Message 2 carries a result text: text containing "成功" clears the stored UserInfo
            // rows and reloads page 1 before the text is shown, and a null text shows a failure
            // dialog.
            if (msg.what == 2) {
                if (msg.obj != null) {
                    if (msg.obj.toString().indexOf("成功") > -1) {
                        DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(UserInfo.class));
                        getData(0);
                    }
                    DialogUtils.ShowDialog(ctx, msg.obj.toString(), null);
                } else {
                    DialogUtils.ShowDialog(ctx, "置顶失败", null);
                }
            }
        }
    };

    /**
     * 查询的区域信息
     *
     * @param width
     * @param height
     */
    private void showPopupWindow(int width, int height) {
        // Builds a new popup on every open; the province list fills the left side and the city
        // panel stays hidden until LoadCity has data.
        layout = (LinearLayout) LayoutInflater.from(ctx)
                .inflate(R.layout.popup_category, null);
        rootList = (ListView) layout.findViewById(R.id.rootcategory);
        CategoryListAdapter cla = new CategoryListAdapter(ctx, provinceList);
        rootList.setAdapter(cla);
        cla.notifyDataSetChanged();
        flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
        childList = (ListView) layout.findViewById(R.id.childcategory);
        flChild.setVisibility(View.INVISIBLE);
        // A focusable popup with a background drawable is dismissed by a touch outside it; it is
        // anchored 5 px right and 1 px below ll_area.
        mPopWin = new PopupWindow(layout, width, height * 4 / 5, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.showAsDropDown(ll_area, 5, 1);
        mPopWin.update();

        rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a province fetches its cities into the right-hand panel of the same
                // popup.
                selectedProvince = provinceList.get(position);
                LoadCity(selectedProvince.getId());
            }
        });
        childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a city sets the label and the filter, reloads page 1 and closes the
                // popup through popupHandler.
                selectedCity = cityList.get(position);
                tv_city.setText(selectedCity.getName());
                city = selectedCity.getName();
                getData(0);
                popupHandler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity started here uses request code 1, so both branches react to login,
        // publish, recharge and guaji results.
        switch (requestCode) {
            case 1:
                // A result code of 1 carries a "city" extra that becomes the new filter before the
                // list and card status are reloaded.
                if (resultCode == 1) {
                    tv_city.setText(data.getStringExtra("city"));
                    city = data.getStringExtra("city");
                    getData(0);
                    LoadIsUploadMp();
                }
                // RESULT_OK is -1, so this never runs together with the branch above; it rereads
                // the account, which a login or recharge may have changed, then reloads.
                if (resultCode == RESULT_OK) {
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = (Account) DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    getData(0);
                    LoadIsUploadMp();
                }
                break;
            default:
                break;
        }
    }
}
