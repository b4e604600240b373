/*
 * Shows a paged, pull-to-refresh list of group entries and lets a signed-in VIP account export
 * their QR images. getData fetches one page on a background thread and posts it to
 * handler_adapter. On the UI thread the handler either replaces the list (what 0) or appends to it
 * (what 1). Scrolling to the footer or tapping its button asks for the next page, while pulling
 * down or returning with RESULT_OK reloads page 1. The stored Account, read from the database,
 * decides which dialogs the header items and the bottom bar open. LoadIsUploadMp separately
 * fetches one entry for that account into userInfo.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.adapter.QunAdapter;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.task.SaveImagesTask;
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

public class NewQunActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.tv_meth)
	TextView tv_meth;

	@Bind(R.id.re_bottom)
	LinearLayout re_bottom;

	@Bind(R.id.store_house_ptr_frame)
	PtrClassicFrameLayout mPtrFrame;
	@Bind(R.id.lv_oranList)
	ListView lv_oranList;
	@Bind(R.id.headview)
	View headerView;

	/**
	 * Found inside headerView in onCreate rather than bound, so they are null until then.
	 */
	private LinearLayout ll_myqun, ll_publish;
	private QunAdapter adapter;
	/**
	 * The same list instance is refilled on each reload, and item clicks index into it by
	 * position.
	 */
	List<UserInfo> items = new ArrayList<UserInfo>();
	Account account;
	UserInfo userInfo;

	private View loadMoreView;
	private Button loadMoreButton;
	/**
	 * Highest page number already shown; the next-page request uses currentPage + 1.
	 */
	int currentPage = 1;
	/**
	 * Written by onScroll and read by onScrollStateChanged and the append branch of the handler.
	 */
	private int visibleLastIndex = 0;
	private int visibleItemCount;

	@SuppressLint("HandlerLeak")
	private Handler handler_adapter = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message kind ends the pull-to-refresh and closes the progress HUD.
			mPtrFrame.refreshComplete();
			closeProgressHUD();
			// removeAll(items) empties the list before page 1 is copied in, so a reload never
			// keeps old rows.
			if (msg.what == 0) {
				items.removeAll(items);
				items.addAll((List<UserInfo>) msg.obj);
				currentPage = msg.arg1;
				// A new adapter is built on every reload, and the click listener is set again with
				// it.
				adapter = new QunAdapter(NewQunActivity.this, items);
				lv_oranList.setAdapter(adapter);
				lv_oranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(ctx,
								NewQunInfoActivity.class);
						intent.putExtra("wxinewm", items.get(position));
						ctx.startActivity(intent);
					}
				});
			} else if (msg.what == 1 && msg.arg1 > currentPage) {
				items.addAll((List<UserInfo>) msg.obj);
				currentPage = msg.arg1;
				adapter.notifyDataSetChanged();
				// visibleLastIndex - visibleItemCount + 1 equals the last firstVisibleItem; e.g.
				// 15 - 6 + 1 = 10, so the same rows stay on top after appending.
				lv_oranList.setSelection(visibleLastIndex - visibleItemCount
						+ 1);
				loadMoreButton.setText("加载更多...");
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qun);
		ButterKnife.bind(this);

		// account is the first stored Account row, or stays null when none exists; null opens the
		// login dialog in onClick.
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
			account = DatabaseManager.getInstance()
					.getQueryAll(Account.class).get(0);
		loadMoreView = getLayoutInflater().inflate(R.layout.load_more, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);
		loadMoreButton.setOnClickListener(this);
		lv_oranList.addFooterView(loadMoreView);// 添加底部视图 必须在setAdapter前
		// header
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setBackgroundResource(R.color.transparent);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, PtrLocalDisplay.dp2px(15), 0,
				PtrLocalDisplay.dp2px(10));
		header.setPtrFrameLayout(mPtrFrame);
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);

		// With pinned content the list stays in place while the header is pulled.
		mPtrFrame.setPinContent(true);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Refresh starts only when the list cannot scroll further up.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The handler calls refreshComplete when this reload returns.
				getData(0);
			}
		});
		// 添加头部显示
		ll_myqun = (LinearLayout) headerView.findViewById(R.id.ll_myqun);
		ll_publish = (LinearLayout) headerView.findViewById(R.id.ll_publish);
		ll_myqun.setOnClickListener(this);
		ll_publish.setOnClickListener(this);
		lv_oranList.setOnScrollListener(this);
		iv_back.setOnClickListener(this);
		tv_meth.setOnClickListener(this);
		re_bottom.setOnClickListener(this);
		// getData needs loadMoreButton, so it must run after the footer is inflated above.
		getData(0);
		LoadIsUploadMp();

	}

	/**
	 * Runs only with a stored account. On code 1 it parses the first element of the "item" array
	 * into userInfo. On code -7 it re-reads the stored account and queries again through
	 * onLoginAgainSuccess.
	 */
	private void LoadIsUploadMp() {
		if (account != null) {
			UserService userService = new UserService();
			userService.queryQun(account.getToken(),
					new ICStringCallback(ctx) {
						@Override
						public void onError(Call call, Exception e) {
							super.onError(call, e);
						}

						@Override
						public void onAfter() {
							super.onAfter();
						}

						@Override
						public void onLoginAgainSuccess() {
							super.onLoginAgainSuccess();
							if (DatabaseManager.getInstance()
									.getQueryAll(Account.class).size() > 0)
								account = DatabaseManager
										.getInstance()
										.getQueryAll(Account.class).get(0);
							LoadIsUploadMp();

						}

						@Override
						public void onResponse(String response) {
							super.onResponse(response);
							LogUtils.i(response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A non-JSON body or a missing "item" array throws and is only
								// logged by the catch below.
								if (jsonObject != null
										&& jsonObject.getInt("code") == 1) {
									JSONObject data = new JSONArray(
											jsonObject.getString("item"))
											.getJSONObject(0);
									userInfo = new UserInfo();
									userInfo.setSeqid(data.optInt("id"));
									userInfo.setNick(data.optString("name"));
									// Image and QR code paths are stored as relative names and get
									// the same fixed host prefixed.
									userInfo.setHeadimgurl("http://img.example/"
											+ data.optString("img"));
									userInfo.setWxingroupewm("http://img.example/"
											+ data.optString("qrcode"));
									userInfo.setWxinid(data.optString("wx"));
									userInfo.setSex(data.optString("sex"));
									userInfo.setProvince(data.optString("area"));
									userInfo.setCity(data.optString("city"));
									userInfo.setPhone(data.optString("phone"));
									userInfo.setWxingroupewm_desc(data
											.optString("desc"));
									userInfo.setHit(data.optInt("hot"));
									userInfo.setAddtime(data.optString("time"));
								} else if (jsonObject.getString("code").equals(
										"-7")) {
									onLoginAgainSuccess();
								}
							} catch (Exception e) {
								LogUtils.i(e.getMessage());
							}
						}
					});
		}

	}

	/**
	 * state 0 reloads from page 1 with a HUD; any other state requests the next page. currentPage
	 * is raised only when that page arrives, and a page already shown is not appended again.
	 */
	private void getData(final int state) {
		loadMoreButton.setText("加载更多");
		if (state == 0) {
			showProgressHUD("正在加载列表....");
		}
		// e.g. state 1 with currentPage 2 requests page 3; currentPage itself changes only in the
		// handler.
		final int page = state == 0 ? 1 : currentPage + 1;
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// This local shadows the field; the shared list is changed only by the handler, on
				// the UI thread.
				List<UserInfo> items = reqData.getQunInfoList(page);
				// A null result only ends the refresh and the HUD, so the list on screen is left
				// unchanged.
				if (items != null) {
					Message message = new Message();
					if (state == 0) {
						message.what = 0;
					} else {
						message.what = 1;
					}
					// The page travels with the message so the handler can update currentPage when
					// it arrives.
					message.arg1 = page;
					message.obj = items;
					handler_adapter.sendMessage(message);
				} else {
					handler_adapter.sendEmptyMessage(2);
				}
			}
		});
		thread.start();

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter is null until the first page arrives, so scrolling before then does nothing.
		if (adapter == null) {
			return;
		}
		int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		// With 20 rows the footer sits at position 20; a stop with it as the last visible row
		// loads the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// 滑到底部时自动加载下一页
			getData(1);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_meth:
			startActivity(new Intent(ctx, WebActivity.class).putExtra("url",
					"http://act.example/act?id=3"));
			break;
		case R.id.re_bottom:
			// No account opens the login dialog, level below 3 offers recharge, and otherwise the
			// export starts.
			if (account == null) {
				DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivityForResult(
								new Intent(ctx, LoginActivity.class), 1);

					}
				});
			} else if (account.getLevel() < 3) {
				DialogUtils
						.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？",
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										startActivityForResult(new Intent(ctx,
												NewRechargeActivity.class), 1);
									}
								});
			} else {
				// null means no page has loaded yet, since the adapter is created only by the
				// handler.
				List<UserInfo> userInfos = adapter == null ? null : adapter.getList();
				if (userInfos == null) {
					ToastUtils.show(ctx, "当前没有数据");
					return;
				}
				// Exports are capped at 50; e.g. 73 entries export the first 50 via subList(0,
				// 50).
				if (userInfos.size() > 50) {
					DialogUtils.ShowDialog(ctx, true,
							"您当前下载的二维码超过50条，目前最多只能导出50条，确定导出？",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The list is read from the adapter when the dialog is
									// confirmed, so pages appended meanwhile are included.
									SaveImagesTask task = new SaveImagesTask(
											ctx, adapter.getList().subList(0,
													50),
											1);
									task.execute();
								}

							});
				} else {
					DialogUtils.ShowDialog(ctx, true, "您即将下载的二维码条数为："
							+ adapter.getList().size() + "条，确定导出？",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SaveImagesTask task = new SaveImagesTask(
											ctx, adapter.getList(), 1);
									task.execute();
								}
							});
				}
			}
			break;
		// Both header items lead to PublishGroupActivity, or to login when no account is stored.
		case R.id.ll_myqun:
		case R.id.ll_publish:
			if (account == null) {
				DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivityForResult(
								new Intent(ctx, LoginActivity.class), 1);

					}
				});
			} else {
				startActivityForResult(
						new Intent(ctx, PublishGroupActivity.class), 1);
			}
			break;
		case R.id.loadMoreButton:
			getData(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every startActivityForResult here uses request code 1, so login, recharge and publish
		// all end with a fresh account, a reload of page 1 and a new query.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
				account = DatabaseManager.getInstance()
						.getQueryAll(Account.class).get(0);
			getData(0);
			LoadIsUploadMp();
		}
	}

}
