/*
 * Declares no members; everything it offers comes from CommonViewModel.
 */
package com.caldania.zhushou.viewmodel

import com.telrolin.common.base.CommonViewModel

class WebViewActVM : CommonViewModel() {
}
