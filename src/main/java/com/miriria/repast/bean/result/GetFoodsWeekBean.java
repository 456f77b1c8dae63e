/*
 * Holds one response as an error flag, a message and a DataBean payload. The payload carries a
 * UseTime string and three lists (week days, sorts, foods), and each list's item type is a nested
 * static class of private fields with plain getters and setters. Nothing here validates or
 * transforms data: each setter stores its argument as given and each getter returns the stored
 * value, so the object is only as consistent as whatever filled it. A field that is never set
 * keeps its Java default, which is false for booleans, 0 for ints and null for strings, lists and
 * Object fields.
 */
package com.miriria.repast.bean.result;

import java.util.List;

//        TypeId：分类Id
public class GetFoodsWeekBean {

    /**
     * Defaults to false, so a bean whose flag was never set reads as not in error even when
     * Message and Data are also null. A caller that checks only this flag must still guard
     * getData() against null.
     */
    private boolean IsError;
    private String Message;
    private DataBean Data;

    /**
     * The getter name is "is" plus the full field name, giving isIsError, so any code that calls
     * it by name must use that exact spelling.
     */
    public boolean isIsError() {
        return IsError;
    }

    public void setIsError(boolean IsError) {
        this.IsError = IsError;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so instances can be created and filled without an outer
     * GetFoodsWeekBean instance.
     */
    public static class DataBean {

        /**
         * This UseTime is a plain String that is never parsed here, and it is separate from the
         * UseTime field of each FoodListBean; setting one never changes the other.
         */
        private String UseTime;
        /**
         * A list that was never set is null, not empty, so any loop over weekDayList, sortList or
         * foodList needs a null check first.
         */
        private List<WeekDayListBean> weekDayList;
        private List<SortListBean> sortList;
        private List<FoodListBean> foodList;

        public String getUseTime() {
            return UseTime;
        }

        public void setUseTime(String UseTime) {
            this.UseTime = UseTime;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * returned reference changes what this bean reports afterwards.
         */
        public List<WeekDayListBean> getWeekDayList() {
            return weekDayList;
        }

        /**
         * Stores the caller's list reference as is, so later changes the caller makes to that list
         * show up here too.
         */
        public void setWeekDayList(List<WeekDayListBean> weekDayList) {
            this.weekDayList = weekDayList;
        }

        public List<SortListBean> getSortList() {
            return sortList;
        }

        public void setSortList(List<SortListBean> sortList) {
            this.sortList = sortList;
        }

        public List<FoodListBean> getFoodList() {
            return foodList;
        }

        public void setFoodList(List<FoodListBean> foodList) {
            this.foodList = foodList;
        }

        /**
         * One entry of weekDayList, made of an int Id, a Name string and a Select flag that reads
         * false when unset.
         */
        public static class WeekDayListBean {

            private int Id;
            private String Name;
            /**
             * Nothing in this code keeps Select unique across the list: any number of entries,
             * including none, may be true, so code that picks "the" selected day must decide how
             * to handle zero or several.
             */
            private boolean Select;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public boolean isSelect() {
                return Select;
            }

            public void setSelect(boolean Select) {
                this.Select = Select;
            }
        }

        /**
         * One entry of sortList, made of an Id, a Name and two int fields.
         */
        public static class SortListBean {

            private int Id;
            private String Name;
            /**
             * Stored as any int with no range check; an unset value reads as 0 and cannot be told
             * apart from a real 0.
             */
            private int DBState;
            /**
             * SetOrder is never used to reorder sortList, so the list keeps whatever order it was
             * given, and sorting by SetOrder is left to the caller.
             */
            private int SetOrder;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getDBState() {
                return DBState;
            }

            public void setDBState(int DBState) {
                this.DBState = DBState;
            }

            public int getSetOrder() {
                return SetOrder;
            }

            public void setSetOrder(int SetOrder) {
                this.SetOrder = SetOrder;
            }
        }

        /**
         * One entry of foodList. Code, Details, ChefName and ChefImage are typed Object, so each
         * getter returns whatever object was stored, and the caller must check its type with
         * instanceof before casting, or a wrong cast throws ClassCastException at run time.
         */
        public static class FoodListBean {

            private int Id;
            private String Name;
            private Object Code;
            /**
             * An int holds whole numbers only: setPrice(12) stores exactly 12, and any unit
             * scaling is done outside this class.
             */
            private int Price;
            private int TypeId;
            private String Taste;
            private String Image;
            private int CookId;
            private Object Details;
            private int DBState;
            private String CreateTime;
            private Object Hs;
            /**
             * GoodNum, SaleNum, StockNum, Num and CanBuyNum are independent ints with no checks.
             * None is derived from another here, so setStockNum(5) leaves CanBuyNum at its
             * previous value, which is 0 if never set, and negative values are stored unchanged.
             */
            private int GoodNum;
            private boolean IsStep;
            private boolean IsComment;
            private Object ChefName;
            private Object ChefImage;
            private String UseTime;
            private int SaleNum;
            private int StockNum;
            private int Num;
            private int CanBuyNum;
            /**
             * Chef is a String while ChefName is an Object, and the two fields are set and read
             * separately; nothing copies one into the other.
             */
            private String Chef;
            /**
             * Kept as one String; any splitting into separate labels happens outside this class.
             */
            private String Lables;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public Object getCode() {
                return Code;
            }

            public void setCode(Object Code) {
                this.Code = Code;
            }

            public int getPrice() {
                return Price;
            }

            public void setPrice(int Price) {
                this.Price = Price;
            }

            public int getTypeId() {
                return TypeId;
            }

            public void setTypeId(int TypeId) {
                this.TypeId = TypeId;
            }

            public String getTaste() {
                return Taste;
            }

            public void setTaste(String Taste) {
                this.Taste = Taste;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String Image) {
                this.Image = Image;
            }

            public int getCookId() {
                return CookId;
            }

            public void setCookId(int CookId) {
                this.CookId = CookId;
            }

            public Object getDetails() {
                return Details;
            }

            public void setDetails(Object Details) {
                this.Details = Details;
            }

            public int getDBState() {
                return DBState;
            }

            public void setDBState(int DBState) {
                this.DBState = DBState;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public Object getHs() {
                return Hs;
            }

            public void setHs(Object Hs) {
                this.Hs = Hs;
            }

            public int getGoodNum() {
                return GoodNum;
            }

            public void setGoodNum(int GoodNum) {
                this.GoodNum = GoodNum;
            }

            public boolean isIsStep() {
                return IsStep;
            }

            public void setIsStep(boolean IsStep) {
                this.IsStep = IsStep;
            }

            public boolean isIsComment() {
                return IsComment;
            }

            public void setIsComment(boolean IsComment) {
                this.IsComment = IsComment;
            }

            public Object getChefName() {
                return ChefName;
            }

            public void setChefName(Object ChefName) {
                this.ChefName = ChefName;
            }

            public Object getChefImage() {
                return ChefImage;
            }

            public void setChefImage(Object ChefImage) {
                this.ChefImage = ChefImage;
            }

            public String getUseTime() {
                return UseTime;
            }

            public void setUseTime(String useTime) {
                this.UseTime = useTime;
            }

            public int getSaleNum() {
                return SaleNum;
            }

            public void setSaleNum(int SaleNum) {
                this.SaleNum = SaleNum;
            }

            public int getStockNum() {
                return StockNum;
            }

            public void setStockNum(int StockNum) {
                this.StockNum = StockNum;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int Num) {
                this.Num = Num;
            }

            public int getCanBuyNum() {
                return CanBuyNum;
            }

            public void setCanBuyNum(int canBuyNum) {
                this.CanBuyNum = canBuyNum;
            }

            public String getChef() {
                return Chef;
            }

            public void setChef(String Chef) {
                this.Chef = Chef;
            }

            public String getLables() {
                return Lables;
            }

            public void setLables(String Lables) {
                this.Lables = Lables;
            }
        }
    }
}
