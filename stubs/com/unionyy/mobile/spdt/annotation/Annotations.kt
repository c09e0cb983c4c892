// Stand-in for the maker's flavor library (Spdt): its annotations and the flavor classes that
// the code names.
package com.unionyy.mobile.spdt.annotation

import kotlin.reflect.KClass

/** Marks an actual; with no flavor it is the default one. */
annotation class SpdtActual(val value: KClass<*> = Any::class)

/** Marks an expect type that a factory answers per flavor. */
annotation class SpdtExpect

/** Marks a generated factory, which shrinking must keep. */
annotation class SpdtKeep

class VIVO
class XIAOMI
class LAOTIE
class MEIPAI
