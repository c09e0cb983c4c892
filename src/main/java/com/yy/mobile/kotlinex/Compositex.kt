/*
 * Adds + and - operators that add or remove a Disposable in place and return the same
 * CompositeDisposable, so calls can be chained.
 */
package com.yy.mobile.kotlinex

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

operator fun CompositeDisposable.plus(d : Disposable) : CompositeDisposable{
    add(d)
    return this
}
operator fun CompositeDisposable.minus(d : Disposable) : CompositeDisposable{
    remove(d)
    return this
}
