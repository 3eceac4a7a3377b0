/*
 * Lazily created singleton event bus. post pushes any object into one serialized subject, and
 * toObservable returns the stream filtered to one class.
 */
package com.app.zzqx.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Process-wide event bus: events posted go to the subscribers of their type.
 */
public class RxBus {
    /**
     * volatile lets the double-checked lock in getDefault publish a fully built instance to other
     * threads.
     */
    private static volatile RxBus defaultInstance;

    /**
     * Serialized so that posts from several threads reach subscribers one at a time. As a
     * PublishSubject, it delivers only events posted after a subscription starts.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses of eventType.
        return bus.ofType(eventType);
    }
}
