package com.yy.mobile.mvp;

import android.support.annotation.NonNull;

/**
 * Supplies and stores the presenter that the delegate manages for its view.
 */
public interface MvpInnerDelegateCallback<P extends MvpPresenter<V>, V extends MvpView> {

    /**
     * Use this method to instantiate your presenter.
     *
     * @return your instantiated presenter
     */
    @NonNull
    P createPresenter();

    /**
     * Sets the current presenter instance.
     *
     * @param presenter The presenter instance
     */
    void setPresenter(@NonNull P presenter);

    /**
     * returns the current presenter instance.
     *
     * @return a presenter instance
     */
    @NonNull
    P getPresenter();

    /**
     * Returns the MVP view for this delegate.
     */
    V getMvpView();

    /**
     * Returns the internally used MvpInnerDelegate.
     */
    @NonNull
    MvpInnerDelegate<P, V> getMvpDelegate();

}
