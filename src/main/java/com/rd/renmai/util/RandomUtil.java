/*
 * Produces UserInfo lists whose user id is a prefix followed by four random digits. The prefix is
 * either one given string or one drawn at random from a list of prefixes.
 */
package com.rd.renmai.util;

import com.rd.renmai.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomUtil {
    /**
     * Each digit comes from nextInt(9), so it is 0 to 8. A num of zero or less returns an empty
     * string.
     */
    public static String getCode(int num) {
        String back = "";
        for (int i = 0; i < num; i++) {
            back += new Random().nextInt(9);
        }
        return back;
    }

    public List<UserInfo> getRandomList(String mobileNumber) {
        UserInfo info = null;
        List<UserInfo> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            String phone = mobileNumber + new RandomUtil().getCode(4);
            info = new UserInfo();
            info.setUserid(phone);
            list.add(info);
        }
        return list;
    }

    public List<UserInfo> getRandomListByList(List<String> hds, String num) {
        UserInfo info = null;
        List<UserInfo> list = new ArrayList<>();
        // num must parse as an integer and hds must be non-empty, or parseInt or nextInt throws.
        for (int i = 0; i < Integer.parseInt(num); i++) {
            int ran = new Random().nextInt(hds.size());
            String mobileNumber = hds.get(ran);
            String phone = mobileNumber + new RandomUtil().getCode(4);
            info = new UserInfo();
            info.setUserid(phone);
            list.add(info);
        }
        return list;
    }

}
