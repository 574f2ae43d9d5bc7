/*
 * Applied to a DefultRcvAdapterDSL, it sets a row binder that only loads each entry's img, plus
 * the shared HeadRecommendItemClick listener. The fragment is kept only for the activity context
 * that image loading needs.
 */
package com.caldania.zhushou.ui.fragment

import com.caldania.zhushou.R
import com.telrolin.common.base.adapter.DefultRcvAdapterDSL
import com.telrolin.common.factory.ImageLoadFactory
import com.telrolin.library_model.bean.Encyclopedia

/**
 * HeadRecommend的配置
 */
internal class HeadRecommendItemFunction(private val fragment: MainHomeFragment): (DefultRcvAdapterDSL<Encyclopedia>) -> Unit  {

    override fun invoke(dsl: DefultRcvAdapterDSL<Encyclopedia>) {

        dsl.apply {

            // Each cell binds only its image into iv_icon; the item name is used only when a click
            // is tracked.
            convert { helper, item ->
                ImageLoadFactory.display(fragment.mActivity, item.img, helper.getView(R.id.iv_icon))
            }

            // One shared listener object serves every adapter built from this config.
            setOnItemClickListener(HeadRecommendItemClick)
        }
    }
}
