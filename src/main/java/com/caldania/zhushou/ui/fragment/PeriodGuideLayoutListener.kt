/*
 * Fills an inflated guide layout with an image, a title and a description held in shared Ref
 * holders once the guide library reports the layout inflated.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.caldania.zhushou.R
import kotlin.jvm.internal.Ref

internal class PeriodGuideLayoutListener(
    private val imageRes: Ref.IntRef,
    private val title: Ref.ObjectRef<String>,
    private val desc: Ref.ObjectRef<String>
) : OnLayoutInflatedListener {
    override fun onLayoutInflated(view: View, controller: Controller) {
        // The refs are read only at inflation time, so any change made to them before then is what
        // appears.
        view.findViewById<ImageView>(R.id.iv_content).setImageResource(imageRes.element)
        view.findViewById<TextView>(R.id.tv_title).text = "${title.element}"
        view.findViewById<TextView>(R.id.tv_desc).text = "${desc.element}"
    }
}
