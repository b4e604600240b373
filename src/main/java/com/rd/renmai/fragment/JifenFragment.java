/*
 * Shows a paged list of points records or sign-in records for the stored account. The string
 * passed to newInstance picks the list: "1" selects points records, and any other non-null value
 * selects sign-in records. onCreateView binds the views, loads the first stored Account, wires up
 * pull-to-refresh and scroll listening, then asks for page 1. A pull calls getData(0), which
 * replaces the rows, and stopping a scroll on the footer calls getData(1), which appends the next
 * page. Both paths share jifenList, currentPage and the footer button's text, and each successful
 * response updates them before notifying the adapter.
 */
package com.rd.renmai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.adapter.JifenAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.JifenEntity;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.PayService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

public class JifenFragment extends BaseFragment implements AbsListView.OnScrollListener {
    private static final String ARG_PARAM1 = "param1";
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @Bind(R.id.list_news)
    ListView list_news;
    @Bind(R.id.re_title)
    RelativeLayout re_title;
    /**
     * The last page shown; the server's pages start at 1. A refresh asks for page 1 and a load-more
     * request for the page after this one, and this moves to that page only when its rows arrive,
     * so a failed or empty load is asked for again.
     */
    int currentPage = 1;
    /**
     * Taken from the first argument. While it is null, getData sends no request after the account
     * check.
     */
    private String mRecordType;
    PayService payService;
    private List<JifenEntity> jifenList;
    private JifenAdapter jifenAdapter;
    private Button loadMoreButton;
    private View loadMoreView;
    /**
     * Position of the last visible row, counting the footer. onScroll writes it and
     * onScrollStateChanged reads it.
     */
    private int visibleLastIndex;
    private int visibleItemCount;
    private int curIndex = 0;
    Context ctx;
    Account account;

    /**
     * Only param1 is stored; it becomes mRecordType in onCreate. param2 is not kept.
     */
    public static JifenFragment newInstance(String param1, String param2) {
        JifenFragment fragment = new JifenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public JifenFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRecordType = getArguments().getString(ARG_PARAM1);
        }
        // The activity is kept for the adapter and for the toasts and resources used inside the
        // network callbacks.
        ctx = getActivity();
        payService = new PayService();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this, v);

        // Only the first stored Account is used. With none stored, account stays null and every
        // getData call stops at once.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        re_title.setVisibility(View.GONE);
        // The footer holds the button whose text tells the user whether more rows can be loaded.
        loadMoreView = getLayoutInflater(savedInstanceState).inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        //监听加载更多
        list_news.addFooterView(loadMoreView);
        jifenList = new ArrayList<JifenEntity>();
        jifenAdapter = new JifenAdapter(ctx, jifenList);
        list_news.setAdapter(jifenAdapter);
        list_news.setOnScrollListener(this);
        mPtrFrame.autoRefresh(false);
        final MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        // The header is both set as the header view and registered as a UI handler, so it receives
        // pull progress and can animate.
        header.setPtrFrameLayout(mPtrFrame);

        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        // Pinning keeps the list still while only the header slides down.
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top; elsewhere the
                // gesture just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(0);
            }
        });
        getData(0);
        return v;
    }

    /**
     * state 0 is a refresh: it shows the progress HUD, asks for page 1 and replaces the rows on
     * success. Any other state asks for currentPage + 1 and appends. For example, with currentPage
     * 3, getData(1) asks for page 4, and currentPage becomes 4 only if that page brings rows.
     */
    private void getData(final int state) {
        if (account == null) {
            // No request is sent, but the refresh header still has to be told to stop.
            mPtrFrame.refreshComplete();
            return;
        }
        if (mRecordType != null) {
            // The footer text is reset first, so a "no data" label from an earlier empty page is
            // cleared on each new attempt.
            loadMoreButton.setText(getActivity().getResources().getText(R.string.p2refresh_head_load_more));
            final int page;
            if (state == 0) {
                showProgressHUD(getActivity().getResources().getString(R.string.loadinglist));
                page = 1;
            } else {
                page = currentPage + 1;
            }
            // Both branches handle responses in the same way and differ only in which list the
            // service fetches.
            if (mRecordType.equals("1")) {
                payService.getJifenRecordList(page, account.getToken(), new ICStringCallback(getActivity()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }


                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                        }
                        getData(state);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Ends the pull-to-refresh animation when the callback finishes a request.
                        mPtrFrame.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        // The HUD is closed for every response, including ones with a failure
                        // code.
                        closeProgressHUD();
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            // Code "1" means success. "-7" calls onLoginAgainSuccess directly,
                            // which reloads the account and repeats the request. Any other code
                            // shows the server's "info" text.
                            if ("1".equals(code)) {
                                if (state == 0) {
                                    // Old rows are cleared only after a successful response, so a
                                    // failed refresh leaves the current list on screen.
                                    jifenList.removeAll(jifenList);
                                }
                                // "item" is read as a string and parsed again as an array. A
                                // missing or malformed value throws JSONException and leads to the
                                // "dataerr" toast below.
                                JSONArray array = new JSONArray(jsonObject.getString("item"));
                                if (array.length() > 0) {
                                    currentPage = page;
                                    mPtrFrame.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        JifenEntity jifenEntity = new JifenEntity();
                                        // optInt and optString give 0 and "" for missing keys, so
                                        // a partial row is still added rather than skipped.
                                        jifenEntity.setBi(obj.optInt("bi"));
                                        jifenEntity.setType(obj.optInt("type"));
                                        jifenEntity.setSub(obj.optString("sub"));
                                        jifenEntity.setSum(obj.optString("sum"));
                                        jifenEntity.setTime(obj.optString("time"));
                                        jifenList.add(jifenEntity);
                                    }
                                } else {
                                    // An empty page 1 hides the whole list area. An empty later
                                    // page only changes the footer text, and because currentPage
                                    // does not move, the next scroll to the footer asks for the
                                    // same page again.
                                    if (page == 1) {
                                        mPtrFrame.setVisibility(View.GONE);
                                    }
                                    // This text lasts only until the next getData call resets it
                                    // at the start.
                                    loadMoreButton.setText(ctx.getResources().getString(R.string.nodata));
                                }
                                jifenAdapter.notifyDataSetChanged();
                            } else if (code.equals("-7")) {
                                onLoginAgainSuccess();
                            } else {
                                ToastUtils.show(ctx, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                        }
                    }
                });
            } else {//签到
                // Sign-in records follow the same page, state and response rules as the points
                // branch above.
                payService.getSignRecordList(page, account.getToken(), new ICStringCallback(getActivity()) {
                    @Override
                    public void onError(Call call, Exception e) {
                        handleError(e);
                        closeProgressHUD();
                    }


                    @Override
                    public void onLoginAgainSuccess() {
                        super.onLoginAgainSuccess();
                        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                        }
                        getData(state);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        mPtrFrame.refreshComplete();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        closeProgressHUD();
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.optString("code");
                            if ("1".equals(code)) {
                                if (state == 0) {
                                    // A refresh empties the list here, after success, just as in
                                    // the points branch.
                                    jifenList.removeAll(jifenList);
                                }
                                JSONArray array = new JSONArray(jsonObject.getString("item"));
                                if (array.length() > 0) {
                                    currentPage = page;
                                    mPtrFrame.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject obj = array.getJSONObject(i);
                                        JifenEntity jifenEntity = new JifenEntity();
                                        jifenEntity.setBi(obj.optInt("bi"));
                                        jifenEntity.setType(obj.optInt("type"));
                                        jifenEntity.setSub(obj.optString("sub"));
                                        jifenEntity.setSum(obj.optString("sum"));
                                        jifenEntity.setTime(obj.optString("time"));
                                        jifenList.add(jifenEntity);
                                    }
                                } else {
                                    if (page == 1) {
                                        mPtrFrame.setVisibility(View.GONE);
                                    }
                                    loadMoreButton.setText(ctx.getResources().getString(R.string.nodata));
                                }
                                jifenAdapter.notifyDataSetChanged();
                            } else if (code.equals("-7")) {
                                // As in the points branch, "-7" goes straight to the re-login
                                // path, which repeats this request with the same state.
                                onLoginAgainSuccess();
                            } else {
                                ToastUtils.show(ctx, jsonObject.optString("info"));
                            }
                        } catch (JSONException e) {
                            ToastUtils.show(ctx, ctx.getResources().getString(R.string.dataerr));
                        }
                    }
                });
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // With 10 rows, itemsLastIndex is 9 and lastIndex is 10, which is the footer's position.
        // Loading more starts only when scrolling stops with the footer as the last visible view.
        int itemsLastIndex = jifenAdapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        // Stopping a scroll with the footer in view again sends another load-more request. Because
        // currentPage moves only on rows, this repeats the same page until it returns data.
        if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // For example, with firstVisibleItem 5 and 6 views on screen, visibleLastIndex is 10. With
        // 10 rows that is the footer.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

    }

}
