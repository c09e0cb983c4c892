/*
 * An immersive activity with a presenter that prints every lifecycle event it receives; onCreate
 * prints the activity's simple class name once the base setup has run.
 */
package com.yy.mobile.example;

import android.os.Bundle;

import com.yy.immersion.ImmersionActivity;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.mvplifecycle2.RxMvpPresenter;

/**
 * An immersive screen whose presenter prints each lifecycle step it is taken through.
 */
public class ExampleActivity extends ImmersionActivity<ExampleActivity.Presenter, MvpView> {

    public static class Presenter extends RxMvpPresenter<MvpView> {
        public Presenter() {
            // Subscribing in the constructor catches the lifecycle stream from the first event the
            // presenter gets, before the activity has attached it.
            lifecycle().subscribe(event -> System.out.println("presenter: " + event));
        }
    }

    @Override
    public Presenter createPresenter() {
        return new Presenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class's onCreate runs first, so its setup is done before the name is printed.
        super.onCreate(savedInstanceState);
        System.out.println("activity: current is " + getClass().getSimpleName());
    }
}
