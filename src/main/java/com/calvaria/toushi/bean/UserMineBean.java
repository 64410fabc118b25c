/*
 * Holds the user-info answer as plain public fields: a numeric code and a nested DataBean with
 * nickname, invitationCode, headUrl and goldNum. Each is read back through a getter with no
 * conversion.
 */
package com.calvaria.toushi.bean;

// Answer of /user/info.
public class UserMineBean {
    public int code;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String nickname;
        public String invitationCode;
        public String headUrl;
        public int goldNum;

        public String getNickname() {
            return nickname;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getGoldNum() {
            return goldNum;
        }
    }
}
