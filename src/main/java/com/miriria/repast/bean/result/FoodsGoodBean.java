package com.miriria.repast.bean.result;

import java.util.List;

/**
 * 口味调查（菜品点赞记录）
 */
public class FoodsGoodBean {

    /**
     * Data : {"Rows":[{"FoodName":"红烧肉","GoodNum":12,"CreateTime":"2018-02-14T17:31:09"}],"Total":1}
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
         * Rows : [{"FoodName":"红烧肉","GoodNum":12,"CreateTime":"2018-02-14T17:31:09"}]
         * Total : 1
         */

        private int Total;
        private List<RowsBean> Rows;

        public List<RowsBean> getRows() {
            return Rows;
        }

        /**
         * One liked dish: its name, how many likes it has and when this user liked it.
         */
        public static class RowsBean {
            /**
             * FoodName : 红烧肉
             * GoodNum : 12
             * CreateTime : 2018-02-14T17:31:09
             */

            private String FoodName;
            private int GoodNum;
            private String CreateTime;

            public String getFoodName() {
                return FoodName;
            }

            public int getGoodNum() {
                return GoodNum;
            }

            /**
             * The same form as the feedback times, 2018-02-14T17:31:09, with T between the date
             * and the time.
             */
            public String getCreateTime() {
                return CreateTime;
            }
        }
    }
}
