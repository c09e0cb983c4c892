// Stand-in for the maker's flavor library (Spdt): the interface of the generated factories.
package com.unionyy.mobile.spdt

interface SpdtExpectToActualFactory<T> {
    fun create(): T?
}
