/*
 * Holds the parsed GetRefuseInfo_Temp answer as a three-level tree. Data.list holds one
 * ListBeanXXX per type, each of those holds one ListBeanXX per name, and each of those holds one
 * ListBeanX per date. The number of X's in a class name grows toward the outer level, so
 * ListBeanXXX is the outermost and ListBeanX the innermost.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRefuseInfo_Temp answer: per waste type, per street, per day the weight in tonnes.
 */
public class RecoveryStatistical3Bean {
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private List<ListBeanXXX> list;

        public List<ListBeanXXX> getList() {
            return list;
        }

        public void setList(List<ListBeanXXX> list) {
            this.list = list;
        }

        /**
         * At this level weight is a double, while the inner per-date weights are text. Nothing
         * here sums the inner values, so this weight is only what the answer sent and may not
         * match their total.
         */
        public static class ListBeanXXX {
            private String type;
            private double weight;
            private List<ListBeanXX> list;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public List<ListBeanXX> getList() {
                return list;
            }

            public void setList(List<ListBeanXX> list) {
                this.list = list;
            }

            /**
             * One named group within a type, holding its per-date entries in the order given.
             */
            public static class ListBeanXX {
                private String name;
                private List<ListBeanX> list;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<ListBeanX> getList() {
                    return list;
                }

                public void setList(List<ListBeanX> list) {
                    this.list = list;
                }

                /**
                 * date and weight are both text as received; a chart or a total has to parse them
                 * first, and a value that does not parse has to be handled by the caller.
                 */
                public static class ListBeanX {
                    private String date;
                    private String weight;

                    public String getDate() {
                        return date;
                    }

                    public void setDate(String date) {
                        this.date = date;
                    }

                    public String getWeight() {
                        return weight;
                    }

                    public void setWeight(String weight) {
                        this.weight = weight;
                    }

                    public static class ListBean {
                    }
                }
            }
        }
    }
}
