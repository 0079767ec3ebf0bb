/*
 * Stand-in for the Alibaba IM SDK's YWMessage (com.alibaba.mobileim.conversation), which no
 * registry serves. YWMessageChannel makes them: sub type 0 for text, 66 for custom messages.
 */
package com.alibaba.mobileim.conversation;

public class YWMessage {

    static final int SUB_TYPE_TEXT = 0;
    static final int SUB_TYPE_CUSTOM = 66;

    private final int subType;
    private final YWMessageBody body;
    private boolean local;

    YWMessage(int subType, YWMessageBody body) {
        this.subType = subType;
        this.body = body;
    }

    public int getSubType() {
        return subType;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }

    /** A local message is shown in this conversation only; with no server here, all are. */
    public void setIsLocal(boolean local) {
        this.local = local;
    }
}
