/*
 * Gson model of the sign-in answer: a status code and a data object with the gold amount.
 */
package com.calvaria.toushi.bean;

// Answer of the sign-in: {"code":100,"data":{"gold":..}}.
public class QianDaoBean {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Null when the answer has no "data" object; gold is 0 when absent.
     */
    public static class DataBean {
        public int gold;

        public int getGold() {
            return gold;
        }
    }
}
