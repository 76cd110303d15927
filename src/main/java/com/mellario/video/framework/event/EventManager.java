package com.mellario.video.framework.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件总线（EventBus 默认实例）
 */
public class EventManager {

    /**
     * A subscriber already registered stays registered once (views may be created again while the
     * subscriber lives on).
     */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(int type) {
        post(new MessageEvent(type));
    }

    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
