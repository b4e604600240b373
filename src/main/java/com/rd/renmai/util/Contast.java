package com.rd.renmai.util;

import com.rd.renmai.R;
import com.rd.renmai.entity.Model;
import com.rd.renmai.entity.TypeBean;

import java.util.ArrayList;
import java.util.List;

public final class Contast {

    /**
     * The five home tools, in the order HomeFragment opens them: UserCenterActivity,
     * AccurateUserActivity, AreaUserActivity, HuFenActivity, NewQunActivity. A new list on each
     * call, because HomeFragment appends the server's items to it.
     */
    public static List<Model> getMainIcon() {
        List<Model> list = new ArrayList<Model>();
        list.add(tool("名片库", R.mipmap.home_tool_1));
        list.add(tool("号段导入", R.mipmap.home_tool_2));
        list.add(tool("地区导入", R.mipmap.home_tool_3));
        list.add(tool("互粉", R.mipmap.home_tool_4));
        list.add(tool("微信群", R.mipmap.home_tool_5));
        return list;
    }

    private static Model tool(String title, int icon) {
        Model model = new Model();
        model.setTitle(title);
        model.setIcon(icon);
        return model;
    }

    /**
     * The mobile operators; the name is sent as is (isp=). Same items in the same order on each call.
     */
    public static ArrayList<TypeBean> getOperator() {
        ArrayList<TypeBean> list = new ArrayList<TypeBean>();
        list.add(new TypeBean(1, "移动"));
        list.add(new TypeBean(2, "联通"));
        list.add(new TypeBean(3, "电信"));
        return list;
    }
}
