/*
 * Shows the signed-in account's recharge records as a paged list with pull-to-refresh and a
 * load-more footer. onCreateView binds the views, takes the first stored Account, builds the
 * footer, adapter and refresh header, then calls getData(0). Pulling down also calls getData(0),
 * and stopping a scroll with the footer as the last visible row calls getData(1). getData asks
 * PayService for one page with the account token; its callback clears recordList on a full reload,
 * appends parsed RecordEntity rows, advances currentPage and notifies the adapter. onScroll stores
 * the last visible position, which onScrollStateChanged compares with the footer's position.
 */
package com.rd.renmai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.R;
import com.rd.renmai.adapter.RecordAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.RecordEntity;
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

public class RechargeRecordFragment extends BaseFragment implements AbsListView.OnScrollListener{

    @Bind(R.id.list_news)
    ListView list_news;
    @Bind(R.id.re_title)
    RelativeLayout re_title;
    @Bind(R.id.ptr_frame)
    PtrClassicFrameLayout mPtrFrame;


    Context ctx;
    /**
     * Last page whose rows were received; starts at 1, so the first load-more asks for page 2.
     */
    int currentPage=1;
    private RecordAdapter recordAdapter;
    /**
     * Rows handed to RecordAdapter; getData fills and clears this same list object rather than
     * replacing it.
     */
    private List<RecordEntity> recordList;
    PayService payService;
    Account account;
    private int visibleLastIndex;           //最后一个可看见的条目
    private int visibleItemCount;           //当前窗口可见条目数
    private View loadMoreView;
    private Button loadMoreButton;
    private int curIndex = 0;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Stores both strings in the arguments Bundle, where onCreate reads them back.
     */
    public static RechargeRecordFragment newInstance(String param1, String param2) {
        RechargeRecordFragment fragment = new RechargeRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The activity is kept as ctx and used later for the adapter, the refresh header and
        // toasts.
        ctx=getActivity();
        payService=new PayService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.bind(this,v);
        // Uses the first stored Account; with none, account stays null and every getData call
        // returns early without a request.
        if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
        re_title.setVisibility(View.GONE);
        // The footer is added before setAdapter, the order that older Android ListView versions
        // require.
        loadMoreView = getLayoutInflater(savedInstanceState).inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        list_news.addFooterView(loadMoreView);
        recordList=new ArrayList<>();
        recordAdapter=new RecordAdapter(ctx,recordList);
        list_news.setAdapter(recordAdapter);
        list_news.setOnScrollListener(this);

        // 刷新控件
        mPtrFrame.autoRefresh(false);
        // The MaterialHeader is both the header view and a registered UI handler, so it draws the
        // pull and refresh progress.
        MaterialHeader header = new MaterialHeader(ctx);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setPinContent(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(0);
            }
        });
        // The first page is also requested directly here, not only through a pull.
        getData(0);
        return v;
    }

    // state 0 reloads the first page, any other value loads the next page
    private void getData(final int state) {
        // Without an account the refresh indicator is stopped so it does not spin forever.
        if (account == null) {
            mPtrFrame.refreshComplete();
            return;
        }
        // Resets the footer text, which an earlier empty page may have changed to the no-data
        // message.
        loadMoreButton.setText(getActivity().getResources().getText(R.string.p2refresh_head_load_more));
        final int page;
        if(state==0) {
            // The progress HUD is shown only for a full reload; the callback closes it on response
            // or error.
            showProgressHUD(getActivity().getResources().getString(R.string.loadinglist));
            page=1;
        }
        else{
            // The page after the last one shown is requested. currentPage moves to it only when
            // its rows arrive, so a failed or empty load is asked for again.
            page=currentPage+1;
        }
        payService.getRecordList(page,account.getToken(),new ICStringCallback(getActivity()){
            @Override
            public void onError(Call call, Exception e) {
                // The refresh indicator is not stopped here; onAfter does that.
                handleError(e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                if(DatabaseManager.getInstance().getQueryAll(Account.class).size()>0) {
                    account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                getData(state);
            }

            @Override
            public void onAfter() {
                // Stops the pull-to-refresh indicator in this after-request hook instead of in
                // onResponse or onError.
                super.onAfter();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                // The HUD is closed on every response, including load-more responses that never
                // showed it.
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.e(response);
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code = jsonObject.optString("code");
                    if ("1".equals(code)) {
                        // On a full reload the old rows are removed first, so page 1 replaces the
                        // list instead of being appended to it.
                        if(state==0) {
                            recordList.removeAll(recordList);
                        }
                        // "item" is read as a string and parsed as an array; if it is missing or
                        // malformed, the JSONException is caught below and the data-error toast is
                        // shown.
                        JSONArray array=new JSONArray(jsonObject.getString("item"));
                        if(array.length()>0) {
                            // Only a page that returned rows becomes currentPage; for example,
                            // after a successful load of page 3, the next load-more asks for page
                            // 4.
                            currentPage=page;
                            mPtrFrame.setVisibility(View.VISIBLE);
                            for(int i=0;i<array.length();i++){
                                JSONObject obj = array.getJSONObject(i);
                                RecordEntity recordEntity=new RecordEntity();
                                // The opt getters give 0 or an empty string for missing fields, so
                                // an incomplete row is still added.
                                recordEntity.setId(obj.optInt("id"));
                                recordEntity.setPaytime(obj.optString("paytime"));
                                recordEntity.setPoint(obj.optString("point"));
                                recordEntity.setState(obj.optInt("state"));
                                recordEntity.setSum(obj.optInt("sum"));
                                recordEntity.setTime(obj.optString("time"));
                                recordList.add(recordEntity);
                            }
                        }
                        else{
                            // An empty page 1 hides the whole list frame, while an empty later
                            // page keeps the rows and only changes the footer text to the no-data
                            // message.
                            if(page==1){
                                mPtrFrame.setVisibility(View.GONE);
                            }
                            loadMoreButton.setText(ctx.getResources().getString(R.string.nodata));
                        }
                        // The adapter is notified on both branches, so a cleared list on an empty
                        // reload is redrawn too.
                        recordAdapter.notifyDataSetChanged();
                    } else if (code.equals("-7")) {
                        onLoginAgainSuccess();
                    } else {
                        // Any other code shows the server's "info" text and leaves the list
                        // unchanged.
                        ToastUtils.show(ctx, jsonObject.optString("info"));
                    }
                } catch (JSONException e) {
                    ToastUtils.show(ctx,ctx.getResources().getString(R.string.dataerr));
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits just after the data rows. With 10 records, itemsLastIndex is 9 and the
        // footer is at 10; first visible 3 with 8 visible rows gives 3 + 8 - 1 = 10, so an idle
        // stop loads more.
        int itemsLastIndex = recordAdapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;                     //加上底部的loadMoreView项
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // The last visible position includes the footer, and onScrollStateChanged reads it once
        // scrolling stops.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }
}
