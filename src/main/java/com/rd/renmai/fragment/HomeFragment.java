/*
 * Home screen with a list of recommended users. The list header holds an image banner, a paged
 * grid of icon shortcuts and a filter entry. The banner and user list are first filled from the
 * local database. Then loadbanner fetches and stores banners, and when its reply parses it calls
 * getData. When getData's reply parses, it calls LoadShow, which appends extra icons and rebuilds
 * the grid. A pull-down refresh resets the icons and starts the same chain again. The logged-in
 * account is reread from the database on resume and after the login screen returns.
 */
package com.rd.renmai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.rd.renmai.AccurateUserActivity;
import com.rd.renmai.AreaUserActivity;
import com.rd.renmai.HuFenActivity;
import com.rd.renmai.LoginActivity;
import com.rd.renmai.NewQunActivity;
import com.rd.renmai.R;
import com.rd.renmai.UserCenterActivity;
import com.rd.renmai.WebActivity;
import com.rd.renmai.adapter.HomeGridViewAdapter;
import com.rd.renmai.adapter.IndexUserAdapter;
import com.rd.renmai.adapter.ViewPagerAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.BannerEntity;
import com.rd.renmai.entity.Model;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.OrganService;
import com.rd.renmai.util.Contast;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ShowMenu;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.DecoratorViewPager;
import com.rd.renmai.view.IndexPageControl;
import com.rd.renmai.view.NetworkImageHolderView;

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

public class HomeFragment extends BaseFragment {

    /**
     * Kept from onCreateView so BindIcon can inflate grid pages later, including from network
     * callbacks.
     */
    private LayoutInflater ainflater;
    private List<View> mPagerList; // 存放gridview的数组
    private DecoratorViewPager mPager; // 翻页视图
    private IndexPageControl mLlDot; // 翻页的点
    private LinearLayout ll_import; // 筛选
    private ConvenientBanner convenientBanner;//Banner的实例
    /**
     * Number of grid pages, recomputed by BindIcon from the size of mDatas and from pageSize.
     */
    private int pageCount;
    private List<BannerEntity> bannerEntityList = new ArrayList<>();


    private int pageSize = 8; // 每页显示8个

    /**
     * Set by the dot indicator's page change callback, and used to turn a tapped grid position
     * into an index in mDatas.
     */
    private int curIndex = 0; // 当前页码

    /**
     * Icon entries for the grid: the built-in set from Contast.getMainIcon, followed by any
     * entries LoadShow appends.
     */
    private List<Model> mDatas = new ArrayList<>();
    /**
     * Shared by the adapter, the filter menu and getData. getData empties and refills this same
     * object, so the adapter keeps the reference it was given.
     */
    private List<UserInfo> list = new ArrayList<>();
    @Bind(R.id.lv_oranList)
    ListView lv_oranList;
    IndexUserAdapter adapter;
    /**
     * Null until an Account row exists. A click on ll_import uses it to choose between a login
     * prompt and the filter menu.
     */
    Account account;


    @Bind(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Header inflated in onCreateView. It holds the banner, the grid pager, the dots and the
     * filter entry, and is added to the list as its header.
     */
    View headerView;


    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResume() {
        // Loads the first stored Account each time the fragment resumes. If the table has no rows,
        // the field keeps its previous value.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }

        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must run before lv_oranList and mPtrFrame are used below.
        ButterKnife.bind(this, v);


        // 添加头部
        headerView = getLayoutInflater(savedInstanceState).inflate(R.layout.main_header, null);

        // Banners saved by the last successful fetch are shown at once, before any network reply
        // arrives. If the table is empty, the field stays an empty list.
        if (DatabaseManager.getInstance().getQueryAll(BannerEntity.class).size() > 0) {
            bannerEntityList = DatabaseManager.getInstance().getQueryAll(BannerEntity.class);
        }
        //初始化Banner
        convenientBanner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerEntityList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
        //开启轮播
        convenientBanner.startTurning(5000);
        mLlDot = (IndexPageControl) headerView.findViewById(R.id.ll_dot);
        ll_import = (LinearLayout) headerView.findViewById(R.id.ll_import);
        ll_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an account, a dialog offers the login screen. It is started with request
                // code 1 so that onActivityResult can reload the account. Otherwise the filter
                // menu opens with the current user list.
                if (account == null) {
                    DialogUtils.NoLoginDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);

                        }
                    });
                } else {
                    new ShowMenu(getActivity(), list).ShowPLUser();
                }

            }
        });



        // Material-style pull header with the app's colour array and 15dp top and 10dp bottom
        // padding. It is registered both as the header view and as a UI handler, so it animates
        // while the user pulls.
        MaterialHeader header = new MaterialHeader(getActivity());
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

                // Refresh is allowed only when the content is scrolled to its top, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mDatas is reset to the built-in icons first, so LoadShow's later appends do not
                // add to extras from an earlier load. BindIcon redraws the grid at once, and
                // loadbanner restarts the banner, user and icon chain.
                mDatas = Contast.getMainIcon();
                BindIcon();
                loadbanner();

            }
        });


        // The header is added before setAdapter is called on the list, which older Android
        // ListView versions require.
        lv_oranList.addHeaderView(headerView);


        // Cached users fill the list until getData replaces them.
        if (DatabaseManager.getInstance().getQueryAll(UserInfo.class).size() > 0) {
            list = DatabaseManager.getInstance().getQueryAll(UserInfo.class);
        }
        adapter = new IndexUserAdapter(getActivity(), list);
        lv_oranList.setAdapter(adapter);
        ainflater = inflater;
        // Same start as a refresh: the grid is drawn with the built-in icons, then the network
        // chain begins.
        mDatas = Contast.getMainIcon();
        BindIcon();
        loadbanner();
        return v;
    }


    private void getData() {
        // The spinner is closed in onError and at the start of onResponse.
        showProgressHUD(getActivity().getResources().getString(R.string.loadinglist));
        OrganService organService = new OrganService();
        organService.getRecommend(1, new ICStringCallback(getActivity()) {

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                getData();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh animation when the user request finishes.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);

                closeProgressHUD();
                LogUtils.e(response);
                try {
                    // The reply must be a JSON array of user objects. An empty array leaves the
                    // list as it was, but LoadShow still runs.
                    JSONArray array = new JSONArray(response);
                    if (array != null && array.length() > 0) {
                        list.removeAll(list);
                        for (int i = 0; i < array.length(); i++) {

                            UserInfo body = new UserInfo();
                            // getString and getInt throw JSONException for a missing key. That
                            // stops the loop, skips LoadShow and shows the data error toast. hot
                            // and level use optInt, which falls back to 0. The area field fills
                            // the province.
                            body.setCity(array.getJSONObject(i).getString("city"));
                            body.setProvince(array.getJSONObject(i).getString("area"));//地区
                            body.setSex(array.getJSONObject(i).getString("sex"));//sex
                            body.setNick(array.getJSONObject(i).getString("name"));//name
                            body.setSeqid(array.getJSONObject(i).getInt("id"));//User ID
                            body.setHeadimgurl(array.getJSONObject(i).getString("img"));//名片人图片
                            body.setWxinewm(array.getJSONObject(i).getString("qrcode"));//名片人二维码
                            body.setWxinid(array.getJSONObject(i).getString("wx"));//名片人微信号
                            body.setMydesc(array.getJSONObject(i).getString("desc"));//名片人描述
                            body.setPhone(array.getJSONObject(i).getString("phone"));//名片人电话
                            body.setAddtime(array.getJSONObject(i).getString("time"));//添加时间
                            body.setHit(array.getJSONObject(i).optInt("hot"));
                            body.setLevel(array.getJSONObject(i).optInt("level"));
                            list.add(body);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    // Extra icons are requested only after a reply that parsed, so a JSON error
                    // ends the chain here.
                    LoadShow();
                } catch (JSONException e) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });

    }

    private void loadbanner() {
        OrganService organService = new OrganService();
        organService.getBanner(new ICStringCallback(getActivity()) {
            @Override
            public void onError(Call call, Exception e) {
                // Errors go to ICStringCallback's handleError instead of super.onError.
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                loadbanner();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The banner request starts getData, and both requests call refreshComplete. So
                // the pull animation can end before the user list has loaded.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.e(response);
                try {
                    JSONArray array = new JSONArray(response);
                    // An empty array keeps the current banners and stored rows. Otherwise the list
                    // is replaced in place, the stored rows are swapped for the new set, and the
                    // banner is rebuilt.
                    if (array.length() > 0) {
                        bannerEntityList.removeAll(bannerEntityList);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            BannerEntity banner = new BannerEntity();
                            banner.setUrl(obj.optString("url"));
                            // The picture address is a fixed prefix followed by the name field.
                            // The url field is kept as given and is the banner's link target.
                            banner.setPicturl("http://media.example/" + obj.optString("name"));
                            bannerEntityList.add(banner);
                        }
                        // Old rows are deleted before the insert, so the table holds only the
                        // latest set.
                        if (DatabaseManager.getInstance().getQueryAll(BannerEntity.class).size() > 0) {
                            DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(BannerEntity.class));
                        }
                        DatabaseManager.getInstance().insertAll(bannerEntityList);
                        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, bannerEntityList).setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused});
                        // Turning restarts at 5000 ms per page, the same as at creation.
                        convenientBanner.startTurning(5000);
                    }
                    // getData runs after any reply that parses, even an empty array. A JSON error
                    // ends the chain here, and no users are loaded.
                    getData();

                } catch (JSONException e) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    private void LoadShow() {
        OrganService organService = new OrganService();
        organService.getShow(new ICStringCallback(getActivity()) {

            @Override
            public void onError(Call call, Exception e) {
                // Like loadbanner, errors are passed to handleError. The spinner was already
                // closed by getData before this request began.
                handleError(e);
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                LoadShow();
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                LogUtils.i(response);

                try {
                    JSONArray array = new JSONArray(response);
                    // Each item appends a Model to mDatas after the existing entries, and then the
                    // grid is rebuilt. title, pic and url are all required. Any exception,
                    // including one thrown while the grid is rebuilt, shows the data error toast.
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Model model = new Model();
                            model.setTitle(array.getJSONObject(i).getString("title"));
                            model.setPic(array.getJSONObject(i).getString("pic"));
                            model.setUrl(array.getJSONObject(i).getString("url"));
                            mDatas.add(model);
                        }
                        BindIcon();
                    }

                } catch (Exception e) {
                    ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.dataerr));
                }
            }
        });
    }


    private void BindIcon() {
        // 获取页数
        pageCount = (int) Math.ceil(mDatas.size() * 1.0 / pageSize);
        // A new page list is built on each call, so the old pages are dropped when the new adapter
        // is set below.
        mPagerList = new ArrayList<View>();
        // 获取布局文件
        mPager = (DecoratorViewPager) headerView.findViewById(R.id.viewpager);
        // 设置Pater可以左右滑动
        mPager.setNestedpParent((ViewGroup) mPager.getParent());

        for (int i = 0; i < pageCount; i++) {

            GridView gridView = (GridView) ainflater.inflate(R.layout.home_gridview, mPager, false);
            // Each page adapter receives the whole icon list together with its page index i and
            // the page size.
            gridView.setAdapter(new HomeGridViewAdapter(getActivity(), mDatas, i, pageSize));
            mPagerList.add(gridView);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Turns a position on the current page into an mDatas index. For example,
                    // position 2 on page 1 gives 2 + 1 * 8 = 10. curIndex comes from the dots'
                    // callback, not from the grid that was tapped.
                    int pos = position + curIndex * pageSize;


                    // Indexes 0 to 4 open fixed screens. Any other index opens the entry's url in
                    // WebActivity, but only when the url is neither null nor empty.
                    switch (pos) {
                        case 0:
                            startActivity(new Intent(getActivity(), UserCenterActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getActivity(), AccurateUserActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), AreaUserActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(getActivity(), HuFenActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(getActivity(), NewQunActivity.class));
                            break;
                        default:
                            if (mDatas.get(pos).getUrl() != null && !mDatas.get(pos).getUrl().equals("")) {
                                startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", mDatas.get(pos).getUrl()));
                            }
                            break;
                    }
                }
            });


        }


        // The dots get the pager and the page count. Their page change callback stores the visible
        // page in curIndex, which the grid click handler reads.
        mPager.setAdapter(new ViewPagerAdapter(mPagerList));
        mLlDot.bindScrollLayout(mPager, mPagerList.size());
        mLlDot.setOnChnageListener(new IndexPageControl.OnPageChangeListener() {
            @Override
            public void OnPageChanged(int page) {

                curIndex = page;
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the login screen started from the filter entry. After RESULT_OK the
        // account is reread, so the next filter click opens the menu.
        if (resultCode == getActivity().RESULT_OK && requestCode == 1) {

            if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
                account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            }
        }
    }
}
