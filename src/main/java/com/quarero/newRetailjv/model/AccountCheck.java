package com.quarero.newRetailjv.model;

/**
 * Answer of the account change check; retobj.accountChange is true when the account's phone number
 * is no longer the one the app signed in with.
 */
public class AccountCheck {

    private int errcode;
    private RetobjBean retobj;

    public int getErrcode() {
        return errcode;
    }

    public RetobjBean getRetobj() {
        return retobj;
    }

    public static class RetobjBean {

        private boolean accountChange;

        public boolean isAccountChange() {
            return accountChange;
        }
    }
}
