/*
 * Gives activities a typed ViewModel found by reflection. findViewModelClass walks the generic
 * superclass chain for the first CommonViewModel type argument. ViewModelProvider then returns the
 * instance held for this activity, so it survives configuration changes. CommonVMFragment uses the
 * same function.
 */
package com.telrolin.common.base.mvvm

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrolin.common.base.CommonActivity
import com.telrolin.common.base.CommonViewModel
import java.lang.reflect.ParameterizedType

/**
 * CommonActivity with a ViewModel of the VM type argument, created on first use (in practice
 * during initView) and kept by this activity's ViewModelStore.
 */
abstract class CommonVMActivity<VB : ViewBinding, VM : CommonViewModel> : CommonActivity<VB>() {

    val mViewModel: VM by lazy {
        ViewModelProvider(this).get(findViewModelClass<VM>(javaClass))
    }
}

/**
 * The first CommonViewModel class among the type arguments of clazz's generic superclass chain.
 */
@Suppress("UNCHECKED_CAST")
internal fun <VM : CommonViewModel> findViewModelClass(clazz: Class<*>): Class<VM> {
    var current: Class<*>? = clazz
    while (current != null) {
        val type = current.genericSuperclass
        if (type is ParameterizedType) {
            for (argument in type.actualTypeArguments) {
                // Only concrete classes match. A base that declares VM as a type variable is
                // passed over, and a subclass further down must name the class.
                if (argument is Class<*> && CommonViewModel::class.java.isAssignableFrom(argument)) {
                    return argument as Class<VM>
                }
            }
        }
        current = current.superclass
    }
    // Thrown when the walk passes Object without finding a CommonViewModel argument.
    throw IllegalArgumentException("No CommonViewModel type argument on ${clazz.name}")
}
