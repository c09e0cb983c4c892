/*
 * Serves as an RxJava filter for event streams.
 */
package com.yy.mobile.rxbus;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

/**
 * Passes only events that are instances of the given class.
 */
public class EventPredictable implements Predicate<Object> {

    private final Class<?> mEventClass;

    public EventPredictable(Class<?> clazz) {
        mEventClass = clazz;
    }

    @Override
    public boolean test(@NonNull Object eventObj) throws Exception {
        // isInstance also accepts subclasses of the stored class, and it returns false for a null
        // event.
        return mEventClass.isInstance(eventObj);
    }

    public Class<?> getEventClass() {
        return mEventClass;
    }

}
