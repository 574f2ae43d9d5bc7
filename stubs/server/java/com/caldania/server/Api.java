/*
 * Stands in for the maker's backend: the methods of the app's API as the replacement server
 * answers them. Each method reads its parameters as strings, works on the signed-in user's state
 * and returns the data of the {status, msg, data} envelope; a refusal carries a status and a
 * readable message instead.
 */
package com.caldania.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Serves every API method through call, which holds one lock on the shared server state for the
 * whole request. login needs no token. Every other method first finds its user by token and reads
 * today once from the replaceable clock, then a switch picks the handler. Handlers check their
 * string parameters and throw Refusal on bad input, and call turns that into a Reply with the
 * refusal's status and message. Period answers come from CycleMath.summarize, habit, health, quote
 * and push content comes from the catalogue, and obj builds each ordered response map.
 */
final class Api {

    /**
     * Status of every successful reply; refusals use the same field with REFUSED, LOGIN_EXPIRED,
     * 404 for an unknown method or 500 for a failed file write.
     */
    static final String OK = "200";
    static final String LOGIN_EXPIRED = "401";
    static final String REFUSED = "400";

    /** Periods longer than this are refused. */
    static final int LONGEST_PERIOD = 15;
    /** Days a period may reach past today: the five-day block the app adds from a day up to today. */
    static final int PERIOD_BLOCK_AHEAD = 4;
    /** Days of quotes listed, today first. */
    static final int MOOD_DAYS = 7;
    /** The app signs uploads with this key after the file digest; it is empty. */
    static final String UPLOAD_KEY = "";

    /**
     * STRICT with the uuuu year rejects days that do not exist, such as the 30th of February,
     * instead of moving them to the month's last day.
     */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT);
    /**
     * Push times must be 24-hour with seconds, e.g. 07:30:00; STRICT refuses hour 24.
     */
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("HH:mm:ss").withResolverStyle(ResolverStyle.STRICT);
    /**
     * Checked before parsing, so date() gives a wrongly shaped text the format message and a
     * well-shaped but impossible day the invalid-date message.
     */
    private static final Pattern DATE_TEXT = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
    /**
     * Eleven digits starting with 1; any other character or length fails.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    /** A request the server turns down; status is the envelope status. */
    static final class Refusal extends RuntimeException {
        final String status;

        Refusal(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /**
     * What call returns; data is null on every reply whose status is not OK.
     */
    record Reply(String status, String msg, Object data) {
    }

    private final Catalogue catalogue;
    /**
     * Holds the users, the period id counter and the feedback list; this class reads and writes it
     * only inside call's synchronized block.
     */
    private final ServerState state = new ServerState();
    /**
     * Root of stored uploads; each user's files go into a subfolder named by their userId.
     */
    private final Path uploadDir;
    /** The server's notion of today; a test may move it (HealthServer.setClock). */
    volatile Clock clock = Clock.systemDefaultZone();

    Api(Catalogue catalogue, Path uploadDir) {
        this.catalogue = catalogue;
        this.uploadDir = uploadDir;
    }

    /** One call; token is the Authorization header's value. */
    Reply call(String method, String token, RequestParams p, Urls urls) {
        // One lock per request, so concurrent calls never interleave changes to a user, the period
        // ids or the feedback list; upload's file write also runs under it.
        synchronized (state) {
            try {
                // login is the only method served without a matching token.
                if (method.equals("login")) return new Reply(OK, "登录成功", login(p));
                ServerState.User user = state.byToken(token);
                if (user == null) return new Reply(LOGIN_EXPIRED, "登录已失效，请重新登录", null);
                // Read once per call, so every check inside one request uses the same day even if
                // midnight passes during it.
                LocalDate today = LocalDate.now(clock);
                Object data = switch (method) {
                    case "requestTarget" -> requestTarget(urls);
                    case "requestSetting" -> requestSetting(user, p);
                    case "requestUserSetting" -> requestUserSetting(user, p, today);
                    case "requestHomePageDatas" -> requestHomePageDatas(user, urls, today);
                    case "requestHomePageListDatas" -> requestHomePageListDatas(user, p, urls, today);
                    case "requestMainPeriodDatas" -> requestMainPeriodDatas(user, p, today);
                    case "requestHealthDatas" -> requestHealthDatas(user, p, urls);
                    case "requesAnalyseDatas" -> requesAnalyseDatas(user, today);
                    case "requestHealthDetail" -> requestHealthDetail(user, p, urls);
                    case "requestAddHealth" -> requestAddHealth(user, p, today);
                    case "requestAddPeriod" -> requestAddPeriod(user, p, today);
                    case "requestResetPeriod" -> requestResetPeriod(user);
                    case "requestPushs" -> requestPushs(user);
                    case "requestPushSetting" -> requestPushSetting(user, p);
                    case "requestSetFeedback" -> requestSetFeedback(user, p, today);
                    case "getChickenSoupList" -> getChickenSoupList(user, urls, today);
                    case "requestLikeChickenSoup" -> requestLikeChickenSoup(user, p);
                    case "requestMineHabits" -> requestMineHabits(user, urls, today);
                    case "requestHabitList" -> requestHabitList(user, urls, today);
                    case "requestDelHabit" -> requestDelHabit(user, p);
                    case "requestClockHabit" -> requestClockHabit(user, p, today);
                    case "requestAddHabit" -> requestAddHabit(user, p);
                    case "requestUploadImage" -> upload(user, p, urls, true);
                    case "requestUploadFile" -> upload(user, p, urls, false);
                    // An unknown method is thrown as a Refusal, so it is answered by the same
                    // catch below as a refused parameter.
                    default -> throw new Refusal("404", "接口不存在：" + method);
                };
                return new Reply(OK, "成功", data);
            } catch (Refusal r) {
                // Only Refusal is turned into a reply here; any other exception leaves call.
                return new Reply(r.status, r.getMessage(), null);
            }
        }
    }

    // ------------------------------------------------------------------ account and settings

    private Object login(RequestParams p) {
        // The device (Android ID) is the account; a client without one shares the "" account.
        ServerState.User user = state.signIn(p.text("device"));
        // isPeriod tells the app whether this account has any period recorded yet.
        return obj("userId", user.userId, "token", user.token, "isPeriod", !user.periods.isEmpty());
    }

    private Object requestTarget(Urls urls) {
        List<Object> list = new ArrayList<>();
        // Every goal is listed with currentStep 0; the background image is keyed by the goal's
        // expect value.
        for (Catalogue.Goal g : catalogue.goals) {
            list.add(obj("title", g.title, "describe", g.describe,
                    "backgroundImage", urls.image(g.color, "goal-" + g.expect),
                    "expect", g.expect, "step", g.step, "currentStep", 0));
        }
        return list;
    }

    private Object requestSetting(ServerState.User user, RequestParams p) {
        String expect = p.text("expect");
        if (!expect.isEmpty()) {
            // Normalized first, so an expect of "3.0" matches a goal whose expect is "3" and is
            // stored as "3".
            String goal = normalizeNumber(expect);
            boolean known = false;
            // The loop checks every goal without stopping early; one match is enough.
            for (Catalogue.Goal g : catalogue.goals) known |= g.expect.equals(goal);
            if (!known) throw new Refusal(REFUSED, "没有这个目标，请重新选择");
            user.settings.put("expect", goal);
        }
        String pushSwitch = p.text("pushSwitch");
        // pushSwitch is stored as sent, without a check of its value.
        if (!pushSwitch.isEmpty()) user.settings.put("pushSwitch", pushSwitch);
        // Answers with a copy of all of this user's settings, not only the ones this request
        // changed.
        return new LinkedHashMap<>(user.settings);
    }

    private Object requestUserSetting(ServerState.User user, RequestParams p, LocalDate today) {
        String birthday = p.text("birthday");
        if (!birthday.isEmpty()) {
            LocalDate day;
            try {
                // Accepts a year (1990 resolves to 1990-01-01), a year-month (1990-05 resolves to
                // 1990-05-01) or a full date; the text as sent is stored, not the resolved day.
                if (birthday.matches("\\d{4}")) day = LocalDate.of(Integer.parseInt(birthday), 1, 1);
                else if (birthday.matches("\\d{4}-\\d{2}")) day = YearMonth.parse(birthday).atDay(1);
                else day = LocalDate.parse(birthday, DATE);
            } catch (java.time.DateTimeException e) {
                throw new Refusal(REFUSED, "出生日期格式不正确");
            }
            // A year-only birthday in the current year resolves to its first of January and
            // passes; any resolved day after today, or any year before 1900, fails.
            if (day.getYear() < 1900 || day.isAfter(today)) throw new Refusal(REFUSED, "出生日期不在合理范围内");
            user.settings.put("birthday", birthday);
        }
        return new LinkedHashMap<>(user.settings);
    }

    // ------------------------------------------------------------------ periods

    private Object requestAddPeriod(ServerState.User user, RequestParams p, LocalDate today) {
        String type = p.text("type");
        String idText = p.text("periodId");
        Integer periodId = null;
        // Empty, "null" and "0" all mean no period is named; any other text must be a number
        // naming one of this user's periods.
        if (!idText.isEmpty() && !idText.equals("null") && !idText.equals("0")) {
            try {
                periodId = Integer.valueOf(idText);
            } catch (NumberFormatException e) {
                throw new Refusal(REFUSED, "经期记录编号不正确");
            }
        }
        // old is the period being deleted or replaced; a named id that this user does not have is
        // refused on the next line.
        CycleMath.Period old = periodId == null ? null : user.period(periodId);
        if (periodId != null && old == null) throw new Refusal(REFUSED, "这条经期记录不存在，请刷新后重试");
        switch (type) {
            // Type "1" deletes and needs an existing period.
            case "1" -> {
                if (old == null) throw new Refusal(REFUSED, "请指定要删除的经期记录");
                user.periods.remove(old);
                return obj("periodId", old.id(), "isPeriod", !user.periods.isEmpty());
            }
            // Type "0" adds a period, or replaces old when a periodId was given.
            case "0" -> {
                LocalDate start = date(p.text("startDate"), "开始日期");
                LocalDate end = date(p.text("endDate"), "结束日期");
                if (end.isBefore(start)) throw new Refusal(REFUSED, "经期开始日期不能晚于结束日期");
                if (start.isAfter(today)) throw new Refusal(REFUSED, "经期开始日期不能晚于今天");
                // With today as day 0, an end on day 4 passes and an end on day 5 fails.
                if (end.isAfter(today.plusDays(PERIOD_BLOCK_AHEAD))) throw new Refusal(REFUSED, "经期结束日期太远了，请检查日期");
                // Both ends count: start and end on the same day is 1 day, day 1 to day 15 is 15
                // days and passes, day 1 to day 16 is refused.
                if (ChronoUnit.DAYS.between(start, end) + 1 > LONGEST_PERIOD) {
                    throw new Refusal(REFUSED, "经期不能超过" + LONGEST_PERIOD + "天，请检查日期");
                }
                for (CycleMath.Period other : user.periods) {
                    // The period being edited is skipped, so its own old dates cannot clash with
                    // its new ones.
                    if (old != null && other.id() == old.id()) continue;
                    String range = other.start() + "至" + other.end();
                    // Closed ranges overlap unless one starts after the other ends, so sharing
                    // even one day is refused.
                    if (!start.isAfter(other.end()) && !other.start().isAfter(end)) {
                        throw new Refusal(REFUSED, "与已记录的经期（" + range + "）重叠了，请检查日期");
                    }
                    // Free days strictly between the two ranges: another period ending on day 10
                    // and a start on day 14 leave 4 - 1 = 3 free days (11 to 13).
                    long freeAfter = ChronoUnit.DAYS.between(other.end(), start) - 1;
                    long freeBefore = ChronoUnit.DAYS.between(end, other.start()) - 1;
                    // Only the side where the other period lies is tested; on the other side the
                    // difference is negative and ignored.
                    if ((other.end().isBefore(start) && freeAfter < CycleMath.MIN_GAP)
                            || (end.isBefore(other.start()) && freeBefore < CycleMath.MIN_GAP)) {
                        throw new Refusal(REFUSED, "与已记录的经期（" + range + "）间隔太近，请修改临近的经期");
                    }
                }
                // Editing keeps the period's id; a new period draws the next id from the shared
                // state.
                int id = old != null ? old.id() : state.newPeriodId();
                if (old != null) user.periods.remove(old);
                user.periods.add(new CycleMath.Period(id, start, end));
                user.sortPeriods();
                return obj("periodId", id, "isPeriod", true);
            }
            default -> throw new Refusal(REFUSED, "操作类型不正确");
        }
    }

    private Object requestResetPeriod(ServerState.User user) {
        user.periods.clear();
        return obj("isPeriod", false);
    }

    private Object requestMainPeriodDatas(ServerState.User user, RequestParams p, LocalDate today) {
        // Paging defaults to the first 100 recorded cycles; negative values are refused and a
        // limit of 0 gives an empty list.
        int limit = intParam(p, "limit", 100);
        int offset = intParam(p, "offset", 0);
        if (limit < 0 || offset < 0) throw new Refusal(REFUSED, "分页参数不正确");
        CycleMath.Summary s = CycleMath.summarize(user.periods, today);
        List<Object> list = new ArrayList<>();
        // An offset past the end gives an empty list rather than a refusal.
        for (int i = offset; i < s.recorded.size() && i - offset < limit; i++) list.add(s.recorded.get(i).toBean());
        List<Object> forecast = new ArrayList<>();
        for (CycleMath.Cycle c : s.forecast) forecast.add(c.toBean());
        // averageDays is null while no cycle is recorded and cycleDays stays null until summarize
        // marks the cycle length as measured; the forecast is never paged.
        return obj("list", list, "forecast", forecast, "averageDays", s.recorded.isEmpty() ? null : s.averageDays,
                "cycleDays", s.cycleMeasured ? s.cycleDays : null);
    }

    /**
     * The same summary as requestMainPeriodDatas, but with every recorded cycle and no paging.
     */
    private Object requesAnalyseDatas(ServerState.User user, LocalDate today) {
        CycleMath.Summary s = CycleMath.summarize(user.periods, today);
        List<Object> list = new ArrayList<>();
        for (CycleMath.Cycle c : s.recorded) list.add(c.toBean());
        return obj("averageDays", s.recorded.isEmpty() ? null : s.averageDays,
                "cycleDays", s.cycleMeasured ? s.cycleDays : null, "list", list);
    }

    private Object requestHomePageDatas(ServerState.User user, Urls urls, LocalDate today) {
        // The current cycle is only read when at least one period is recorded.
        if (user.periods.isEmpty()) throw new Refusal(REFUSED, "还没有经期记录，请先记录一次经期");
        CycleMath.Cycle c = CycleMath.summarize(user.periods, today).current;
        // The four phase types 1 to 4 are fixed here and match the urls.phase index and the
        // periodType that requestHomePageListDatas filters by.
        return obj(
                "periodStart", c.start.toString(), "periodEnd", c.periodEnd.toString(),
                "beautyGoldenWeekStart", c.beautyStart.toString(), "beautyGoldenWeekEnd", c.beautyEnd.toString(),
                "movementGoldenWeekStart", c.movementStart.toString(), "movementGoldenWeekEnd", c.movementEnd.toString(),
                "prePeriodStart", c.preStart.toString(), "prePeriodEnd", c.preEnd.toString(),
                "periodUrl", urls.phase(1), "beautyGoldenWeekUrl", urls.phase(2),
                "movementGoldenWeekUrl", urls.phase(3), "prePeriodUrl", urls.phase(4),
                "periodType", 1, "beautyGoldenWeekType", 2, "movementGoldenWeekType", 3, "prePeriodType", 4);
    }

    private Object requestHomePageListDatas(ServerState.User user, RequestParams p, Urls urls, LocalDate today) {
        // periodType is required; a missing value is refused with the missing-parameter message.
        int periodType = intParam(p, "periodType", null);
        List<Object> encyclopedia = new ArrayList<>();
        for (Catalogue.Article a : catalogue.encyclopedia) {
            // Articles and columns are kept only for the requested phase type.
            if (a.periodType != periodType) continue;
            encyclopedia.add(obj("name", a.name, "img", urls.image(a.color, "encyclopedia-" + a.id),
                    "url", urls.page("encyclopedia", a.id)));
        }
        List<Object> columns = new ArrayList<>();
        for (Catalogue.Column c : catalogue.columns) {
            if (c.periodType != periodType) continue;
            List<Object> habits = new ArrayList<>();
            for (String id : c.habits) habits.add(habitBean(catalogue.habit(id), user, urls, today));
            columns.add(obj("name", c.name, "img", urls.image(c.color, "column-" + c.id),
                    "url", urls.page("column", c.id), "habitList", habits, "mHabitList", new ArrayList<>()));
        }
        List<Object> habits = new ArrayList<>();
        // A phase type the catalogue does not know gives an empty recommended habit list rather
        // than a refusal.
        Catalogue.Phase phase = catalogue.phase(periodType);
        if (phase != null) {
            for (String id : phase.recommend) habits.add(habitBean(catalogue.habit(id), user, urls, today));
        }
        return obj("periodType", periodType, "encyclopediaList", encyclopedia,
                "specialColumnList", columns, "habitList", habits);
    }

    // ------------------------------------------------------------------ health records

    private Object requestHealthDatas(ServerState.User user, RequestParams p, Urls urls) {
        // The day only picks the month; any valid day in it gives the same answer.
        YearMonth month = YearMonth.from(date(p.text("date"), "日期"));
        Map<String, Object> days = new LinkedHashMap<>();
        for (Map.Entry<LocalDate, Map<Integer, String>> e
                : user.health.subMap(month.atDay(1), true, month.atEndOfMonth(), true).entrySet()) {
            // A category is listed once per day, in catalogue order, when any one of its items was
            // recorded that day; the set drops repeats.
            Set<Catalogue.HealthCategory> recorded = new LinkedHashSet<>();
            for (Catalogue.HealthCategory c : catalogue.health) {
                for (Catalogue.HealthItem i : c.items) {
                    if (e.getValue().containsKey(i.physiologicalStateId)) recorded.add(c);
                }
            }
            List<String> icons = new ArrayList<>();
            for (Catalogue.HealthCategory c : recorded) icons.add(urls.image(c.color, "health-" + c.type));
            // Days without any record are left out of the map.
            days.put(e.getKey().toString(), obj("physiologicalStateTypeList", icons));
        }
        return days;
    }

    private Object requestHealthDetail(ServerState.User user, RequestParams p, Urls urls) {
        LocalDate day = date(p.text("date"), "日期");
        // A day without records gives every item isRecord false and an empty remake.
        Map<Integer, String> records = user.health.getOrDefault(day, Map.of());
        List<Object> list = new ArrayList<>();
        for (Catalogue.HealthCategory c : catalogue.health) {
            List<Object> items = new ArrayList<>();
            for (Catalogue.HealthItem i : c.items) {
                String value = records.get(i.physiologicalStateId);
                items.add(obj("physiologicalStateId", i.physiologicalStateId, "name", i.name,
                        "cover", urls.image(i.color, "health-item-" + i.physiologicalStateId),
                        "isRecord", value != null, "remake", value == null ? "" : value,
                        "remakeFlag", isNumeric(c)));
            }
            list.add(obj("typeName", c.typeName, "icon", urls.image(c.color, "health-" + c.type),
                    "check", c.check, "type", c.type, "list", items));
        }
        return list;
    }

    /** data is {"yyyy-MM-dd": [{"physiologicalStateIdRecordId": id, "remake": "60"}, ...]}: that day's whole set. */
    private Object requestAddHealth(ServerState.User user, RequestParams p, LocalDate today) {
        JsonObject root;
        try {
            JsonElement e = JsonParser.parseString(p.text("data"));
            root = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            root = null;
        }
        // Exactly one key, the day, whose value is an array; unparsable JSON, a non-object and any
        // other shape all get the same format refusal.
        if (root == null || root.size() != 1 || !root.entrySet().iterator().next().getValue().isJsonArray()) {
            throw new Refusal(REFUSED, "记录内容格式不正确");
        }
        Map.Entry<String, JsonElement> entry = root.entrySet().iterator().next();
        LocalDate day = date(entry.getKey(), "记录日期");
        if (day.isAfter(today)) throw new Refusal(REFUSED, "不能记录未来的日期");
        Map<Integer, String> records = new LinkedHashMap<>();
        Map<Catalogue.HealthCategory, Integer> chosen = new LinkedHashMap<>();
        // The array is the day's whole new set: items left out of it are no longer recorded for
        // that day.
        for (JsonElement e : entry.getValue().getAsJsonArray()) {
            if (!e.isJsonObject() || !e.getAsJsonObject().has("physiologicalStateIdRecordId")) {
                throw new Refusal(REFUSED, "记录内容格式不正确");
            }
            JsonObject o = e.getAsJsonObject();
            int id;
            try {
                // Ids may arrive as 3, "3" or 3.0; getAsString reads JSON numbers and strings
                // alike, and a non-primitive value fails into the catch.
                id = Integer.parseInt(normalizeNumber(o.get("physiologicalStateIdRecordId").getAsString()));
            } catch (RuntimeException ex) {
                throw new Refusal(REFUSED, "记录项编号不正确");
            }
            Catalogue.HealthCategory c = catalogue.categoryOf(id);
            if (c == null) throw new Refusal(REFUSED, "没有这个记录项：" + id);
            // A repeated id keeps its first value and is not counted twice.
            if (records.containsKey(id)) continue;
            if (isNumeric(c)) {
                String remake = o.has("remake") && !o.get("remake").isJsonNull() ? o.get("remake").getAsString().trim() : "";
                // An item with no remake, or a JSON null one, reaches measure as "" and is refused
                // there.
                records.put(id, measure(id, c.typeName, remake));
            } else {
                // Choice items are counted per category; with check 1, two ids from the same
                // category are refused.
                chosen.merge(c, 1, Integer::sum);
                if (c.check == 1 && chosen.get(c) > 1) throw new Refusal(REFUSED, "“" + c.typeName + "”只能选择一项");
                records.put(id, "");
            }
        }
        // An empty array clears the day instead of storing an empty record set.
        if (records.isEmpty()) user.health.remove(day);
        else user.health.put(day, records);
        // count is the number of distinct items stored for the day.
        return obj("date", day.toString(), "count", records.size());
    }

    /** The typed value, checked against the app's own ranges, without trailing zeros. */
    private static String measure(int id, String name, String remake) {
        BigDecimal v;
        try {
            // An empty or non-numeric remake fails here with the fill-in message.
            v = new BigDecimal(remake);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "请填写正确的" + name);
        }
        // At most two decimals once trailing zeros are dropped: 60.500 passes as 60.5, while
        // 60.125 fails.
        if (v.stripTrailingZeros().scale() > 2) throw new Refusal(REFUSED, name + "最多保留两位小数");
        // Item 1 must be within 20 to 500 and item 2 within 35 to 40, both ends included.
        if (id == 1 && (v.compareTo(BigDecimal.valueOf(20)) < 0 || v.compareTo(BigDecimal.valueOf(500)) > 0)) {
            throw new Refusal(REFUSED, "体重需在20Kg到500Kg之间");
        }
        if (id == 2 && (v.compareTo(BigDecimal.valueOf(35)) < 0 || v.compareTo(BigDecimal.valueOf(40)) > 0)) {
            throw new Refusal(REFUSED, "体温需在35°C到40°C之间");
        }
        // Any numeric item must also be positive, so zero and negative values fail.
        if (v.signum() <= 0) throw new Refusal(REFUSED, "请填写正确的" + name);
        // toPlainString keeps 100 from being written as 1E+2 after stripping; 60.50 is stored as
        // 60.5.
        return v.stripTrailingZeros().toPlainString();
    }

    private static boolean isNumeric(Catalogue.HealthCategory c) {
        // Check 1 allows one chosen item and check 2 any number; every other check value means the
        // items take a number.
        return c.check != 1 && c.check != 2;
    }

    // ------------------------------------------------------------------ habits

    private Object requestMineHabits(ServerState.User user, Urls urls, LocalDate today) {
        List<Object> list = new ArrayList<>();
        // Listed in the order of the user's habit keys, each merged with its catalogue entry.
        for (String id : user.habits.keySet()) list.add(habitBean(catalogue.habit(id), user, urls, today));
        return list;
    }

    private Object requestHabitList(ServerState.User user, Urls urls, LocalDate today) {
        List<Object> list = new ArrayList<>();
        // The whole catalogue, each habit carrying this user's follow state, count and streak.
        for (Catalogue.Habit h : catalogue.habits) list.add(habitBean(h, user, urls, today));
        return list;
    }

    /** Adds the habit to the user's list or changes its plan; empty fields keep what was set, or the habit's own. */
    private Object requestAddHabit(ServerState.User user, RequestParams p) {
        Catalogue.Habit habit = knownHabit(p);
        ServerState.HabitPlan plan = user.habits.get(habit.habitId);
        String count = normalizeNumber(p.text("count"));
        String cycle = normalizeNumber(p.text("cycle"));
        String pushTime = p.text("pushTime");
        int times;
        int days;
        try {
            // A count of "", "0" or "0.0" keeps the plan's count, or the habit's default for a new
            // plan; a negative count reaches the check below and is refused.
            times = count.isEmpty() || count.equals("0") ? (plan != null ? plan.count : habit.count) : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "每天次数不正确");
        }
        if (times < 1) throw new Refusal(REFUSED, "每天至少一次");
        try {
            // An empty cycle keeps the plan's cycle, or the habit's first cycle option for a new
            // plan; 0 is accepted.
            days = cycle.isEmpty() ? (plan != null ? plan.cycle : firstCycle(habit)) : Integer.parseInt(cycle);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "提醒周期不正确");
        }
        if (days < 0) throw new Refusal(REFUSED, "提醒周期不正确");
        if (!pushTime.isEmpty()) {
            try {
                // The time is only checked; the text as sent is what gets stored.
                LocalTime.parse(pushTime, TIME);
            } catch (DateTimeParseException e) {
                throw new Refusal(REFUSED, "提醒时间格式不正确");
            }
        }
        // The plan is created only after every check has passed, so a refused request adds
        // nothing.
        if (plan == null) {
            plan = new ServerState.HabitPlan(habit.habitId);
            user.habits.put(habit.habitId, plan);
        }
        plan.count = times;
        plan.cycle = days;
        if (!pushTime.isEmpty()) plan.pushTime = pushTime;
        return obj("habitId", habit.habitId, "follow", true);
    }

    private Object requestDelHabit(ServerState.User user, RequestParams p) {
        Catalogue.Habit habit = knownHabit(p);
        // remove gives null when the habit was never added, which is refused.
        if (user.habits.remove(habit.habitId) == null) throw new Refusal(REFUSED, "还没有添加这个习惯");
        return obj("habitId", habit.habitId, "follow", false);
    }

    /** Marks today done (once a day) and answers the run of consecutive days ending today. */
    private Object requestClockHabit(ServerState.User user, RequestParams p, LocalDate today) {
        Catalogue.Habit habit = knownHabit(p);
        ServerState.HabitPlan plan = user.habits.get(habit.habitId);
        if (plan == null) throw new Refusal(REFUSED, "请先添加这个习惯再打卡");
        plan.checkIns.add(today);
        // The run length is answered as a string, not an object.
        return String.valueOf(run(plan, today));
    }

    private Catalogue.Habit knownHabit(RequestParams p) {
        String id = p.text("habitId");
        if (id.isEmpty()) throw new Refusal(REFUSED, "缺少习惯编号");
        Catalogue.Habit habit = catalogue.habit(id);
        if (habit == null) throw new Refusal(REFUSED, "没有这个习惯");
        return habit;
    }

    private int firstCycle(Catalogue.Habit habit) {
        // 0 when the habit lists no cycle options.
        return habit.cycles.isEmpty() ? 0 : habit.cycles.get(0);
    }

    /** Consecutive checked-in days ending today, or ending yesterday while today is still open. */
    private static int run(ServerState.HabitPlan plan, LocalDate today) {
        // Counting starts yesterday when today is not checked yet: check-ins one and two days back
        // but not today give 2, and checking in today makes it 3.
        LocalDate day = plan.checkIns.contains(today) ? today : today.minusDays(1);
        int n = 0;
        while (plan.checkIns.contains(day)) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** A HabitBean as the app reads it; meTime is null while the user has set no time. */
    private Map<String, Object> habitBean(Catalogue.Habit h, ServerState.User user, Urls urls, LocalDate today) {
        ServerState.HabitPlan plan = user.habits.get(h.habitId);
        List<Object> cycles = new ArrayList<>();
        for (int c : h.cycles) {
            // A cycle the catalogue has no option for is titled by its number, e.g. 7 gives "7天".
            Catalogue.CycleOption o = catalogue.cycleOption(c);
            cycles.add(obj("cycle", c, "title", o != null ? o.title : c + "天"));
        }
        List<String> dates = new ArrayList<>();
        if (plan != null) for (LocalDate d : plan.checkIns) dates.add(d.toString());
        String url = urls.page("habit", h.habitId);
        Map<String, Object> m = obj(
                "habitId", h.habitId, "name", h.name, "describe", h.describe,
                "cover", urls.image(h.color, "habit-" + h.habitId), "coverBackgroundColor", h.background,
                "type", h.type, "url", url, "video", h.type == 1 ? url : "", "time", h.time);
        // An unfollowed habit gets null; a followed one gets the plan's stored push time.
        m.put("meTime", plan == null ? null : plan.pushTime);
        // follow, count, continueDays and checkIn come from the plan when the user follows the
        // habit, otherwise from the catalogue's count, 0 and false.
        m.putAll(obj(
                "follow", plan != null, "isShowCustom", h.isShowCustom, "isShowGuide", h.isShowGuide,
                "cycle", cycles, "count", plan != null ? plan.count : h.count,
                "customCount", false, "customImage", "",
                "continueDays", plan == null ? 0 : run(plan, today),
                "checkIn", plan != null && plan.checkIns.contains(today),
                "habitsRecordDateList", dates, "guide", new ArrayList<>()));
        return m;
    }

    // ------------------------------------------------------------------ pushes, feedback, moods

    private Object requestPushs(ServerState.User user) {
        List<Object> list = new ArrayList<>();
        for (Catalogue.PushKind k : catalogue.pushKinds) {
            // Kinds this user never set report state 0.
            list.add(obj("title", k.title, "flag", k.flag, "pushState", user.pushStates.getOrDefault(k.flag, 0)));
        }
        return list;
    }

    private Object requestPushSetting(ServerState.User user, RequestParams p) {
        // Normalized first, so "2.0" matches the flag "2".
        String flag = normalizeNumber(p.text("pushFlag"));
        boolean known = false;
        for (Catalogue.PushKind k : catalogue.pushKinds) known |= k.flag.equals(flag);
        if (!known) throw new Refusal(REFUSED, "没有这个提醒类型");
        String pushState = normalizeNumber(p.text("pushState"));
        // After normalizing only "0" or "1" pass, so "1.0" is accepted and stored as 1.
        if (!pushState.equals("0") && !pushState.equals("1")) throw new Refusal(REFUSED, "提醒开关状态不正确");
        user.pushStates.put(flag, Integer.parseInt(pushState));
        return obj("flag", flag, "pushState", Integer.parseInt(pushState));
    }

    private Object requestSetFeedback(ServerState.User user, RequestParams p, LocalDate today) {
        String msg = p.text("msg");
        String phone = p.text("phone");
        if (msg.isEmpty()) throw new Refusal(REFUSED, "请填写反馈内容");
        // The phone is optional; when given it must be 11 digits starting with 1.
        if (!phone.isEmpty() && !MOBILE.matcher(phone).matches()) throw new Refusal(REFUSED, "请填写正确的手机号");
        state.feedback.add(new ServerState.Feedback(user.userId, msg, phone, today));
        // The id is the list's new size, so ids run 1, 2, 3 in arrival order.
        return obj("feedbackId", state.feedback.size());
    }

    /** One quote a day, the same for everybody on that day; today first. */
    private Object getChickenSoupList(ServerState.User user, Urls urls, LocalDate today) {
        List<Object> list = new ArrayList<>();
        int n = catalogue.moods.size();
        // Day d uses quote number d mod n by epoch day, so everyone sees the same quote on the
        // same day: with 10 quotes, epoch day 19850 picks index 0 and the day before picks index
        // 9. floorMod keeps the index non-negative for days before 1970. No quotes gives an empty
        // list.
        for (int i = 0; i < MOOD_DAYS && n > 0; i++) {
            LocalDate day = today.minusDays(i);
            Catalogue.Mood m = catalogue.moods.get((int) Math.floorMod(day.toEpochDay(), (long) n));
            list.add(obj("chickenSoupId", m.chickenSoupId, "content", m.content,
                    "img", urls.image(m.color, "mood-" + m.chickenSoupId), "date", day.toString(),
                    "isLike", user.likedMoods.contains(m.chickenSoupId)));
        }
        return obj("list", list);
    }

    private Object requestLikeChickenSoup(ServerState.User user, RequestParams p) {
        int id = intParam(p, "chickenSoupId", null);
        // An id the catalogue does not have is refused before anything changes.
        if (catalogue.mood(id) == null) throw new Refusal(REFUSED, "没有这条心情语录");
        // Toggles the like: when remove succeeds the quote was liked and becomes unliked,
        // otherwise it is added.
        boolean like = !user.likedMoods.remove(id);
        if (like) user.likedMoods.add(id);
        return obj("chickenSoupId", id, "isLike", like);
    }

    // ------------------------------------------------------------------ uploads

    /** The multipart "file" part, signed in "sign" as the app signs it; kept and served back. */
    private Object upload(ServerState.User user, RequestParams p, Urls urls, boolean image) {
        RequestParams.FilePart file = p.file("file");
        // A missing part and an empty file are refused alike.
        if (file == null || file.bytes().length == 0) throw new Refusal(REFUSED, "请选择要上传的文件");
        // Lower-cased, so upper-case hex from the app still matches.
        String sign = p.text("sign").toLowerCase(Locale.ROOT);
        // The expected sign is the MD5 of the file's hex MD5 followed by UPLOAD_KEY; either all 32
        // hex characters or the 16 in the middle (characters 8 to 23) are accepted.
        String expected = md5(md5(file.bytes()) + UPLOAD_KEY);
        if (sign.isEmpty() || !(sign.equals(expected) || sign.equals(expected.substring(8, 24)))) {
            throw new Refusal(REFUSED, "文件签名校验失败");
        }
        // Only image uploads are checked for content; requestUploadFile accepts any bytes.
        if (image && !isImage(file.bytes())) throw new Refusal(REFUSED, "请上传图片文件");
        // The stored name is random; only a cleaned extension of the client's file name is kept.
        String name = UUID.randomUUID().toString().replace("-", "") + extension(file.fileName());
        try {
            Path dir = uploadDir.resolve(user.userId);
            Files.createDirectories(dir);
            Files.write(dir.resolve(name), file.bytes());
        } catch (IOException e) {
            // A failed directory creation or write is answered with status 500.
            throw new Refusal("500", "文件保存失败，请稍后重试");
        }
        return obj("url", urls.upload(user.userId, name));
    }

    private static boolean isImage(byte[] b) {
        // Recognizes PNG, JPEG, GIF, BMP and WebP by their leading bytes; WebP also needs WEBP at
        // bytes 8 to 11 after RIFF.
        return startsWith(b, 0x89, 'P', 'N', 'G') || startsWith(b, 0xFF, 0xD8, 0xFF) || startsWith(b, 'G', 'I', 'F', '8')
                || startsWith(b, 'B', 'M') || (startsWith(b, 'R', 'I', 'F', 'F') && b.length > 11
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P');
    }

    private static boolean startsWith(byte[] b, int... head) {
        // Each byte is masked to 0 to 255, so 0xFF compares equal to the int 255 instead of
        // reading as -1.
        if (b.length < head.length) return false;
        for (int i = 0; i < head.length; i++) {
            if ((b[i] & 0xFF) != head[i]) return false;
        }
        return true;
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
        // "a.PNG" gives ".png" and "a.tar.gz" gives ".gz"; no dot, or a suffix longer than 8
        // characters or holding other characters, gives "".
        return ext.matches("\\.[a-z0-9]{1,8}") ? ext : "";
    }

    private static String md5(String text) {
        return md5(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            // Two lower-case hex digits per byte, 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b & 0xFF));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static LocalDate date(String text, String what) {
        if (!DATE_TEXT.matcher(text).matches()) throw new Refusal(REFUSED, what + "格式不正确，应为yyyy-MM-dd");
        try {
            return LocalDate.parse(text, DATE);
        } catch (DateTimeParseException e) {
            throw new Refusal(REFUSED, what + "不是有效的日期：" + text);
        }
    }

    /** An int parameter; fallback null means it is required. */
    private static int intParam(RequestParams p, String key, Integer fallback) {
        // Normalized first, so "20.0" reads as 20, while "20.5" fails to parse and is refused.
        String text = normalizeNumber(p.text(key));
        if (text.isEmpty()) {
            if (fallback == null) throw new Refusal(REFUSED, "缺少参数" + key);
            return fallback;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "参数" + key + "不正确");
        }
    }

    /** "1.0" (a whole number that went through a double on the app side) becomes "1". */
    static String normalizeNumber(String text) {
        // "-3.00" becomes "-3"; "1.5" and "1." are left as they are.
        if (text.matches("-?\\d+\\.0+")) return text.substring(0, text.indexOf('.'));
        return text;
    }

    /** An insertion-ordered map from key, value pairs. */
    static Map<String, Object> obj(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        // A trailing key without a value is dropped; a repeated key takes the later value but
        // keeps its first position. Every key must be a String or the cast fails.
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
