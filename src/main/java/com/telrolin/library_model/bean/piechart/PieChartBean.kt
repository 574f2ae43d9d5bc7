/*
 * Holds one pie sector's start angle, end angle and text label.
 */
package com.telrolin.library_model.bean.piechart

class PieChartBean {
    //开始角度
    var startAngle = 0f

    //结束角度
    var endAngle = 0f

    //文本
    var dateStr = ""

}
