/*
 * Maps the profile reply as code plus data.appuser, so the nickname, icon link and level name are
 * reached through two nested getters.
 */
package com.zennoria.yzjapplication.bean;

/**
 * Reply of account/my: the user's own profile.
 */
public class My_Bean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AppuserBean appuser;

        public AppuserBean getAppuser() {
            return appuser;
        }

        /**
         * The user's fields; a null data or appuser must be checked before reading them.
         */
        public static class AppuserBean {

            private String nickname;
            private String icon;
            private String level_name;

            public String getNickname() {
                return nickname;
            }

            public String getIcon() {
                return icon;
            }

            public String getLevel_name() {
                return level_name;
            }
        }
    }
}
