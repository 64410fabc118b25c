/*
 * Gson model of a plain answer with only a status code and message.
 */
package com.calvaria.toushi.bean;

// Plain answer: {"code":100,"msg":".."}.
public class TiXianBean {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
