package com.yy.mobile.mvp;

import android.os.Bundle;

/**
 * Base presenter. It holds its view between {@link #attachView(MvpView)} and
 * {@link #detachView()} and follows the lifecycle of the screen that owns it, as handed on by
 * {@link MvpInnerDelegate}.
 */
public class MvpPresenter<V extends MvpView> {

    private V view;

    /**
     * Called by MvpInnerDelegate before this presenter's onCreate.
     */
    protected void attachView(V view) {
        this.view = view;
    }

    /**
     * Called right after onDestroy, so getView returns null from then on.
     */
    protected void detachView() {
        view = null;
    }

    /**
     * Returns the attached view, or null when no view is attached.
     */
    protected V getView() {
        return view;
    }

    /**
     * The lifecycle hooks do nothing here; the view is already attached when onCreate runs.
     */
    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onStart() {

    }

    protected void onResume() {

    }

    protected void onPause() {

    }

    protected void onStop() {

    }

    protected void onDestroy() {

    }
}
