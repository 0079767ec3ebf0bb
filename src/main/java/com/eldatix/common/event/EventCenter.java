/*
 * Keeps one registry entry per event interface, holding a numeric id and the handlers registered
 * for it, and delivers calls to those handlers as Android messages. Ids come from getMessageId,
 * which handlers call while scanning their interfaces. register only attaches a handler to entries
 * that already exist, so scanning must come first. Each message carries the event id in what, a
 * (method name, arguments) pair in obj, and TYPE_ALL or TYPE_ONE in arg1. Broadcasts go to every
 * listed handler, while tail sends go to a single handler, newest first.
 */
package com.eldatix.common.event;

import android.os.Message;
import android.util.Pair;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

//消息中心，负责为消息接口分配id，并把消息分发给已注册的handler
public class EventCenter {
    /**
     * TYPE_ONE marks a single-target send that the receiver may pass back to an older handler by
     * declining it. TYPE_ALL marks a broadcast.
     */
    final static int TYPE_ONE = 1;
    final static int TYPE_ALL = 0;
    /**
     * One counter supplies both event ids and handler ids, so every id it hands out is distinct.
     * For example, if two events take 0 and 1, the next registered handler gets 2.
     */
    private final AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private Map<Class<? extends Event>, EventEntity> mEventCache = new ConcurrentHashMap<>();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static volatile EventCenter sInstance = new EventCenter();

    public static EventCenter getInstance() {
        return sInstance;
    }

    //为每个消息接口分配唯一的id
    int getMessageId(Class<? extends Event> event) {
        // Double-checked creation. The unlocked read serves the common case, and the locked
        // re-read stops two threads from giving one interface two ids.
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            synchronized (EventCenter.class) {//注册的过程只有增加过程，没有删除过程。
                entity = mEventCache.get(event);
                if (entity == null) {
                    entity = new EventEntity();
                    entity.id = mAtomicInteger.getAndIncrement();//为消息的每个类型进行赋值，
                    entity.handlers = new CopyOnWriteArrayList<>();
                    mEventCache.put(event, entity);
                }
            }
        }
        return entity.id;
    }

    //实现多播
    public void notifyAll(Class<? extends Event> event, String methodName, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }
        int eventId = entity.id;//获取到消息的ID(在流程走到通过消息类型取出消息ID的时候，消息索引和消息类型的索引就已经建立好)
        for (EventHandler handler : entity.handlers) {//对所有的handler进行遍历，所有的handler都会接到这条消息
            //EventHandler继承自Handler，发送消息
            Message message = handler.obtainMessage();
            message.what = eventId;//完成对消息类型的赋值
            message.obj = new Pair<>(methodName, args);//这条消息具体是是什么事件
            message.arg1 = TYPE_ALL;
            handler.sendMessage(message);
        }
    }

    /**
     * Broadcasts like notifyAll but skips the handler whose id equals handlerId, so a handler that
     * sends through its own notifyAll does not receive its own event.
     */
    void notifyAllButOne(Class<? extends Event> event, String methodName, int handlerId, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }

        int eventId = entity.id;
        for (EventHandler handler : entity.handlers) {
            if (handlerId != handler.getHandlerId()) {
                Message message = handler.obtainMessage();
                message.what = eventId;
                message.obj = new Pair<>(methodName, args);
                message.arg1 = TYPE_ALL;
                handler.sendMessage(message);
            }
        }
    }
    //尾部通知，只单播给最后一位
    void notifyTail(Class<? extends Event> event, String methodName, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }

        int eventId = entity.id;
        // Handlers are kept in registration order, so the last one is the most recently
        // registered. A snapshot, so an unregister on another thread cannot shrink it meanwhile.
        EventHandler[] handlers = entity.handlers.toArray(new EventHandler[0]);
        int size = handlers.length;
        if (size == 0) {
            return;
        }

        // Sent as TYPE_ONE so the receiver can pass it further back by returning false.
        EventHandler handler = handlers[size - 1];
        Message message = handler.obtainMessage();
        message.what = eventId;
        message.obj = new Pair<>(methodName, args);
        message.arg1 = TYPE_ONE;
        handler.sendMessage(message);
    }

    //从尾部开始，通知id小于handlerId的最新一个handler
    void notifyTailButOne(Class<? extends Event> event, String methodName, int handlerId, Object... args) {
        EventEntity entity = mEventCache.get(event);
        if (entity == null) {
            return;
        }

        int eventId = entity.id;
        EventHandler[] handlers = entity.handlers.toArray(new EventHandler[0]);
        int size = handlers.length;
        // Walks from newest to oldest and sends only to the first handler whose id is smaller
        // than handlerId; that one passes it on in turn if it returns false.
        while (size > 0) {
            EventHandler handler = handlers[size - 1];
            // Handler ids are drawn in increasing order at registration, so a smaller id means an
            // earlier registration. For example, with ids 4, 7 and 9 and handlerId 9, the event
            // goes to 7.
            if (handler.getHandlerId() < handlerId) {
                Message message = handler.obtainMessage();
                message.what = eventId;
                message.obj = new Pair<>(methodName, args);
                message.arg1 = TYPE_ONE;
                handler.sendMessage(message);
                break;
            }
            size--;
        }
    }

    //把handler注册为其所关注的每个消息接口的处理器
    void register(Set<Class<? extends Event>> events, EventHandler handler) {
        // A null or empty set does nothing.
        if (events == null || events.isEmpty()) {
            return;
        }

        // Uses the same monitor as getMessageId, so entries and handler lists change under one
        // lock. Only existing entries get the handler, and each match draws a fresh id, so a
        // handler registered for two events keeps the later id.
        synchronized (EventCenter.class) {
            for (Class<? extends Event> e : events) {
                EventEntity entity = mEventCache.get(e);
                if (entity != null) {
                    handler.setHandlerId(mAtomicInteger.getAndIncrement());
                    entity.handlers.add(handler);
                }
            }
        }
    }

    //把handler从其所关注的每个消息接口的处理列表中移除
    void unregister(Set<Class<? extends Event>> events, EventHandler handler) {
        if (events == null || events.isEmpty()) {
            return;
        }

        // Removing a handler that is not in a list leaves that list unchanged.
        synchronized (EventCenter.class) {
            for (Class<? extends Event> e : events) {
                EventEntity entity = mEventCache.get(e);
                if (entity != null) {
                    entity.handlers.remove(handler);
                }
            }
        }
    }
}
