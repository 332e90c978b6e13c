/*
 * Holds the parsed GetRecoveryDate answer as Data, whose list holds year-month pairs. Year and
 * month are plain ints that default to 0, and nothing here checks that month stays within 1 to 12
 * or puts the pairs in order.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRecoveryDate answer: Data.list, the months that have recoveries.
 */
public class RecoveryDateBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One year-month pair, with no day or time part.
         */
        public static class ListBean {
            private int year;
            private int month;

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }
        }
    }
}
