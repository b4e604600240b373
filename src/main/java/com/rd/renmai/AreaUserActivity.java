/*
 * Lets a logged-in account at level 3 or above fetch a batch of phone numbers for a chosen
 * province, city and carrier and save them to the device contacts, or clear the contacts. On
 * creation it reads the first stored Account and loads provinces in mode 0. Mode 0 picks the first
 * province, shows it and chains a city load that picks the first city, so the form starts filled.
 * Later taps open chooser dialogs, and they fetch a list in mode 1 first when it is still null.
 * Import validates the fields, asks for confirmation, calls the number service and hands the
 * parsed list to SaveContactsTask. The login and recharge screens report back through
 * onActivityResult, which rereads the account.
 */
package com.rd.renmai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rd.renmai.application.AppManager;
import com.rd.renmai.db.DatabaseManager;
import com.rd.renmai.entity.Account;
import com.rd.renmai.entity.ProvinceEntity;
import com.rd.renmai.entity.UserInfo;
import com.rd.renmai.service.ICStringCallback;
import com.rd.renmai.service.PhoneService;
import com.rd.renmai.service.ProvinceService;
import com.rd.renmai.task.ClearContactTask;
import com.rd.renmai.task.SaveContactsTask;
import com.rd.renmai.util.Contast;
import com.rd.renmai.util.DialogUtils;
import com.rd.renmai.util.LogUtils;
import com.rd.renmai.util.ToastUtils;
import com.rd.renmai.util.Util;
import com.rd.renmai.view.IcChooseDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Area导入
 *
 */
public class AreaUserActivity extends BaseActivity implements OnClickListener {

    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call. Each rl_
     * row and its edit_ field share one click branch.
     */
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.edit_num)
    EditText edit_num;
    @Bind(R.id.btn_clear)
    Button btn_clear;
    @Bind(R.id.btn_import)
    Button btn_import;
    @Bind(R.id.tv_meth)
    TextView tv_meth;

    @Bind(R.id.rl_operator)
    RelativeLayout rl_operator;
    @Bind(R.id.edit_operator)
    EditText edit_operator;

    @Bind(R.id.rl_province)
    RelativeLayout rl_province;
    @Bind(R.id.edit_province)
    EditText edit_province;

    @Bind(R.id.rl_city)
    RelativeLayout rl_city;
    @Bind(R.id.edit_city)
    EditText edit_city;

    /**
     * Created in onCreate before the first LoadProvince call, which depends on it.
     */
    ProvinceService service;

    /**
     * Null until the first non-empty province response arrives. onClick uses null to decide
     * between fetching the list and showing the chooser.
     */
    List<ProvinceEntity> provinceList;
    /**
     * The chosen province. Mode 0 sets it to the first entry, and each dialog pick replaces it.
     * Import refuses to run while it is null.
     */
    private ProvinceEntity selectedProvince;

    /**
     * The first Account row in the local database, or null when none is stored. Null sends the
     * user to login, and a level below 3 sends them to recharge.
     */
    Account account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        iv_back.setOnClickListener(this);
        btn_clear.setOnClickListener(this);
        btn_import.setOnClickListener(this);
        tv_meth.setOnClickListener(this);
        rl_operator.setOnClickListener(this);
        edit_operator.setOnClickListener(this);
        rl_province.setOnClickListener(this);
        edit_province.setOnClickListener(this);
        rl_city.setOnClickListener(this);
        edit_city.setOnClickListener(this);

        // Queries all Account rows and keeps only the first one as the current session.
        if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
            account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);

        service = new ProvinceService();
        // Mode 0 selects the first province and, through LoadCity, the first city without opening
        // any dialog.
        LoadProvince(0);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_meth:
                startActivity(new Intent(ctx, WebActivity.class).putExtra("url", "http://www.app-help.example/act?id=5"));
                break;
            // Clear and import use the same gate. With no account, the login prompt opens. With a
            // level under 3, recharge is offered. Both screens start with request code 1, so
            // onActivityResult can reload the account.
            case R.id.btn_clear:
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else if (account.getLevel() < 3) {
                    DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                        }
                    });
                } else {
                    DialogUtils.ShowDialog(ctx, true, "您确定要清理通讯录？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ClearContactTask starts only after the user confirms the dialog.
                            ClearContactTask clearContactTask = new ClearContactTask(ctx);
                            clearContactTask.execute();
                        }
                    });

                }
                break;
            case R.id.btn_import:
                if (account == null) {
                    DialogUtils.NoLoginDialog(ctx, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, LoginActivity.class), 1);
                        }
                    });
                } else if (account.getLevel() < 3) {
                    DialogUtils.ShowDialog(ctx, true, "该功能仅VIP会员可以使用，是否开通VIP会员？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(ctx, NewRechargeActivity.class), 1);
                        }
                    });
                } else {
                    Import();
                }
                break;
            case R.id.rl_province:
            case R.id.edit_province:
                // The list is still null if the startup load failed or returned an empty array. In
                // that case it refetches in mode 1, which opens the chooser once the data arrives.
                if (provinceList == null) {
                    LoadProvince(1);
                } else {
                    IcChooseDialog chooseDialog = new IcChooseDialog(ctx, R.style.CustomDialog, provinceList, selectedProvince == null ? null : selectedProvince.getName());
                    chooseDialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                        @Override
                        public void OnSel(int position, ProvinceEntity province) {
                            edit_province.setText(province.getName());
                            selectedProvince = province;
                            // Picking a province reloads cities for it in mode 1. The new response
                            // replaces cityList, and selectedCity resets to the first entry.
                            LoadCity(province.getId(), 1);
                        }
                    });
                    chooseDialog.show();
                }
                break;
            case R.id.rl_city:
            case R.id.edit_city:
                // With no city list yet, this fetches cities for the current province and opens
                // the chooser when they arrive; with no province chosen yet it asks for one.
                if (selectedProvince == null) {
                    ToastUtils.show(ctx, "请选择省份！");
                } else if (cityList == null) {
                    LoadCity(selectedProvince.getId(), 1);
                } else {
                    IcChooseDialog chooseDialog = new IcChooseDialog(ctx, R.style.CustomDialog, cityList, selectedCity.getName());
                    chooseDialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                        @Override
                        public void OnSel(int position, ProvinceEntity city) {
                            edit_city.setText(city.getName());
                            selectedCity = city;
                        }
                    });
                    chooseDialog.show();
                }
                break;

            case R.id.rl_operator:
            case R.id.edit_operator:
                // The picked index is read back from a fresh Contast.getOperator() call, so both
                // calls must return the items in the same order.
                Util.alertBottomWheelOption(this, Contast.getOperator(), new Util.OnWheelViewClick() {
                    @Override
                    public void onClick(View view, int postion) {
                        edit_operator.setText(Contast.getOperator().get(postion).getName());
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the province list. A type of 0 selects the first province and chains LoadCity in
     * mode 0; any other type opens the province chooser. The HUD shows before the request and
     * closes on error or response. onLoginAgainSuccess repeats the same call with the same type.
     */
    private void LoadProvince(final int type) {
        showProgressHUD("正在加载……");
        service.getProvince(new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                LoadProvince(type);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();

                LogUtils.i(response);
                try {
                    // Expects a JSON array of objects with id and name. optInt and optString do
                    // not throw on missing keys.
                    JSONArray array = new JSONArray(response);
                    // An empty array leaves provinceList and the current selection unchanged.
                    if (array != null && array.length() > 0) {
                        provinceList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProvinceEntity provinceEntity = new ProvinceEntity();
                            provinceEntity.setId(object.optInt("id"));
                            provinceEntity.setName(object.optString("name"));
                            provinceList.add(provinceEntity);
                        }
                        // For example, if the first object has id 11, it becomes selectedProvince and
                        // LoadCity(11, 0) follows.
                        if (type == 0) {
                            selectedProvince = provinceList.get(0);
                            edit_province.setText(selectedProvince.getName());
                            LoadCity(provinceList.get(0).getId(), 0);
                        } else {
                            IcChooseDialog chooseDialog = new IcChooseDialog(ctx, R.style.CustomDialog, provinceList, selectedProvince == null ? null : selectedProvince.getName());
                            chooseDialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(int position, ProvinceEntity province) {
                                    edit_province.setText(province.getName());
                                    selectedProvince = province;
                                    LoadCity(province.getId(), 1);
                                }
                            });
                            chooseDialog.show();
                        }
                    }
                } catch (Exception ex) {
                    // Parse failures are only logged. The HUD was already closed above, and
                    // provinceList may hold the entries parsed before the failure.
                    LogUtils.i(ex.getMessage());
                }
            }
        });
    }

    /**
     * Plays the same role as provinceList for the current province. Every non-empty city response
     * replaces it.
     */
    List<ProvinceEntity> cityList;
    /**
     * The chosen city. Each newly loaded city list resets it to its first entry.
     */
    private ProvinceEntity selectedCity;

    /**
     * Loads the cities of provinceid. Unlike LoadProvince, it selects and shows the first city in
     * both modes. A type of 1 also opens the chooser so the user can change the city. Re-login
     * repeats the call with the same arguments.
     */
    private void LoadCity(final int provinceid, final int type) {
        showProgressHUD("正在加载……");
        service.getCity(provinceid, new ICStringCallback(this) {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                closeProgressHUD();
            }

            @Override
            public void onLoginAgainSuccess() {
                super.onLoginAgainSuccess();
                LoadCity(provinceid, type);
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                closeProgressHUD();

                LogUtils.i(response);
                try {
                    JSONArray array = new JSONArray(response);
                    if (array != null && array.length() > 0) {
                        cityList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            ProvinceEntity provinceEntity = new ProvinceEntity();
                            provinceEntity.setId(object.optInt("id"));
                            provinceEntity.setName(object.optString("name"));
                            cityList.add(provinceEntity);
                        }
                        selectedCity = cityList.get(0);
                        edit_city.setText(selectedCity.getName());
                        if (type == 1) {
                            IcChooseDialog chooseDialog = new IcChooseDialog(ctx, R.style.CustomDialog, cityList, selectedCity.getName());
                            chooseDialog.setOnSelListener(new IcChooseDialog.OnSelListener() {
                                @Override
                                public void OnSel(int position, ProvinceEntity city) {
                                    edit_city.setText(city.getName());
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
     * Checks province, city, operator and count in that order, and shows a toast for the first one
     * missing. Only after all checks pass does it ask for confirmation. num must parse as an
     * integer no greater than 100: for example, 100 passes and 101 is rejected.
     */
    private void Import() {
        if (selectedProvince == null) {
            ToastUtils.show(ctx, "请选择省份！");
        } else if (selectedCity == null) {
            ToastUtils.show(ctx, "请选择城市！");
        } else {

            final String operator = edit_operator.getText().toString().trim();
            if (operator == null || operator.equals("")) {
                ToastUtils.show(ctx, "请选择运营商！");
            } else {
                final String num = edit_num.getText().toString().trim();
                if (num == null || num.equals("")) {
                    ToastUtils.show(ctx, "请输入数量！");
                } else if (!num.matches("\\d{1,9}") || Integer.parseInt(num) > 100) {
                    ToastUtils.show(ctx, "一次最多只能导入100条！");
                } else {
                    DialogUtils.ShowDialog(ctx, true, "您确定要执行此操作，此操作不可取消？", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressHUD("正在检测……");
                            PhoneService phoneService = new PhoneService();
                            // Sends the province and city names, not their ids, together with the
                            // operator text and the count as a string.
                            phoneService.getHd(selectedProvince.getName(), selectedCity.getName(), operator, num, new ICStringCallback(ctx) {
                                @Override
                                public void onError(Call call, Exception e) {
                                    super.onError(call, e);
                                    closeProgressHUD();
                                }

                                @Override
                                public void onLoginAgainSuccess() {
                                    super.onLoginAgainSuccess();
                                    // After a re-login the whole Import runs again, so the
                                    // validation and the confirmation dialog repeat.
                                    Import();
                                }

                                @Override
                                public void onResponse(String response) {
                                    super.onResponse(response);
                                    closeProgressHUD();
                                    LogUtils.i(response);
                                    try {
                                        // Parses the body by hand rather than as JSON. It removes
                                        // the square brackets, splits the rest on commas and
                                        // strips double quotes from each piece. For example, a
                                        // body listing two quoted numbers gives two UserInfo
                                        // entries. split never returns zero elements, so an empty
                                        // array yields one blank entry, which is skipped.
                                        String[] strs = response.replace("[", "").replace("]", "").split("\\,");
                                        if (strs.length > 0) {
                                            List<UserInfo> phonelist = new ArrayList<UserInfo>();
                                            for (int i = 0; i < strs.length; i++) {
                                                String phone = strs[i];
                                                if (phone.trim().isEmpty()) continue;
                                                UserInfo info = new UserInfo();
                                                info.setPhone(phone.replace("\"", ""));
                                                phonelist.add(info);
                                            }
                                            if (phonelist.size() > 0 && response.trim().startsWith("[")) {
                                                // Hands every parsed number to SaveContactsTask in a
                                                // single execute call; a text that is no array is
                                                // not saved.
                                                SaveContactsTask task = new SaveContactsTask(ctx, phonelist);
                                                task.execute();
                                            } else {
                                                ToastUtils.show(ctx, "获取数据失败");
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ToastUtils.show(ctx, "导入通讯录失败");
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Request code 1 covers both the login and recharge screens. On RESULT_OK the first stored
     * Account is reread, so a new login or a raised level takes effect on the next tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    data.getExtras();
                }
                if (resultCode == RESULT_OK) {
                    if (DatabaseManager.getInstance().getQueryAll(Account.class).size() > 0)
                        account = DatabaseManager.getInstance().getQueryAll(Account.class).get(0);
                }
                break;

            default:
                break;
        }
    }
}
