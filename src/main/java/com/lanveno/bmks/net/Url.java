package com.lanveno.bmks.net;

import com.lanveno.bmks.utils.UserUtils;

/**
 * The one server setting: API bases, the update check, the OSS endpoint and the web pages all live
 * on this host.
 */
public class Url {
    public static final String HOST = "http://127.0.0.1:8866";

    public static final String TESTBASE = HOST + "/";
    public static final String TESTUSER = HOST + "/";
    public static final String TESTEXAM = HOST + "/";
    public static final String TESTPAY = HOST + "/";

    public static final String UPGRADE_PATH = HOST + "/api/app/base/app/version";

    /** 报名 page; callers add "?schoolId=..&t=<token>". */
    public static final String baoming = HOST + "/h5/baoming.html";

    /** Pages that need the signed-in user carry the token; callers may add "&..." parameters. */
    private static String page(String path) {
        return HOST + path + "?t=" + UserUtils.getUserToken();
    }

    public static String cardInfo() {
        return page("/h5/card_info.html");
    }

    public static String orderList() {
        return page("/h5/order_list.html");
    }

    public static String recodeList() {
        return page("/h5/record_list.html");
    }

    public static String concat() {
        return page("/h5/contact.html");
    }

    public static String userAgreement() {
        return HOST + "/h5/user_agreement.html";
    }

    public static String privacyPolicy() {
        return HOST + "/h5/privacy_policy.html";
    }
}
