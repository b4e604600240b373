/*
 * Screen that lets a stored account of level 3 or higher run ClearContactTask, or import phone
 * numbers fetched for a seven-character prefix. onCreate binds the views and loads the first
 * stored Account. onClick gates the clear and import buttons first on that account existing and
 * then on its level, opening login or recharge screens otherwise. Check validates the prefix and
 * count, asks for confirmation, and requests numbers from PhoneService. The response is split into
 * UserInfo entries and handed to SaveContactsTask, and onActivityResult reloads the account when
 * login or recharge returns.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.PhoneService;
import com.rd.renmai.task.ClearContactTask;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AccurateUserActivity extends BaseActivity implements
		View.OnClickListener {

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.edit_code)
	EditText edit_code;
	@Bind(R.id.edit_count)
	EditText edit_count;
	@Bind(R.id.btn_clear)
	Button btn_clear;
    @Bind(R.id.btn_import)
	Button btn_import;

	@Bind(R.id.tv_meth)
	TextView tv_meth;

	/**
	 * First stored Account, or null when none is stored. The button checks treat null as not
	 * logged in, and onActivityResult refreshes it.
	 */
	Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accurate);
		// This must follow setContentView so the views exist, and precede the listener calls,
		// which would otherwise hit null fields.
		ButterKnife.bind(this);

		iv_back.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_import.setOnClickListener(this);
		tv_meth.setOnClickListener(this);

		// The table is queried twice. Only the first row is used, so any further stored accounts
		// are ignored.
		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			account = DatabaseManager.getInstance()
					.getQueryAll(Account.class).get(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_meth:
			startActivity(new Intent(ctx, WebActivity.class).putExtra("url",
					"http://www.app-site.example/act?id=4"));
			break;
		case R.id.btn_clear:
			// Both protected buttons use the same gate. No account opens a login prompt, a level
			// below 3 offers recharge, and only level 3 or higher reaches the action. Login and
			// recharge both use request code 1, so the account is reloaded afterwards.
			if (account == null) {
				DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(ctx,
								LoginActivity.class), 1);
					}
				});
			} else {
				if (account.getLevel() < 3) {
					DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(ctx,
									NewRechargeActivity.class), 1);
						}
					});
				}else{
					// The clear task starts only after the user confirms this dialog.
					DialogUtils.ShowDialog(ctx, true, "您确定要清理通讯录？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ClearContactTask clearContactTask = new ClearContactTask(
									ctx);
							clearContactTask.execute();
						}
					});
				}
			}
			break;
		case R.id.btn_import:
			if (account == null) {
				DialogUtils.NoLoginDialog(ctx, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(ctx,
								LoginActivity.class), 1);
					}
				});
			} else {
				if (account.getLevel() < 3) {
					DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivityForResult(new Intent(ctx,
									NewRechargeActivity.class), 1);
						}
					});
				}else{
					Check();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 验证提交的资料
	 */
	private void Check() {
		// The prefix must be exactly seven characters after trimming. Its characters are not
		// checked here, so letters also pass.
		final String code = edit_code.getText().toString().trim();
		if (code.length() != 7) {
			ToastUtils.show(ctx, "请输入正确的号段！");
		} else {
			final String num = edit_count.getText().toString().trim();
			if (num == null || num.equals("")) {
				ToastUtils.show(ctx, "请输入数量！");
			} else if (!num.matches("\\d{1,9}") || Integer.parseInt(num) > 100) {
				ToastUtils.show(ctx, "一次最多只能导入100条！");
			} else {
				 DialogUtils.ShowDialog(ctx, true, "您确定要执行此操作，此操作不可取消？", new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						 // The progress indicator is closed in onError and onResponse. After
						 // onLoginAgainSuccess, Check runs again from the input fields, repeating
						 // validation and the confirmation dialog.
						 showProgressHUD("正在检测……");
							PhoneService phoneService=new PhoneService();
							phoneService.checkPhone(code, num, new ICStringCallback(AccurateUserActivity.this){
								@Override
								public void onError(Call call, Exception e) {
									super.onError(call, e);
									closeProgressHUD();
								}

								@Override
								public void onLoginAgainSuccess() {
									super.onLoginAgainSuccess();
									Check();
								}

								@Override
								public void onResponse(String response) {
									super.onResponse(response);
									closeProgressHUD();
									LogUtils.i(response);
									try {

										// The response is read as a flat array of strings without
										// a JSON parser. ["111","222"] becomes 111 and 222 once
										// brackets are removed, the text is split on commas and
										// quotes are stripped. An empty array or a text that is no
										// array is shown instead of being saved.
										String s = response.replace("[",
												"").replace("]", "");
										String[] strs = s.split("\\,");
										if (response.trim().startsWith("[") && s.trim().length() > 0) {
											List<UserInfo> phonelist = new ArrayList<UserInfo>();
											for (int i = 0; i < strs.length; i++) {
												String phone = strs[i];
												UserInfo info = new UserInfo();
												// Only quotes are removed, so spaces after commas
												// stay in the value. For example, ["1", "2"] yields
												// "1" and " 2".
												info.setPhone(phone.replace("\"",
														""));
												phonelist.add(info);

											}
											SaveContactsTask task = new SaveContactsTask(
													ctx, phonelist);
											// The whole list is saved in one SaveContactsTask run.
											// If parsing throws, nothing is saved.
											task.execute();
										} else {
											ToastUtils.show(ctx, s.trim().length() > 0 ? s : "获取数据失败");
										}
									} catch (Exception e2) {
										// A parse error is only logged, so the user sees no
										// message. The progress indicator was already closed
										// before parsing.
										LogUtils.i(e2.getMessage());
									}
								}
								
							});
					}
				});

			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK reloads. If the table is still empty, the previous
		// account value is kept.
		if (resultCode == RESULT_OK && requestCode == 1) {
			if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
				account = DatabaseManager.getInstance()
						.getQueryAll(Account.class).get(0);
			}
		}
	}

}
