/*
 * Holds one response as an error flag, a message and a DataBean. The DataBean groups a
 * TodayFoodListBean of three food lists, an ExtDataBean of three strings, an untyped
 * FoodClassList, a wildcard TodayCookBook list, and lists of DaKaLogListBean and GongGaoListBean
 * entries. Every class is private fields with plain getters and setters, and nothing computes,
 * validates or copies. The three food item classes declare the same twenty fields with the same
 * types, but they are separate classes, so an item from one list can only go into another by
 * copying field by field.
 */
package com.miriria.repast.bean.result;

import java.util.List;

public class IndexBean {

    /**
     * Defaults to false, so an unfilled bean reports no error while Message and Data are null;
     * guard getData() before reading from it.
     */
    private boolean IsError;
    private String Message;
    private DataBean Data;

    public boolean isIsError() {
        return IsError;
    }

    /**
     * The assignment needs no "this." only because the parameter's lowercase name differs from the
     * capitalised field. If the parameter were renamed to match the field, this line would assign
     * the parameter to itself and leave the field unchanged. The same holds for every setter in
     * this file that assigns without "this.".
     */
    public void setIsError(boolean isError) {
        IsError = isError;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * The payload object, built independently of the outer bean because it is a static nested
     * class.
     */
    public static class DataBean {

        /**
         * Null until set, so reading the food lists takes two null checks: one on this object and
         * one on the list wanted.
         */
        private TodayFoodListBean TodayFoodList;
        private ExtDataBean ExtData;
        /**
         * Typed Object, so any value can be stored here. Readers must test its type with
         * instanceof before casting, or a wrong cast throws ClassCastException.
         */
        private Object FoodClassList;
        /**
         * A List<?> only lets its elements be read as Object, and nothing but null can be added
         * through this reference. Only the code that built the list knows its element type.
         */
        private List<?> TodayCookBook;
        /**
         * Getters here return the stored list, not a copy, and setters keep the caller's
         * reference, so a change made through either side is seen by both.
         */
        private List<DaKaLogListBean> DaKaLogList;
        private List<GongGaoListBean> GongGaoList;

        public TodayFoodListBean getTodayFoodList() {
            return TodayFoodList;
        }

        public void setTodayFoodList(TodayFoodListBean todayFoodList) {
            TodayFoodList = todayFoodList;
        }

        public ExtDataBean getExtData() {
            return ExtData;
        }

        public void setExtData(ExtDataBean extData) {
            ExtData = extData;
        }

        public Object getFoodClassList() {
            return FoodClassList;
        }

        public void setFoodClassList(Object foodClassList) {
            FoodClassList = foodClassList;
        }

        public List<?> getTodayCookBook() {
            return TodayCookBook;
        }

        public void setTodayCookBook(List<?> todayCookBook) {
            TodayCookBook = todayCookBook;
        }

        public List<DaKaLogListBean> getDaKaLogList() {
            return DaKaLogList;
        }

        public void setDaKaLogList(List<DaKaLogListBean> daKaLogList) {
            DaKaLogList = daKaLogList;
        }

        public List<GongGaoListBean> getGongGaoList() {
            return GongGaoList;
        }

        public void setGongGaoList(List<GongGaoListBean> gongGaoList) {
            GongGaoList = gongGaoList;
        }

        /**
         * Groups three separately typed lists, and each may be null on its own. Code that shows
         * all three must guard each one rather than assume they are set together.
         */
        public static class TodayFoodListBean {
            private List<HunCaiBean> HunCai;
            private List<SuCaiBean> SuCai;
            private List<QiTaBean> QiTa;

            public List<HunCaiBean> getHunCai() {
                return HunCai;
            }

            public void setHunCai(List<HunCaiBean> hunCai) {
                HunCai = hunCai;
            }

            public List<SuCaiBean> getSuCai() {
                return SuCai;
            }

            public void setSuCai(List<SuCaiBean> suCai) {
                SuCai = suCai;
            }

            public List<QiTaBean> getQiTa() {
                return QiTa;
            }

            public void setQiTa(List<QiTaBean> qiTa) {
                QiTa = qiTa;
            }

            /**
             * One food item. Its fields carry two prefixes, BookFood and DerFood, plus food type
             * fields, all stored independently.
             */
            public static class HunCaiBean {

                /**
                 * BookFoodId, BookId, FoodId and DerFoodId are four separate ints. No code here
                 * keeps them consistent, so setting FoodId to 7 does not change DerFoodId.
                 */
                private int BookFoodId;
                private int BookId;
                private int FoodId;
                /**
                 * An unchecked int: negative values are stored as given, and an unset value reads
                 * as 0.
                 */
                private int Num;
                /**
                 * BookFoodDBSt and DerFoodDBSt are distinct ints. Setting one leaves the other at
                 * its prior value, which is 0 if it was never set.
                 */
                private int BookFoodDBSt;
                /**
                 * Kept as a String and never parsed, so its format is whatever was stored. Sorting
                 * by it with String ordering compares characters, so "9" sorts after "10".
                 */
                private String ShowDate;
                /**
                 * Never used to order the surrounding list, so the list keeps its given order;
                 * sort explicitly by this value if order matters.
                 */
                private int BookFoodStorder;
                private int DerFoodId;
                private String DerFoodName;
                /**
                 * Typed String here, while FoodListBean in GetFoodsWeekBean types its Code as
                 * Object, so values do not move between the two classes without a conversion.
                 */
                private String Code;
                /**
                 * An int, so it holds whole numbers only; any unit scaling happens outside this
                 * class.
                 */
                private int Price;
                /**
                 * TypeId, FoodTypeName and FoodTypeSetOrder are set separately, so changing TypeId
                 * leaves the name and order as they were, and the three can disagree.
                 */
                private int TypeId;
                private String Image;
                private int CookId;
                private String Details;
                private int DerFoodDBSt;
                private String FoodTypeName;
                private int FoodTypeSetOrder;
                private String Hs;
                /**
                 * A plain String stored verbatim, with no parsing into separate tastes.
                 */
                private String Taste;

                public int getBookFoodId() {
                    return BookFoodId;
                }

                public void setBookFoodId(int bookFoodId) {
                    BookFoodId = bookFoodId;
                }

                public int getBookId() {
                    return BookId;
                }

                public void setBookId(int bookId) {
                    BookId = bookId;
                }

                public int getFoodId() {
                    return FoodId;
                }

                public void setFoodId(int foodId) {
                    FoodId = foodId;
                }

                public int getNum() {
                    return Num;
                }

                public void setNum(int num) {
                    Num = num;
                }

                public int getBookFoodDBSt() {
                    return BookFoodDBSt;
                }

                public void setBookFoodDBSt(int bookFoodDBSt) {
                    BookFoodDBSt = bookFoodDBSt;
                }

                public String getShowDate() {
                    return ShowDate;
                }

                public void setShowDate(String showDate) {
                    ShowDate = showDate;
                }

                public int getBookFoodStorder() {
                    return BookFoodStorder;
                }

                public void setBookFoodStorder(int bookFoodStorder) {
                    BookFoodStorder = bookFoodStorder;
                }

                public int getDerFoodId() {
                    return DerFoodId;
                }

                public void setDerFoodId(int derFoodId) {
                    DerFoodId = derFoodId;
                }

                public String getDerFoodName() {
                    return DerFoodName;
                }

                public void setDerFoodName(String derFoodName) {
                    DerFoodName = derFoodName;
                }

                public String getCode() {
                    return Code;
                }

                public void setCode(String code) {
                    Code = code;
                }

                public int getPrice() {
                    return Price;
                }

                public void setPrice(int price) {
                    Price = price;
                }

                public int getTypeId() {
                    return TypeId;
                }

                public void setTypeId(int typeId) {
                    TypeId = typeId;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String image) {
                    Image = image;
                }

                public int getCookId() {
                    return CookId;
                }

                public void setCookId(int cookId) {
                    CookId = cookId;
                }

                public String getDetails() {
                    return Details;
                }

                public void setDetails(String details) {
                    Details = details;
                }

                public int getDerFoodDBSt() {
                    return DerFoodDBSt;
                }

                public void setDerFoodDBSt(int derFoodDBSt) {
                    DerFoodDBSt = derFoodDBSt;
                }

                public String getFoodTypeName() {
                    return FoodTypeName;
                }

                public void setFoodTypeName(String foodTypeName) {
                    FoodTypeName = foodTypeName;
                }

                public int getFoodTypeSetOrder() {
                    return FoodTypeSetOrder;
                }

                public void setFoodTypeSetOrder(int foodTypeSetOrder) {
                    FoodTypeSetOrder = foodTypeSetOrder;
                }

                public String getHs() {
                    return Hs;
                }

                public void setHs(String hs) {
                    Hs = hs;
                }

                public String getTaste() {
                    return Taste;
                }

                public void setTaste(String taste) {
                    Taste = taste;
                }
            }

            /**
             * Declares the same fields, with the same types and accessors, as HunCaiBean, yet it
             * is a separate class. An edit to one of the three item classes does not carry over to
             * the others, and a HunCaiBean cannot be placed in the SuCai list.
             */
            public static class SuCaiBean {

                private int BookFoodId;
                private int BookId;
                private int FoodId;
                /**
                 * An unchecked int, like its counterpart in HunCaiBean; 0 when never set.
                 */
                private int Num;
                private int BookFoodDBSt;
                /**
                 * Stored as an unparsed String, so comparing two values compares text, not dates.
                 */
                private String ShowDate;
                private int BookFoodStorder;
                private int DerFoodId;
                private String DerFoodName;
                private String Code;
                /**
                 * An int, so it holds whole numbers only.
                 */
                private int Price;
                private int TypeId;
                private String Image;
                private int CookId;
                private String Details;
                private int DerFoodDBSt;
                private String FoodTypeName;
                private int FoodTypeSetOrder;
                private String Hs;
                private String Taste;

                public int getBookFoodId() {
                    return BookFoodId;
                }

                public void setBookFoodId(int bookFoodId) {
                    BookFoodId = bookFoodId;
                }

                public int getBookId() {
                    return BookId;
                }

                public void setBookId(int bookId) {
                    BookId = bookId;
                }

                public int getFoodId() {
                    return FoodId;
                }

                public void setFoodId(int foodId) {
                    FoodId = foodId;
                }

                public int getNum() {
                    return Num;
                }

                public void setNum(int num) {
                    Num = num;
                }

                public int getBookFoodDBSt() {
                    return BookFoodDBSt;
                }

                public void setBookFoodDBSt(int bookFoodDBSt) {
                    BookFoodDBSt = bookFoodDBSt;
                }

                public String getShowDate() {
                    return ShowDate;
                }

                public void setShowDate(String showDate) {
                    ShowDate = showDate;
                }

                public int getBookFoodStorder() {
                    return BookFoodStorder;
                }

                public void setBookFoodStorder(int bookFoodStorder) {
                    BookFoodStorder = bookFoodStorder;
                }

                public int getDerFoodId() {
                    return DerFoodId;
                }

                public void setDerFoodId(int derFoodId) {
                    DerFoodId = derFoodId;
                }

                public String getDerFoodName() {
                    return DerFoodName;
                }

                public void setDerFoodName(String derFoodName) {
                    DerFoodName = derFoodName;
                }

                public String getCode() {
                    return Code;
                }

                public void setCode(String code) {
                    Code = code;
                }

                public int getPrice() {
                    return Price;
                }

                public void setPrice(int price) {
                    Price = price;
                }

                public int getTypeId() {
                    return TypeId;
                }

                public void setTypeId(int typeId) {
                    TypeId = typeId;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String image) {
                    Image = image;
                }

                public int getCookId() {
                    return CookId;
                }

                public void setCookId(int cookId) {
                    CookId = cookId;
                }

                public String getDetails() {
                    return Details;
                }

                public void setDetails(String details) {
                    Details = details;
                }

                public int getDerFoodDBSt() {
                    return DerFoodDBSt;
                }

                public void setDerFoodDBSt(int derFoodDBSt) {
                    DerFoodDBSt = derFoodDBSt;
                }

                public String getFoodTypeName() {
                    return FoodTypeName;
                }

                public void setFoodTypeName(String foodTypeName) {
                    FoodTypeName = foodTypeName;
                }

                public int getFoodTypeSetOrder() {
                    return FoodTypeSetOrder;
                }

                public void setFoodTypeSetOrder(int foodTypeSetOrder) {
                    FoodTypeSetOrder = foodTypeSetOrder;
                }

                public String getHs() {
                    return Hs;
                }

                public void setHs(String hs) {
                    Hs = hs;
                }

                public String getTaste() {
                    return Taste;
                }

                public void setTaste(String taste) {
                    Taste = taste;
                }
            }

            /**
             * The third copy of the same field layout. Code that handles all three lists must
             * treat each class separately, because they share no common supertype other than
             * Object.
             */
            public static class QiTaBean {

                private int BookFoodId;
                private int BookId;
                private int FoodId;
                /**
                 * An unchecked int; negative values are stored unchanged.
                 */
                private int Num;
                private int BookFoodDBSt;
                private String ShowDate;
                private int BookFoodStorder;
                private int DerFoodId;
                private String DerFoodName;
                private String Code;
                /**
                 * An int, so it holds whole numbers only; setPrice(3) stores 3.
                 */
                private int Price;
                private int TypeId;
                private String Image;
                private int CookId;
                private String Details;
                private int DerFoodDBSt;
                private String FoodTypeName;
                private int FoodTypeSetOrder;
                private String Hs;
                private String Taste;

                public int getBookFoodId() {
                    return BookFoodId;
                }

                public void setBookFoodId(int bookFoodId) {
                    BookFoodId = bookFoodId;
                }

                public int getBookId() {
                    return BookId;
                }

                public void setBookId(int bookId) {
                    BookId = bookId;
                }

                public int getFoodId() {
                    return FoodId;
                }

                public void setFoodId(int foodId) {
                    FoodId = foodId;
                }

                public int getNum() {
                    return Num;
                }

                public void setNum(int num) {
                    Num = num;
                }

                public int getBookFoodDBSt() {
                    return BookFoodDBSt;
                }

                public void setBookFoodDBSt(int bookFoodDBSt) {
                    BookFoodDBSt = bookFoodDBSt;
                }

                public String getShowDate() {
                    return ShowDate;
                }

                public void setShowDate(String showDate) {
                    ShowDate = showDate;
                }

                public int getBookFoodStorder() {
                    return BookFoodStorder;
                }

                public void setBookFoodStorder(int bookFoodStorder) {
                    BookFoodStorder = bookFoodStorder;
                }

                public int getDerFoodId() {
                    return DerFoodId;
                }

                public void setDerFoodId(int derFoodId) {
                    DerFoodId = derFoodId;
                }

                public String getDerFoodName() {
                    return DerFoodName;
                }

                public void setDerFoodName(String derFoodName) {
                    DerFoodName = derFoodName;
                }

                public String getCode() {
                    return Code;
                }

                public void setCode(String code) {
                    Code = code;
                }

                public int getPrice() {
                    return Price;
                }

                public void setPrice(int price) {
                    Price = price;
                }

                public int getTypeId() {
                    return TypeId;
                }

                public void setTypeId(int typeId) {
                    TypeId = typeId;
                }

                public String getImage() {
                    return Image;
                }

                public void setImage(String image) {
                    Image = image;
                }

                public int getCookId() {
                    return CookId;
                }

                public void setCookId(int cookId) {
                    CookId = cookId;
                }

                public String getDetails() {
                    return Details;
                }

                public void setDetails(String details) {
                    Details = details;
                }

                public int getDerFoodDBSt() {
                    return DerFoodDBSt;
                }

                public void setDerFoodDBSt(int derFoodDBSt) {
                    DerFoodDBSt = derFoodDBSt;
                }

                public String getFoodTypeName() {
                    return FoodTypeName;
                }

                public void setFoodTypeName(String foodTypeName) {
                    FoodTypeName = foodTypeName;
                }

                public int getFoodTypeSetOrder() {
                    return FoodTypeSetOrder;
                }

                public void setFoodTypeSetOrder(int foodTypeSetOrder) {
                    FoodTypeSetOrder = foodTypeSetOrder;
                }

                public String getHs() {
                    return Hs;
                }

                public void setHs(String hs) {
                    Hs = hs;
                }

                public String getTaste() {
                    return Taste;
                }

                public void setTaste(String taste) {
                    Taste = taste;
                }
            }
        }

        /**
         * Three Strings stored verbatim. Url is never parsed or checked, so a malformed value
         * passes through unchanged to whatever uses it.
         */
        public static class ExtDataBean {

            private String Title;
            private String Image;
            private String Url;

            public String getTitle() {
                return Title;
            }

            public void setTitle(String title) {
                Title = title;
            }

            public String getImage() {
                return Image;
            }

            public void setImage(String image) {
                Image = image;
            }

            public String getUrl() {
                return Url;
            }

            public void setUrl(String url) {
                Url = url;
            }
        }

        /**
         * One log entry. Date, Time and DateTime are three separate Strings, and none is derived
         * from the others, so setting Date leaves DateTime unchanged and the two can disagree.
         */
        public static class DaKaLogListBean {

            private String Date;
            private String Time;
            private String DateTime;
            /**
             * A String kept apart from the time fields, with no link enforced between them.
             */
            private String TimeName;
            /**
             * An unchecked int, 0 when unset.
             */
            private int Num;

            public String getDate() {
                return Date;
            }

            public void setDate(String date) {
                Date = date;
            }

            public String getTime() {
                return Time;
            }

            public void setTime(String time) {
                Time = time;
            }

            public String getDateTime() {
                return DateTime;
            }

            public void setDateTime(String dateTime) {
                DateTime = dateTime;
            }

            public String getTimeName() {
                return TimeName;
            }

            public void setTimeName(String timeName) {
                TimeName = timeName;
            }

            public int getNum() {
                return Num;
            }

            public void setNum(int num) {
                Num = num;
            }
        }

        /**
         * One list entry. Its publisher and publishTime fields are lowercase, unlike the rest, so
         * their setters must use "this." to reach the field.
         */
        public static class GongGaoListBean {

            private int Id;
            private String publisher;
            /**
             * publishTime and CreateTime are two separate Strings, neither parsed here, and
             * setting one never updates the other.
             */
            private String publishTime;
            /**
             * Stored verbatim with no length limit or parsing.
             */
            private String Info;
            private int DBState;
            private String CreateTime;
            /**
             * 0 when unset, which cannot be told apart from a real id of 0.
             */
            private int CompanyId;

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getPublisher() {
                return publisher;
            }

            public void setPublisher(String publisher) {
                // "this." is required because the parameter shares the field's name; without it
                // the parameter would be assigned to itself and the field would stay null.
                this.publisher = publisher;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getInfo() {
                return Info;
            }

            public void setInfo(String info) {
                Info = info;
            }

            public int getDBState() {
                return DBState;
            }

            /**
             * The parameter has the same name as the field, so "this." is what makes this
             * assignment reach the field.
             */
            public void setDBState(int DBState) {
                this.DBState = DBState;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String createTime) {
                CreateTime = createTime;
            }

            public int getCompanyId() {
                return CompanyId;
            }

            public void setCompanyId(int companyId) {
                CompanyId = companyId;
            }
        }
    }
}
