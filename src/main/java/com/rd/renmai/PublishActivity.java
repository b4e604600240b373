/*
 * Lets the user edit and publish a profile: nickname, WeChat id, description, sex, province, city,
 * avatar and QR-code image. On create it reads the first stored Account, shows its avatar, and
 * fetches the server profile through LoadInfo. It also loads provinces and then cities, so the
 * province and city pickers have data. Avatar and QR images come from the camera or the album, are
 * cropped square where needed, and are sent by Upload; the server paths it returns are kept in
 * usericon and qrcode. Publish checks every field and sends them; on success a second LoadInfo
 * lets BindInfo close the activity with RESULT_OK.
 */
package com.rd.renmai;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.ProvinceEntity;
import com.rd.renmai.entity.UpLoadInfo;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.model.SexSelect;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.ProvinceService;
import com.rd.renmai.service.UserService;
import com.rd.renmai.task.UploadEwmTask;
import com.rd.renmai.util.FileCache;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.ImageUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.BottomMenuDialog;
import com.rd.renmai.view.IcChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.iv_qrcode)
	ImageView iv_qrcode;
	@Bind(R.id.edit_nickname)
	EditText edit_nickname;
	@Bind(R.id.edit_wx)
	EditText edit_wx;
	@Bind(R.id.edit_desc)
	EditText edit_desc;
	@Bind(R.id.btn_publish)
	Button btn_publish;
	@Bind(R.id.iv_usericon)
	ImageView iv_usericon;
	@Bind(R.id.rl_province)
	RelativeLayout rl_province;
	@Bind(R.id.edit_province)
	EditText edit_province;
	@Bind(R.id.rl_city)
	RelativeLayout rl_city;
	@Bind(R.id.edit_city)
	EditText edit_city;
	@Bind(R.id.re_sex)
	RelativeLayout re_sex;
	@Bind(R.id.tv_sex)
	TextView tv_sex;

	/**
	 * Rebuilt on every showBottom call; each menu handler dismisses it after it starts the picker.
	 */
	BottomMenuDialog bottomMenuDialog;

	/**
	 * First stored Account. Its token goes with every request, and it is read again from the
	 * database after a re-login so the new token is used.
	 */
	Account accout;

	boolean issave = false;

	/**
	 * Set only when a publish succeeds; the next BindInfo then closes the activity instead of
	 * leaving it open.
	 */
	boolean isfinisih = false;
	/**
	 * Set together with isfinisih on a successful publish; every exit path returns RESULT_OK only
	 * when it is true.
	 */
	boolean isupdate = false;

	/**
	 * Says which image the picker is for: 0 is the avatar (cropped square if needed, sent as
	 * "pic") and 1 is the QR code (sent as "uqrcode"). onClick sets it, and onActivityResult and
	 * Upload read it later; Upload's callback uses the value it had when that upload started.
	 */
	int type = 0;

	/**
	 * usericon and qrcode hold the server-relative paths of the avatar and QR image, and
	 * Publish requires both; cropfile is the local path the crop activity writes to, uploaded on
	 * request code 5.
	 */
	private String usericon, qrcode, cropfile;

	/**
	 * Null until the first non-empty response; onClick treats null as a sign to fetch before it
	 * shows a picker.
	 */
	List<ProvinceEntity> provinceList, cityList;
	ProvinceService service;

	/**
	 * Current selections. BindInfo fills in only their names, with id 0; LoadProvince supplies the
	 * province id by matching names.
	 */
	private ProvinceEntity selectedProvince, selectedCity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_publish);
		// Fills the @Bind fields through the generated ViewBinder; every later use of a view
		// depends on this running first.
		ButterKnife.bind(this);

		// Assumes at least one Account is stored; get(0) throws on an empty result.
		accout = DatabaseManager.getInstance().getQueryAll(Account.class)
				.get(0);

		iv_qrcode.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		iv_usericon.setOnClickListener(this);

		rl_province.setOnClickListener(this);
		edit_province.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		edit_city.setOnClickListener(this);
		re_sex.setOnClickListener(this);

		// Only a non-empty stored head image path is shown and kept, so without one Publish asks
		// for an avatar upload.
		if (accout.getHeadimgurl() != null
				&& !accout.getHeadimgurl().equals("")) {
			Glide.with(ctx)
					.load("http://app.example/" + accout.getHeadimgurl())
					.error(R.mipmap.user_default_icon)
					.placeholder(R.mipmap.user_default_icon)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new GlideCircleTransform(this))
					.into(iv_usericon);
			usericon = accout.getHeadimgurl();
		}

		// LoadInfo and LoadProvince run side by side. If the profile is bound first, its province
		// name is matched; otherwise the first province is the default until BindInfo matches
		// the profile's.
		LoadInfo();

		service = new ProvinceService();

		LoadProvince(0);
	}

	/**
	 * mode 0 is the start-up load: it picks or matches a province and loads its cities with no
	 * dialog. mode 1 comes from a tap and opens a chooser once the data arrives.
	 */
	private void LoadProvince(int mode) {
		showProgressHUD("正在加载……");
		service.getProvince(new ICStringCallback(ctx) {

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// Repeats the request in the same mode after a re-login.
				LoadProvince(mode);
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				closeProgressHUD();
				LogUtils.i(response);
				try {
					JSONArray array = new JSONArray(response);
					// An empty array leaves provinceList as it was, so while it is null the next
					// tap fetches again.
					if (array != null && array.length() > 0) {
						provinceList = new ArrayList<ProvinceEntity>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ProvinceEntity provinceEntity = new ProvinceEntity();
							provinceEntity.setId(object.optInt("id"));
							provinceEntity.setName(object.optString("name"));
							provinceList.add(provinceEntity);
						}

						if (mode == 0) {
							if (selectedProvince != null) {
								// id stays 0 when no name matches, and LoadCity is then called
								// with 0.
								int id = 0;
								for (ProvinceEntity p : provinceList) {
									if (p.getName().equals(selectedProvince.getName())) {
										selectedProvince.setId(p.getId());
										id = p.getId();
										break;
									}
								}
								// Example: a bound name that matches the entry with id 5 gives
								// selectedProvince id 5, then LoadCity(5, 0).
								LoadCity(id, 0);
							} else {
								selectedProvince = provinceList.get(0);
								edit_province.setText(selectedProvince.getName());
								LoadCity(provinceList.get(0).getId(), 0);
							}
						} else {
							// selectedProvince's name, if one is set, is passed in as the current
							// choice.
							IcChooseDialog chooseDialog = new IcChooseDialog(
									ctx, R.style.CustomDialog, provinceList,
									selectedProvince == null ? null : selectedProvince.getName());
							chooseDialog
									.setOnSelListener(new IcChooseDialog.OnSelListener() {

										@Override
										public void OnSel(int position,
												ProvinceEntity province) {
											edit_province.setText(province
													.getName());
											selectedProvince = province;
											// Picking a province reloads its cities in mode 1, so
											// the city chooser opens right after.
											LoadCity(province.getId(), 1);
										}
									});
							chooseDialog.show();
						}
					}
				} catch (Exception ex) {
					LogUtils.i(ex.getMessage());
				}
			}
		});
	}

	/**
	 * mode 0 only fills the default city; mode 1 also opens the city chooser after loading.
	 */
	private void LoadCity(int provinceid, final int mode) {
		showProgressHUD("正在加载……");
		service.getCity(provinceid, new ICStringCallback(ctx) {

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				LoadCity(provinceid, mode);
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				closeProgressHUD();
				LogUtils.i(response);
				try {
					JSONArray array = new JSONArray(response);
					if (array != null && array.length() > 0) {
						// Replaced on every response, so the list always belongs to the last
						// province asked for.
						cityList = new ArrayList<ProvinceEntity>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							ProvinceEntity provinceEntity = new ProvinceEntity();
							provinceEntity.setId(object.optInt("id"));
							provinceEntity.setName(object.optString("name"));
							cityList.add(provinceEntity);
						}

						// A default city is set only when none is chosen yet; an earlier choice
						// stays in selectedCity until the user picks again.
						if (selectedCity == null) {
							selectedCity = cityList.get(0);
							edit_city.setText(selectedCity.getName());
						}

						if (mode == 1) {
							IcChooseDialog chooseDialog = new IcChooseDialog(
									ctx, R.style.CustomDialog, cityList,
									selectedCity.getName());
							chooseDialog
									.setOnSelListener(new IcChooseDialog.OnSelListener() {

										@Override
										public void OnSel(int position,
												ProvinceEntity city) {
											edit_city.setText(city
													.getName());
											selectedCity = city;
										}
									});
							chooseDialog.show();
						}
					}
				} catch (Exception ex) {
					LogUtils.i(ex.getMessage());
				}
			}
		});
	}

	/**
	 * Fetches the profiles for the account token and binds the first one.
	 */
	private void LoadInfo() {
		showProgressHUD("正在加载……");
		UserService service = new UserService();
		service.getUserInfoList(accout.getToken(), new ICStringCallback(ctx) {

			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				super.onLoginAgainSuccess();
				// Reads the account again so the retry sends the refreshed token.
				accout = DatabaseManager.getInstance()
						.getQueryAll(Account.class).get(0);
				LoadInfo();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);

				closeProgressHUD();
				LogUtils.i(response);

				try {
					JSONObject object = new JSONObject(response);
					if (object != null) {
						// code 1 means success; "item" holds the profiles as a JSON array in
						// string form, so it is parsed a second time.
						if (object.getInt("code") == 1) {
							JSONArray array = new JSONArray(object
									.getString("item"));
							if (array != null && array.length() > 0) {
								List<UserInfo> list = new ArrayList<UserInfo>();
								for (int i = 0; i < array.length(); i++) {
									UserInfo body = new UserInfo();
									// getString throws on a missing key, which sends the whole
									// parse to the catch and binds nothing; hot and level use
									// optInt and default to 0.
									body.setCity(array.getJSONObject(i)
											.getString("city"));
									body.setProvince(array.getJSONObject(i)
											.getString("area"));
									body.setSex(array.getJSONObject(i).getString(
											"sex"));
									body.setNick(array.getJSONObject(i).getString(
											"name"));
									body.setSeqid(array.getJSONObject(i).getInt(
											"id"));
									body.setHeadimgurl(array.getJSONObject(i)
											.getString("img"));
									body.setWxinewm(array.getJSONObject(i)
											.getString("qrcode"));
									body.setWxinid(array.getJSONObject(i)
											.getString("wx"));
									body.setPhone(array.getJSONObject(i)
											.getString("phone"));
									body.setMydesc(array.getJSONObject(i)
											.getString("desc"));
									body.setAddtime(array.getJSONObject(i)
											.getString("time"));
									body.setHit(array.getJSONObject(i).optInt(
											"hot"));
									body.setLevel(array.getJSONObject(i).optInt(
											"level"));
									list.add(body);
								}

								// Only the first profile is shown, even when several come back.
								BindInfo(list.get(0));
							}
						} else {
							// code -7 leads to this callback's onLoginAgainSuccess, which reloads
							// the account and runs LoadInfo again.
							if (object.getString("code").equals("-7")) {
								onLoginAgainSuccess();
							} else {
								ToastUtils.show(ctx, object.getString("info"));
							}
						}
					} else {
						ToastUtils.show(ctx, object.getString("info"));
					}
				} catch (Exception e) {
					LogUtils.i(e.getMessage());
				}
			}
		});
	}

	/**
	 * Fills the form from a profile and keeps its image paths, so Publish can send them unchanged
	 * without a new upload.
	 */
	private void BindInfo(UserInfo userInfo) {
		Glide.with(ctx).load("http://app.example/" + userInfo.getWxinewm())
				.error(R.mipmap.user_default_icon)
				.placeholder(R.mipmap.user_default_icon)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_qrcode);
		qrcode = userInfo.getWxinewm();

		edit_nickname.setText(userInfo.getNick());
		// A JSON null read with getString arrives as the text "null"; removing it leaves the field
		// empty ("null" becomes "").
		edit_wx.setText(userInfo.getWxinid().replace("null", ""));
		edit_desc.setText(userInfo.getMydesc());

		tv_sex.setText(userInfo.getSex());
		// The new entities carry only names and id 0, so a later city fetch by selectedProvince uses
		// that id.
		selectedProvince = new ProvinceEntity();
		selectedProvince.setName(userInfo.getProvince());

		selectedCity = new ProvinceEntity();
		selectedCity.setName(userInfo.getCity());

		edit_province.setText(selectedProvince.getName());
		edit_city.setText(selectedCity.getName());
		// When the provinces came first, their cities are those of the default province: the
		// bound province gets its id here and its own cities.
		if (provinceList != null && !isfinisih) {
			for (ProvinceEntity p : provinceList) {
				if (p.getName().equals(selectedProvince.getName())) {
					selectedProvince.setId(p.getId());
					break;
				}
			}
			LoadCity(selectedProvince.getId(), 0);
		}

		Glide.with(ctx)
				.load("http://app.example/" + userInfo.getHeadimgurl())
				.error(R.mipmap.user_default_icon)
				.placeholder(R.mipmap.user_default_icon)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideCircleTransform(this)).into(iv_usericon);
		usericon = userInfo.getHeadimgurl();

		// Copies the WeChat fields into the held account and saves it.
		if (accout != null) {
			accout.setWxingroupewm(userInfo.getWxingroupewm());
			accout.setWxingroupewm_desc(userInfo.getWxingroupewm_desc());
			accout.setWxinid(userInfo.getWxinid());
			accout.setWxinewm(userInfo.getWxinewm());
			DatabaseManager.getInstance().update(accout);
		}

		if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
			Account account = DatabaseManager.getInstance()
					.getQueryAll(Account.class).get(0);
			account.setWxingroupewm(userInfo.getWxingroupewm());
			account.setWxingroupewm_desc(userInfo.getWxingroupewm_desc());
			account.setWxinid(userInfo.getWxinid());
			account.setWxinewm(userInfo.getWxinewm());
		}

		// Runs after a successful Publish through LoadInfo, so the form shows the saved data
		// before the activity closes.
		if (isfinisih) {
			if (isupdate) {
				setResult(RESULT_OK);
			}
			AppManager.getAppManager().finishActivity(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// RESULT_OK tells the caller that the profile changed.
			if (isupdate) {
				setResult(RESULT_OK);
			}
			AppManager.getAppManager().finishActivity(this);
			break;
		case R.id.rl_province:
		case R.id.edit_province:

			// With no list yet, mode 1 fetches and opens the chooser when the data arrives.
			if (provinceList == null) {
				LoadProvince(1);
			} else {
				IcChooseDialog chooseDialog = new IcChooseDialog(ctx,
						R.style.CustomDialog, provinceList,
						selectedProvince == null ? null : selectedProvince.getName());
				chooseDialog
						.setOnSelListener(new IcChooseDialog.OnSelListener() {

							@Override
							public void OnSel(int position,
									ProvinceEntity province) {
								edit_province.setText(province.getName());
								selectedProvince = province;
								LoadCity(province.getId(), 1);
							}
						});
				chooseDialog.show();
			}
			break;
		case R.id.rl_city:
		case R.id.edit_city:

			if (selectedProvince == null) {
				ToastUtils.show(ctx, "请选择省份！");
			} else if (cityList == null) {
				// Uses selectedProvince's id, so a province must already be set.
				LoadCity(selectedProvince.getId(), 1);
			} else {
				IcChooseDialog chooseDialog = new IcChooseDialog(ctx,
						R.style.CustomDialog, cityList, selectedCity.getName());
				chooseDialog
						.setOnSelListener(new IcChooseDialog.OnSelListener() {

							@Override
							public void OnSel(int position,
									ProvinceEntity city) {
								edit_city.setText(city.getName());
								selectedCity = city;
							}
						});
				chooseDialog.show();
			}
			break;
		case R.id.iv_usericon:
			// type must be set before showBottom, because the picker result and the upload
			// callback read it later.
			type = 0;
			showBottom();
			break;
		case R.id.iv_qrcode:
			type = 1;
			showBottom();
			break;
		case R.id.re_sex:
			SexSelect sexSelect = new SexSelect();
			sexSelect.setFinishListener(new SexSelect.OnFinishListener() {

				@Override
				public void onFinish(String sex) {
					tv_sex.setText(sex);
				}
			});
			sexSelect.show(ctx);
			break;
		case R.id.btn_publish:
			Publish();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in order; the first one that fails shows a toast and returns, and nothing
	 * is sent.
	 */
	public void Publish() {
		if (usericon == null || usericon.equals("")) {
			ToastUtils.show(ctx, "请上传头像！");
			return;
		}

		if (qrcode == null || qrcode.equals("")) {
			ToastUtils.show(ctx, "请上传二维码！");
			return;
		}

		String nick = edit_nickname.getText().toString().trim();

		if (nick == null || nick.equals("")) {
			ToastUtils.show(ctx, "请输入昵称！");
			return;
		}

		String sex = tv_sex.getText().toString().trim();

		// The placeholder label also counts as no choice.
		if (sex.equals("") || sex.equals("立即设置")) {
			ToastUtils.show(ctx, "请选择性别！");
			return;
		}

		String wxid = edit_wx.getText().toString().trim();

		if (wxid == null || wxid.equals("")) {
			ToastUtils.show(ctx, "请输入微信号！");
			return;
		}

		if (selectedProvince == null) {
			ToastUtils.show(ctx, "请选择省份！");
			return;
		}

		if (selectedCity == null) {
			ToastUtils.show(ctx, "请选择城市！");
			return;
		}

		// The description is optional and may be empty.
		String desc = edit_desc.getText().toString().trim();

		UpLoadInfo info = new UpLoadInfo();
		info.setWxinewm(qrcode);
		info.setHeadimgurl(usericon);
		info.setUserid(accout.getPhone());
		info.setToken(accout.getToken());
		info.setProvince(selectedProvince.getName());
		info.setCity(selectedCity.getName());
		// Only the exact label "男" maps to "1"; any other label is sent as "2".
		info.setSex(sex.equals("男") ? "1" : "2");
		info.setWxinid(wxid);
		info.setNickname(nick);
		info.setMydesc(desc);

		UserService userService = new UserService();
		userService.UploadQrcode(info, new ICStringCallback(ctx) {
			@Override
			public void onError(Call call, Exception e) {
				super.onError(call, e);
				closeProgressHUD();
			}

			@Override
			public void onLoginAgainSuccess() {
				if (DatabaseManager.getInstance().getQueryAll(Account.class)
						.size() > 0) {
					accout = DatabaseManager.getInstance()
							.getQueryAll(Account.class).get(0);
				}
				// Runs Publish again with the reloaded account, which checks the form again before
				// resending.
				Publish();
				super.onLoginAgainSuccess();
			}

			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				closeProgressHUD();
				LogUtils.i(response);

				try {
					JSONObject object = new JSONObject(response);
					// Here the code is compared as a string; "1" means the profile was saved.
					if (object.getString("code").equals("1")) {
						isfinisih = true;
						isupdate = true;
						// With isfinisih set, the BindInfo that follows this reload closes the
						// activity.
						LoadInfo();
						ToastUtils.show(ctx, object.getString("info"));
					} else {
						if (object.getString("code").equals("-7")) {
							onLoginAgainSuccess();
						} else {
							ToastUtils.show(ctx, object.getString("info"));
						}
					}
				} catch (Exception e) {
					LogUtils.i(e.getMessage());
				}
			}
		});
	}

	/**
	 * Request code 3 (camera) and 4 (album) lead back to onActivityResult, where type picks avatar
	 * or QR handling.
	 */
	private void showBottom() {
		bottomMenuDialog = new BottomMenuDialog.Builder(ctx)
				.setTitle("上传二维码")
				.addMenu(getString(R.string.photograph),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent openCameraIntent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(openCameraIntent, 3);
								bottomMenuDialog.dismiss();
							}
						})
				.addMenu(getString(R.string.useralbums),
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								startActivityForResult(intent, 4);
								bottomMenuDialog.dismiss();
							}
						}).create();
		bottomMenuDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Code 1 reloads the account after another screen returns RESULT_OK.
		case 1:
			if (resultCode == RESULT_OK) {
				accout = DatabaseManager.getInstance()
						.getQueryAll(Account.class).get(0);
			}
			break;
		case 3: // 拍照片
			if (resultCode == RESULT_OK) {
				// The camera returns only a bitmap in the "data" extra; it is saved to a new file
				// so a path can be uploaded.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				File f = FileCache.saveBitmapToPath(bm,
						FileCache.getNewPicPath(this));
				// A non-square avatar goes to a 300×300 crop that writes to cropfile and returns
				// on code 5; a square one is uploaded as is.
				if (type == 0) {
					boolean square = ImageUtils.isSquare(f.getAbsolutePath());
					if (!square) {
						cropfile = FileCache.getNewPicPath(this);
						ImageUtils.cropImageUri(ctx, Uri.fromFile(f), 300, 300,
								5, cropfile);
					} else {
						Upload(f.getAbsolutePath());
					}
				}

				// QR images are never cropped.
				if (type == 1)
					Upload(f.getAbsolutePath());
			}
			break;
		case 4: // 读取相册
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// Turns the picked content URI into a file path by reading the DATA column of the
				// first row.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				if (type == 0) {
					boolean square = ImageUtils.isSquare(img_path);
					if (!square) {
						cropfile = FileCache.getNewPicPath(this);
						ImageUtils.cropImageUri(ctx, uri, 300, 300, 5,
								cropfile);
					} else {
						Upload(img_path);
					}
				}

				if (type == 1)
					Upload(img_path);
			}
			break;
		// The crop has finished and cropfile holds the square avatar.
		case 5:
			if (resultCode == RESULT_OK) {
				Upload(cropfile);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The UpLoadInfo fields carry different data here: Wxinewm holds the local file path, Nickname
	 * the token and Wxinid the image kind.
	 */
	private void Upload(final String file) {
		UpLoadInfo userInfo = new UpLoadInfo();
		userInfo.setWxinewm(file);
		userInfo.setNickname(accout.getToken());

		String icontype = "";

		if (type == 1)
			icontype = "uqrcode";

		if (type == 0)
			icontype = "pic";

		userInfo.setWxinid(icontype);
		// The image this upload is for, kept from its start.
		final int kind = type;

		UploadEwmTask task = new UploadEwmTask(this, userInfo);
		task.execute();

		task.setOnFinishedUploadListener(new UploadEwmTask.OnFinishedUploadListener() {
			@Override
			public void onFinishedUpload(String result) {
				try {
					// The task passes back the raw response; on code 1, "info" holds the server
					// path of the stored image.
					JSONObject object = new JSONObject(result);
					if (object.getInt("code") == 1) {
						result = object.getString("info");
					} else {
						// On -7 it reloads the account and uploads the same file again, for the
						// same image.
						if (object.getInt("code") == -7) {
							if (DatabaseManager.getInstance()
									.getQueryAll(Account.class).size() > 0) {
								accout = DatabaseManager.getInstance()
										.getQueryAll(Account.class).get(0);
							}
							int now = type;
							type = kind;
							Upload(file);
							type = now;
						} else {
							ToastUtils.show(ctx, object.getString("info"));
						}
						// Any result other than success returns before usericon or qrcode
						// change.
						return;
					}

					// kind is the image this upload began for, whatever was tapped since.
					if (kind == 1) {
						qrcode = result;
						Glide.with(ctx)
								.load("http://app.example/" + result)
								.error(R.mipmap.user_default_icon)
								.placeholder(R.mipmap.user_default_icon)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(iv_qrcode);
					}

					if (kind == 0) {
						usericon = result;
						Glide.with(ctx)
								.load("http://app.example/" + result)
								.error(R.mipmap.user_default_icon)
								.placeholder(R.mipmap.user_default_icon)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.into(iv_usericon);
					}
				} catch (Exception e) {
					ToastUtils.show(ctx, "上传失败");
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes through AppManager and passes RESULT_OK when a publish succeeded.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isupdate) {
				setResult(RESULT_OK);
			}
			AppManager.getAppManager().finishActivity(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Routes by msg.what: 0 binds the first profile in a List<UserInfo>, 1 shows a QR bitmap, 2
	 * warns about a wrong QR image, 3 closes after an update; each one hides the progress HUD
	 * first.
	 */
	private Handler handler_adapter = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeProgressHUD();
			switch (msg.what) {
			case 0:
				// Expects a non-empty list; get(0) throws on an empty one.
				List<UserInfo> userlist = (List<UserInfo>) msg.obj;
				BindInfo(userlist.get(0));
				break;
			case 1: // 显示二维码
				Bitmap bitmap = (Bitmap) msg.obj;
				iv_qrcode.setImageBitmap(bitmap);
				break;
			case 2:
				ToastUtils.show(ctx, "请上传正确的二维码图片");
				break;
			case 3:
				if (isupdate) {
					setResult(RESULT_OK);
					AppManager.getAppManager().finishActivity(PublishActivity.this);
				}
				break;
			default:
				break;
			}
		}
	};

}
