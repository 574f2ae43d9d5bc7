/*
 * Maps codes 1 to 3 to health status input modes: edit, single choice or multiple choice.
 */
package com.telrolin.library_model.enum_

/**
 * 健康状态选择类型
 */
enum class HealthStatusType(var type:Int) {
    EDIT(1),
    SINGLE_CHOOSE(2),
    MORE_CHOOSE(3)
    ;

    companion object{
        fun getHealthStatusType(type:Int):HealthStatusType{
            for (item in values()){
                if (type==item.type){
                    return item
                }
            }

            // Unmatched codes, such as 0 or 4, fall back to SINGLE_CHOOSE.
            return SINGLE_CHOOSE

        }
    }

}
