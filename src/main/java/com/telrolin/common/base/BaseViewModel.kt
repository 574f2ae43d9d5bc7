/*
 * Gives each ViewModel one CompositeDisposable, created in init, handed to its repository on first
 * use and disposed in onCleared, which cancels requests the repository tracked and any added
 * through addDisposable.
 */
package com.telrolin.common.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel<T : BaseRepository<*>> : ViewModel() {

    /**
     * Created on first use, not during base init, so a subclass can build it from its own
     * constructor's values.
     */
    val repository: T? by lazy {
        val created = createRepository()
        if (created != null) {
            created.setCompositeDisposable(disposables ?: throw NullPointerException())
        }
        created
    }

    private var disposables: CompositeDisposable? = null

    abstract fun createRepository(): T?
    init {
        if (disposables == null) {
            disposables = CompositeDisposable()
        }

    }

    /**
     * The null branch runs only if the container was never created; normally the resources join
     * the existing one.
     */
    protected fun addDisposable(vararg resources: Disposable) {
        if (disposables == null) {
            disposables = CompositeDisposable(*resources)
        } else {
            disposables!!.addAll(*resources)
        }

    }

    override fun onCleared() {
        if (disposables != null) {
            disposables!!.dispose()
        }
        super.onCleared()
    }
}
