/*
 * Declares a view model that adds nothing to CommonViewModel.
 */
package com.caldania.zhushou.viewmodel

import com.telrolin.common.base.CommonViewModel

class MainActVM:CommonViewModel() {
}
