/*
 * Collects public string constants so other code can share the key names instead of repeating
 * literals. Each value is a compile-time constant that Java inlines into the classes using it, so
 * changing a value takes effect only in code that is recompiled.
 */
package com.lanveno.bmks.app;

public class SharedPrefre {
    public static final String TOKEN = "token";
    public static final String ISLOGIN = "islogin";
    public static final String ISAUTH = "isauth";
    /**
     * Values differ in case ("UID" and "PHONE" are upper case, most others lower case), and string
     * matching is case-sensitive, so each must be matched exactly.
     */
    public static final String UID = "UID";

    public static final String PHONE = "PHONE";
    //是否同意须知
    public static final String ISAGREE = "isagree";
    //是否需要身份认证才能下单
    public static final String NEEDAUTH = "auth";

    public static final String PASSWORD = "password";

    //是否有未完成订单
    public static final String HASFINISHED ="hasfinished";
    public static final String HASNEWORDER = "hasneworder";

    //身份证号
    public static final String CARDNUM = "cardNum";

    public static final String HEAD = "head";

    public static final String NICKNAME = "nickname";

    //是否有未读消息
    public static final String MSGHASH = "msgHash";

    //验证信息类型
    public static final String RECORDTYPE = "recordType";

    //学号
    public static final String STUDENTID ="studentId";
    public static final String ID = "id";
    public static final String HOSPITAL = "hospital";
    public static final String SEX = "sex";
    public static final String MONEY = "money";
    public static final String SIGN = "sign";
    public static final String KEY_UUID = "key_uuid";
    public static final String USER_SIG = "user_sig";

    public static final String CURRENT_USER_IMAGE = "current_user_image";
}
