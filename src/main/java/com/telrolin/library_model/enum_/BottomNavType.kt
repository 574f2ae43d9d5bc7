/*
 * Maps the integer codes 0 to 2 to bottom navigation tabs.
 */
package com.telrolin.library_model.enum_

/**
 * 底部tab位置
 */
enum class BottomNavType(var type:Int) {
    HOME(0),
    HABIT(1),
    MINE(2)
    ;

    companion object{
        fun getBottomNavType(type:Int):BottomNavType{
            for (item in values()){
                if (type==item.type){
                    return item
                }
            }
            // Any unmatched code, such as 5 or -1, falls back to HOME.
            return HOME
        }
    }

}
