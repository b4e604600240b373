/*
 * Gives subclasses one reusable, non-cancellable spinner dialog that is shown with a message and
 * dismissed on demand, plus a check for blank strings. Its click handler has an empty body, so
 * subclasses can override it.
 */
package com.rd.renmai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment implements View.OnClickListener {
    /**
     * Created on the first showProgressHUD call and reused afterwards, so repeated calls update
     * one dialog.
     */
    private KProgressHUD kProgressHUD;//加载条


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 显示指定提示的进度条
     */
    public void showProgressHUD(String showMsg) {
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(getActivity());
        }
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(showMsg)
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * 关闭提示加载条
     */
    public void closeProgressHUD() {
        // Does nothing if no dialog was ever shown, because the field is still null.
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * 判断传入的多个字符串是否有null或者空
     */
    protected boolean isEmpty(String ... strings){
        // Becomes true at the first argument that is null or of length zero. With no arguments the
        // loop never runs and the result is false.
        boolean flag=false;
        for(String str:strings){
            if(TextUtils.isEmpty(str)){
                flag=true;
                break;
            }
        }
        return flag;
    }


}
