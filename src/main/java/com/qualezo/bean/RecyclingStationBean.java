/*
 * Holds the parsed GetRecycleBin answer as Data, whose list holds one entry per station or yard,
 * each with an id, name, address and streetName. Only the entries are Serializable, so a single
 * entry can be written with Java serialization on its own, while the wrapping DataBean and the
 * outer bean cannot.
 */
package com.qualezo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetRecycleBin answer: Data.list of stations or collection yards.
 */
public class RecyclingStationBean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        /**
         * Null until set; kept in the order given.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * id is an int that defaults to 0, so an entry whose id was never set reads as 0.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String name;
            private String address;
            private String streetName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getStreetName() {
                return streetName;
            }

            public void setStreetName(String streetName) {
                this.streetName = streetName;
            }
        }
    }
}
