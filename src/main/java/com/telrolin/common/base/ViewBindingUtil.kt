/*
 * Both inflate overloads get the binding class from findBindingClass and call its static inflate
 * by reflection, passing null as the receiver. findBindingClass checks the generic superclass of
 * the owner's class and then of each ancestor. A subclass of a generic base therefore works, for
 * example RecordAnalyseFragment extending CommonVMFragment<FragmentRecordAnalyseBinding,
 * MainHomeVM>.
 */
package com.telrolin.common.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the binding named by the ViewBinding type argument of the owner's generic superclass
 * chain, e.g. VB of CommonActivity<VB> or of CommonVMFragment<VB, VM>, through the binding's
 * static inflate method.
 */
@Suppress("UNCHECKED_CAST")
object ViewBindingUtil {

    /**
     * Calls VB.inflate(LayoutInflater).
     */
    fun <VB : ViewBinding> inflateWithGeneric(genericOwner: Any, layoutInflater: LayoutInflater): VB {
        // getMethod throws if the binding has no public inflate(LayoutInflater). Exceptions thrown
        // inside inflate arrive wrapped by Method.invoke.
        return findBindingClass(genericOwner)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
    }

    /**
     * Calls VB.inflate(LayoutInflater, ViewGroup, Boolean).
     */
    fun <VB : ViewBinding> inflateWithGeneric(
        genericOwner: Any,
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): VB {
        // Boolean::class.javaPrimitiveType selects the primitive boolean parameter that the
        // binding's inflate signature uses. parent may be null.
        return findBindingClass(genericOwner)
            .getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType
            )
            .invoke(null, layoutInflater, parent, attachToParent) as VB
    }

    /**
     * Walks up from the owner's class and returns the first type argument that is a ViewBinding
     * class, whatever its position among the arguments.
     */
    private fun findBindingClass(genericOwner: Any): Class<*> {
        var clazz: Class<*>? = genericOwner.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            // A non-generic superclass is a plain Class rather than a ParameterizedType, so the
            // walk moves on to the next ancestor.
            if (type is ParameterizedType) {
                for (argument in type.actualTypeArguments) {
                    // Only concrete class arguments match. A type variable such as VB in an
                    // intermediate generic base is skipped, so the concrete subclass must name the
                    // binding type.
                    if (argument is Class<*> && ViewBinding::class.java.isAssignableFrom(argument)) {
                        return argument
                    }
                }
            }
            clazz = clazz.superclass
        }
        // Reached after Object, whose superclass is null, when no class in the chain names a
        // ViewBinding argument.
        throw IllegalArgumentException("No ViewBinding type argument on ${genericOwner.javaClass.name}")
    }
}
