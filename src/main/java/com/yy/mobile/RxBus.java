package com.yy.mobile;

import com.yy.mobile.rxbus.EventPredictable;

import org.jetbrains.annotations.NotNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus: every posted event goes to the streams registered for its class.
 */
public class RxBus {
    private static final RxBus sDefault = new RxBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return sDefault;
    }

    /**
     * A null event is dropped: the subject would throw and stop delivering.
     */
    public void post(Object event) {
        if (event == null) {
            return;
        }
        mBus.onNext(event);
    }

    /**
     * The events posted from now on that are instances of eventClass; NotNull tells Kotlin callers
     * that none is null.
     */
    public <T> Observable<@NotNull T> register(Class<T> eventClass) {
        // The filter runs before the cast, so the cast never meets an event of another type.
        return mBus.filter(new EventPredictable(eventClass)).cast(eventClass);
    }
}
