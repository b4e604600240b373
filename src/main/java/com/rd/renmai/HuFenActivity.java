/*
 * Shows a paged list of UserInfo rows that the user can tick and export into the phone's contacts.
 * The screen can also clear the contacts, and both actions are open only to logged-in accounts of
 * level 3 or more. getData fetches one page on a background thread and posts it to
 * handler_adapter1, which alone changes items, currentPage and the adapter on the UI thread. The
 * first load or a pull-down asks for page 1 and rebuilds the adapter, while scrolling to the
 * footer or tapping its button asks for currentPage + 1 and appends. The account read from the
 * database decides which dialog the two actions show, and it is reread when a login or recharge
 * screen returns RESULT_OK.
 */
package com.rd.renmai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.adapter.HuFenRealAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.task.ClearContactTask;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.util.DialogUtils;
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

/**
 * 互粉
 */
public class HuFenActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {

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

   @Bind(R.id.cbx_sel)
    CheckBox cbx_sel;


    @Bind(R.id.tv_sel)
    TextView tv_sel;


    /**
     * First stored Account row, or null when the database holds none. The export and clear actions
     * treat null as not logged in.
     */
    Account account;
    UserInfo userInfo;
    /**
     * Rows on screen. Only the handler changes this list, on the UI thread: it clears it for page
     * 1 and appends to it for later pages.
     */
    List<UserInfo> items = new ArrayList<UserInfo>();
    private HuFenRealAdapter adapter;
    private View loadMoreView;
    private Button loadMoreButton;

    /**
     * Highest page merged into items so far. A load-more request asks for the page after it.
     */
    int currentPage = 1; //当前页码
    /**
     * Position of the last visible list row, footer included, as last reported by onScroll. It is
     * compared with the footer position to decide when to fetch the next page.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    /**
     * Used with visibleLastIndex to work out the first visible row, so the list position can be
     * restored after an append.
     */
    private int visibleItemCount;       // 当前窗口可见项总数


    private String province = "";   //省
    /**
     * Only city is sent with list requests. Nothing in this class assigns it, so requests go out
     * with an empty city.
     */
    private String city = "";   //市
    private String keyword = "";
    private String sex = "";
    private String userid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hufen);
        ButterKnife.bind(this);
        // The first Account row is taken as the logged-in user. The database is queried twice
        // here: once for the size check and once for the row.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        ///add footer
        loadMoreView = this.getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
        loadMoreButton.setOnClickListener(this);
        // The footer is attached before any adapter is set, as older ListView versions require.
        // Its position is one past the last data row, which onScrollStateChanged relies on.
        lv_oranList.addFooterView(loadMoreView);    //设置列表底部视图

        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.google_colors);
        header.setColorSchemeColors(colors);
        header.setBackgroundResource(R.color.transparent);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Gives the spinner 15dp of space above and 10dp below, converted to pixels for the screen
        // density.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrame);
        mPtrFrame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the pull and refresh states, in
        // addition to being the view that is shown.
        mPtrFrame.addPtrUIHandler(header);
        // Keeps the list content still while the header is pulled down over it.
        mPtrFrame.setPinContent(true);

        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 1, replacing the current rows and the adapter.
                getData(0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the list cannot scroll further up, so a pull in the
                // middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        iv_back.setOnClickListener(this);
        tv_meth.setOnClickListener(this);
        ll_savepic.setOnClickListener(this);
        ll_import.setOnClickListener(this);

        cbx_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first page arrives there is no adapter, and a tap only toggles the
                // box. In either branch the label is rewritten with whatever selection count the
                // adapter reports after the change.
                if (adapter != null) {
                    if (cbx_sel.isChecked()) {
                       adapter.setAllSel();
                        tv_sel.setText("全选("+adapter.getSelList().size()+")");
                    } else {
                       adapter.clearAllSel();
                        tv_sel.setText("全选("+adapter.getSelList().size()+")");
                    }
                }
            }
        });

        // Initial load, the same as a pull: page 1 with the progress HUD.
        getData(0);
    }


    /**
     * Fetches one page: state 0 means page 1 with a progress HUD, and any other value means the
     * page after currentPage. It returns at once. The result arrives later as message 0 or 1 with
     * the page number in arg1, or as message 2 with the state in arg1 when the request gave no
     * rows.
     */
    private void getData(final int state) {
        loadMoreButton.setText("加载更多");
        if (state == 0) {
            //加载提示
            showProgressHUD("正在加载列表....");
        }
        // The page counter is raised by the handler once the page has arrived.
        final int page = state == 0 ? 1 : currentPage + 1;
        // The request runs off the UI thread. Its local items list shadows the field and is merged
        // into the field only by the handler. Two load-more calls made before a reply both ask for
        // the same page, e.g. both compute page 2 while currentPage is 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserInfo> items = reqData.getUserInfoList(city, page);
                // The rows are handed to the handler, which changes the shown list on the UI thread.
                if (items != null && items.size() > 0) {
                    Message message = new Message();
                    if (state == 0) {
                        message.what = 0;
                    } else {
                        message.what = 1;
                    }
                    message.arg1 = page;
                    message.obj = items;
                    handler_adapter1.sendMessage(message);
                } else {
                    // A null or empty result is reported as what 2, carrying the state so the
                    // handler knows whether the shown list should be emptied.
                    handler_adapter1.sendMessage(handler_adapter1.obtainMessage(2, state, 0));
                }
            }
        }).start();
    }


    /**
     * The handler is created on the UI thread, so list and widget changes happen there, in the
     * order replies arrive.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_adapter1 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply, including an empty one, ends the pull animation and closes the HUD,
            // even when a load-more never showed the HUD.
            mPtrFrame.refreshComplete();
            closeProgressHUD();
            if (msg.what == 0) {
                // Page 1: the rows are replaced, currentPage becomes 1 and a new adapter is built.
                // From then on, selection counts come from the new adapter.
                items.removeAll(items);
                items.addAll((List<UserInfo>) msg.obj);
                currentPage = msg.arg1;
                adapter = new HuFenRealAdapter(ctx, items);
                lv_oranList.setAdapter(adapter);
                // The scroll listener is set only here, after an adapter exists, so
                // onScrollStateChanged can call adapter.getCount without a null check.
                lv_oranList.setOnScrollListener(HuFenActivity.this);
                adapter.setMyClickListener(new HuFenRealAdapter.MyClick() {
                    @Override
                    public void onClick(int index) {
                        // A tap on a row's own control toggles that row. The label then shows the
                        // new count in parentheses, e.g. 全选(3).
                        adapter.setSel(index);
                        tv_sel.setText("全选("+adapter.getSelList().size()+")");
                        // The select-all box mirrors whether anything is selected, not whether
                        // everything is: one ticked row out of 20 shows it checked.
                        if (adapter.getSelList().size()<=0){
                            cbx_sel.setChecked(false);
                        }else{
                            cbx_sel.setChecked(true);
                        }
                    }
                });
                lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                       // Tapping the row itself does the same toggle, using the list position.
                       adapter.setSel(i);
                        tv_sel.setText("全选("+adapter.getSelList().size()+")");
                        if (adapter.getSelList().size()<=0){
                            cbx_sel.setChecked(false);
                        }else{
                            cbx_sel.setChecked(true);
                        }
                    }
                });
            } else if (msg.what == 1 && msg.arg1 > currentPage) {
                // A later page is appended only if its number is above currentPage, so the second
                // of two replies for the same page is dropped. With currentPage 1, the first
                // page-2 reply raises it to 2, and a duplicate page-2 reply then fails the check 2
                // > 2.
                items.addAll((List<UserInfo>) msg.obj);
                currentPage = msg.arg1;
                adapter.notifyDataSetChanged();
                // visibleLastIndex - visibleItemCount + 1 is the first row that was visible before
                // the append. With rows 12 to 20 on screen this is 20 - 9 + 1 = 12, so the list
                // stays where it was.
                lv_oranList.setSelection(visibleLastIndex - visibleItemCount + 1); // 设置选中项
                loadMoreButton.setText("加载更多...");
            } else if (msg.what == 2) {
                // An empty page 1 clears the list. An empty later page keeps the rows and only
                // refreshes the adapter, if one exists yet.
                if (msg.arg1 == 0) {
                    items.removeAll(items);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }else if(msg.what==3){
                userInfo= (UserInfo) msg.obj;
            }else if(msg.what==4){

            }

        }
    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer sits at position getCount(), one past the last data row: with 20 rows,
        // itemsLastIndex is 19 and lastIndex is 20. The next page is requested when scrolling
        // stops with the footer as the last visible row.
        int itemsLastIndex = adapter.getCount() - 1;    //数据集最后一项的索引
        int lastIndex = itemsLastIndex + 1;             //加上底部的loadMoreView项
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLastIndex == lastIndex) {
            getData(1);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        // Last visible position, footer included: a first visible item of 12 with 9 items visible
        // gives 20.
        visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is used for both the login and recharge screens. On RESULT_OK the account
        // is reread, since the login or level may have changed, and the list reloads from page 1.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    }
                    getData(0);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:  //关闭
                finish();
                break;
            case R.id.tv_meth:
                // Opens WebActivity with a fixed url extra.
                startActivity(new Intent(ctx, WebActivity.class).putExtra("url","http://www.app.example/act?id=2"));
                break;


            case R.id.ll_savepic://清理通讯录

                // Both contact actions go through the same checks. No account leads to the login
                // dialog, a level below 3 leads to the recharge prompt, and only level 3 or above
                // reaches the action, after a confirm dialog.
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    if (account.getLevel()<3) {
                        DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                            }
                        });
                    } else {
                        DialogUtils.ShowDialog(ctx, true, "您确定要清理通讯录？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing runs as a task that starts only after the user
                                // confirms.
                                ClearContactTask clearContactTask=new ClearContactTask(ctx);
                                clearContactTask.execute();

                            }
                        });

                    }
                }
                break;


            case R.id.ll_import:    //导入通讯录

                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else {
                    if (account.getLevel() < 3) {
                        DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                            }
                        });
                    } else {
                        // Nothing can be selected before the first page has built the adapter. A
                        // null adapter is therefore treated like an empty selection and ends in
                        // the toast.
                        List<UserInfo> userInfos = adapter != null ? adapter.getSelList() : null;
                        if (userInfos!=null&&userInfos.size()>0) {

                            // More than 50 selected rows are cut to the first 50: with 73
                            // selected, subList(0,50) sends rows 0 to 49 to SaveContactsTask.
                            if (userInfos.size()>50) {
                                DialogUtils.ShowDialog(ctx, true, "您当前要导入的号码超过100条，目前最多只能导出50条，确定导出？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The selection is read again when the user confirms, not
                                        // when the dialog opened.
                                        SaveContactsTask task = new SaveContactsTask(ctx, adapter.getSelList().subList(0,50));
                                        task.execute();
                                    }
                                });
                            } else {
                                DialogUtils.ShowDialog(ctx, true, "您即将导入号码条数为："+adapter.getSelList().size()+"条，确定导出？", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SaveContactsTask task = new SaveContactsTask(ctx, adapter.getSelList());
                                        task.execute();
                                    }
                                });
                            }

                        }else{
                            ToastUtils.show(ctx,"当前没有选择数据");
                        }
                    }
                }

                break;


            case R.id.loadMoreButton://更多
                // Takes the same path as scrolling to the footer: asks for the page after
                // currentPage.
                getData(1);
                break;
            default:
                break;
        }
    }


}
