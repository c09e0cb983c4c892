// Stand-in for the maker's build-time flavor library (Spdt), which can't be had. It picks the
// current flavor from the system property `spdt.flavor` (default BuildConfig.UNION_CHANNEL) and
// creates an expect type's actual through its generated `<binary name>$$SpdtFactory` class.
package com.unionyy.mobile.spdt

import com.yy.mobile.framework.BuildConfig

object Spdt {

    /** An instance of the flavor class named by the setting, or a plain object for an unknown name. */
    @JvmStatic
    fun currentFlavor(): Any {
        val name = System.getProperty("spdt.flavor", BuildConfig.UNION_CHANNEL)
        return try {
            Class.forName("com.unionyy.mobile.spdt.annotation.$name").getDeclaredConstructor().newInstance()
        } catch (e: ReflectiveOperationException) {
            Any()
        }
    }

    /** The actual of [expect] for the current flavor, or null where no factory exists. */
    @JvmStatic
    fun <T> ofOrNull(expect: Class<T>): T? {
        val factory = try {
            Class.forName(expect.name + "\$\$SpdtFactory")
        } catch (e: ClassNotFoundException) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        return (factory.getDeclaredConstructor().newInstance() as SpdtExpectToActualFactory<T>).create()
    }
}
