/*
 * Robolectric tests of ImmersionActivity, run through a test Screen and its recording Presenter.
 * They check that the presenter sees every lifecycle event and has its view only while attached.
 * They also check that lifecycle bindings complete at the right events, that the status bar turns
 * white unless a subclass handles it, and that configView runs on every start.
 */
package com.yy.immersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.os.Bundle;

import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.mvplifecycle2.MvpPresenterEvent;
import com.yy.mobile.mvplifecycle2.RxMvpPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class ImmersionActivityTest {

    public static class Presenter extends RxMvpPresenter<MvpView> {
        /**
         * Subscribed in the constructor, so it catches every event the presenter emits from the
         * start.
         */
        final List<MvpPresenterEvent> events = new ArrayList<>();
        MvpView viewAtCreate;
        MvpView viewAfterDetach;

        Presenter() {
            lifecycle().subscribe(events::add);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Taken right after super.onCreate, to check that the view is already attached by
            // then.
            viewAtCreate = getView();
        }

        @Override
        protected void detachView() {
            super.detachView();
            // Read after super.detachView, to check that the view is gone.
            viewAfterDetach = getView();
        }
    }

    public static class Screen extends ImmersionActivity<Presenter, MvpView> {
        int configViews;

        @Override
        public Presenter createPresenter() {
            return new Presenter();
        }

        @Override
        protected void configView() {
            // Counts calls so a test can check how many starts ran it.
            configViews++;
        }
    }

    public static class SelfHandledScreen extends Screen {
        @Override
        protected boolean handleStatusBar() {
            return true;
        }
    }

    @Test
    public void presenterFollowsTheActivityLifecycle() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Presenter presenter = controller.get().getPresenter();
        assertSame(controller.get(), presenter.viewAtCreate);
        controller.pause().stop().destroy();
        // The events must match all MvpPresenterEvent values in declared order, with none missing
        // or repeated.
        assertEquals(Arrays.asList(MvpPresenterEvent.values()), presenter.events);
        assertNull(presenter.viewAfterDetach);
    }

    @Test
    public void bindingsEndAtTheirEvents() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Presenter presenter = controller.get().getPresenter();
        // Observable.never() can only end through the binding, so completion shows exactly when
        // the binding fires.
        TestObserver<Object> toLifecycle = Observable.never().compose(presenter.bindToLifecycle()).test();
        TestObserver<Object> untilStop = Observable.never()
                .compose(presenter.bindUntilEvent(MvpPresenterEvent.STOP)).test();
        controller.pause();
        // Bound while resumed, bindToLifecycle ends at pause, while bindUntilEvent(STOP) runs on
        // until stop.
        toLifecycle.assertComplete();
        untilStop.assertNotComplete();
        controller.stop();
        untilStop.assertComplete();
        controller.destroy();
        // binding after DETACH throws OutsideLifecycleException, which RxLifecycle turns into an
        // at once completed stream
        Observable.never().compose(presenter.bindToLifecycle()).test().assertComplete();
    }

    @Test
    public void statusBarIsWhiteUnlessHandledBySubclass() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Color.WHITE, screen.getWindow().getStatusBarColor());
        Screen self = Robolectric.buildActivity(SelfHandledScreen.class).setup().get();
        assertNotEquals(Color.WHITE, self.getWindow().getStatusBarColor());
    }

    @Test
    public void configViewRunsOnEveryStart() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        controller.pause().stop().restart();
        // setup starts the activity once and restart starts it again, giving two calls.
        assertEquals(2, controller.get().configViews);
    }
}
