/*
 * Wraps a fire-and-forget request as a Flowable of the bus event that answers it; the bus
 * subscription feeds the emitter captured on subscribe and is disposed on cancel, completion or
 * error.
 */
package com.yy.mobile.util

import com.yy.mobile.RxBus
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.Consumer

class RxBusUtil {
    companion object {
        fun <T> makeResponsiveRequest(request : () -> Unit, resultEventClz :Class<T>) : Flowable<T> {
            var resultEmitter: FlowableEmitter<T>? = null;
            // Registered at call time, before request runs, so the reply cannot arrive ahead of
            // the listener; events seen before anyone subscribes are dropped because resultEmitter
            // is still null.
            val resultDisposable = RxBus.getDefault()
                .register(resultEventClz)
                .subscribe(
                    Consumer { resultEmitter?.onNext(it) },
                    Consumer { resultEmitter?.onError(it) })
            return Flowable.create<T>(
                FlowableOnSubscribe {
                    resultEmitter = it
                    request()
                },
                BackpressureStrategy.BUFFER
            ).doOnCancel {
                resultDisposable.dispose()
            }.doOnComplete {
                resultDisposable.dispose()
            }.doOnError {
                resultDisposable.dispose()
            }
        }
    }
}
