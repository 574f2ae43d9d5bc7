/*
 * Stands in for the maker's backend: the cycle arithmetic of the replacement server. From a user's
 * recorded periods it works out each cycle's four contiguous phases (period, beauty golden week,
 * fat-loss golden week, pre-period), its ovulation day and fertile window, the average period and
 * cycle lengths, and the forecast cycles that follow the last record.
 */
package com.caldania.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CycleMath {

    /** Used while the user has fewer than two periods to measure a cycle from. */
    static final int DEFAULT_CYCLE = 28;
    /** Used while the user has no period at all. */
    static final int DEFAULT_PERIOD = 5;
    /** A gap between two recorded starts longer than this is a break in the record, not a cycle. */
    static final int LONGEST_COUNTED_CYCLE = 60;
    /** Free days needed after a period so that the three later phases get one day each. */
    static final int MIN_GAP = 3;
    /** Beauty week and pre-period length once the cycle leaves room for them. */
    static final int PHASE_WEEK = 7;
    /** Days from ovulation to the next period start. */
    static final int LUTEAL_DAYS = 14;

    record Period(int id, LocalDate start, LocalDate end) {
        int days() {
            return (int) ChronoUnit.DAYS.between(start, end) + 1;
        }
    }

    /**
     * One cycle: from a period start up to the day before the next period start. periodId is null
     * for a forecast cycle.
     */
    static final class Cycle {
        final Integer periodId;
        final LocalDate start;
        final int periodDays;
        final int cycleDays;
        final LocalDate periodEnd;
        final LocalDate beautyStart;
        final LocalDate beautyEnd;
        final LocalDate movementStart;
        final LocalDate movementEnd;
        final LocalDate preStart;
        final LocalDate preEnd;
        final LocalDate nextStart;
        final LocalDate ovulation;
        final LocalDate fertileStart;
        final LocalDate fertileEnd;
        /** The last recorded cycle: its length is not known until the next period is recorded. */
        boolean open;

        Cycle(Integer periodId, LocalDate start, int periodDays, int cycleDays) {
            this.periodId = periodId;
            this.start = start;
            this.periodDays = periodDays;
            this.cycleDays = Math.max(cycleDays, periodDays + MIN_GAP);
            int rest = this.cycleDays - periodDays;
            int week = rest >= 2 * PHASE_WEEK + 1 ? PHASE_WEEK : rest / 3;
            nextStart = start.plusDays(this.cycleDays);
            periodEnd = start.plusDays(periodDays - 1);
            beautyStart = periodEnd.plusDays(1);
            beautyEnd = beautyStart.plusDays(week - 1);
            preStart = nextStart.minusDays(week);
            preEnd = nextStart.minusDays(1);
            movementStart = beautyEnd.plusDays(1);
            movementEnd = preStart.minusDays(1);
            LocalDate day = nextStart.minusDays(LUTEAL_DAYS);
            ovulation = day.isBefore(beautyStart) ? beautyStart : day;
            fertileStart = later(ovulation.minusDays(5), beautyStart);
            fertileEnd = earlier(ovulation.plusDays(4), preEnd);
        }

        boolean contains(LocalDate day) {
            return !day.isBefore(start) && day.isBefore(nextStart);
        }

        /** The PeriodBean keys the app reads; averageDays and cycleDays are this cycle's own. */
        Map<String, Object> toBean() {
            Map<String, Object> m = new LinkedHashMap<>();
            if (periodId != null) m.put("periodId", periodId);
            m.put("periodStart", start.toString());
            m.put("periodEnd", periodEnd.toString());
            m.put("beautyGoldenWeekStart", beautyStart.toString());
            m.put("beautyGoldenWeekEnd", beautyEnd.toString());
            m.put("movementGoldenWeekStart", movementStart.toString());
            m.put("movementGoldenWeekEnd", movementEnd.toString());
            m.put("prePeriodStart", preStart.toString());
            m.put("prePeriodEnd", preEnd.toString());
            m.put("ovulation", ovulation.toString());
            m.put("ovulationPeriodStart", fertileStart.toString());
            m.put("ovulationPeriodEnd", fertileEnd.toString());
            m.put("averageDays", periodDays);
            m.put("cycleDays", open ? null : cycleDays);
            return m;
        }
    }

    static final class Summary {
        /** Average period length, rounded. */
        int averageDays;
        /** Average cycle length, rounded. */
        int cycleDays;
        /** Whether cycleDays was measured from two recorded starts, or is the default. */
        boolean cycleMeasured;
        final List<Cycle> recorded = new ArrayList<>();
        /** From the cycle holding today (or the one after the last record) to three months ahead. */
        final List<Cycle> forecast = new ArrayList<>();
        /** The cycle holding today; null only when there is no period. */
        Cycle current;
    }

    /** periods must be sorted by start, without overlaps. */
    static Summary summarize(List<Period> periods, LocalDate today) {
        Summary s = new Summary();
        int n = periods.size();
        long lengthSum = 0;
        for (Period p : periods) lengthSum += p.days();
        s.averageDays = n == 0 ? DEFAULT_PERIOD : Math.round((float) lengthSum / n);
        long gapSum = 0;
        int gapCount = 0;
        for (int i = 0; i + 1 < n; i++) {
            long gap = ChronoUnit.DAYS.between(periods.get(i).start(), periods.get(i + 1).start());
            if (gap <= LONGEST_COUNTED_CYCLE) {
                gapSum += gap;
                gapCount++;
            }
        }
        s.cycleDays = gapCount == 0 ? DEFAULT_CYCLE : Math.round((float) gapSum / gapCount);
        s.cycleMeasured = gapCount > 0;
        if (n == 0) return s;

        for (int i = 0; i < n; i++) {
            Period p = periods.get(i);
            int cycle = i + 1 < n
                    ? (int) ChronoUnit.DAYS.between(p.start(), periods.get(i + 1).start())
                    : s.cycleDays;
            Cycle c = new Cycle(p.id(), p.start(), p.days(), cycle);
            s.recorded.add(c);
            if (c.contains(today)) s.current = c;
        }

        // Past the last record the cycles repeat with the average lengths.
        Cycle last = s.recorded.get(n - 1);
        last.open = true;
        int forecastCycle = Math.max(s.cycleDays, s.averageDays + MIN_GAP);
        LocalDate start = last.nextStart;
        if (s.current == null && !today.isBefore(start)) {
            long skipped = ChronoUnit.DAYS.between(start, today) / forecastCycle;
            start = start.plusDays(skipped * forecastCycle);
        }
        LocalDate horizon = YearMonth.from(today).plusMonths(3).atEndOfMonth();
        while (!start.isAfter(horizon)) {
            Cycle c = new Cycle(null, start, s.averageDays, forecastCycle);
            s.forecast.add(c);
            if (s.current == null && c.contains(today)) s.current = c;
            start = c.nextStart;
        }
        // Only a record dated after today (never accepted) would leave this unset.
        if (s.current == null) s.current = last;
        return s;
    }

    private static LocalDate later(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDate earlier(LocalDate a, LocalDate b) {
        return a.isBefore(b) ? a : b;
    }
}
