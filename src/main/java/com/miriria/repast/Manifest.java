/*
 * Exposes the app's custom push-message permission name as a string constant for code to
 * reference.
 */
package com.miriria.repast;

public final class Manifest {

    public static final class permission {

        /**
         * 自定义的极光推送的权限
         */
        public static final String JPUSH_MESSAGE = "com.miriria.repast.permission.JPUSH_MESSAGE";
    }
}
