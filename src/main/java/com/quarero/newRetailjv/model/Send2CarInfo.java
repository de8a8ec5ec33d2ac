/*
 * Response envelope with the status fields errcode, errmsg, runflag and retBoolValue, a string
 * payload in retobj, and exceptionDebug for any extra value. All fields are plain values with
 * getters and setters and no checks.
 */
package com.quarero.newRetailjv.model;

public class Send2CarInfo {

    private int errcode;
    private String errmsg;
    /**
     * A plain string here, unlike the dealer list RecommedCityInfo keeps under the same name.
     */
    private String retobj;
    private boolean runflag;
    /**
     * Typed Object, so any value can be stored and callers must check its type before using it.
     */
    private Object exceptionDebug;
    private boolean retBoolValue;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public String getRetobj() {
        return retobj;
    }

    public void setRetobj(String retobj) {
        this.retobj = retobj;
    }

    public boolean isRunflag() {
        return runflag;
    }

    public void setRunflag(boolean runflag) {
        this.runflag = runflag;
    }

    public Object getExceptionDebug() {
        return exceptionDebug;
    }

    public void setExceptionDebug(Object exceptionDebug) {
        this.exceptionDebug = exceptionDebug;
    }

    public boolean isRetBoolValue() {
        return retBoolValue;
    }

    public void setRetBoolValue(boolean retBoolValue) {
        this.retBoolValue = retBoolValue;
    }
}
