/*
 * Declares the server endpoints as a Retrofit interface. Each method returns an unexecuted Call
 * that the caller must execute or enqueue, and each reply is parsed into a BaseDataResponse
 * wrapper. Methods typed with the raw BaseDataResponse carry no typed payload, so callers read
 * only its status and message. Every path starts with "/", so Retrofit resolves it from the host
 * root of the base URL and drops any path segment that base URL carries.
 */
package com.lanveno.bmks.net;

import com.google.gson.JsonObject;
import com.lanveno.bmks.base.BaseDataResponse;
import com.lanveno.bmks.ui.model.AuthRes;
import com.lanveno.bmks.ui.model.CheckVersion;
import com.lanveno.bmks.ui.model.CreateOrderRes;
import com.lanveno.bmks.ui.model.Exam;
import com.lanveno.bmks.ui.model.ExamDetail;
import com.lanveno.bmks.ui.model.ExamDetailKemu;
import com.lanveno.bmks.ui.model.GoExamRes;
import com.lanveno.bmks.ui.model.IndexRes;
import com.lanveno.bmks.ui.model.PayParams;
import com.lanveno.bmks.ui.model.Province;
import com.lanveno.bmks.ui.model.UserRes;
import com.lanveno.bmks.ui.model.VideoRecordRes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExamApi {
    /**
     * 省列表
     */
    @GET("/api/app/base/province/list")
    Call<BaseDataResponse<ArrayList<Province>>> getProvince();

    //----------------------------------------------------登录-----------------------------------------------

    @POST("/api/app/user/login")
    Call<BaseDataResponse<UserRes>> login(@Body JsonObject obj);

    //----------------------------------------------------获取首页-----------------------------------------------

    @GET("/api/app/base/exam/school/list")
    Call<BaseDataResponse<IndexRes>> getIndex();

    /**
     * The query string is fixed in the relative URL, so every version check sends platform=1 and
     * takes no arguments.
     */
    @GET("/api/app/base/app/version?platform=1")
    Call<BaseDataResponse<CheckVersion>> checkVersion();


    //----------------------------------------------------考试-----------------------------------------------

    @GET("/api/app/exam/list")
    Call<BaseDataResponse<ArrayList<Exam>>> getExam();

    /**
     * recordType goes out as a query parameter; getUpload, goExam, exitExam, finishCheck and
     * recordCheck all pass it the same way.
     */
    @GET("/api/app/exam/video/upload/list")
    Call<BaseDataResponse<ArrayList<Exam>>> getUpload(@Query("recordType") int recordType);

    @GET("/api/app/exam/prof/notice")
    Call<BaseDataResponse<ArrayList<String>>> getRead(@Query("profId") String profId);

    /**
     * Only the status and message of this reply are typed, since the payload is left raw.
     */
    @GET("/api/app/exam/read/notice")
    Call<BaseDataResponse> readNotice(@Query("appId") String appId, @Query("recordId") String recordId);

    /**
     * Sends profId as a query on a GET, and the created order comes back in CreateOrderRes.
     */
    @GET("/api/app/exam/create/order")
    Call<BaseDataResponse<CreateOrderRes>> createOrder(@Query("profId") String profId);

    /**
     * payType is sent as a plain int query value alongside the order id.
     */
    @GET("/api/app/pay/goto/pay")
    Call<BaseDataResponse<PayParams>> getPayParams(@Query("orderId") String orderId, @Query("payType") int payType);

    @GET("/api/app/exam/goto/exam")
    Call<BaseDataResponse<GoExamRes>> goExam(@Query("appId") String appId, @Query("recordType") int recordType);

    @GET("/api/app/exam/prof")
    Call<BaseDataResponse<ExamDetail>> getExamDetail(@Query("appId") String appId, @Query("recordId") String recordId);

    @GET("/api/app/exam/subject")
    Call<BaseDataResponse<ExamDetailKemu>> getExamKemuDetail(@Query("subjectId") String subjectId, @Query("recordId") String recordId);

    /**
     * Takes a free-form JSON body, so the field names are set entirely by the caller.
     */
    @POST("/api/app/exam/video/upload/save")
    Call<BaseDataResponse<VideoRecordRes>> addVideoRecord(@Body JsonObject json);

    /**
     * UploadService posts videoId, uploadStatus and videoUrl here: status 2 with the uploaded URL
     * on success, and status 3 with an empty URL on failure.
     */
    @POST("/api/app/exam/video/upload/update")
    Call<BaseDataResponse> submitExam(@Body JsonObject json);

    @GET("/api/app/exam/subject/video/list")
    Call<BaseDataResponse<ArrayList<VideoRecordRes>>> getExamVideos(@Query("subjectId") String subjectId, @Query("recordId") String recordId);

    @GET("/api/app/exam/exit/exam")
    Call<BaseDataResponse> exitExam(@Query("recordType") int recordType);

    @GET("/api/app/exam/end/face")
    Call<BaseDataResponse> finishCheck(@Query("recordType") int recordType);

    @GET("/api/app/exam/start/face")
    Call<BaseDataResponse> recordCheck(@Query("recordType") int recordType);

    @POST("/api/app/exam/letter/upload")
    Call<BaseDataResponse> submitLetter(@Body JsonObject json);


    //----------------------------------------------------个人中心-----------------------------------------------

    @GET("/api/app/user/student")
    Call<BaseDataResponse<AuthRes>> getAuthResult();

    @POST("/api/app/user/student")
    Call<BaseDataResponse> student(@Body JsonObject json);

    @POST("/api/app/user/idcard")
    Call<BaseDataResponse> auth(@Body JsonObject json);

    /**
     * The token travels as a query parameter, separate from the access-token header that every
     * client adds.
     */
    @GET("/api/app/user/face/auth")
    Call<BaseDataResponse> checkAuth(@Query("token") String token);

    @POST("/api/app/user/change/pwd")
    Call<BaseDataResponse> changePwd(@Body JsonObject json);

    /**
     * Unlike the other calls, this one sits under /api/sms rather than /api/app.
     */
    @GET("/api/sms/user/code")
    Call<BaseDataResponse> getCode(@Query("mobile") String mobile);

    @POST("/api/app/user/code/validate")
    Call<BaseDataResponse> validate(@Body JsonObject json);

    /**
     * Resolves to /logout at the host root, outside the /api tree.
     */
    @GET("/logout")
    Call<BaseDataResponse> logout();
}
