/*
 * Declares the REST endpoints for a Retrofit client. Each method returns an unexecuted Call whose
 * response body the configured converter turns into the named result bean. Most methods are GETs
 * whose map entries become query parameters. The beacon-settings method posts its map as a form
 * body. The feedback method sends a multipart request, one part per map entry, to an absolute URL
 * that overrides the base URL. Paths beginning with a slash resolve against the base URL's host
 * and replace its path. A Call runs once, through execute or enqueue; clone it to repeat a
 * request.
 */
package com.miriria.repast.business;

import com.miriria.repast.bean.result.AccessTokenBean;
import com.miriria.repast.bean.result.AddBooksBean;
import com.miriria.repast.bean.result.AddGoodBean;
import com.miriria.repast.bean.result.CameraListBean;
import com.miriria.repast.bean.result.DaKaRemarkBean;
import com.miriria.repast.bean.result.DakaCheckBean;
import com.miriria.repast.bean.result.EditMobileBean;
import com.miriria.repast.bean.result.FangKeBean;
import com.miriria.repast.bean.result.FangkuiBean;
import com.miriria.repast.bean.result.FeedBackBean;
import com.miriria.repast.bean.result.FoodInfoBean;
import com.miriria.repast.bean.result.FoodsGoodBean;
import com.miriria.repast.bean.result.GetDerFeedBackLabelV2Bean;
import com.miriria.repast.bean.result.GetFoodsWeekBean;
import com.miriria.repast.bean.result.IBeaconConfigBean;
import com.miriria.repast.bean.result.IndexBean;
import com.miriria.repast.bean.result.MemberInfoV2Bean;
import com.miriria.repast.bean.result.RessverBean;
import com.miriria.repast.bean.result.TakeOutSetBean;
import com.miriria.repast.bean.result.VisitorsBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Description:网络请求接口
 */
public interface TmApiService {

    /**
     * Query map values are converted to strings. A null key or value makes Retrofit reject the
     * request with an IllegalArgumentException.
     */
    @GET("/api/mobile/home/index")
    Call<IndexBean> getIndexData(@QueryMap Map<String, Object> params);


    //获取相机accessToken
    @GET("/api/mobile/Camera/GetAccessTokenStr")
    Call<AccessTokenBean> getAccessToken(@QueryMap Map<String, Object> params);


    //获取相机列表
    @GET("/api/mobile/Camera/GetJsonCameraURLV2")
    Call<CameraListBean> getCameraList(@QueryMap Map<String, Object> params);


    //获取ibeacon设置信息
    @FormUrlEncoded
    @POST("/api/mobile/beacon/setting")
    Call<IBeaconConfigBean> getIBeaconConfig(@FieldMap Map<String, Object> params);


    //查询二维码情况，仅二次验证
    String DaKaCheckV2 = "/api/mobile/DaKaCheck/DaKaCheckV2";
    /**
     * Path strings are declared as interface constants, which are implicitly static final. That
     * lets them serve as annotation values and be referenced elsewhere as
     * TmApiService.DaKaCheckV2.
     */
    @GET(DaKaCheckV2)
    Call<DakaCheckBean> DaKaCheckV2(@QueryMap Map<String, Object> params);

    //获取系统错误打卡记录接口api/mobile/DaKaErrForApp/GetDaKaErrForApp
    String  GetDaKaErrForApp="/api/mobile/DaKaErrForApp/GetDaKaErrForApp";
    /**
     * The constant and the method share the name GetDaKaErrForApp. Java keeps fields and methods
     * in separate namespaces, so both compile.
     */
    @GET(GetDaKaErrForApp)
    Call<DaKaRemarkBean> GetDaKaErrForApp(@QueryMap Map<String, Object> params);


    //修改手机号
    @GET("/api/mobile/memberinfo/editmobile")
    Call<EditMobileBean> editMobile(@QueryMap Map<String, Object> params);


    //专家约餐
    String GetExpertBookingV2 = "/api/mobile/ExpertBooking/GetExpertBookingV2";
    /**
     * Decodes into RessverBean: the IsError flag plus a Data.Rows list of bookings and a Total.
     */
    @GET(GetExpertBookingV2)
    Call<RessverBean> GetExpertBookingV2call(@QueryMap Map<String, Object> params);


    //反馈意见
    String GetFeedBackV2 = "/api/mobile/FeedBack/GetFeedBackV2";
    @GET(GetFeedBackV2)
    Call<FangkuiBean> GetFeedBackV2call(@QueryMap Map<String, Object> params);


    //反馈标签
    String GetDerFeedBackLabelV2 = "/api/mobile/FeedBack/GetDerFeedBackLabelV2";
    @GET(GetDerFeedBackLabelV2)
    Call<GetDerFeedBackLabelV2Bean> GetDerFeedBackLabelV2call(@QueryMap Map<String, Object> params);

    //口味调查
    String GetFoodGoodRecordV2 = "/api/mobile/FoodGood/GetFoodGoodRecordV2ForApp";

    @GET(GetFoodGoodRecordV2)
    Call<FoodsGoodBean> GetFoodGoodRecordV2call(@QueryMap Map<String, Object> params);

    //查看外带配置
    String GetTakeOutSetV2 = "/api/mobile/TakeOutSet/GetTakeOutSetV2";
    /**
     * Returns a single configuration object in TakeOutSetBean.Data, not a list.
     */
    @GET(GetTakeOutSetV2)
    Call<TakeOutSetBean> GetTakeOutSetV2call(@QueryMap Map<String, Object> params);


    //查看访客信息
    String GetVisitorsV2 = "/api/mobile/Visitors/GetVisitorsV2";
    /**
     * Decodes into VisitorsBean. AddVisitorsV2 below is also a GET, so any data it submits travels
     * in the query string.
     */
    @GET(GetVisitorsV2)
    Call<VisitorsBean> GetVisitorsV2call(@QueryMap Map<String, Object> params);


    //预定访客
    String  AddVisitorsV2 = "/api/mobile/Visitors/AddVisitorsV2";
    @GET(AddVisitorsV2)
    Call<FangKeBean> AddVisitorsV2call(@QueryMap Map<String, Object> params);


    //口味评分
    String SubtractGood = "/api/mobile/book/SubtractGood";
    /**
     * SubtractGoodall and addgoodall below both decode into AddGoodBean, so a change to that bean
     * affects both calls.
     */
    @GET(SubtractGood)
    Call<AddGoodBean> SubtractGoodall(@QueryMap Map<String, Object> params);


    //用户信息
    String  MemberInfoV2= "/api/mobile/member/MemberInfoV2";
    @GET(MemberInfoV2)
    Call<MemberInfoV2Bean> MemberInfoV2(@QueryMap Map<String, Object> params);



    //获取用户部门下一周已点食品       GetdinnerFooldList
    String GetdinnerFooldList = "/api/mobile/book/cookbook";
    /**
     * The constant's name and the path it holds differ. Only the path string in the annotation
     * matters to the request.
     */
    @GET(GetdinnerFooldList)
    Call<GetFoodsWeekBean> GetdinnerFooldListcall(@QueryMap Map<String, Object> params);


    //查询食品详情
    String foodinfo = "/api/mobile/food/foodinfo";
    @GET(foodinfo)
    Call<FoodInfoBean> foodinfocall(@QueryMap Map<String, Object> params);

    //动态口味
    String addgood = "/api/mobile/book/addgood";
    @GET(addgood)
    Call<AddGoodBean> addgoodall(@QueryMap Map<String, Object> params);


    //预约餐品
    String  addbook = "/api/mobile/myextbook/addbook";
    /**
     * Like the other GETs here, everything the caller supplies goes into the query string; an
     * empty map sends the bare path.
     */
    @GET(addbook)
    Call<AddBooksBean> addbookCall(@QueryMap Map<String, Object> params);


    //意见反馈
    @Multipart
    @POST("http://api.example/api/mobile/feedback/AddV2")
    Call<FeedBackBean> feedback(@PartMap Map<String,RequestBody> map);
}
