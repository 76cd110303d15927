/*
 * Carries an int type fixed at construction and a text payload that stays null until setData is
 * called. toString prints both.
 */
package com.mellario.video.framework.event;

/**
 * 事件：类型码与可选的文本数据
 */
public class MessageEvent {

    /**
     * Final, so an event's type cannot change after it is posted.
     */
    private final int type;
    private String data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageEvent{type=" + type + ", data=" + data + "}";
    }
}
