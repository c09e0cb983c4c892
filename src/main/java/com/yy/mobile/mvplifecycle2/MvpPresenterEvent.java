package com.yy.mobile.mvplifecycle2;

/**
 * Lifecycle events of a presenter, in the order they are emitted.
 */
public enum MvpPresenterEvent {
    /**
     * Declaration order is the emission order; reordering the constants changes ordinal() and
     * compareTo results.
     */
    ATTACH,
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,
    DETACH
}
