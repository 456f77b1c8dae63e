package com.miriria.repast.base;

import android.content.Context;

/**
 * 权限处理接口
 */
public interface BasePermission {
    /**
     * 授权成功
     *
     * @param requestCode 请求权限的类型(CAMERA, READ_EXTERNAL_STORAGE, CALL_PHONE)
     */
    void grantedPermission(int requestCode);

    /**
     * 授权失败
     *
     * @param requestCode 请求权限的类型(CAMERA,READ_EXTERNAL_STORAGE,CALL_PHONE)
     */
    void deniedPermission(int requestCode);

    /**
     * 检查权限
     *
     * @param context    上下文
     * @param permission 待检测的权限
     * @return true:授予该权限;false:未授予该权限
     */
    boolean checkPermission(Context context, String permission);


}
