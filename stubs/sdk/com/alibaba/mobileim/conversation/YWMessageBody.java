/*
 * Stand-in for the Alibaba IM SDK's YWMessageBody (com.alibaba.mobileim.conversation), which no
 * registry serves: a message's content, and the summary shown for a custom message.
 */
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private String content;
    private String summary;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Used by the stand-in chat screen when it draws the message itself. */
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
