/*
 * Holds the response of the GetVisitorsV2 request in the same envelope as the other list results:
 * IsError, Message, and a DataBean with a Total and a list of RowsBean visitor records. Callers
 * read the flag and then walk getData().getRows(). No member computes or validates anything, and
 * fields that are never set keep Java defaults.
 */
package com.miriria.repast.bean.result;

import java.util.List;

public class VisitorsBean {


    /**
     * Data : {"Rows":[{"Id":1,"VisitorsId":1,"Count":1,"Remark":"范德萨范德萨","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:31:09","CompanyId":1},{"Id":2,"VisitorsId":2,"Count":5,"Remark":"范德萨范德萨","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:30:43","CompanyId":1},{"Id":3,"VisitorsId":3,"Count":1,"Remark":"问问领导","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:30:58","CompanyId":1}],"Total":3}
     * IsError : false
     * Message : null
     */

    private boolean IsError;
    private String Message;
    private DataBean Data;

    /**
     * Returns false both for a reported success and for a response that left the flag unset.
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
     * Total and the Rows list are stored separately. The sample has Total 3 with three rows, but
     * nothing here keeps the two in agreement.
     */
    public static class DataBean {
        /**
         * Rows : [{"Id":1,"VisitorsId":1,"Count":1,"Remark":"范德萨范德萨","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:31:09","CompanyId":1},{"Id":2,"VisitorsId":2,"Count":5,"Remark":"范德萨范德萨","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:30:43","CompanyId":1},{"Id":3,"VisitorsId":3,"Count":1,"Remark":"问问领导","VisitorsTime":null,"DBState":0,"CreateTime":"2018-02-14 17:30:58","CompanyId":1}]
         * Total : 3
         */

        private int Total;
        private List<RowsBean> Rows;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        /**
         * Returns the held list reference or null; guard against null before iterating.
         */
        public List<RowsBean> getRows() {
            return Rows;
        }

        public void setRows(List<RowsBean> Rows) {
            this.Rows = Rows;
        }

        /**
         * One visitor record. The field names repeat the sample keys exactly, capitals included.
         */
        public static class RowsBean {
            /**
             * Id : 1
             * VisitorsId : 1
             * Count : 1
             * Remark : 范德萨范德萨
             * VisitorsTime : null
             * DBState : 0
             * CreateTime : 2018-02-14 17:31:09
             * CompanyId : 1
             */

            private int Id;
            private int VisitorsId;
            /**
             * Count is an int, for example 5 in the second sample row, so only whole numbers fit
             * here.
             */
            private int Count;
            private String Remark;
            /**
             * Typed Object, so it accepts whatever value the converter produces for this key. The
             * samples only show null, so check the runtime type before casting.
             */
            private Object VisitorsTime;
            private int DBState;
            /**
             * CreateTime stays a raw string and is never parsed here.
             */
            private String CreateTime;
            private int CompanyId;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public int getVisitorsId() {
                return VisitorsId;
            }

            public void setVisitorsId(int VisitorsId) {
                this.VisitorsId = VisitorsId;
            }

            public int getCount() {
                return Count;
            }

            public void setCount(int Count) {
                this.Count = Count;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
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

            public int getCompanyId() {
                return CompanyId;
            }

            public void setCompanyId(int CompanyId) {
                this.CompanyId = CompanyId;
            }

            public Object getVisitorsTime() {
                return VisitorsTime;
            }

            public void setVisitorsTime(Object VisitorsTime) {
                this.VisitorsTime = VisitorsTime;
            }
        }
    }
}
