/*
 * Turns the presenter's lifecycle callbacks into a stream of events so Rx chains can be tied to
 * them. Each overridden callback pushes its event into one shared subject, which remembers the
 * latest event. bindUntilEvent ends a chain when a named event arrives. bindToLifecycle looks up
 * the latest event and ends the chain at its matching teardown event. Attach, create, start and
 * resume emit after the superclass runs, while pause, stop and destroy emit before it.
 */
package com.yy.mobile.mvplifecycle2;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

import javax.annotation.Nonnull;

/**
 * The MVP implementation of the rxlifecycle2 Presenter.
 */
public class RxMvpPresenter<V extends MvpView> extends MvpPresenter<V> implements LifecycleProvider<MvpPresenterEvent> {

    /**
     * A behavior subject keeps the most recent event, so a chain bound late still sees the current
     * state.
     */
    private final BehaviorSubject<MvpPresenterEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Returns an Observable which emits the latest and all following presenter lifecycle events.
     */
    @Nonnull
    public Observable<MvpPresenterEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @Nonnull
    public <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull MvpPresenterEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Bind the presenter based on this default strategy.
     */
    @Nonnull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // For example, bound after RESUME the chain ends at the next PAUSE, and bound after STOP
        // it ends at DESTROY.
        return RxLifecycle.bind(lifecycleSubject, PRESENTER_LIFECYCLE);
    }

    /**
     * Maps the latest event to the event that ends a chain bound at that moment.
     */
    private static final Function<MvpPresenterEvent, MvpPresenterEvent> PRESENTER_LIFECYCLE =
            new Function<MvpPresenterEvent, MvpPresenterEvent>() {
        @Override
        public MvpPresenterEvent apply(MvpPresenterEvent lastEvent) throws Exception {
            switch (lastEvent) {
                case ATTACH:
                    return MvpPresenterEvent.DETACH;
                case CREATE:
                    return MvpPresenterEvent.DESTROY;
                case START:
                    return MvpPresenterEvent.STOP;
                case RESUME:
                    return MvpPresenterEvent.PAUSE;
                // Bound while paused, the chain runs until STOP, since the pause has already
                // happened.
                case PAUSE:
                    return MvpPresenterEvent.STOP;
                case STOP:
                    return MvpPresenterEvent.DESTROY;
                case DESTROY:
                    // After DESTROY only the view detach remains to end the chain.
                    return MvpPresenterEvent.DETACH;
                case DETACH:
                    // After DETACH no later event exists, so binding fails at once.
                    throw new OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
            }
            // Reached only by an event value with no case above.
            throw new UnsupportedOperationException("Binding to " + lastEvent + " not yet implemented");
        }
    };

    @Override
    protected void attachView(V view) {
        super.attachView(view);
        lifecycleSubject.onNext(MvpPresenterEvent.ATTACH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(MvpPresenterEvent.CREATE);
    }

    @Override
    protected void onDestroy() {
        // Emitted before super.onDestroy, so chains bound to DESTROY end before the superclass
        // teardown runs.
        lifecycleSubject.onNext(MvpPresenterEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(MvpPresenterEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(MvpPresenterEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(MvpPresenterEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(MvpPresenterEvent.STOP);
        super.onStop();
    }

    @Override
    protected void detachView() {
        super.detachView();
        // DETACH comes after super.detachView, so chains bound to it end only once the superclass
        // has finished detaching.
        lifecycleSubject.onNext(MvpPresenterEvent.DETACH);
    }
}
