/*
 * Per-interface record in EventCenter, holding the event id and its handlers.
 */
package com.eldatix.common.event;

import java.util.concurrent.CopyOnWriteArrayList;

class EventEntity {
    int id = 0;//消息对应的id
    CopyOnWriteArrayList<EventHandler> handlers;//有多个实现当前消息针对的处理，都放入这个结构来处理
}
