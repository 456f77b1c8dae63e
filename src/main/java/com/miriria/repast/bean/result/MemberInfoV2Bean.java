/*
 * Holds one response as an error flag, a message and a DataBean of member profile fields, each a
 * private field with a plain getter and setter and no checks. CmpCode, MemberName and RoleName are
 * typed Object, so their runtime type depends entirely on whatever stored them. Unset fields read
 * as 0, false or null.
 */
package com.miriria.repast.bean.result;

//        ID：会员ID
//        DepId：部门ID
//        FreeCount：本月有效就餐次数，今天除外
//        CmpId：公司ID
//        CmpCode：公司编号
//        CompanyName：公司名称
//        MemberName：会员姓名
//        RealName：真实名称
//        Mobile：手机号
//        Tel：电话号码
//        Sex：性别
//        Email：邮箱
//        DepName：部門
//        poststr：职位
//        HeadPoto：会员头像
public class MemberInfoV2Bean {

    /**
     * Defaults to false, so an unfilled bean looks error-free while getData() returns null.
     */
    private boolean IsError;
    private String Message;
    private DataBean Data;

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

    /**
     * Stores the reference as given, so a later change to the passed DataBean shows through this
     * bean.
     */
    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        private int ID;
        private int DepId;
        /**
         * FreeCount and FreeMealCount are separate ints with no code linking them, so updating one
         * leaves the other unchanged.
         */
        private int FreeCount;
        private int CmpId;
        /**
         * Typed Object while CmpId is an int. Read it through instanceof before casting, because a
         * wrong cast throws ClassCastException.
         */
        private Object CmpCode;
        private String CompanyName;
        /**
         * Typed Object while RealName is a String. The two are stored separately, and neither is
         * filled from the other.
         */
        private Object MemberName;
        private String RealName;
        private String Mobile;
        private String Tel;
        private String Sex;
        private String Email;
        private String DepName;
        /**
         * This lowercase field is reached in its setter through "this.", because the parameter has
         * the same name.
         */
        private String poststr;
        private String HeadPoto;
        private Object RoleName;
        /**
         * FreeMealCount, FreeMealRemainingCount and BuyMealRemainingCount are stored
         * independently, and nothing here derives a remaining count from a total. For example,
         * setFreeMealCount(10) leaves FreeMealRemainingCount at its previous value, which is 0 if
         * never set. Negative values are stored unchanged.
         */
        private int FreeMealCount;
        private int FreeMealRemainingCount;
        private int BuyMealRemainingCount;

        public int getID() {
            return ID;
        }

        /**
         * "this." is what separates the field from the same-named parameter; without it the
         * assignment would leave the field at 0.
         */
        public void setID(int ID) {
            this.ID = ID;
        }

        public int getDepId() {
            return DepId;
        }

        public void setDepId(int DepId) {
            this.DepId = DepId;
        }

        public int getFreeCount() {
            return FreeCount;
        }

        public void setFreeCount(int FreeCount) {
            this.FreeCount = FreeCount;
        }

        public int getCmpId() {
            return CmpId;
        }

        public void setCmpId(int CmpId) {
            this.CmpId = CmpId;
        }

        public Object getCmpCode() {
            return CmpCode;
        }

        public void setCmpCode(Object CmpCode) {
            this.CmpCode = CmpCode;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String CompanyName) {
            this.CompanyName = CompanyName;
        }

        public Object getMemberName() {
            return MemberName;
        }

        public void setMemberName(Object MemberName) {
            this.MemberName = MemberName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getTel() {
            return Tel;
        }

        public void setTel(String Tel) {
            this.Tel = Tel;
        }

        public String getSex() {
            return Sex;
        }

        public void setSex(String Sex) {
            this.Sex = Sex;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getDepName() {
            return DepName;
        }

        public void setDepName(String DepName) {
            this.DepName = DepName;
        }

        public String getPoststr() {
            return poststr;
        }

        public void setPoststr(String poststr) {
            this.poststr = poststr;
        }

        public String getHeadPoto() {
            return HeadPoto;
        }

        public void setHeadPoto(String HeadPoto) {
            this.HeadPoto = HeadPoto;
        }

        public Object getRoleName() {
            return RoleName;
        }

        public void setRoleName(Object RoleName) {
            this.RoleName = RoleName;
        }

        public int getFreeMealCount() {
            return FreeMealCount;
        }

        public void setFreeMealCount(int FreeMealCount) {
            this.FreeMealCount = FreeMealCount;
        }

        public int getFreeMealRemainingCount() {
            return FreeMealRemainingCount;
        }

        public void setFreeMealRemainingCount(int FreeMealRemainingCount) {
            this.FreeMealRemainingCount = FreeMealRemainingCount;
        }

        public int getBuyMealRemainingCount() {
            return BuyMealRemainingCount;
        }

        public void setBuyMealRemainingCount(int BuyMealRemainingCount) {
            this.BuyMealRemainingCount = BuyMealRemainingCount;
        }
    }
}
