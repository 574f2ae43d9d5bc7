/*
 * Handles taps on the head switch of AddHealthActivity. It logs two analytics events for the
 * change, then asks the view model to apply it and sets the switch to the result.
 */
package com.caldania.zhushou.ui.activity

import android.widget.CompoundButton
import com.telrolin.common.util.LogUtil
import com.telrolin.common.util.datafinder.DataFinderFactrory
import com.telrolin.common.util.umeng.UMFactrory

class AddHealthActivityHeadCheckedListener(private val activity: AddHealthActivity) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Only user taps pass; setting isChecked below re-fires this listener, and without this
        // guard it would loop and log duplicate events.
        if (!button.isPressed) return

        // The event name is Period_Come when the title contains the phrase checked here and
        // Period_Out otherwise; a null title view gives the text "null" and so Period_Out.
        UMFactrory.onEvent(
            if ((activity.tv_head_title?.text.toString()
                    .contains("姨妈来了"))
            ) "Period_Come" else "Period_Out", mapOf("state" to isChecked.toString())
        )
        DataFinderFactrory.onEvent("record_detail_mc") {
            put("name", activity.tv_head_title?.text.toString())
            put("open", if (isChecked) "1" else "0")
        }

        LogUtil.e("setOnCheckedChangeListener")
        // The switch shows what refreshPeriod returns, so it can flip back if the change is not
        // applied.
        activity.switch_head?.run {
            this.isChecked = activity.mViewModel.refreshPeriod(
                activity,
                activity.selectedDate,
                isChecked,
                true
            )
        }
    }

}
