/*
 * Gives QMUI linear and constraint layouts rounded corners and a drop shadow in one call, with
 * every size passed in dp. Each overload first sets the shadow color from the base_shadow_bg_back
 * color resource. It then converts the corner radius and shadow elevation to pixels for the
 * current screen and passes them to the layout's own setRadiusAndShadow. Shorter overloads fill in
 * an 8 dp elevation and a 0.3 shadow alpha, and each layout type gets the same three overloads.
 */
package com.telrolin.common.factory

import android.content.Context
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.layout.QMUIConstraintLayout
import com.qmuiteam.qmui.layout.QMUILinearLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.telrolin.common.R

object QMUIFactory {

    /**
     * Uses the fixed 8 dp elevation and 0.3 alpha; on a screen of density 2, a radius_dp of 4
     * becomes about 8 px and the elevation about 16 px.
     */
    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUILinearLayout,  radius_dp : Int){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,8),
            0.3f
        )
    }


    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUIConstraintLayout,  radius_dp : Int){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,8),
            0.3f
        )
    }

    /**
     * Only the alpha is fixed here, at 0.3; shadowElevation is given in dp like the radius and is
     * converted the same way.
     */
    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUIConstraintLayout,  radius_dp : Int,shadowElevation : Int){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,shadowElevation),
            0.3f
        )
    }

    /**
     * shadowAlpha is passed on unconverted, while both size arguments go through dp2px first.
     */
    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUIConstraintLayout,  radius_dp : Int,shadowElevation : Int,shadowAlpha : Float){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,shadowElevation),
            shadowAlpha
        )
    }

    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUILinearLayout,  radius_dp : Int,shadowElevation : Int,shadowAlpha : Float){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,shadowElevation),
            shadowAlpha
        )
    }

    fun setRadiusAndShadow(mContext: Context, ll_qmui: QMUILinearLayout,  radius_dp : Int, shadowElevation : Int){
        ll_qmui.setShadowColor(ContextCompat.getColor(mContext, R.color.base_shadow_bg_back))
        ll_qmui.setRadiusAndShadow(
            QMUIDisplayHelper.dp2px(mContext,radius_dp),
            QMUIDisplayHelper.dp2px(mContext,shadowElevation),
            0.3f
        )
    }
}
