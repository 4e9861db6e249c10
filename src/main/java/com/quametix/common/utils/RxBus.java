/*
 * Keeps one serialized publish subject behind a single instance, reached through getInstance or
 * getDefault; post pushes any object into it, and toObservable or observe return the stream
 * filtered to one type.
 */
package com.quametix.common.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: posted events reach every subscriber of their type.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * Serializing lets post be called from several threads; a publish subject gives subscribers
     * only the events posted after they subscribe, with no replay.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public <T> Observable<T> observe(Class<T> eventType) {
        return toObservable(eventType);
    }
}
