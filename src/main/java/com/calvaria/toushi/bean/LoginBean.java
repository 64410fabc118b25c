/*
 * Gson model of the WeChat login answer. It has a status code and a nested data object with the
 * session token, user id, login streak and the two allowance counts. Gson fills the fields by
 * name, so a renamed field stops being filled and keeps its default.
 */
package com.calvaria.toushi.bean;

/**
 * Answer of the WeChat login endpoint: {"code":100,"data":{"token":"..","userId":"..",
 * "continuousLoginDays":..,"allowGTimes":..,"allowLTimes":..}}.
 */
public class LoginBean {
    /**
     * Status code of the answer; the class comment shows 100.
     */
    public int code;
    /**
     * Null when the answer has no "data" object, so check it before calling its getters.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * token and userId are null when absent from the answer.
         */
        public String token;
        public String userId;
        /**
         * Absent numeric keys stay 0, the Java default.
         */
        public int continuousLoginDays;
        public int allowGTimes;
        public int allowLTimes;

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public int getContinuousLoginDays() {
            return continuousLoginDays;
        }

        public int getAllowGTimes() {
            return allowGTimes;
        }

        public int getAllowLTimes() {
            return allowLTimes;
        }
    }
}
