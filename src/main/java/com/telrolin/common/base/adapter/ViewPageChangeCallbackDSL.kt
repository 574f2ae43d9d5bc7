package com.telrolin.common.base.adapter

import androidx.viewpager2.widget.ViewPager2

/**
 * Page change callback configured in registerOnPageChangeCallbackDSL's block; with nothing set,
 * the callbacks do nothing.
 */
class ViewPageChangeCallbackDSL : ViewPager2.OnPageChangeCallback()
