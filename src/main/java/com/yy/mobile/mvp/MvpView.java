package com.yy.mobile.mvp;

/**
 * Every view interface must implement this interface.
 */
public interface MvpView {

}
