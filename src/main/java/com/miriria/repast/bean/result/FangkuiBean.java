package com.miriria.repast.bean.result;

import java.util.List;

/**
 * 我的反馈记录
 */
public class FangkuiBean {

    /**
     * Data : {"Rows":[{"CreateTime":"2018-02-14T17:31:09","DerFeedBackLabels":"口味偏咸,分量不足","Details":"今天的菜太咸了","Reply":"","ImageList":["/upload/feedback/1.jpg"]}],"Total":1}
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private DataBean Data;

    public boolean isIsError() {
        return IsError;
    }

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Rows : [{"CreateTime":"2018-02-14T17:31:09","DerFeedBackLabels":"口味偏咸,分量不足","Details":"今天的菜太咸了","Reply":"","ImageList":["/upload/feedback/1.jpg"]}]
         * Total : 1
         */

        private int Total;
        private List<RowsBean> Rows;

        public List<RowsBean> getRows() {
            return Rows;
        }

        /**
         * One feedback entry.
         */
        public static class RowsBean {
            /**
             * CreateTime : 2018-02-14T17:31:09
             * DerFeedBackLabels : 口味偏咸,分量不足
             * Details : 今天的菜太咸了
             * Reply :
             * ImageList : ["/upload/feedback/1.jpg"]
             */

            /**
             * Must contain "T"; the list shows the part before it.
             */
            private String CreateTime;
            /**
             * Comma-separated label names: 口味偏咸,分量不足 splits into two labels.
             */
            private String DerFeedBackLabels;
            private String Details;
            /**
             * "" when there is no reply yet; never null.
             */
            private String Reply;
            /**
             * Server paths such as /upload/feedback/1.jpg, not full URLs.
             */
            private List<String> ImageList;

            /**
             * Taking the part before "T" turns 2018-02-14T17:31:09 into 2018-02-14.
             */
            public String getCreateTime() {
                return CreateTime;
            }

            public String getDerFeedBackLabels() {
                return DerFeedBackLabels;
            }

            public String getDetails() {
                return Details;
            }

            /**
             * Test with isEmpty(), not with null, to tell whether a reply exists.
             */
            public String getReply() {
                return Reply;
            }

            public List<String> getImageList() {
                return ImageList;
            }
        }
    }
}
