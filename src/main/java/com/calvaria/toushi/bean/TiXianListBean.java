/*
 * Gson model of the withdrawal step answer. A data object holds a list of day entries plus the
 * total, allow and signDay counts. Gson fills every field by name, and each ListBean adds a click
 * flag that callers can change after parsing through setClick. Missing keys leave numbers at 0,
 * the flag false, and the list or data object null.
 */
package com.calvaria.toushi.bean;

import java.util.List;

// Answer of /tixian/step: the withdrawal days, the total withdrawn, today's allowance, sign-in streak.
public class TiXianListBean {
    public int code;
    public String msg;
    /**
     * Null when the answer lacks "data"; check it before reading the list or counts.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null, not empty, if the answer has no "list" key, so iterate only after a null check.
         */
        public List<ListBean> list;
        public int total;
        public int allow;
        public int signDay;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public int getAllow() {
            return allow;
        }

        public int getSignDay() {
            return signDay;
        }

        /**
         * One withdrawal day entry: its day number, amount and already value, read as sent by the
         * server.
         */
        public static class ListBean {
            public int day;
            public int amount;
            public int already;
            /**
             * The only field with a setter, so callers can flip it after parsing; it stays false
             * when the JSON omits it.
             */
            public boolean click;

            public int getDay() {
                return day;
            }

            public int getAmount() {
                return amount;
            }

            public int getAlready() {
                return already;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}
