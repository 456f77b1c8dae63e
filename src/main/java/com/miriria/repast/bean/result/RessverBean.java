/*
 * Holds one decoded response of the GetExpertBookingV2 request: an IsError flag and Message at the
 * top, and a DataBean holding a Total count and a list of RowsBean booking records. The
 * TmApiService method that returns Call<RessverBean> fills it. Callers then check IsError, read
 * getData().getRows() for the records and getTotal() for the count. Every member is a plain field
 * with a getter and setter; nothing is computed or checked, and fields that are never set keep
 * Java defaults of false, 0 or null.
 */
package com.miriria.repast.bean.result;

import java.util.List;

/***
 * 功能描述：专家约餐Bean
 */
public class RessverBean {

    /**
     * Data : {"Rows":[{"Id":142,"Mid":中间id,"RealName":"姓名","DepName":"部门","UseTime":"就餐时间","ExpertNum":2,"AgentNum":0,"Remark":"备注","CreateTime":"","DBState":0,"CompanyId":0},{"Id":1,"RealName":"测试","DepName":"综合管理中心","UseTime":"2018-01-01到2018-01-10","ExpertNum":2,"AgentNum":0,"Remark":"TTTT","CreateTime":"2018-01-09 07:21:49","DBState":0,"CompanyId":0}],"Total":2}
     * IsError : false
     * Message : null
     */

    private boolean IsError;//是否错误，
    private String Message;//错误时返回信息
    private DataBean Data;//返回数据

    /**
     * Accessor named is plus the field name IsError. If the response left the flag unset it reads
     * false, which looks the same as a reported success.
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

    /**
     * Returns null when no Data object was set, so check it before calling getRows or getTotal.
     */
    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    /**
     * Total and Rows are stored independently. The sample has Total 2 with two rows, but nothing
     * here keeps the count and the list size in agreement.
     */
    public static class DataBean {
        /**
         * Rows : [{"Id":142,"Mid":中间id,"RealName":"姓名","DepName":"部门","UseTime":"就餐时间","ExpertNum":2,"AgentNum":0,"Remark":"备注","CreateTime":"","DBState":0,"CompanyId":0},{"Id":1,"RealName":"测试","DepName":"综合管理中心","UseTime":"2018-01-01到2018-01-10","ExpertNum":2,"AgentNum":0,"Remark":"TTTT","CreateTime":"2018-01-09 07:21:49","DBState":0,"CompanyId":0}]
         * Total : 2
         */

        private int Total;//总数
        private List<RowsBean> Rows;


        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the stored list reference itself, or null, so a caller that edits it changes
         * what every other holder of this DataBean sees.
         */
        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One booking record. Each field mirrors a key of the sample row above, with the same
         * capitalization, and int keys that are missing read 0.
         */
        public static class RowsBean {
            /**
             * Id : 142
             * Mid : 中间id
             * RealName : 姓名
             * DepName : 部门
             * UseTime : 就餐时间
             * ExpertNum : 2
             * AgentNum : 0
             * Remark : 备注
             * CreateTime :
             * DBState : 0
             * CompanyId : 0
             */

            private int Id;//Id
            private int Mid;//Mid
            private String RealName;//真实姓名
            private String DepName;//部门名称
            /**
             * UseTime is kept as raw text and never parsed. The sample packs a whole start-to-end
             * range into this one string, so split it before doing any date arithmetic.
             */
            private String UseTime;//就餐时间
            private int ExpertNum;//专家数量
            private int AgentNum;//代理数量
            private String Remark;//备注
            /**
             * CreateTime is also raw text and can arrive as an empty string rather than null, as
             * the first sample row shows.
             */
            private String CreateTime;//创建时间
            private int DBState;
            private int CompanyId;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getMid() {
                return Mid;
            }

            public void setMid(int Mid) {
                this.Mid = Mid;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public String getDepName() {
                return DepName;
            }

            public void setDepName(String DepName) {
                this.DepName = DepName;
            }

            public String getUseTime() {
                return UseTime;
            }

            public void setUseTime(String UseTime) {
                this.UseTime = UseTime;
            }

            public int getExpertNum() {
                return ExpertNum;
            }

            public void setExpertNum(int ExpertNum) {
                this.ExpertNum = ExpertNum;
            }

            public int getAgentNum() {
                return AgentNum;
            }

            public void setAgentNum(int AgentNum) {
                this.AgentNum = AgentNum;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public int getDBState() {
                return DBState;
            }

            public void setDBState(int DBState) {
                this.DBState = DBState;
            }

            public int getCompanyId() {
                return CompanyId;
            }

            public void setCompanyId(int CompanyId) {
                this.CompanyId = CompanyId;
            }
        }
    }
}
