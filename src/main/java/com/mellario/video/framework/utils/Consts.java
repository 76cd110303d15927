/*
 * Holds the server endpoint addresses, each built by appending a path to BASE_URL, plus the
 * logged-in user id. BASE_URL and the paths are compile-time constants, so the compiler copies
 * their values into every class that uses them. Changing BASE_URL therefore needs those classes
 * rebuilt too. UID is not final, so it is read at run time.
 */
package com.mellario.video.framework.utils;

/**
 * 接口地址与全局状态
 */
public class Consts {

    /**
     * The one server setting: every exam request goes to this base address (this machine).
     */
    public static final String BASE_URL = "http://127.0.0.1:8866";

    /**
     * 当前登录用户，未登录为 null
     */
    public static String UID;

    //版本检查
    public static final String URL_BASIC_SERVER = BASE_URL + "/stu/basic/server";
    //登录
    public static final String URL_LOGIN = BASE_URL + "/stu/login";
    public static final String URL_LOGIN_BY_CODE = BASE_URL + "/stu/login/code";
    public static final String SEND_CODE = BASE_URL + "/stu/send/code";
    //用户信息
    public static final String URL_GET_USER_INFO_DETAIL = BASE_URL + "/stu/info";
    //考试
    public static final String URL_STU_EXAM_LIST = BASE_URL + "/stu/exam/list";
    /**
     * Skill list, record, upload and submit share the /stu/exam/skill prefix.
     */
    public static final String URL_STU_SUBJECT_LIST = BASE_URL + "/stu/exam/skill/list";
    public static final String URL_EXAM_DETAIL_INFO = BASE_URL + "/stu/exam/detail";
    public static final String URL_SUBMIT_STU_MAJOR_NOTICE = BASE_URL + "/stu/exam/notice";
    public static final String URL_SUBMIT_STU_NORMAL_START = BASE_URL + "/stu/exam/normal/start";
    public static final String URL_SUBMIT_STU_SIMULATION = BASE_URL + "/stu/exam/simulation";
    public static final String URL_STU_COMMITMENT = BASE_URL + "/stu/exam/commitment";
    public static final String URL_SUBMIT_STU_COMMITMENT = BASE_URL + "/stu/exam/commitment/submit";
    public static final String URL_CHECK_FACE = BASE_URL + "/stu/exam/face/check";
    public static final String URL_BEGIN_RECORD = BASE_URL + "/stu/exam/skill/record";
    public static final String URL_BEGIN_UPLOAD = BASE_URL + "/stu/exam/skill/upload";
    public static final String URL_SUBMIT_STU_NORMAL = BASE_URL + "/stu/exam/skill/submit";
    //辅机
    public static final String URL_AUXILIARY_STU_EXAM_LIST = BASE_URL + "/assistant/exam/list";
    /**
     * The assistant group mirrors the student exam list and the skill list, record, upload and
     * submit paths, under /assistant instead of /stu.
     */
    public static final String URL_AUXILIARY_STU_SUBJECT_LIST = BASE_URL + "/assistant/exam/skill/list";
    public static final String URL_AUXILIARY_BEGIN_RECORD = BASE_URL + "/assistant/exam/skill/record";
    public static final String URL_AUXILIARY_BEGIN_UPLOAD = BASE_URL + "/assistant/exam/skill/upload";
    public static final String URL_AUXILIARY_SUBMIT_STU_NORMAL = BASE_URL + "/assistant/exam/skill/submit";
    //实人认证
    public static final String URL_GET_ALIYUN_TOKEN = BASE_URL + "/stu/aliyun/token";
    public static final String URL_CHECK_ALIYUN_RESULT = BASE_URL + "/stu/aliyun/result";
    //七牛
    public static final String URL_GET_QINIU_TOKEN = BASE_URL + "/stu/qiniu/token";
    //协议
    public static final String URL_POLICY_USER = BASE_URL + "/policy/user.html";
    /**
     * The policy pages are static HTML served from the same base address, not API paths.
     */
    public static final String URL_POLICY_PRIVATE = BASE_URL + "/policy/private.html";
}
