package com.calvaria.toushi.bean;

// Answer of /app: the notice text and the update URL.
public class GongGaoBean {
    /**
     * code is 0 when the answer lacks it.
     */
    public int code;
    /**
     * data is null when the answer has no data object.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String notice;
        public String updateUrl;

        public String getNotice() {
            return notice;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
