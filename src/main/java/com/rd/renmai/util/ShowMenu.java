/*
 * Shows bottom-sheet menus that act on one UserInfo or on a list of them. The actions save QR
 * images to the gallery through SaveImageTask or SaveImagesTask, or write contacts through
 * SaveContactsTask. Each constructor stores the context and its target and loads the first stored
 * Account, if any; adding a single contact needs that account, and without it a login screen is
 * offered. Single-user actions also record the user in the local database when it is not already
 * there. The dialog field is assigned before any menu listener can run, so listeners close the
 * menu through that field.
 */
package com.rd.renmai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.rd.renmai.LoginActivity;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.task.SaveImageTask;
import com.rd.renmai.task.SaveImagesTask;
import com.rd.renmai.view.BottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowMenu {
    /**
     * Set only by the single-user constructor. ShowMenuInfo and ShowQunMenuInfo dereference it, so
     * they expect that constructor.
     */
    UserInfo userInfo;
    /**
     * Set only by the list constructor and read only by ShowPLUser, which treats null as having no
     * data.
     */
    List<UserInfo> userInfosList;
    Context ctx;
    /**
     * Stays null when no Account row exists, which is taken as not logged in.
     */
    Account account;
    BottomMenuDialog dialog;


    public ShowMenu(Context context, UserInfo userInfo) {
        this.ctx = context;
        this.userInfo = userInfo;
        // Queries all Account rows twice and keeps the first; an empty table leaves account null.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
    }

    public ShowMenu(Context context, List<UserInfo> userInfo) {
        this.ctx = context;
        this.userInfosList = userInfo;
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0) {
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
        }
    }

    public void ShowMenuInfo() {

        dialog = new BottomMenuDialog.Builder(ctx)
                .setTitle("请选择你要操作的项")
                .addMenu("添加到通讯录", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // With no account, a login prompt is shown and the menu stays open.
                        // LoginActivity is started for a result with request code 1, which
                        // requires ctx to be an Activity.
                        if (account == null) {
                            DialogUtils.NoLoginDialog(ctx, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((Activity) ctx).startActivityForResult(new Intent(
                                            ctx, LoginActivity.class), 1);
                                }
                            });
                        } else {
                            // The bottom sheet is dismissed right after the confirm dialog is
                            // shown, so the import itself runs only if the user confirms there.
                            DialogUtils.ShowDialog(ctx, true, "您确定要导入该用户号码到通讯录？", new
                                    OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            List<UserInfo> list = new ArrayList<UserInfo>();
                                            list.add(userInfo);
                                            SaveContactsTask svTask = new SaveContactsTask(ctx, list);
                                            svTask.execute();
                                            // The contains check relies on UserInfo equality to
                                            // keep the local table free of a duplicate of this
                                            // user.
                                            if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
                                                DatabaseManager.getInstance().insert(userInfo);
                                            }
                                        }
                                    });
                            dialog.dismiss();
                        }
                    }

                })
                .addMenu("保存二维码到相册", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Saves the image referenced by getWxinewm, then records the user locally
                        // and closes the menu with no confirmation step.
                        new SaveImageTask(ctx).execute(userInfo.getWxinewm());
                        if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
                            DatabaseManager.getInstance().insert(userInfo);
                        }
                        dialog.dismiss();

                    }

                }).create();
        dialog.show();


    }


    public void ShowQunMenuInfo() {

        dialog = new BottomMenuDialog.Builder(ctx)
                .setTitle("请选择你要操作的项")
                .addMenu("保存二维码到相册", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Same flow as the personal QR entry in ShowMenuInfo, but for the
                        // getWxingroupewm image.
                        new SaveImageTask(ctx).execute(userInfo.getWxingroupewm());
                        if (!DatabaseManager.getInstance().getQueryAll(UserInfo.class).contains(userInfo)) {
                            DatabaseManager.getInstance().insert(userInfo);
                        }
                        dialog.dismiss();

                    }

                }).create();
        dialog.show();
    }


    /**
     * 显示批量保存到联系人
     */

    public void ShowPLUser() {
        // Both entries cap an export at 50 users: a larger list is cut to its first 50 by subList,
        // and a smaller one goes out whole. For 73 users, the confirm text names the 50 limit and
        // only entries 0 to 49 are passed on.
        dialog = new BottomMenuDialog.Builder(ctx)
                .setTitle("请选择你要操作的项")
                .addMenu("批量保存二维码", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        if (userInfosList == null) {
                            ToastUtils.show(ctx, "当前没有数据");
                        } else {
                            if (userInfosList.size() > 50) {
                                DialogUtils.ShowDialog(ctx, true, "您当前下载的二维码超过" + 50 + "条，目前最多只能导出50条，确定导出？", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // subList is a view backed by userInfosList, so that list
                                        // should not be changed structurally while the task still
                                        // uses it.
                                        SaveImagesTask svTask = new SaveImagesTask(ctx, userInfosList.subList(0, 50));
                                        svTask.execute();
                                    }
                                });
                                // The menu closes once the confirm dialog is up; nothing is
                                // exported unless that dialog is confirmed.
                                dialog.dismiss();
                            } else {
                                DialogUtils.ShowDialog(ctx, true, "您即将下载的二维码条数为：" + userInfosList.size() + "条，确定导出？", new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        SaveImagesTask svTask = new SaveImagesTask(ctx, userInfosList);
                                        svTask.execute();
                                    }
                                });
                                dialog.dismiss();
                            }
                        }

                    }

                }).addMenu("批量导入通讯录", new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Unlike adding one contact, the batch import checks no login and stores
                        // nothing in the local database.
                        if (userInfosList == null) {
                            ToastUtils.show(ctx, "当前没有数据");
                        } else {
                            if (userInfosList.size() > 50) {
                                DialogUtils.ShowDialog(ctx, true, "您当前下载的二维码超过" + 50 + "条，目前最多只能导出50条，确定导出？", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SaveContactsTask svTask = new SaveContactsTask(ctx, userInfosList.subList(0, 50));
                                        svTask.execute();
                                    }
                                });
                                dialog.dismiss();
                            } else {
                                DialogUtils.ShowDialog(ctx, true, "您即将下载的二维码条数为：" + userInfosList.size() + "条，确定导出？", new OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        SaveContactsTask svTask = new SaveContactsTask(ctx, userInfosList);
                                        svTask.execute();
                                    }
                                });
                                dialog.dismiss();
                            }
                        }
                    }
                }).create();
        dialog.show();
    }

}
