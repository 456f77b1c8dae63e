package com.miriria.repast.bean.result;

/**
 * 菜品详情
 */
public class FoodInfoBean {

    /**
     * Data : {"Image":"/upload/food/1.jpg","Name":"红烧肉","ChefName":"张师傅","Details":"肥而不腻","IsComment":false,"Lables":"咸鲜,微甜"}
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private DataBean Data;

    public String getMessage() {
        return Message;
    }

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        /**
         * Image : /upload/food/1.jpg
         * Name : 红烧肉
         * ChefName : 张师傅
         * Details : 肥而不腻
         * IsComment : false
         * Lables : 咸鲜,微甜
         */

        private String Image;
        private String Name;
        private String ChefName;
        private String Details;
        /**
         * Whether this user has liked the dish.
         */
        private boolean IsComment;
        /**
         * Comma-separated taste labels.
         */
        private String Lables;

        /**
         * A server path such as /upload/food/1.jpg, not a full URL.
         */
        public String getImage() {
            return Image;
        }

        public String getName() {
            return Name;
        }

        public String getChefName() {
            return ChefName;
        }

        public String getDetails() {
            return Details;
        }

        public boolean isIsComment() {
            return IsComment;
        }

        /**
         * Splitting on "," gives the tags, so 咸鲜,微甜 becomes 咸鲜 and 微甜.
         */
        public String getLables() {
            return Lables;
        }
    }
}
