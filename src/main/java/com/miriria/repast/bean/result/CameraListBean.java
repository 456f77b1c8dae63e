package com.miriria.repast.bean.result;

import java.io.Serializable;
import java.util.List;

/**
 * 摄像头列表
 */
public class CameraListBean {

    /**
     * Data : [{"Name":"一楼餐厅","CameraList":[{"DeviceSerial":"C12345678","ChannelNo":1,"Status":"1","PicUrl":"http://img.example/1.jpg"}]}]
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private List<DataBean> Data;

    public boolean isIsError() {
        return IsError;
    }

    /**
     * Cameras grouped by place, each group holding its own camera list.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One group of cameras, such as a dining hall.
     */
    public static class DataBean {
        /**
         * Name : 一楼餐厅
         * CameraList : [{"DeviceSerial":"C12345678","ChannelNo":1,"Status":"1","PicUrl":"http://img.example/1.jpg"}]
         */

        private String Name;
        private List<CameraList1Bean> CameraList;

        public String getName() {
            return Name;
        }

        public List<CameraList1Bean> getCameraList() {
            return CameraList;
        }

        /**
         * One camera; Serializable because it travels to the player screen as an Intent extra.
         */
        public static class CameraList1Bean implements Serializable {
            /**
             * DeviceSerial : C12345678
             * ChannelNo : 1
             * Status : 1
             * PicUrl : http://img.example/1.jpg
             */

            private String DeviceSerial;
            /**
             * Every field is a String or an int, so the bean serializes as an Intent extra. A
             * non-Serializable field added here would break passing it to the player.
             */
            private int ChannelNo;
            /**
             * "1" means online.
             */
            private String Status;
            private String PicUrl;

            public String getDeviceSerial() {
                return DeviceSerial;
            }

            public int getChannelNo() {
                return ChannelNo;
            }

            /**
             * The value is a string, so compare it as "1".equals(getStatus()), not as a number.
             */
            public String getStatus() {
                return Status;
            }

            public String getPicUrl() {
                return PicUrl;
            }
        }
    }
}
