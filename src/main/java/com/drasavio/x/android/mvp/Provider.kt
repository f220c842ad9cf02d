/*
 * Keeps one cached instance built by the subclass's create(). get() builds it on first use,
 * getNewInstance() replaces it, and destroy() clears it.
 */
package com.drasavio.x.android.mvp

/*
 * Lazily creates an instance and keeps it until destroyed
 */
abstract class Provider<T> {

    var original: T? = null

    abstract fun create(): T

    fun get(): T {
        var original: T? = this.original

        if (original == null) {
            original = create()
            this.original = original
        }
        @Suppress("UNCHECKED_CAST")
        return original as T
    }

    /**
     * Always calls create() and caches the result, dropping any previous instance.
     */
    fun getNewInstance(): T {
        val newInstance = create()
        original = newInstance
        return newInstance
    }

    fun destroy() {
        original = null
    }

    fun isInitialized(): Boolean {
        return original != null
    }
}
