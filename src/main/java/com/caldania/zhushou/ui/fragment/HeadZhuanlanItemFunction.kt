/*
 * Configures the adapter DSL for the home header's SpecialColumn list. ZhuanlanItemBinder receives
 * this configuration object, and its public fragment field gives access to the home fragment.
 */
package com.caldania.zhushou.ui.fragment

import com.telrolin.common.base.adapter.DefultRcvAdapterDSL
import com.telrolin.library_model.bean.SpecialColumn

/**
 *@Description: 首页专栏列表适配器配置
 */
internal class HeadZhuanlanItemFunction(val fragment: MainHomeFragment) :
    Function1<DefultRcvAdapterDSL<SpecialColumn>, Unit> {

    /**
     * One binder is made per configuration, and icon taps go to the shared
     * HomeTopicItemChildClick.
     */
    override fun invoke(adapterDsl: DefultRcvAdapterDSL<SpecialColumn>) {
        adapterDsl.apply {
            convert(ZhuanlanItemBinder(this@HeadZhuanlanItemFunction))
            setOnItemChildClickListener(HomeTopicItemChildClick)
        }
    }
}
