package com.yy.mobile.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * An Activity that is its own MVP view and drives its presenter through an
 * {@link MvpInnerDelegate} from its lifecycle.
 */
public class MvpActivity<P extends MvpPresenter<V>, V extends MvpView> extends Activity
        implements MvpInnerDelegateCallback<P, V>, MvpView {

    private P presenter;
    private MvpInnerDelegate<P, V> mvpDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is set up first, then the presenter is made, attached and created.
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    protected void onPause() {
        // Every callback runs the activity's own step first, then the presenter's.
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's onDestroy runs after the activity's, and its view is detached last.
        getMvpDelegate().onDestroy();
    }

    /**
     * Activities without a presenter of their own get a plain one; override this whenever P is
     * a subclass of MvpPresenter.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public P createPresenter() {
        // The cast is unchecked, so a wrong P fails only where the presenter is later used as P.
        return (P) new MvpPresenter<V>();
    }

    @Override
    public void setPresenter(@NonNull P presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public P getPresenter() {
        // Set by the delegate in onCreate; before that this returns null.
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public V getMvpView() {
        // The activity itself is the view, so it must implement V.
        return (V) this;
    }

    @NonNull
    @Override
    public MvpInnerDelegate<P, V> getMvpDelegate() {
        // Made on first use; lifecycle callbacks all come on the main thread.
        if (mvpDelegate == null) {
            mvpDelegate = new MvpInnerDelegate<>(this);
        }
        return mvpDelegate;
    }
}
