/*
 * Stands in for the maker's backend: the fixed content the replacement server hands out (cycle
 * phases, goals, habit catalogue, encyclopedia, columns, health states, push kinds, mood quotes and
 * the two agreements), read once from the data file health-server/catalogue.json on the class path.
 */
package com.caldania.server;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Catalogue {

    static final String RESOURCE = "/health-server/catalogue.json";

    static final class Phase {
        int type;
        String name;
        String color;
        String title;
        List<String> paragraphs = new ArrayList<>();
        List<String> recommend = new ArrayList<>();
    }

    static final class Goal {
        String expect;
        String title;
        String describe;
        String color;
        List<Integer> step = new ArrayList<>();
    }

    static final class CycleOption {
        int cycle;
        String title;
    }

    static final class Habit {
        String habitId;
        String name;
        String describe;
        String color;
        String background;
        int type;
        String time;
        int count;
        boolean isShowCustom;
        boolean isShowGuide;
        List<Integer> cycles = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
    }

    static final class Article {
        String id;
        int periodType;
        String name;
        String color;
        List<String> paragraphs = new ArrayList<>();
    }

    static final class Column {
        String id;
        int periodType;
        String name;
        String color;
        String describe;
        List<String> habits = new ArrayList<>();
    }

    static final class HealthItem {
        int physiologicalStateId;
        String name;
        String color;
    }

    static final class HealthCategory {
        int type;
        String typeName;
        /** 1 single choice, 2 multiple choice, anything else a typed number. */
        int check;
        String color;
        List<HealthItem> items = new ArrayList<>();
    }

    static final class PushKind {
        String flag;
        String title;
    }

    static final class Mood {
        int chickenSoupId;
        String content;
        String color;
    }

    static final class Agreement {
        String title;
        List<String> paragraphs = new ArrayList<>();
    }

    List<Phase> phases = new ArrayList<>();
    List<Goal> goals = new ArrayList<>();
    List<CycleOption> cycleOptions = new ArrayList<>();
    List<Habit> habits = new ArrayList<>();
    List<Article> encyclopedia = new ArrayList<>();
    List<Column> columns = new ArrayList<>();
    List<HealthCategory> health = new ArrayList<>();
    List<PushKind> pushKinds = new ArrayList<>();
    List<Mood> moods = new ArrayList<>();
    Map<String, Agreement> agreements;

    static Catalogue load() {
        try (InputStream in = Catalogue.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException(RESOURCE + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Catalogue.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    Phase phase(int type) {
        for (Phase p : phases) {
            if (p.type == type) return p;
        }
        return null;
    }

    Habit habit(String habitId) {
        for (Habit h : habits) {
            if (h.habitId.equals(habitId)) return h;
        }
        return null;
    }

    Article article(String id) {
        for (Article a : encyclopedia) {
            if (a.id.equals(id)) return a;
        }
        return null;
    }

    Column column(String id) {
        for (Column c : columns) {
            if (c.id.equals(id)) return c;
        }
        return null;
    }

    /** The category holding a health item, or null for an unknown id. */
    HealthCategory categoryOf(int physiologicalStateId) {
        for (HealthCategory c : health) {
            for (HealthItem i : c.items) {
                if (i.physiologicalStateId == physiologicalStateId) return c;
            }
        }
        return null;
    }

    Mood mood(int chickenSoupId) {
        for (Mood m : moods) {
            if (m.chickenSoupId == chickenSoupId) return m;
        }
        return null;
    }

    CycleOption cycleOption(int cycle) {
        for (CycleOption o : cycleOptions) {
            if (o.cycle == cycle) return o;
        }
        return null;
    }
}
