/*
 * Mirrors the nested JSON of the recommended apps list: data holds list, and each ListBean gives
 * one app's name, content, logo and packageName. The fields are public and have getters but no
 * setters, so they are assigned directly and read back unchanged.
 */
package com.calvaria.toushi.bean;

import java.util.List;

// The recommended apps list (tuijian.json).
public class TuiJianBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            public String name;
            public String content;
            public String logo;
            public String packageName;

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getLogo() {
                return logo;
            }

            public String getPackageName() {
                return packageName;
            }
        }
    }
}
