/*
 * A plain data holder filled from JSON. It has public fields for each of four phases (period,
 * beauty golden week, movement golden week and pre-period), and each phase has a start, an end, a
 * URL and a type.
 */
package com.telrolin.library_model.bean;

import com.telrolin.library_model.bean.piechart.PieChartDatas;

import java.util.List;

/**
 * 首页周期数据：当前周期各阶段的起止日期、说明页地址和类型。pieChartDatas is computed on the
 * client. Java, because callers read it both through getters and as fields.
 */
public class HomePageDatas {
    /**
     * Dates stay strings; DateUtil.getDatesWithStart_End can expand a start and end pair into
     * every day in between.
     */
    public String periodStart;
    public String periodEnd;
    public String beautyGoldenWeekStart;
    public String beautyGoldenWeekEnd;
    public String movementGoldenWeekStart;
    public String movementGoldenWeekEnd;
    public String prePeriodStart;
    public String prePeriodEnd;

    public String periodUrl;
    public String beautyGoldenWeekUrl;
    public String movementGoldenWeekUrl;
    public String prePeriodUrl;

    /**
     * Integer rather than int, so an absent type stays null instead of becoming 0.
     */
    public Integer periodType;
    public Integer beautyGoldenWeekType;
    public Integer movementGoldenWeekType;
    public Integer prePeriodType;

    /**
     * Stays null until the client assigns it.
     */
    public List<PieChartDatas> pieChartDatas;

    /**
     * Only some fields have getters, so the rest must be read directly as fields.
     */
    public String getPeriodStart() {
        return periodStart;
    }

    public String getPeriodEnd() {
        return periodEnd;
    }

    public String getPrePeriodEnd() {
        return prePeriodEnd;
    }

    public String getPeriodUrl() {
        return periodUrl;
    }

    public String getBeautyGoldenWeekUrl() {
        return beautyGoldenWeekUrl;
    }

    public String getMovementGoldenWeekUrl() {
        return movementGoldenWeekUrl;
    }

    public String getPrePeriodUrl() {
        return prePeriodUrl;
    }

    public Integer getPeriodType() {
        return periodType;
    }

    public Integer getBeautyGoldenWeekType() {
        return beautyGoldenWeekType;
    }

    public Integer getMovementGoldenWeekType() {
        return movementGoldenWeekType;
    }

    public Integer getPrePeriodType() {
        return prePeriodType;
    }
}
