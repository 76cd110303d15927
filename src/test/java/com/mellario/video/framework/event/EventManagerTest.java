package com.mellario.video.framework.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventManagerTest {

    public static class Subscriber {
        final List<String> received = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onMessageEvent(MessageEvent event) {
            received.add(event.getType() + ":" + event.getData());
        }
    }

    @Test
    public void deliversEventsToRegisteredSubscriberOnce() {
        Subscriber subscriber = new Subscriber();
        EventManager.register(subscriber);
        EventManager.register(subscriber);
        MessageEvent event = new MessageEvent(3);
        event.setData("S1");
        EventManager.post(event);
        EventManager.post(2);
        EventManager.unregister(subscriber);
        EventManager.post(8);
        assertEquals(List.of("3:S1", "2:null"), subscriber.received);
    }
}
