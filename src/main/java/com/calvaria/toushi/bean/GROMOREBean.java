package com.calvaria.toushi.bean;

// Custom data sent with a reward video: reward type, app code and user id.
public class GROMOREBean {
    /**
     * All fields are text; any field never set stays null.
     */
    public String type;
    public String appCode;
    public String userId;

    public void setType(String type) {
        this.type = type;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
