/*
 * Extension functions that give a QMUILinearLayout rounded corners and a shadow in one call. Every
 * overload sets the shadow color from base_shadow_bg_back through commonAppContext, converts its
 * dp sizes to pixels with QMUIDisplayHelper, and passes them to setRadiusAndShadow.
 */
package com.telrolin.common.util

import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.CommonApplication.Companion.commonAppContext
import com.telrolin.common.R

/**
 * Defaults are a 5 dp radius, an 8 dp shadow elevation and 0.3 shadow alpha.
 */
fun QMUILinearLayout.initRadiusAndShadow(){
    setShadowColor(ContextCompat.getColor(commonAppContext,R.color.base_shadow_bg_back))
    setRadiusAndShadow(
        QMUIDisplayHelper.dp2px(commonAppContext, 5),
        QMUIDisplayHelper.dp2px(commonAppContext, 8),
        0.3f
    )
}

/**
 * The caller chooses the radius and elevation in dp, and the alpha stays fixed at 0.3.
 */
fun QMUILinearLayout.initRadiusAndShadow(radius_dp:Int,shadowElevation_dp:Int){
    setShadowColor(ContextCompat.getColor(commonAppContext,R.color.base_shadow_bg_back))
    setRadiusAndShadow(
        QMUIDisplayHelper.dp2px(commonAppContext, radius_dp),
        QMUIDisplayHelper.dp2px(commonAppContext,shadowElevation_dp),
        0.3f
    )
}

/**
 * All three values come from the caller, and shadowAlpha is passed on as given.
 */
fun QMUILinearLayout.initRadiusAndShadow(radius_dp:Int,shadowElevation_dp:Int,shadowAlpha:Float){
    setShadowColor(ContextCompat.getColor(commonAppContext,R.color.base_shadow_bg_back))
    setRadiusAndShadow(
        QMUIDisplayHelper.dp2px(commonAppContext, radius_dp),
        QMUIDisplayHelper.dp2px(commonAppContext,shadowElevation_dp),
        shadowAlpha
    )
}
