/*
 * Stand-in for the Alibaba IM SDK's EServiceContact (com.alibaba.mobileim.conversation), which no
 * registry serves: the customer-service contact a chat is opened with.
 */
package com.alibaba.mobileim.conversation;

public class EServiceContact {

    private final String userId;
    private final int groupId;
    private boolean needByPass;

    public EServiceContact(String userId, int groupId) {
        this.userId = userId;
        this.groupId = groupId;
    }

    public void setNeedByPass(boolean needByPass) {
        this.needByPass = needByPass;
    }

    /** Used by the stand-in to name the conversation. */
    public String getUserId() {
        return userId;
    }
}
