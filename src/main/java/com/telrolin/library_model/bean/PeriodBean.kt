/*
 * Serializable record of period cycle data, with counts as nullable Ints and with dates, window
 * bounds and day lists held as strings.
 */
package com.telrolin.library_model.bean

import java.io.Serializable

class PeriodBean : Serializable {
   var periodId:Int?=0
   var averageDays:Int?=0
   var cycleDays:Int?=0

   var periodEnd:String?=null
   var periodStart:String?=null
   var prePeriodEnd:String?=null
   var prePeriodStart:String?=null

   var beautyGoldenWeekEnd:String? =""
   var beautyGoldenWeekStart:String? =""
   var movementGoldenWeekEnd:String? =""
   var movementGoldenWeekStart:String? =""
   var ovulation:String? =""
   var ovulationPeriodEnd:String? =""
   var ovulationPeriodStart:String? =""
   /**
    * Only these lists are non-nullable, and they default to empty rather than null.
    */
   var  prePeriodDays:List<String> = emptyList()
   var  periodDays:List<String> = emptyList()
   var  ovulationDays:List<String> = emptyList()
}
