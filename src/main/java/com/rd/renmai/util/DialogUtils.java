/*
 * Builds prompt dialogs on IcPropmtDialog and manages one KProgressHUD per instance. The instance
 * keeps the HUD in a field, created lazily on first show and reused afterward. For that reason,
 * showProgressHUD, showProgressIn and closeProgressHUD must be called on the same DialogUtils to
 * act on the same spinner. Each dialog method builds a fresh dialog and sets its message, button
 * flags and names. It then installs one click listener that dismisses the dialog before any
 * caller-supplied callback runs.
 */
package com.rd.renmai.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.rd.renmai.LoginActivity;
import com.rd.renmai.R;
import com.rd.renmai.view.IcPropmtDialog;

/**
 * 对话框
 *
 */
public class DialogUtils {
    private Context context;
    private KProgressHUD kProgressHUD;

    public DialogUtils(Context context) {
        this.context = context;
    }

    public void propLoginInvalid(String message) {
        // A new dialog is built on every call, so repeated calls stack separate dialogs; its
        // listener only dismisses it.
        final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(context, R.style.CustomDialog);
        icPropmtDialog.setMessage(message);
        icPropmtDialog.setArgs(new boolean[]{true, false});
        icPropmtDialog.setBtnNames(new String[]{"确定", ""});
        icPropmtDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icPropmtDialog.dismiss();
            }
        });
        icPropmtDialog.show();
    }

    /**
     * on show Progress hud
     *
     * @param showMsg
     */
    public void showProgressHUD(String showMsg) {
        // The HUD is created only once per instance, bound to this context; later calls reuse it
        // and re-apply style and label before showing.
        if (kProgressHUD == null)
            kProgressHUD = KProgressHUD.create(context);
        // Because it is not cancellable, the user cannot dismiss the spinner, and within this
        // class only closeProgressHUD hides it.
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel(showMsg).setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
    }

    public void showProgressIn(String showMsg) {
        // While a HUD is showing, this only changes its label; otherwise it shows one.
        if (kProgressHUD == null || !kProgressHUD.isShowing())
            this.showProgressHUD(showMsg);
        else { // 已经存在
            kProgressHUD.setLabel(showMsg);
        }
    }

    /**
     * on close progress hud
     */
    public void closeProgressHUD() {
        // This does nothing if no HUD has been shown yet; after dismissal the object stays in the
        // field for the next show to reuse.
        if (kProgressHUD != null) {
            kProgressHUD.dismiss();
        }
    }

    /**
     * NoLoginDialog提示对话框
     */
    public static void NoLoginDialog(final Context act, View.OnClickListener clk) {
        final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(act, R.style.CustomDialog);
        icPropmtDialog.setTitle("温馨提示");
        icPropmtDialog.setMessage("您当前未登陆，该功能需要登陆后方可操作！");
        icPropmtDialog.setArgs(new boolean[]{true, true});
        icPropmtDialog.setBtnNames(new String[]{"现在登陆", "取消"});
        // With no callback, the listener dismisses the dialog and opens LoginActivity from the
        // given context; with a callback, it dismisses and then delegates, so the caller decides
        // whether to navigate.
        if (clk == null) {
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                    Intent intent = new Intent(act, LoginActivity.class);
                    act.startActivity(intent);
                }
            });
        } else {
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                    clk.onClick(v);
                }
            });
        }
        icPropmtDialog.show();
    }

    /**
     * ShowDialog提示对话框
     */
    public static void ShowDialog(Context act, String message, final View.OnClickListener clk) {
        final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(act, R.style.CustomDialog);
        icPropmtDialog.setTitle("提示");
        icPropmtDialog.setMessage(message);
        // This overload always passes false as the second flag, while the overload below lets the
        // caller choose it through show.
        icPropmtDialog.setArgs(new boolean[]{true, false});
        icPropmtDialog.setBtnNames(new String[]{"确定", "取消"});
        // A null clk still gets a listener, so a click always dismisses the dialog even when no
        // action follows.
        if (clk == null) {
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                }
            });
        } else {
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                    clk.onClick(v);
                }
            });
        }
        icPropmtDialog.show();
    }

    /**
     * ShowDialog提示对话框
     */
    public static void ShowDialog(Context act, boolean show, String message, View.OnClickListener clk) {
        final IcPropmtDialog icPropmtDialog = new IcPropmtDialog(act, R.style.CustomDialog);
        icPropmtDialog.setTitle("提示");
        icPropmtDialog.setMessage(message);
        // show=true passes {true, true} as NoLoginDialog does, and show=false passes {true, false}
        // like the overload above.
        if (show)
            icPropmtDialog.setArgs(new boolean[]{true, true});
        else
            icPropmtDialog.setArgs(new boolean[]{true, false});
        icPropmtDialog.setBtnNames(new String[]{"确定", "取消"});
        if (clk == null) {
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                }
            });
        } else {
            // The dialog is dismissed before clk runs, so a callback that opens another dialog or
            // screen does not find this one still showing.
            icPropmtDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    icPropmtDialog.dismiss();
                    clk.onClick(v);
                }
            });
        }
        icPropmtDialog.show();
    }
}
