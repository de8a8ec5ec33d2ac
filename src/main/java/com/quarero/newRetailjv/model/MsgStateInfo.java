/*
 * Holds three on/off message settings for a user (comment, inform, activity). Each is a boolean
 * with a getter and setter, and all are false until set.
 */
package com.quarero.newRetailjv.model;

/**
 * 用户消息设置状态
 */
public class MsgStateInfo {

    private boolean comment;
    private boolean inform;
    private boolean activity;

    public boolean isComment() {
        return comment;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public boolean isInform() {
        return inform;
    }

    public void setInform(boolean inform) {
        this.inform = inform;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }
}
