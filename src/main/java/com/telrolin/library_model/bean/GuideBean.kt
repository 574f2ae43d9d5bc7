package com.telrolin.library_model.bean

import java.io.Serializable

/**
 * 习惯的引导，HabitBean随Intent传递，所以可序列化
 */
class GuideBean : Serializable
