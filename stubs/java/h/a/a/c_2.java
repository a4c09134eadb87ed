// Stand-in for EventBus's EventBus (shrunk names h.a.a.c_2 and h.a.a.c): hands on to org.greenrobot.eventbus.EventBus.getDefault().
package h.a.a;

import org.greenrobot.eventbus.EventBus;

public class c_2 {
    public static c_2 f() { return new c_2(); }

    public void c(Object event) { EventBus.getDefault().post(event); }
}
