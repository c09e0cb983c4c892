package com.yy.mobile.mvp;

import android.os.Bundle;

/**
 * Creates the presenter through its callback, attaches the callback's view to it and hands the
 * lifecycle of the screen on to it.
 */
public class MvpInnerDelegate<P extends MvpPresenter<V>, V extends MvpView> {

    private final MvpInnerDelegateCallback<P, V> callback;

    public MvpInnerDelegate(MvpInnerDelegateCallback<P, V> callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
        // The presenter is stored and attached before its onCreate, so it can reach both its
        // screen and its view there.
        P presenter = callback.createPresenter();
        callback.setPresenter(presenter);
        presenter.attachView(callback.getMvpView());
        presenter.onCreate(savedInstanceState);
    }

    public void onStart() {
        // Needs onCreate to have run, or getPresenter has nothing to call.
        callback.getPresenter().onStart();
    }

    public void onResume() {
        callback.getPresenter().onResume();
    }

    public void onPause() {
        callback.getPresenter().onPause();
    }

    public void onStop() {
        callback.getPresenter().onStop();
    }

    public void onDestroy() {
        P presenter = callback.getPresenter();
        // onDestroy comes before detachView so the presenter can still reach its view while it
        // tears down.
        presenter.onDestroy();
        presenter.detachView();
    }
}
