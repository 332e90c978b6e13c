/*
 * Holds the parsed GetRecoveryServiceArea answer as Data, whose list holds one streetName per
 * entry. Of these answer beans, only this one also keeps Code, an int that reads 0 when the answer
 * carried none; nothing here compares it to a success value.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRecoveryServiceArea answer: Data.list of the streets served.
 */
public class ServiceAreaBean {
    private int Code;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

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
         * Only a street name, with no id.
         */
        public static class ListBean {
            private String streetName;

            public String getStreetName() {
                return streetName;
            }

            public void setStreetName(String streetName) {
                this.streetName = streetName;
            }
        }
    }
}
