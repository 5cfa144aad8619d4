package a.a.a;

import de.greenrobot.event.EventBus;

/** Adapter onto EventBus 2.4.0 (de.greenrobot.event.EventBus); handlers are found by name (onEvent...). */
public class c {
    private static final c DEFAULT = new c();

    public static c a() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public void b(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
