package com.telrolin.library_model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrolin.library_model.enum_.HabitStatusType
import com.telrolin.library_model.enum_.HomeHabitStatusType
import java.io.Serializable

class HabitBean : MultiItemEntity, Serializable{
   var continueDays:Int?=0
   var coverBackgroundColor:String?=null
   var meTime:String?=null
   var customImage:String?=""
   var checkIn:Boolean?=false
   var count:Int?=0
   var cover:String?=""
   var customCount:Boolean?=false
   var cycle:List<CycleBean>? = emptyList()
   var describe:String?=""
   var follow:Boolean?=false
   var guide:List<GuideBean>? = emptyList()
   var habitsRecordDateList:List<String>? = emptyList()
   var habitId:String?=""
   var isShowCustom:Boolean?=false
   var isShowGuide:Boolean?=false
   var isHomePage:Boolean?=false
   var name:String?=""
   var time:String?=""
   var type:Int?=0
   var mItemType: Int? = HabitStatusType.CONTNET.type
   var url:String?=""
   var video:String?=""
   /**
    * On the home page only the follow flag picks the item type, and mItemType is ignored.
    */
   override fun getItemType(): Int {
      if (isHomePage == true){
         return  if (follow == true)  HomeHabitStatusType.ADDED.type else HomeHabitStatusType.ADD.type
      }else{
         // A null mItemType falls back to CONTNET, the same as its initial value.
         return mItemType ?: HabitStatusType.CONTNET.type
      }
   }
}
