/*
 * Holds a health item group for a multi-item adapter, and its check code picks the item's view
 * type.
 */
package com.telrolin.library_model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrolin.library_model.enum_.HealthStatusType

class HealthBean( var check:Int?=0,
                  var icon:String?="",
                  var list:List<HealthBeanItem>?= emptyList(),
                  var type:Int?=0,
                  var typeName:String?=""): MultiItemEntity {


   override fun getItemType(): Int {
      // A check of 1 gives SINGLE_CHOOSE and 2 gives MORE_CHOOSE, while null, the default 0 or
      // anything else gives EDIT.
      if (check==1){
         return HealthStatusType.SINGLE_CHOOSE.type
      }
      else  if (check==2){
         return HealthStatusType.MORE_CHOOSE.type
      }
      else{
         return  HealthStatusType.EDIT.type
      }
   }
}
