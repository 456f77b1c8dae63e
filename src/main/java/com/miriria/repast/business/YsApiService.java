package com.miriria.repast.business;

import com.miriria.repast.bean.result.AccessTokenBean;
import com.miriria.repast.bean.result.CameraListBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description:萤石云接口
 */
public interface YsApiService {

    //获取相机accessToken
    @FormUrlEncoded
    @POST("/api/mobile/Camera/GetAccessTokenStr")
    Call<AccessTokenBean> getAccessToken(@FieldMap Map<String, Object> params);


    //获取相机列表
    @FormUrlEncoded
    @POST("/api/mobile/Camera/GetJsonCameraURLV2")
    Call<CameraListBean> getCameraList(@FieldMap Map<String, Object> params);

}
