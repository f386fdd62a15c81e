/*
 * Declares the student app's HTTP endpoints as a Retrofit interface whose calls return RxJava 1
 * Observables; no request is sent until one is subscribed. The annotations give each verb and
 * path. Relative paths resolve against the Retrofit instance's base URL, while @Url methods take
 * their address from the caller. Most calls take the token as a per-call Authorization header.
 * login, getCode, forgetPassword, getBannerList and upload send none, and getClassInfo passes a
 * whole header map instead.
 */
package com.priradex.babytalk.priradex_land.http;

import com.priradex.babytalk.priradex_land.Constant;
import com.priradex.babytalk.priradex_land.bean.ActivityListWeb;
import com.priradex.babytalk.priradex_land.bean.AgoraInfo;
import com.priradex.babytalk.priradex_land.bean.AvatarPOJO;
import com.priradex.babytalk.priradex_land.bean.BannerList;
import com.priradex.babytalk.priradex_land.bean.BasePOJO;
import com.priradex.babytalk.priradex_land.bean.BrandLeakage;
import com.priradex.babytalk.priradex_land.bean.CheckPasswd;
import com.priradex.babytalk.priradex_land.bean.ClassInfo;
import com.priradex.babytalk.priradex_land.bean.Courseware;
import com.priradex.babytalk.priradex_land.bean.ExpenseLesson;
import com.priradex.babytalk.priradex_land.bean.FinishStar;
import com.priradex.babytalk.priradex_land.bean.LockInfo;
import com.priradex.babytalk.priradex_land.bean.LoginInfo;
import com.priradex.babytalk.priradex_land.bean.MyInfo;
import com.priradex.babytalk.priradex_land.bean.RankList;
import com.priradex.babytalk.priradex_land.bean.WaitClass;
import com.priradex.babytalk.priradex_land.bean.config;
import com.priradex.babytalk.priradex_land.bean.finishclass;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiStores {

    /**
     * Evaluated once, when the interface is first initialized, so a later change in what
     * Constant.getServerUrl returns is not seen here. As an interface field it is implicitly
     * public, static and final.
     */
    String API_SERVER_URL = Constant.getServerUrl();

    /**
     * 登录
     *
     * @param body body
     * @return Observable<LoginInfo>
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("login?grant_type=android-pl-student&client_id=35556571")
    Observable<LoginInfo> login(@Body RequestBody body);

    /**
     * 获取验证码
     * @param body body
     * @return Observable<BasePOJO>
     */
    @Headers("Content-type:application/json;charset=UTF-8")
    @POST("sms/send")
    Observable<BasePOJO> getCode(@Body RequestBody body);

    /**
     * 检查之前用户状态
     * @param authorization string
     * @return Observable<CheckPasswd>
     */
    @GET("p/user/checkPassword")
    Observable<CheckPasswd> checkPassword(@Header("Authorization") String authorization);

    /**
     * 之前设置过
     * @param authorization string
     * @param body body
     * @return  Observable<BasePOJO>
     */
    @POST("p/user/updatePassword")
    Observable<BasePOJO> updatePassword(@Header("Authorization") String authorization,
                                        @Body RequestBody body);

    /**
     * 第一次设置
     * @param authorization string
     * @param body body
     * @return Observable<BasePOJO>
     */
    @POST("p/user/setPassword")
    Observable<BasePOJO> setPassword(@Header("Authorization") String authorization,
                                     @Body RequestBody body);

    /**
     * 上传答题结果
     *
     * @param authorization
     * @param body
     * @return Observable
     */
    @POST("p/star/finish")
    Observable<FinishStar> finishStar(@Header("Authorization") String authorization,
                                      @Body RequestBody body);


    /**
     * 获取声网token
     * @param authorization
     * @return Observable
     */
    @POST("p/agora/token")
    Observable<AgoraInfo> getAgoraToken(@Header("Authorization") String authorization,
                                        @Body RequestBody body);

    /**
     * 上传头像
     *
     * @param authorization string
     * @param file MultipartBody.Part
     * @return Observable<AvatarPOJO>
     */
    @Multipart
    @POST("p/user/uploadAvatar")
    Observable<AvatarPOJO> uploadAvatar(@Header("Authorization") String authorization,
                                        @Part MultipartBody.Part file);

    /**
     * 获取个人信息
     *
     * @param authorization
     * @return Observable
     */
    @GET("p/user/info")
    Observable<MyInfo> getInfo(@Header("Authorization") String authorization);

    /**
     * 获取活动名称
     *
     * @param authorization
     * @return Observable
     */
    @GET
    Observable<ActivityListWeb> getActivityList(@Url String url, @Header("Authorization") String authorization);

    /**
     * 获取品牌名称
     *
     * @param authorization
     * @return Observable
     */
    @GET
    Observable<BrandLeakage> getBrandLeakage(@Url String url, @Header("Authorization") String authorization,
                                             @Query("client") String client);

    /**
     * 更新用户信息
     *
     * @param authorization 鉴权
     * @param body body
     * @return Observable<BasePOJO>
     */
    @POST("p/user/update")
    Observable<BasePOJO> updateInfo(@Header("Authorization") String authorization,
                                    @Body RequestBody body);

    /**
     * 等待上课的课程列表
     *
     * @param current       页码
     * @param size          每页多少条
     * @param authorization 鉴权
     * @return Observable
     */
    @GET("p/course/angle/waiting/classList")
    Observable<WaitClass> getWaitClassList(@Header("Authorization") String authorization,
                                           @Query("current") int current,
                                           @Query("size") int size);

    /**
     * 已下课的课程列表
     *
     * @param current       页码
     * @param size          每页多少条
     * @param authorization 鉴权
     * @return Observable
     */
    @GET("p/course/angle/finish/classList")
    Observable<finishclass> getfinishClassList(@Header("Authorization") String authorization,
                                           @Query("current") int current,
                                           @Query("size") int size);

    /**
     * 查看消耗课次
     *
     * @param authorization 鉴权
     * @param size          每页多少条
     * @param current       页码
     * @return Observable
     */
    @GET("p/class/hour/expense")
    Observable<ExpenseLesson> expenseHour(@Header("Authorization") String authorization,
                                          @Query("current") int current,
                                          @Query("size") int size);

    /**
     * 获取星星排行榜
     *
     * @param authorization 鉴权
     * @param type          类型
     * @param size          每页多少条
     * @param current       页码
     * @return Observable
     */
    @GET("p/star/ranking/list")
    Observable<RankList> getRanking(@Header("Authorization") String authorization,
                                    @Query("type") int type,
                                    @Query("current") int current,
                                    @Query("size") int size);

    /**
     * 星星加分
     *
     * @param authorization 鉴权
     * @return Observable
     */
    @POST("p/star/add")
    Observable<BasePOJO> addStar(@Header("Authorization") String authorization,
                                 @Body RequestBody body);

    /**
     * 用户进入教室
     *
     * @param classId       课程ID
     * @param authorization 鉴权
     * @return Observable
     */
    @GET("p/trace/enter/class")
    Observable<BasePOJO> enterClass(@Header("Authorization") String authorization,
                                    @Query("classId") int classId);

    /**
     * 获取课件
     *
     * @param authorization 鉴权
     * @return Observable
     */
    @GET("p/material/courseware")
    Observable<Courseware> getCourseware(@Header("Authorization") String authorization,
                                       @Query("mid") int mid);

    /**
     * Sends the caller-built body to set the parent lock. The reply is a plain BasePOJO, so only
     * its code and message tell the outcome.
     */
    @POST("p/parent/lock/set")
    Observable<BasePOJO> setLock(@Header("Authorization") String authorization,
                                 @Body RequestBody body);

    /**
     * Reads the current lock settings into LockInfo with a GET that carries no body, only the
     * Authorization header.
     */
    @GET("p/parent/lock/info")
    Observable<LockInfo> getLockInfo(@Header("Authorization") String authorization);


    /**
     * Posts the caller's body to be checked against the stored lock. The verdict comes back as the
     * BasePOJO code, which isSuccess treats as passed on 200 or 0.
     */
    @POST("p/parent/lock/check")
    Observable<BasePOJO> checkLock(@Header("Authorization") String authorization,
                                   @Body RequestBody body);

    /**
     * Sends no Authorization header, unlike updatePassword and setPassword. The result is read
     * from the BasePOJO code.
     */
    @POST("user/forgetPassword")
    Observable<BasePOJO> forgetPassword(@Body RequestBody body);

    /**
     * Sends no Authorization header. pos and topN become query parameters, so pos 1 and topN 5
     * give banner/list?pos=1&topN=5.
     */
    @GET("banner/list")
    Observable<BannerList> getBannerList(@Query("pos")int pos,@Query("topN")int topN);

    /**
     * Takes a header map instead of a single Authorization header, so every entry the caller puts
     * in the map goes out as a request header. The record id is sent under the query name
     * cls_rcd_id, not under the Java parameter name.
     */
    @GET("p/course/angle/class/info")
    Observable<ClassInfo> getClassInfo(@HeaderMap Map<String, String> signatureHeader,
                                       @Query("cls_rcd_id") int rcdid);

    /**
     * The caller supplies both the address and the multipart part, and no Authorization header is
     * added. Void means the caller gets no parsed body, only success or failure.
     */
    @Multipart
    @POST
    Observable<Void> upload(@Url String url, @Part MultipartBody.Part file);

    /**
     * client_id is a primitive int and so is always sent; for example, the query reads client_id=0
     * when the caller passes 0.
     */
    @GET("p/course/angle/class/config")
    Observable<config> getConfig(@Header("Authorization") String authorization,
                                 @Query("client_id") int client_id);

}
