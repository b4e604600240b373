/*
 * Screen for publishing a group entry made of a group avatar, a group QR code image, a nickname
 * and a description. On create it reads the first stored Account, fetches the existing entry with
 * that account's token and pre-fills the views through BindInfo, which also records the server
 * image paths in usericon and qrcode. Tapping either image sets type (0 for the avatar, 1 for
 * the QR code) and opens a camera or gallery menu. onActivityResult turns the pick into a local
 * file and crops it if needed, then Upload sends it and stores the returned server path. Publish
 * checks all four values and submits them; on success it sets isfinisih and isupdate and reloads,
 * so the next BindInfo closes the screen with RESULT_OK.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UpLoadInfo;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.UserService;
import com.rd.renmai.task.UploadEwmTask;
import com.rd.renmai.util.FileCache;
import com.rd.renmai.util.GlideCircleTransform;
import com.rd.renmai.util.ImageUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.view.BottomMenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishGroupActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_qrcode)
    ImageView iv_qrcode;
    @Bind(R.id.iv_usericon)
    ImageView iv_usericon;
    @Bind(R.id.edit_desc)
    EditText edit_desc;
    @Bind(R.id.edit_nickname)
    EditText edit_nickname;
    @Bind(R.id.btn_publish)
    Button btn_publish;
    /**
     * First Account row from the database. Its token authorises every request, and it is re-read
     * after a re-login so that retries carry the new token.
     */
    Account accout;
    BottomMenuDialog bottomMenuDialog;
    boolean issave = false;
    /**
     * Set only after a successful publish. It makes the next BindInfo close the screen instead of
     * just refreshing it.
     */
    boolean isfinisih = false;
    /**
     * True once a publish has succeeded. Every exit path then reports RESULT_OK to the caller.
     */
    boolean isupdate = false;
    /**
     * Tells which image the current pick is for: 0 for the avatar, 1 for the QR code. onClick sets
     * it, and Upload reads it when an upload starts, so a finished upload goes to its own image.
     */
    int type = 0;
    /**
     * Server path of the group avatar. It starts as the account headimgurl when that is non-empty,
     * and BindInfo and each finished avatar upload replace it. Publish requires it to be
     * non-empty.
     */
    private String usericon;
    /**
     * Local target path passed to the cropper; it is read back when request code 5 returns.
     */
    private String cropfile;
    /**
     * Server path of the group QR code image, filled by BindInfo or by a finished QR upload.
     * Publish refuses to run while it is null or empty.
     */
    private String qrcode;
    /**
     * Every message first closes the progress indicator. For what 0, obj must be a non-empty
     * List<UserInfo>, and its first item is bound. For what 3, the screen finishes with RESULT_OK
     * only after a successful publish. Other codes do nothing more.
     */
    private Handler handler_adapter = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            closeProgressHUD();
            switch (msg.what) {
                case 0:
                    List<UserInfo> userlist = (List<UserInfo>) msg.obj;
                    BindInfo(userlist.get(0));
                    break;
                case 3:
                    if (isupdate) {
                        setResult(RESULT_OK);
                        AppManager.getAppManager().finishActivity(PublishGroupActivity.this);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_publishgroup);
        ButterKnife.bind(this);
        // get(0) assumes at least one Account is stored; an empty table throws here before any
        // view is wired.
        accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        iv_qrcode.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_publish.setOnClickListener(this);
        iv_usericon.setOnClickListener(this);
        // Seeds the avatar from the account so Publish can pass its avatar check without a new
        // upload. BindInfo later overwrites it with the group's own image.
        if (accout.getHeadimgurl() != null && !accout.getHeadimgurl().equals(""))
            usericon = accout.getHeadimgurl();
        LoadInfo();
    }

    /**
     * Fetches the group entries for the current token and binds only the first one.
     */
    private void LoadInfo() {
        showProgressHUD("正在加载……");
        UserService service = new UserService();
        service.getQunInfoList(accout.getToken(), new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            // Re-login hook: after the base handling, the account is re-read so the repeated
            // request carries the fresh token.
            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                LoadInfo();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // The indicator is closed before parsing, so a parse failure below still leaves it
                // hidden.
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        // The success code is read as an int, while the re-login code -7 is
                        // compared as a string. getString renders a numeric code as text, so both
                        // tests work on the same field.
                        if (object.getInt("code") == 1) {
                            JSONArray array = new JSONArray(object.getString("item"));
                            if (array != null && array.length() > 0) {
                                List<UserInfo> mList = new ArrayList<>();

                                // getString throws when a key is absent, which drops to the catch
                                // and binds nothing. optInt turns a missing hot or level into 0.
                                for (int i = 0; i < array.length(); i++) {
                                    UserInfo userInfo = new UserInfo();
                                    userInfo.setCity(array.getJSONObject(i).getString("city"));
                                    userInfo.setProvince(array.getJSONObject(i).getString("area"));
                                    userInfo.setSex(array.getJSONObject(i).getString("sex"));
                                    userInfo.setNick(array.getJSONObject(i).getString("name"));
                                    userInfo.setSeqid(array.getJSONObject(i).getInt("id"));
                                    userInfo.setHeadimgurl(array.getJSONObject(i).getString("img"));
                                    userInfo.setWxingroupewm(array.getJSONObject(i).getString("qrcode"));
                                    userInfo.setWxinid(array.getJSONObject(i).getString("wx"));
                                    userInfo.setPhone(array.getJSONObject(i).getString("phone"));
                                    userInfo.setWxingroupewm_desc(array.getJSONObject(i).getString("desc"));
                                    userInfo.setAddtime(array.getJSONObject(i).getString("time"));
                                    userInfo.setHit(array.getJSONObject(i).optInt("hot"));
                                    userInfo.setLevel(array.getJSONObject(i).optInt("level"));
                                    mList.add(userInfo);
                                }
                                // With an empty item array nothing is bound, so a pending publish
                                // does not close the screen.
                                BindInfo(mList.get(0));
                            }
                        } else if (object.getString("code").equals("-7")) {
                            // -7 asks for a renewed session; calling the hook directly re-reads
                            // the account and repeats LoadInfo.
                            this.onLoginAgainSuccess();
                        } else {
                            ToastUtils.show(ctx, object.getString("info"));
                        }

                    }

                } catch (Exception e) {
                    // Any JSON error is only logged, and the screen keeps its current contents.
                    LogUtils.i(e.getMessage());
                }
            }
        });
    }

    /**
     * Fills the form from one server entry and copies its QR code fields into the stored account.
     * Image paths are server-relative and are appended to a fixed base address; Glide shows a
     * placeholder while loading and on failure.
     */
    private void BindInfo(UserInfo user) {
        Glide.with(ctx).load("http://app.example/" + user.getWxingroupewm()).error(R.mipmap.add_images).placeholder(R.mipmap.add_images).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_qrcode);
        // Keeping the server path lets Publish resubmit the existing QR code without a new upload.
        qrcode = user.getWxingroupewm();
        // org.json returns the text null for JSON null values. Removing that text means a missing
        // description shows as an empty field, so "null" becomes "".
        edit_desc.setText(user.getWxingroupewm_desc().replace("null", ""));
        edit_nickname.setText(user.getNick().replace("null", ""));
        Glide.with(ctx).load("http://app.example/" + user.getHeadimgurl()).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(this)).into(iv_usericon);
        usericon = user.getHeadimgurl();
        // Only the QR code and its description are copied into the account row before it is saved.
        if (accout != null) {
            accout.setWxingroupewm(user.getWxingroupewm());
            accout.setWxingroupewm_desc(user.getWxingroupewm_desc());
            DatabaseManager.getInstance().update(accout);
        }
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            Account account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
            account.setWxingroupewm(user.getWxingroupewm());
            account.setWxingroupewm_desc(user.getWxingroupewm_desc());
            account.setWxinid(user.getWxinid());
        }

        // This is reached on the reload that a successful publish triggers. The screen closes and
        // reports RESULT_OK when isupdate is set.
        if (isfinisih) {
            if (isupdate)
                setResult(RESULT_OK);
            AppManager.getAppManager().finishActivity(this);
        }
    }

    /**
     * Back leaves with RESULT_OK if a publish already succeeded. Each image records which one the
     * next pick is for before the source menu opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (isupdate)
                    setResult(RESULT_OK);
                AppManager.getAppManager().finishActivity(this);
                break;
            case R.id.iv_usericon:
                this.type = 0;
                showBottom();
                break;
            case R.id.iv_qrcode:
                this.type = 1;
                showBottom();
                break;
            case R.id.btn_publish:
                Publish();
                break;
        }
    }

    /**
     * Checks avatar, QR code, nickname and description in that order and stops with a toast at the
     * first one missing. Nickname and description are trimmed, so whitespace-only input counts as
     * empty. Server paths are sent, not local files, so both images must have been uploaded or
     * loaded by BindInfo first.
     */
    public void Publish() {
        if (usericon == null || usericon.equals("")) {
            ToastUtils.show(ctx, "请上传群头像！");
            return;
        }
        if (qrcode == null || qrcode.equals("")) {
            ToastUtils.show(ctx, "请上传二维码！");
            return;
        }
        String nick = edit_nickname.getText().toString().trim();
        if (nick == null || nick.equals("")) {
            ToastUtils.show(ctx, "请输入群昵称！");
            return;
        }

        String desc = edit_desc.getText().toString().trim();
        if (desc == null || desc.equals("")) {
            ToastUtils.show(ctx, "请输入二维码描述！");
            return;
        }

        UpLoadInfo info = new UpLoadInfo();
        info.setWxingroupewm(qrcode);
        info.setHeadimgurl(usericon);
        info.setNickname(nick);
        // The account phone number is sent as the user id.
        info.setUserid(accout.getPhone());
        info.setToken(accout.getToken());
        info.setWxingroupewm_desc(desc);
        UserService userService = new UserService();
        userService.UploadGroupQrcode(info, new ICStringCallback(ctx) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            // Refreshes the account from the database, retries Publish with the new token, then
            // runs the base handling.
            @Override
            public void onLoginAgainSuccess() {
                //重新登录更新数据库数据
                if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                    accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                Publish();
                super.onLoginAgainSuccess();
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();
                LogUtils.i(response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On success both flags are set before LoadInfo, so the refreshed BindInfo
                    // closes the screen and reports RESULT_OK.
                    if (obj.getString("code").equals("1")) {
                        isfinisih = true;
                        isupdate = true;
                        LoadInfo();
                    } else if (obj.getString("code").equals("-7")) {
                        this.onLoginAgainSuccess();
                    } else {
                        ToastUtils.show(ctx, obj.getString("info"));
                    }
                } catch (Exception e) {
                    LogUtils.i(e.getMessage());
                }
            }
        });

    }


    /**
     * Offers the camera (request code 3) or the gallery (request code 4). Each choice starts its
     * activity and then dismisses the menu, and onActivityResult routes the result using the type
     * set in onClick.
     */
    private void showBottom() {
        bottomMenuDialog = new BottomMenuDialog.Builder(ctx)
                .setTitle("上传二维码")
                .addMenu(getString(R.string.photograph), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(openCameraIntent, 3);
                        bottomMenuDialog.dismiss();

                    }
                })
                .addMenu(getString(R.string.useralbums), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 4);
                        bottomMenuDialog.dismiss();
                    }
                })
                .create();
        bottomMenuDialog.show();
    }

    /**
     * Routes results by request code: 1 reloads the account and the entry, 3 handles a camera
     * shot, 4 a gallery pick and 5 a finished crop.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    accout = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                    LoadInfo();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Bitmap photo = null;
                    // The camera returns only a small Bitmap in the data extra. It is written to a
                    // fresh file path so it can be uploaded as a file.
                    Bundle extras = data.getExtras();
                    photo = (Bitmap) extras.get("data");
                    File f = FileCache.saveBitmapToPath(photo, FileCache.getNewPicPath(this));
                    // Avatars must be square. A non-square image is cropped to 300 by 300 into
                    // cropfile with request code 5, and that result uploads the cropped file; a
                    // square one uploads at once. QR codes upload unchanged.
                    if (type == 0) {
                        if (!ImageUtils.isSquare(f.getAbsolutePath())) {
                            cropfile = FileCache.getNewPicPath(this);
                            ImageUtils.cropImageUri(ctx, Uri.fromFile(f), 300, 300, 5, cropfile);// 裁剪图片
                        } else {
                            Upload(f.getAbsolutePath());
                        }
                    }
                    if (type == 1) {
                        Upload(f.getAbsolutePath());
                    }
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {

                    // Resolves the gallery content URI to a file path by reading the MediaStore
                    // DATA column of the first row.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor actualimagecursor = managedQuery(uri, proj, null, null,
                            null);
                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    actualimagecursor.moveToFirst();
                    String img_path = actualimagecursor
                            .getString(actual_image_column_index);
                    if (type == 0) {

                        // The crop reads the original URI rather than the resolved path, and it
                        // writes into cropfile.
                        if (!ImageUtils.isSquare(img_path)) {
                            cropfile = FileCache.getNewPicPath(this);
                            ImageUtils.cropImageUri(ctx, uri, 300, 300, 5, cropfile);// 裁剪图片
                        } else {
                            Upload(img_path);
                        }
                    }
                    if (type == 1) {
                        Upload(img_path);
                    }

                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    Upload(cropfile);
                }
                break;
        }
    }

    /**
     * Uploads one local image and stores the returned server path for the image that type selects.
     * UpLoadInfo fields are reused: Wxinewm carries the file path, Nickname the token, and Wxinid
     * the category, which is gqrcode for the QR code or pic for the avatar.
     */
    private void Upload(String file) {
        UpLoadInfo userInfo = new UpLoadInfo();
        userInfo.setWxinewm(file);
        userInfo.setNickname(accout.getToken());
        String icontype = "";
        if (type == 1) {
            icontype = "gqrcode";
        } else if (type == 0) {
            icontype = "pic";
        }
        userInfo.setWxinid(icontype);
        // The image this upload is for, kept from its start.
        final int kind = type;
        UploadEwmTask task = new UploadEwmTask(this, userInfo);
        task.execute();
        task.setOnFinishedUploadListener(new UploadEwmTask.OnFinishedUploadListener() {
            @Override
            public void onFinishedUpload(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("code") == 1) {
                        result = obj.getString("info");
                    } else {
                        ToastUtils.show(ctx, obj.getString("info"));
                        return;
                    }
                    // kind is the image this upload began for, whatever was tapped since.
                    if (kind == 1) {
                        qrcode = result;
                        Glide.with(ctx).load("http://app.example/" + result).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_qrcode);
                    }
                    if (kind == 0) {
                        usericon = result;
                        Glide.with(ctx).load("http://app.example/" + result).error(R.mipmap.user_default_icon).placeholder(R.mipmap.user_default_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_usericon);
                    }
                } catch (Exception ex) {
                    ToastUtils.show(ctx, "上传失败");
                }

            }
        });
    }
}
