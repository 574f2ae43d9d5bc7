/*
 * Callback a guide step uses to ask its host to switch to the step at an index.
 */
package com.caldania.zhushou.ui.fragment

interface GuideStepAddPeriodOnNextListen {
    fun goNextFragment(index: Int)
}
