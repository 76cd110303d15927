/*
 * Reads and writes the signed-in user's profile and session values through CommonUtil's key-value
 * helpers, one fixed key per value, so each getter returns what its setter last stored. login
 * copies phone, id, name and token from a UserRes and marks the user logged in. logout clears the
 * login and auth flags, blanks id, name and token, and opens LoginActivity when given an activity.
 * Other classes read these values directly, such as the user id in upload paths.
 */
package com.lanveno.bmks.utils;

import android.app.Activity;

import com.lanveno.bmks.ui.activity.LoginActivity;
import com.lanveno.bmks.ui.model.UserRes;

import java.util.Date;

/**
 * 用户相关工具类
 */
public class UserUtils {
    /**
     * 用户登录
     */
    public static void login(String phone, UserRes loginRes) {
        // A null response writes nothing and leaves earlier values in place; the auth flag is
        // never touched here.
        if (loginRes != null) {
            UserUtils.setPhone(phone);
            UserUtils.setLogin(true);
            UserUtils.setUserId(loginRes.getUserId());
            UserUtils.setUserName(loginRes.getUserName());
            UserUtils.setUserToken(loginRes.getToken());
        }
    }

    /**
     * 用户注销
     */
    public static void logout(Activity activity, boolean reLogin) {
        // Only these five values are reset; phone, student numbers, password, head image and the
        // rest keep their stored values after logout.
        UserUtils.setLogin(false);
        UserUtils.setAuth(false);
        UserUtils.setUserId("");
        UserUtils.setUserName("");
        UserUtils.setUserToken("");
        if (activity != null) {
            // reLogin is passed through to ActivityUtil.openActicity; with a null activity the
            // values are still cleared but no screen opens.
            ActivityUtil.openActicity(activity, LoginActivity.class, null, reLogin);
        }
    }


    /**
     * 获取UUID
     */
    public static String getUUID() {
        return CommonUtil.getStringFromSP("key_uuid");
    }

    /**
     * 设置UUID
     */
    public static void setUUID(String uuid) {
        CommonUtil.putString2SP("key_uuid", uuid);
    }

    /**
     * 用户是否认证
     */
    public static boolean isAuth() {
        // Returns false when the key has never been written.
        return CommonUtil.getBooleanFromSP("isauth", false);
    }

    /**
     * 设置用户是否认证
     */
    public static void setAuth(boolean isAuth) {
        CommonUtil.putBoolean2SP("isauth", isAuth);
    }

    /**
     * 判断用户是否已经登录
     */
    public static boolean isLogin() {
        // Returns false until login or setLogin writes the key.
        return CommonUtil.getBooleanFromSP("islogin", false);
    }

    /**
     * 设置用户是否已经登录
     */
    public static void setLogin(boolean isLogin) {
        CommonUtil.putBoolean2SP("islogin", isLogin);
    }


    /**
     * 获取当前用户的token
     */
    public static String getUserToken() {
        return CommonUtil.getStringFromSP("token");
    }

    /**
     * 设置当前用户的token
     */
    public static void setUserToken(String value) {
        CommonUtil.putString2SP("token", value);
    }

    /**
     * 获取当前用户的Id
     */
    public static String getUserId() {
        // Read from storage on every call rather than cached, so a change through setUserId is
        // seen at once by callers such as the upload key builders.
        return CommonUtil.getStringFromSP("id");
    }

    /**
     * 设置当前用户的Id
     */
    public static void setUserId(String value) {
        CommonUtil.putString2SP("id", value);
    }


    /**
     * 获取用户名
     */
    public static String getUserName() {
        return CommonUtil.getStringFromSP("nickname");
    }

    /**
     * 设置用户名
     */
    public static void setUserName(String userName) {
        CommonUtil.putString2SP("nickname", userName);
    }


    /**
     * 获取考生号
     */
    public static String getStudentId() {
        return CommonUtil.getStringFromSP("studentId");
    }

    /**
     * 设置考生号
     */
    public static void setStudentId(String cardId) {
        CommonUtil.putString2SP("studentId", cardId);
    }

    /**
     * 获取准考证号
     */
    public static String getUserCard() {
        // Pairs with setStudentCard, as both use the key cardNum; getStudentId and setStudentId
        // use studentId instead.
        return CommonUtil.getStringFromSP("cardNum");
    }

    /**
     * 设置准考证号
     */
    public static void setStudentCard(String cardId) {
        CommonUtil.putString2SP("cardNum", cardId);
    }


    /**
     * 获取手机号
     */
    public static String getPhone() {
        return CommonUtil.getStringFromSP("PHONE");
    }

    /**
     * 设置手机号
     */
    public static void setPhone(String phone) {
        CommonUtil.putString2SP("PHONE", phone);
    }

    /**
     * 获取个签
     */
    public static String getSign() {
        return CommonUtil.getStringFromSP("sign");
    }

    /**
     * 设置个签
     */
    public static void setSign(String sign) {
        CommonUtil.putString2SP("sign", sign);
    }

    /**
     * 获取用户密码
     */
    public static String getPsd() {
        return CommonUtil.getStringFromSP("password");
    }

    /**
     * 设置用户的密码
     */
    public static void setPsd(String password) {
        CommonUtil.putString2SP("password", password);
    }


    /**
     * 获取用户性别
     */
    public static int getSex() {
        return CommonUtil.getIntFromSP("sex");
    }

    /**
     * 设置用户性别
     */
    public static void setSex(int checked) {
        CommonUtil.putInt2SP("sex", checked);
    }

    /**
     * 获取头像地址
     */
    public static String getHeadImage() {
        return CommonUtil.getStringFromSP("head");
    }

    /**
     * 设置头像地址
     */
    public static void setHeadImage(String head) {
        CommonUtil.putString2SP("head", head);
    }


    /**
     * 获取UID
     */
    public static String getUid() {
        return CommonUtil.getStringFromSP("UID");
    }

    /**
     * 以当前时间戳生成并保存UID
     */
    public static void setUid() {
        // Stores android followed by the current epoch milliseconds, so a millisecond value of
        // 1234 gives android1234; each call overwrites the earlier value.
        CommonUtil.putString2SP("UID", "android" + new Date().getTime());
    }


    /**
     * 获取msgHash
     */
    public static String getMsgHash() {
        return CommonUtil.getStringFromSP("msgHash");
    }

    /**
     * 设置msgHash
     */
    public static void setMsgHash(String msgHash) {
        CommonUtil.putString2SP("msgHash", msgHash);
    }


    /**
     * 获取金额
     */
    public static String getMoney() {
        return CommonUtil.getStringFromSP("money");
    }

    /**
     * 设置金额
     */
    public static void setMoney(String money) {
        CommonUtil.putString2SP("money", money);
    }

    /**
     * 获取所属医院
     */
    public static String getHOspital() {
        // Pairs with setHospital; both use the key hospital.
        return CommonUtil.getStringFromSP("hospital");
    }

    /**
     * 设置所属医院
     */
    public static void setHospital(String hospital) {
        CommonUtil.putString2SP("hospital", hospital);
    }

}
