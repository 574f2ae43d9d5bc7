package com.telrolin.library_model.bean.piechart

/**
 * 饼状图数据类
 */
class PieChartDatas {

    //部位id
    var partId = 0

    //红点
    var isChecked: Boolean? = false

    //扇区列表
    var dateList :ArrayList<PieChartBean> = ArrayList()


    /**
     * These ids are compared against partId; being vars, they can be reassigned at runtime.
     */
    companion object{
        //部位id
        public var PART_ID_PERIOD =1 //经期

        public var PART_ID_BEAUTY =2//体貌

        public var PART_ID_SPORT =3  //运动

        public var PART_ID_PRE =4  //经前
    }
}
