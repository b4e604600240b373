/*
 * Hosts the three main tabs and keeps the stored Account in step with the server. Tapping a tab
 * label hides every tab fragment in one transaction, then adds the chosen one the first time or
 * shows it again after that. onCreate also runs a one-time guide, requests runtime permissions,
 * registers a receiver whose "uupdateinfo" broadcast re-runs getData, and calls the user and
 * account endpoints. getData and getInfo each replace the single stored Account with server
 * fields, and getInfo falls back to getData on code "-7".
 */
package com.rd.renmai;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserEntity;
import com.rd.renmai.fragment.HomeFragment;
import com.rd.renmai.fragment.MineFragment;
import com.rd.renmai.fragment.VipFragment;
import com.rd.renmai.model.WhatsnewPagesA;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.LoginService;
import com.rd.renmai.service.UserService;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.SharedPreferencesUtils;
import com.rd.renmai.util.SystemBarTintManager;
import com.rd.renmai.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

import zline.lane.LaneBase;
import zline.lane.LaneInst;

public class NewMainActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentManager fManager;

	/**
	 * Each tab fragment is created on its first selection and then kept, so later hide and show
	 * calls reuse the same instance.
	 */
	private Fragment homeFragment;
	private Fragment vipFragment;
	private Fragment mineFragment;

	TextView txt_home;
	TextView txt_vip;
	TextView txt_me;
	
	WxPayReceiver wxPayReceiver;
	
	public static boolean isForeground = false;
	/**
	 * Counts back presses in the current exit window; onKeyDown reads and bumps it, and a delayed
	 * task resets it to 0 after interval milliseconds.
	 */
	private int keyBackClickCount = 0;
	private int interval = 3000;
	/**
	 * Request code handed to requestPermissions.
	 */
	private final int SDK_PERMISSION_REQUEST = 127;
	private String permissionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmain);
		AppManager.getAppManager().addActivity(this);
		fManager = getSupportFragmentManager();
		
		txt_home = (TextView) findViewById(R.id.txt_home);
		txt_vip = (TextView) findViewById(R.id.txt_vip);
		txt_me = (TextView) findViewById(R.id.txt_me);
		
		txt_home.setOnClickListener(this);
		txt_vip.setOnClickListener(this);
		txt_me.setOnClickListener(this);

		// Simulates a tap on the home label so onClick adds the home fragment and marks that tab
		// selected before anything else is shown.
		txt_home.performClick();

		// The "guide" preference defaults to true, so the guide shows on the first launch; it is
		// written false before showing, so it appears only once.
		boolean isfirst = (Boolean) SharedPreferencesUtils.getParam(this, "guide",true);
		if(isfirst){
			SharedPreferencesUtils.setParam(this, "guide", false);
			WhatsnewPagesA whatsnewPagesA = new WhatsnewPagesA();
			whatsnewPagesA.setFinishListener(new WhatsnewPagesA.OnFinishListener() {
				@Override
				public void onFinish(String nick) {
					// When the guide finishes, a fade-in and fade-out animation is used for the
					// pending transition.
					NewMainActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});		
			whatsnewPagesA.show(this);
		}
		
		getPersimmions();
		registerMessageReceiver();
        
        if(getIntent() != null){
        	boolean update = getIntent().getBooleanExtra("update", false);
        	if(update){
        		getData();
        	}
        }
        
		// laneBase must be set before RegisterUser, whose info callback parses the reply with it.
		laneBase = new LaneInst(this);
        
		RegisterUser();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.titlecolor);//通知栏所需颜色
		getInfo();
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private LaneBase laneBase;
	/**
	 * Sends the register call, whose reply is only logged, and then the info call, whose first
	 * entry is copied into the shared UserEntity and saved.
	 */
	private void RegisterUser(){
		
		UserService userService = new UserService();
		userService.register(new ICStringCallback(this){
			public void onError(Call call,Exception ex){//网络错误
				super.onError(call,ex);
			}
			public void onAfter(){
				super.onAfter();
			}
			// After a successful re-login the whole method runs again, so both calls are repeated.
			public void onLoginAgainSuccess(){//登陆失败再次调用接口成功
				super.onLoginAgainSuccess();
				RegisterUser();
			}
			public void onResponse(String json){
				super.onResponse(json);
				LogUtils.i(json);
			}
		});
		
		//完善个人信息
		userService.getInfo(new ICStringCallback(this){
			public void onError(Call call,Exception ex){//网络错误
				super.onError(call,ex);
			}
			public void onAfter(){
				super.onAfter();
			}
			public void onResponse(String json){
				super.onResponse(json);
				LogUtils.i(json);
				try{
					// A null list changes nothing, while an empty list makes get(0) throw, and the
					// catch below only logs that.
					List<UserEntity> userBean = laneBase.httpFormatList(json,new TypeToken<List<UserEntity>>(){});
					if(userBean != null){
						UserEntity.get().clone(userBean.get(0));
						UserEntity.get().save();
					}
				} catch (Exception e) {
					LogUtils.i(e.getMessage());
				}
			}
		});

	}
	
    @Override
    protected void onDestroy() {
        // Pairs with registerMessageReceiver in onCreate, so the receiver is removed before the
        // activity is torn down.
        unregisterReceiver(wxPayReceiver);
        super.onDestroy();
    }
    
    public void registerMessageReceiver() {
    	wxPayReceiver = new WxPayReceiver();
        IntentFilter filter = new IntentFilter();
        // Only the "uupdateinfo" action is listened for; onReceive checks it again before calling
        // getData.
        filter.addAction("uupdateinfo");
        registerReceiver(wxPayReceiver, filter);
    }
    
    public class WxPayReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
        	if ("uupdateinfo".equals(intent.getAction())){
        		getData();
        	}
        }
    }
    
	/**
	 * Logs in again with the phone and password of the first stored Account and, on reply code
	 * "000", copies the fields of its "data" object onto that Account. With no stored Account
	 * nothing is sent.
	 */
	private void getData(){
		Account account = null;
		if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0){
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
		if(account != null){
			LoginService loginService = new LoginService();
			loginService.login(account.getPhone(),account.getPwd(), new ICStringCallback(this){
				public void onError(Call call,Exception ex){//网络错误
					super.onError(call,ex);
				}
				public void onAfter(){
					super.onAfter();
				}
				public void onLoginAgainSuccess(){//登陆失败再次调用接口成功
					super.onLoginAgainSuccess();
					// A successful re-login runs getData again from the start.
					getData();
				}
				public void onResponse(String json){
					super.onResponse(json);
					LogUtils.i(json);
					try{
				    	JSONObject jsonObject=new JSONObject(json);
				    	Account account;
				    	if(jsonObject.getString("code").equals("000")){
				    		// "data" arrives as a JSON string and is parsed a second time; optInt
				    		// and optString give 0 or an empty string for missing keys.
				    		JSONObject data= new JSONObject(jsonObject.getString("data"));
				    		account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
				    		account.setSeqid(data.optInt("seqid"));
				    		account.setLevel(data.optInt("level"));
				    		account.setHit(data.optInt("hit"));
				    		account.setNickname(data.optString("nickname"));
				    		account.setHeadimgurl(data.optString("headimgurl"));
				    		account.setProvince(data.optString("province"));
				    		account.setCity(data.optString("city"));
				    		account.setSex(data.optString("sex"));
				    		account.setWxinewm(data.optString("wxinewm"));
				    		account.setWxinid(data.optString("wxinid"));
				    		account.setMydesc(data.optString("mydesc"));
				    		account.setJifen(data.optInt("jifen"));
				    		account.setBalance(data.optString("balance"));
				    		account.setWxingroupewm(data.optString("wxingroupewm"));
				    		account.setWxingroupewm_desc(data.optString("wxingroupewm_desc"));
				    		account.setLastlogintime(data.optString("lastlogintime"));
				    		account.setAddtime(data.optString("addtime"));
				    		
				    		// All stored Accounts are deleted and the updated one is inserted, so
				    		// the table is left holding just this row.
				    		if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0){
								DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
							}
				    		DatabaseManager.getInstance().insert(account);
				    	}
					} catch (Exception e) {
						LogUtils.i(e.getMessage());
					}
				}
			});
		}
	}
	
	/**
	 * Requests profile details with the stored token. Code "1" updates the stored Account from the
	 * first element of "item", code "-7" hands over to getData, and any other code changes
	 * nothing.
	 */
	private void getInfo(){

		Account account = null;
		if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0){
			account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
		}
		
		if(account != null){
			LoginService loginService = new LoginService();
			loginService.getInfo(account.getToken(), new ICStringCallback(this){
				public void onError(Call call,Exception ex){//网络错误
					super.onError(call,ex);
				}
				public void onAfter(){
					super.onAfter();
				}
				public void onLoginAgainSuccess(){//登陆失败再次调用接口成功
					super.onLoginAgainSuccess();
					getInfo();
				}
				public void onResponse(String json){
					super.onResponse(json);
					LogUtils.i(json);
					try{
				    	JSONObject jsonObject=new JSONObject(json);
				    	Account account;
				    	if(jsonObject.getString("code").equals("1")){
				    		// "item" is a JSON array given as a string; only its first element is
				    		// used, and an empty array throws into the catch, which logs it.
				    		JSONArray array = new JSONArray(jsonObject.getString("item"));
				    		JSONObject data= array.getJSONObject(0);
				    		account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
				    		// Server keys differ from Account fields: name goes to nickname, type
				    		// to level, point to jifen, wx to wxinid, area to province and hot to
				    		// hit.
				    		account.setNickname(data.optString("name"));
				    		account.setLevel(data.optInt("type"));
				    		account.setJifen(data.optInt("point"));
				    		// "img" is a relative path, so the fixed image host is put in front of
				    		// it; a missing "img" leaves the avatar empty.
				    		account.setHeadimgurl(data.optString("img").isEmpty() ? "" : "http://app-host.example/"+data.optString("img"));
				    		account.setWxinid(data.optString("wx"));
				    		account.setSex(data.optString("sex"));
				    		account.setProvince(data.optString("area"));
				    		account.setCity(data.optString("city"));
				    		account.setHit(data.optInt("hot"));
				    		
				    		if(DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0){
								DatabaseManager.getInstance().deleteList(DatabaseManager.getInstance().getQueryAll(Account.class));
							}
				    		DatabaseManager.getInstance().insert(account);
				    	}else if(jsonObject.getString("code").equals("-7")){
				    		getData();
				    	}
					} catch (Exception e) {
						LogUtils.i(e.getMessage());
					}
				}
			});
		}
	
	}
	
	private void setSelected(){
		txt_home.setSelected(false);
		txt_vip.setSelected(false);
		txt_me.setSelected(false);
	}

	// 隐藏所有Fragment
	private void hideAllFragment(FragmentTransaction fragmentTransaction) {
		if (homeFragment != null) {
			fragmentTransaction.hide(homeFragment);
		}
		if (vipFragment != null) {
			fragmentTransaction.hide(vipFragment);
		}
		
		if (mineFragment != null) {
			fragmentTransaction.hide(mineFragment);
		}
	}

	@Override
	public void onClick(View v) {
		// Everything happens in one transaction: all created tab fragments are hidden first, then
		// the chosen one is added or shown, so only that one is visible after the commit.
		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideAllFragment(fTransaction);

		switch (v.getId()) {
		case R.id.txt_home:
			setSelected();
			txt_home.setSelected(true);
			if (homeFragment == null) {
				// 需要加载fragment的new对象
				homeFragment = new HomeFragment();
				homeFragment = HomeFragment.newInstance("1","1");
				// Added to R.id.ly_content on first use; later taps take the show branch and reuse
				// this instance.
				fTransaction.add(R.id.ly_content, homeFragment);
			} else {
	            fTransaction.show(homeFragment);
			}
			break;
		case R.id.txt_vip:
			setSelected();
			txt_vip.setSelected(true);
			if (vipFragment == null) {
				// 需要加载fragment的new对象
				vipFragment = new VipFragment();
				vipFragment = VipFragment.newInstance("1","1");
				fTransaction.add(R.id.ly_content, vipFragment);
			} else {
				fTransaction.show(vipFragment);
			}
			break;
		case R.id.txt_me:
			setSelected();
			txt_me.setSelected(true);
			if (mineFragment == null) {
				// 需要加载fragment的new对象
				mineFragment = new MineFragment();
				mineFragment = MineFragment.newInstance("1","1");
				fTransaction.add(R.id.ly_content, mineFragment);
			} else {
				fTransaction.show(mineFragment);
			}
			break;
		}

		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, and the change may then be lost on restore.
		fTransaction.commitAllowingStateLoss();
	}
	
	// 重写要装载fragment的Activity的onKeyDown方法，改变其默认的响应back键的事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 这里重写返回
			switch (keyBackClickCount++) {
			case 0:
				ToastUtils.show(NewMainActivity.this, R.string.toast_exit);
				// The reset runs on the UI thread, where the count is read, and needs no thread of its own.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						keyBackClickCount = 0;
					}
				}, interval);
				break;
			case 1:
				AppManager.getAppManager().finishActivity(this);
				break;
			}
			// The back key is always consumed here, so the default back handling never runs; other
			// keys go to the superclass.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	//---------------Android6.0动态获取权限---------------------------
	@TargetApi(Build.VERSION_CODES.M)
	private void getPersimmions() {
		// Runtime permissions exist only from Android 6.0 on, and earlier versions skip the whole
		// request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<String>();
			// 定位精确位置
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			// 读写权限
			if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.READ_EXTERNAL_STORAGE Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
				permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.CAMERA)) {
				permissionInfo += "Manifest.permission.CAMERA Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.READ_CONTACTS)) {
				permissionInfo += "Manifest.permission.READ_CONTACTS Deny \n";
			}
			if (addPermission(permissions, Manifest.permission.WRITE_CONTACTS)) {
				permissionInfo += "Manifest.permission.WRITE_CONTACTS Deny \n";
			}
			// One batched request is made, and only when something was queued.
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(ArrayList<String> permissionsList, String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
			if (shouldShowRequestPermissionRationale(permission)) {
				return true;
			} else {
				permissionsList.add(permission);
				return false;
			}

		} else {
			return true;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The result is only passed on to the superclass; nothing here reacts to a denial.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
