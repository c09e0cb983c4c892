// Stand-in for the maker's event-binding library (sniper), which can't be had: the hooks that it
// calls on an object when the object's event handlers are bound and unbound.
package com.yy.android.sniper.api.event;

public interface EventCompat {
    void onEventBind();

    void onEventUnBind();
}
