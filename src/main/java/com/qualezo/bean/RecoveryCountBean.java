/*
 * Wraps a response made of a Code, a Message and a Data object. The four counts sit two levels
 * down in DataBean: untreated, waiting orders, processed and all. Reaching them takes
 * getData().getData(), and either level is null until it is set.
 */
package com.qualezo.bean;

public class RecoveryCountBean {

    /**
     * The top-level fields use capitalised names, unlike the lower-case fields of DataBeanX and
     * DataBean.
     */
    private DataBeanX Data;
    private int Code;
    private String Message;

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Each of the four counts is stored on its own; nothing ties allCount to the other three.
         */
        public static class DataBean {

            private int untreatedCount;
            private int waitingOrdersCount;
            private int processedCount;
            private int allCount;

            public int getUntreatedCount() {
                return untreatedCount;
            }

            public void setUntreatedCount(int untreatedCount) {
                this.untreatedCount = untreatedCount;
            }

            public int getWaitingOrdersCount() {
                return waitingOrdersCount;
            }

            public void setWaitingOrdersCount(int waitingOrdersCount) {
                this.waitingOrdersCount = waitingOrdersCount;
            }

            public int getProcessedCount() {
                return processedCount;
            }

            public void setProcessedCount(int processedCount) {
                this.processedCount = processedCount;
            }

            public int getAllCount() {
                return allCount;
            }

            public void setAllCount(int allCount) {
                this.allCount = allCount;
            }
        }
    }
}
