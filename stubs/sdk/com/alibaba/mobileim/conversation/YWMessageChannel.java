/*
 * Stand-in for the Alibaba IM SDK's YWMessageChannel (com.alibaba.mobileim.conversation), which no
 * registry serves: it makes messages.
 */
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        return new YWMessage(YWMessage.SUB_TYPE_TEXT, body);
    }

    public static YWMessage createCustomMessage(YWMessageBody body) {
        return new YWMessage(YWMessage.SUB_TYPE_CUSTOM, body);
    }
}
