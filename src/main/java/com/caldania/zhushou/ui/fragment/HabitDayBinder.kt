/*
 * Binds calendar day cells for one habit: days of the shown month get the selectable background
 * and are selected when the habit's record list holds that date, while spill-over days from
 * adjacent months lose their background.
 */
package com.caldania.zhushou.ui.fragment

import android.view.View
import com.caldania.zhushou.R
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.telrolin.library_model.bean.HabitBean
import java.time.format.DateTimeFormatter

class HabitDayBinder(private val item: HabitBean) :
  DayBinder<MainHabitFragment.DayViewContainer> {
  override fun create(view: View) = MainHabitFragment.DayViewContainer(view)
  override fun bind(container: MainHabitFragment.DayViewContainer, day: CalendarDay) {
    when (day.owner) {
      DayOwner.THIS_MONTH -> {
        // Records match only if stored in this exact zero-padded yyyy-MM-dd text form.
        val date: String = day.date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
        container.binding.tvItemDay.apply {
          setBackgroundResource(R.drawable.sel_habit_fragment_item_bg)
          // A null record list leaves the day unselected; both branches set isSelected, so no cell
          // keeps a previous day's state.
          if (item.habitsRecordDateList?.contains(date) == true)
            this.isSelected = true
          else this.isSelected = false
        }
      }
      DayOwner.PREVIOUS_MONTH -> {
        container.binding.tvItemDay.apply {
          background = null
        }
      }
      DayOwner.NEXT_MONTH -> {
        container.binding.tvItemDay.apply {
          background = null
        }
      }
    }
  }

}
