/*
 * Stand-in for the Alibaba IM SDK's YWConversation (com.alibaba.mobileim.conversation), which no
 * registry serves. There is no chat server: a conversation is a list in memory; its sender appends
 * the message and answers success, its loader returns and deletes messages. The stand-in chat
 * screen listens for changes through setOnChangeListener.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

public class YWConversation {

    private final List<YWMessage> messages = new ArrayList<YWMessage>();
    private final MessageSender sender = new MessageSender();
    private final MessageLoader loader = new MessageLoader();
    private Runnable changeListener;

    public MessageSender getMessageSender() {
        return sender;
    }

    public MessageLoader getMessageLoader() {
        return loader;
    }

    /** For the stand-in chat screen: run after each change of the messages; null for none. */
    public void setOnChangeListener(Runnable listener) {
        changeListener = listener;
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.run();
        }
    }

    public class MessageSender {

        public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
            synchronized (messages) {
                messages.add(message);
            }
            changed();
            if (callback != null) {
                callback.onSuccess(message);
            }
        }
    }

    public class MessageLoader {

        /** The latest count messages, oldest first, in a new list; a callback gets them too. */
        public List<YWMessage> loadMessage(int count, IWxCallback callback) {
            List<YWMessage> result;
            synchronized (messages) {
                result = new ArrayList<YWMessage>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
            }
            if (callback != null) {
                callback.onSuccess(result);
            }
            return result;
        }

        public void deleteMessage(YWMessage message) {
            synchronized (messages) {
                messages.remove(message);
            }
            changed();
        }

        public void deleteAllMessage() {
            synchronized (messages) {
                messages.clear();
            }
            changed();
        }
    }
}
