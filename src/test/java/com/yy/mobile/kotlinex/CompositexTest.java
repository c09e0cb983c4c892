/*
 * Checks that the plus and minus functions in CompositexKt add a Disposable to a
 * CompositeDisposable and take it out again. Each returns the container it was given rather than a
 * new one.
 */
package com.yy.mobile.kotlinex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

@RunWith(RobolectricTestRunner.class)
public class CompositexTest {

    @Test
    public void plusAddsAndMinusRemovesOnTheSameContainer() {
        CompositeDisposable container = new CompositeDisposable();
        Disposable d = Disposables.empty();
        // assertSame proves plus returns the same instance, so calls can be chained on one
        // container.
        assertSame(container, CompositexKt.plus(container, d));
        assertEquals(1, container.size());
        // The size drops back to 0, so minus really takes the item out of the container.
        assertSame(container, CompositexKt.minus(container, d));
        assertEquals(0, container.size());
    }
}
