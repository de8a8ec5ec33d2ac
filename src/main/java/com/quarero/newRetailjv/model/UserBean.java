/*
 * Holds the login reply: a top-level error code, message, TSP user id and nick name, plus a nested
 * account with user id, user name and token. Only getters exist, and a key that never arrives
 * reads as null.
 */
package com.quarero.newRetailjv.model;

/**
 * Login answer: errcode "0" carries the account with its token, the TSP user id and the nick name.
 */
public class UserBean {

    /**
     * errcode is text, so success is a string comparison against "0", not a numeric one.
     */
    private String errcode;
    private String errmsg;
    private AccountBean account;
    private String tsp_userid;
    private String nick_name;

    public String getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public AccountBean getAccount() {
        return account;
    }

    public String getTsp_userid() {
        return tsp_userid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public static class AccountBean {

        private String user_id;
        private String user_name;
        private String token;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getToken() {
            return token;
        }
    }
}
