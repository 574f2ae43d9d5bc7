/*
 * Stands in for the maker's backend: what the replacement server remembers, in memory, per user
 * (device account and token, periods, health records, habit plans and check-ins, liked quotes,
 * push switches, settings) plus the feedback it received.
 */
package com.caldania.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

final class ServerState {

    static final class HabitPlan {
        final String habitId;
        /** Times a day. */
        int count;
        /** How many days the plan runs. */
        int cycle;
        /** "HH:mm:ss", or null for the habit's own time. */
        String pushTime;
        final TreeSet<LocalDate> checkIns = new TreeSet<>();

        HabitPlan(String habitId) {
            this.habitId = habitId;
        }
    }

    static final class Feedback {
        final String userId;
        final String msg;
        final String phone;
        final LocalDate date;

        Feedback(String userId, String msg, String phone, LocalDate date) {
            this.userId = userId;
            this.msg = msg;
            this.phone = phone;
            this.date = date;
        }
    }

    static final class User {
        final String userId;
        final String device;
        final String token;
        /** Sorted by start. */
        final List<CycleMath.Period> periods = new ArrayList<>();
        /** Date -> physiologicalStateId -> the typed value ("" for a chosen item). */
        final TreeMap<LocalDate, Map<Integer, String>> health = new TreeMap<>();
        /** In the order the habits were added. */
        final Map<String, HabitPlan> habits = new LinkedHashMap<>();
        final Set<Integer> likedMoods = new LinkedHashSet<>();
        /** Push flag -> 0 on / 1 off; a flag not stored is on. */
        final Map<String, Integer> pushStates = new HashMap<>();
        final Map<String, String> settings = new LinkedHashMap<>();

        User(String userId, String device, String token) {
            this.userId = userId;
            this.device = device;
            this.token = token;
        }

        void sortPeriods() {
            periods.sort(Comparator.comparing(CycleMath.Period::start));
        }

        CycleMath.Period period(int id) {
            for (CycleMath.Period p : periods) {
                if (p.id() == id) return p;
            }
            return null;
        }
    }

    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    private int nextUserId = 100001;
    private int nextPeriodId = 1;

    /** The same device always gets the same user and token. */
    User signIn(String device) {
        User user = byDevice.get(device);
        if (user == null) {
            String token = UUID.randomUUID().toString().replace("-", "");
            user = new User(String.valueOf(nextUserId++), device, token);
            byDevice.put(device, user);
            byToken.put(token, user);
        }
        return user;
    }

    User byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    int newPeriodId() {
        return nextPeriodId++;
    }
}
