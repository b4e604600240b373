/*
 * Shows a full-screen, title-less guide of four swipeable pages and closes when the user leaves
 * it. onCreate inflates three image pages and a last page with a button, keeps them in pageViews
 * and hands them to NavigationPageAdapter, which adds and removes those same View objects rather
 * than building new ones. The button on the last page and the back key both finish the activity
 * and call the OnFinishListener with an empty string, so the listener must be set first.
 * getPersimmions and addPermission collect runtime permissions not yet granted and request them in
 * one batch.
 */
package com.rd.renmai.model;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mob.tools.FakeActivity;
import com.rd.renmai.R;

import java.util.ArrayList;

public class WhatsnewPagesA extends FakeActivity implements View.OnClickListener {
    private OnFinishListener finishListener;
    @Bind(R.id.lbrows_pages)
    ViewPager mViewPager;
    private ArrayList<View> pageViews;
    private Button loginButton;
    /**
     * Request code passed to requestPermissions; results come back to onRequestPermissionsResult
     * carrying this value.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    public void setFinishListener(OnFinishListener l) {
        finishListener = l;
    }
    @Override
    public void onCreate() {
        // Window features must be requested before setContentView adds content, so these two calls
        // come first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setContentView(R.layout.whatnewpage_layout);
        // Binding only after setContentView lets the generated binder find lbrows_pages; before
        // it, the required-view lookup fails.
        ButterKnife.bind(this, getContentView());
        LayoutInflater inflater = activity.getLayoutInflater();
        pageViews = new ArrayList<>();
        // Pages 0 to 2 share the viewpager01 layout and differ only in the image picked by index
        // i, all on the welcolor background.
        for (int i = 0; i < 3; i++) {
            View v1 = inflater.inflate(R.layout.viewpager01, null);
            LinearLayout ll_bg = (LinearLayout) v1.findViewById(R.id.ll_bg);
            ImageView iv_img = (ImageView) v1.findViewById(R.id.iv_img);
            // the guide images 1-3
            iv_img.setImageResource(new int[]{R.mipmap.default_1, R.mipmap.default_2, R.mipmap.default_3}[i]);
            ll_bg.setBackgroundColor(activity.getResources().getColor(R.color.welcolor));
            pageViews.add(v1);
        }
        // The fourth page has its own layout and carries mfsyButton, the only way out of the guide
        // besides the back key.
        View v = inflater.inflate(R.layout.viewpager02, null);
        RelativeLayout ll_bg = (RelativeLayout) v.findViewById(R.id.ll_bg);
        ll_bg.setBackgroundColor(activity.getResources().getColor(R.color.welcolor));
        ImageView iv_img = (ImageView) v.findViewById(R.id.iv_img);
        iv_img.setImageResource(R.mipmap.default_4);
        loginButton = (Button) v.findViewById(R.id.mfsyButton);
        loginButton.setOnClickListener(this);
        pageViews.add(v);
        // pageViews is complete before the adapter is set, so getCount reports 4 from the first
        // layout pass.
        mViewPager.setAdapter(new NavigationPageAdapter());
        mViewPager.setCurrentItem(0);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            //位置权限
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // Both location permissions go straight into the batch when missing, without the
            // rationale check used for the four below.
            if (activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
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
            // One request covers every collected permission; nothing is requested when the list is
            // empty.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and no rationale is due, after adding
        // it to the list; returns true when it is already granted or a rationale should be shown,
        // and the caller then appends a Deny line to permissionInfo.
        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (activity.shouldShowRequestPermissionRationale(permission)) {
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
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    class NavigationPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            // Each page View is created once in onCreate and only attached here and detached in
            // destroyItem, so its state survives paging.
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mfsyButton:
                activity.finish();
                // Empty string, since this screen has no value to report.
                finishListener.onFinish("");
                break;
            default:
                break;
        }
    }

    public void show(Context context) {
        super.show(context, null);
    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            finishListener.onFinish("");
        }
        return super.onKeyEvent(keyCode, event);
    }

    public interface OnFinishListener {
        public void onFinish(String sex);
    }
}
