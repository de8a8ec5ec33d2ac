/*
 * Flat object that holds the usual response envelope fields (errcode, errmsg, retobj, runflag,
 * exceptionDebug, retBoolValue) next to the fields of a single change record: ids, amounts, a date
 * value, a direction, a description, a type and an interface code. All fields are plain values
 * with getters and setters and no validation or links between them.
 */
package com.quarero.newRetailjv.model;

public class ShareBean {

    private int errcode;
    private String errmsg;
    /**
     * Typed Object, so the payload can take any shape and callers must cast it themselves.
     */
    private Object retobj;
    private boolean runflag;
    private Object exceptionDebug;
    private boolean retBoolValue;

    /**
     * The record fields sit directly on this object beside the envelope fields rather than inside
     * retobj, so one instance carries both status and record.
     */
    private int chg_id;
    private int user_id;
    /**
     * amount and chg_amount are separate ints; nothing here derives one from the other.
     */
    private int amount;
    private int chg_amount;
    /**
     * Held as a long, so values beyond the int range fit; it is 0 when unset.
     */
    private long chg_dat;
    /**
     * Plain int with no named values defined in this class.
     */
    private int direct;
    private String chg_desc;
    private int chg_type;
    /**
     * Stored as given; nothing here checks it against the other fields.
     */
    private String interface_code;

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

    public Object getRetobj() {
        return retobj;
    }

    public void setRetobj(Object retobj) {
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

    public int getChg_id() {
        return chg_id;
    }

    public void setChg_id(int chg_id) {
        this.chg_id = chg_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getChg_amount() {
        return chg_amount;
    }

    public void setChg_amount(int chg_amount) {
        this.chg_amount = chg_amount;
    }

    public long getChg_dat() {
        return chg_dat;
    }

    public void setChg_dat(long chg_dat) {
        this.chg_dat = chg_dat;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getChg_desc() {
        return chg_desc;
    }

    public void setChg_desc(String chg_desc) {
        this.chg_desc = chg_desc;
    }

    public int getChg_type() {
        return chg_type;
    }

    public void setChg_type(int chg_type) {
        this.chg_type = chg_type;
    }

    public String getInterface_code() {
        return interface_code;
    }

    public void setInterface_code(String interface_code) {
        this.interface_code = interface_code;
    }
}
