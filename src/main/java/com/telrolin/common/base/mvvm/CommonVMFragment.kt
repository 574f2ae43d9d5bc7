/*
 * The fragment form of CommonVMActivity, using the same findViewModelClass. The ViewModel belongs
 * to this fragment, not its activity, so each fragment instance gets its own.
 */
package com.telrolin.common.base.mvvm

import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.telrolin.common.base.CommonFragment
import com.telrolin.common.base.CommonViewModel

/**
 * CommonFragment with a ViewModel of the VM type argument, created on first use and kept by this
 * fragment's ViewModelStore.
 */
abstract class CommonVMFragment<VB : ViewBinding, VM : CommonViewModel> : CommonFragment<VB>() {

    val mViewModel: VM by lazy {
        ViewModelProvider(this).get(findViewModelClass<VM>(javaClass))
    }
}
