/*
 * Routes android Message objects to Handler.Callback listeners through one process-wide instance,
 * matching on the message's what code. Callers register a callback under one or more codes, send
 * by code or with a built Message, and unregister the callback from every code at once. All public
 * methods lock that one instance, so registration and delivery never interleave across threads.
 */
package com.lanvatia.nflib.event;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * dispatcher
 */
public class MessageDispatcher {
    private static MessageDispatcher instance;
    /**
     * Maps each code to its callbacks in registration order. A list, once created, stays in the
     * map even after unregister empties it.
     */
    HashMap<Integer, ArrayList<Handler.Callback>> listeners;

    /**
     * 获取单例
     *
     * @return dispatcher单例实例
     */
    public static final MessageDispatcher getInstance() {
        // The class lock makes sure the instance is created once, even when several threads ask
        // for it first at the same time.
        synchronized (MessageDispatcher.class) {
            if (instance == null)

                instance = new MessageDispatcher();
        }
        return instance;
    }

    private MessageDispatcher() {
        listeners = new HashMap<>(10);
    }

    /**
     * 注册消息接收回调
     *
     * @param callback 消息回调处理接口
     * @param ids      待接收的消息id列表
     */
    public synchronized void register(Handler.Callback callback, int... ids) {
        // An empty ids array registers nothing. A callback already listed under a code is not
        // added again, so one send calls it once.
        for (int id : ids) {
            Integer i = id;
            ArrayList<Handler.Callback> list;
            list = listeners.get(i);
            if (list == null) {
                list = new ArrayList<>(5);
                listeners.put(i, list);
                list.add(callback);
            } else if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    /**
     * 撤销回调消息接收
     *
     * @param callback 消息回调处理接口
     */
    public synchronized void unregister(Handler.Callback callback) {
        Collection<ArrayList<Handler.Callback>> collections = listeners.values();
        for (ArrayList<Handler.Callback> list : collections)
            list.remove(callback);
    }

    /**
     * 发送消息,被发送的消息本身会被回收
     *
     * @param msg 被发送的消息
     */
    public synchronized void send(Message msg) {
        dispatch(msg, true);
    }

    /**
     * 发送消息
     *
     * @param msgid 消息编号
     */
    public synchronized void send(int msgid) {
        dispatch(Message.obtain(null, msgid), true);
    }

    /**
     * 发送消息,被发送的消息是否被回收
     *
     * @param msgid   消息编号
     * @param recycle 是否被回收
     */
    public synchronized void send(int msgid, boolean recycle) {
        dispatch(Message.obtain(null, msgid), recycle);
    }

    /**
     * 消息发送派发
     *
     * @param msg     需要被发送的消息
     * @param recycle 是否被回收
     */
    public synchronized void dispatch(Message msg, boolean recycle) {
        Integer key = msg.what;
        ArrayList<Handler.Callback> list = listeners.get(key);
        if (list == null)
            return;

        // Delivery loops over a copy, so a callback may register or unregister during
        // handleMessage without breaking the loop. The contains check then skips any callback that
        // an earlier callback removed during this same dispatch.
        ArrayList<Handler.Callback> snapshot = new ArrayList<>(list);
        int count = snapshot.size();
        for (int i = 0; i < count; i++) {
            Handler.Callback callback = snapshot.get(i);
            if (!list.contains(callback))
                continue;
            // The return value of handleMessage is ignored, so every remaining callback still
            // receives the message.
            callback.handleMessage(msg);
        }

        // This step is reached only when a list exists for the code. After recycle the Message
        // goes back to the pool, so callbacks must not keep a reference to it.
        if (recycle)
            msg.recycle();
    }

}
