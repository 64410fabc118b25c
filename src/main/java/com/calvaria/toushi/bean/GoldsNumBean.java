/*
 * Gson model of the gold upload answer. It has a status code, a message, and a data object
 * carrying the allowGTimes count.
 */
package com.calvaria.toushi.bean;

// Answer of the gold upload: {"code":100,"msg":"..","data":{"allowGTimes":..}}.
public class GoldsNumBean {
    /**
     * Field names must match the JSON keys for Gson to fill them; absent keys leave 0 or null.
     */
    public int code;
    public String msg;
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

    /**
     * Nested data object; getData returns null if the answer has no "data" key.
     */
    public static class DataBean {
        public int allowGTimes;

        public int getAllowGTimes() {
            return allowGTimes;
        }
    }
}
