/*
 * Android Handler that finds the event interfaces its concrete class implements, gets an id for
 * each from EventCenter, and maps id plus method name to the reflected callback. After register(),
 * messages delivered on its looper are turned back into calls on this object through that map. A
 * TYPE_ONE callback that returns false hands the event on to the next older handler, forming a
 * chain from newest to oldest. unregister() removes the handler and makes it drop any later
 * messages.
 */
package com.eldatix.common.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;

import com.google.gson.internal.LinkedTreeMap;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

//核心负责的功能消化消息
public class EventHandler extends Handler {
    /**
     * Keys are the event id followed by the method name; for example, id 3 and method onLogin give
     * "3onLogin".
     */
    protected Map<String, Method> mEventCallbacks = new LinkedTreeMap<String, Method>();
    /**
     * Maps an event id back to its interface, which is needed when a declined TYPE_ONE event is
     * passed on.
     */
    protected SparseArray<Class<Event>> mEventCache = new SparseArray<>();
    private Set<Class<? extends Event>> mEvents = new LinkedHashSet<>();//这里放的是EventCallback

    /**
     * Starts as true so that messages arriving before register() are ignored.
     */
    private boolean unregistered = true;
    /**
     * Held weakly so that this handler does not keep the context alive.
     */
    private WeakReference<Context> mContextWeakReference;
    /**
     * Stays -1 until register() assigns an id from EventCenter's counter.
     */
    private int mHandlerId = -1;

    public EventHandler(Context context, Looper looper) {
        super(looper);
        init(context);
    }

    public EventHandler(Context context) {
        super();
        init(context);
        //会进入下面的getMessageId方法中根据instance中的AtomicInteger从0开始往上递增
        //对每个消息eventCache.put是为了在检索的时候知道当前消息是何种消息类型，在handler接受消息回调的时候通过判断消息的消息类型进行不同的处理
    }

    //这里就是把每个消息的id和消息的实际类型进行对应
    private void scanEventInterfaces(Class c) {
        // Stops the upward walk at EventHandler or Object, so only subclass interfaces are
        // scanned.
        if (c == EventHandler.class || c == Object.class) {
            return;
        }
        //对自己所关注的消息的对应**EventCallback接口进行迭代
        for (Class interfaceClass : c.getInterfaces()) {
            Class[] superInterfaces = interfaceClass.getInterfaces();
            // Only interfaces whose first super-interface is Event count; all others are skipped.
            if (superInterfaces != null && superInterfaces.length != 0 && superInterfaces[0] == Event.class) {
                String simpleName = interfaceClass.getSimpleName();
                if (!simpleName.startsWith("Event")) {
                    throw new RuntimeException("the interface[" + simpleName + "] must start width 'Event' to show its message");
                }
                Method[] methods = interfaceClass.getMethods();
                // Each event interface must have exactly one public method, inherited ones
                // included, or construction fails.
                if (methods.length != 1) {
                    throw new RuntimeException("the interface[" + interfaceClass.getSimpleName() + "] implements by controller[" + getClass().getSimpleName() + "] has no callback method");
                }
                int eventId = EventCenter.getInstance().getMessageId(interfaceClass);
                mEventCache.put(eventId, interfaceClass);
                // A key that is already present means the same interface was met twice in the
                // hierarchy, for example declared by both a subclass and its superclass, and that
                // is rejected.
                if (mEventCallbacks.get(eventId + methods[0].getName()) == null) {
                    for (int i = 0; i < methods.length; i++) {
                        Method method = methods[i];
                        mEventCallbacks.put(eventId + method.getName(), method);
                    }
                    mEvents.add(interfaceClass);
                } else {
                    throw new IllegalArgumentException("Event callback method's id can't be repeat");
                }
            }
        }
        // Recurses into the superclass so interfaces declared higher up are also picked up.
        scanEventInterfaces(c.getSuperclass());
    }

    private void init(Context context) {
        mContextWeakReference = new WeakReference<>(context);
        scanEventInterfaces(getClass());
    }

    public Context getContext() {
        return mContextWeakReference == null ? null : mContextWeakReference.get();
    }

    public int getHandlerId() {
        return mHandlerId;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages still queued when unregister() runs are dropped here.
        if (!unregistered) {
            int eventId = msg.what;
            @SuppressWarnings("unchecked")
            Pair<String, Object[]> objs = (Pair<String, Object[]>) msg.obj;
            String methodName = objs.first;
            // Same key form as built in scanEventInterfaces: event id followed by method name.
            Method method = mEventCallbacks.get(eventId + methodName);
            //消息中心会对消息的实现进行消息回调，对EventHandler会对接收到的消息进行处理
            int type = msg.arg1;//消息的发送方式：TYPE_ALL或TYPE_ONE
            // Unknown method names fall through to the plain Handler.
            if (method != null) {
                Object ret;
                try {
                    if (msg.obj == null) {
                        ret = method.invoke(this, new Object[1]);//invoke就是进行方法的执行或者说是调用
                    } else {
                        ret = method.invoke(this, objs.second);//后者其实是具体的参数
                    }
                } catch (Exception e) {
                    // Any reflection failure, including an exception thrown by the callback
                    // itself, is rethrown unchecked on this looper's thread.
                    throw new RuntimeException("参数接口异常", e);
                }
                // A Boolean false means the event was not handled, so it goes to the newest
                // handler registered before this one. True, null or a non-Boolean result ends the
                // chain.
                if (type == EventCenter.TYPE_ONE) {
                    if (ret != null && ret instanceof Boolean) {
                        boolean handled = (Boolean) ret;
                        if (!handled) {
                            EventCenter.getInstance().notifyTailButOne(mEventCache.get(eventId), methodName, mHandlerId, objs.second);
                        } else {
                            msg.obj = null;
                        }
                    } else {
                        msg.obj = null;
                    }
                } else {
                    msg.obj = null;
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }


    public void setHandlerId(int id) {
        mHandlerId = id;
    }

    public final void notifyAll(Class<? extends Event> event, String methodName, Object... args) {
        // Excludes this handler by its id so that it does not receive its own broadcast.
        EventCenter.getInstance().notifyAllButOne(event, methodName, mHandlerId, args);
    }

    //实际进行注册
    public void register() {
        // Must come after construction, because EventCenter only accepts events that scanning has
        // already given ids.
        EventCenter.getInstance().register(mEvents, this);
        unregistered = false;
    }

    public void unregister() {
        EventCenter.getInstance().unregister(mEvents, this);
        unregistered = true;
    }
}
