// Stand-in for the canteen backend (not available): its in-memory state, seeded from a JSON file (stubs/server/seed.json).
package com.miriria.repast.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seed fields keep the key names of seed.json; the transient fields are what the server records
 * while it runs. Callers hold the lock of the store while they read or change it.
 */
final class Store {
    static final DateTimeFormatter NET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static class Company { int ComCode; String Name; }
    static class Member {
        int Id; int ComCode; String Mobile; String Password; String Name; String Sex; String Email; String Phone;
        int DepId; String DepName; String Post; String RoleName; List<String> Permissions = new ArrayList<>();
        int FreeMealCount; String HeadPoto = "";
    }
    static class Dish { int Id; String Name; String Chef; String Details; String Image; String Lables; String Category; int Price; }
    /** State is the DaKaLog meal code (1 lunch, 2 breakfast, 3 supper), SortId the cookbook one (1, 2, 4). */
    static class Meal { int State; int SortId; String Name; String Begin; String End; }
    static class Beacon { String IBCUUID; int IBCNum; int IBCRssi; }
    static class Camera { String DeviceSerial; int ChannelNo; String Status; String PicUrl; }
    static class CameraGroup { String Name; List<Camera> CameraList = new ArrayList<>(); }
    static class CameraConfig { long TokenLifetimeSeconds; }
    static class Label { int Id; String Name; }
    /** A like of a dish (the taste survey): seeded ones and those added through addgood. */
    static class Like { int Mid; int FoodId; String CreateTime; }
    static class TakeOut { int Id; String Img1; String Img2; }
    static class News { int Id; String Info; String publisher; String publishTime; }
    static class Ext { String Title; String Image; String Url; }
    static class AppVersion { int versionCode; String versionName; String content; String downloadUrl; }
    /** A tool entry that Login hands out (LoginRes.Functions, stored by the app as ToolBean rows). */
    static class Function { String Key; String Value; String Name; String Summary; String Href; String Imgsrc; int Type; int Index; }

    static class DaKa {
        int Mid; LocalDate Day; int State; LocalDateTime Time; int PeopleNum;
    }
    static class Booking { int Id; int Mid; String UseTime; int ExpertNum; int AgentNum; String Remark; LocalDateTime CreateTime; }
    static class Visitor { int Id; int Mid; int Count; String Remark; String VisitorsTime; LocalDateTime CreateTime; }
    static class Feedback { int Id; int Mid; String Labels; String Details; String Reply = ""; List<String> Images = new ArrayList<>(); LocalDateTime CreateTime; }
    static class DaKaErr { int Mid; String Remark; }
    /** An earlier check-in a seed may hold (Day "yyyy-MM-dd"); load adds it to dakas, at the start of its meal. */
    static class PastDaKa { int Mid; String Day; int State; int PeopleNum; }

    // seed
    List<Company> companies = new ArrayList<>();
    List<Member> members = new ArrayList<>();
    List<Dish> dishes = new ArrayList<>();
    /** weekday "1".."7" → sortId "1"/"2"/"4" → dish ids */
    Map<String, Map<String, List<Integer>>> menu = new HashMap<>();
    List<Meal> meals = new ArrayList<>();
    List<PastDaKa> dakaLog = new ArrayList<>();
    Beacon beacon = new Beacon();
    List<CameraGroup> cameras = new ArrayList<>();
    CameraConfig camera = new CameraConfig();
    List<Label> feedbackLabels = new ArrayList<>();
    List<Like> foodGoods = new ArrayList<>();
    TakeOut takeout = new TakeOut();
    List<News> news = new ArrayList<>();
    Ext extData = new Ext();
    AppVersion appVersion = new AppVersion();
    /** What Login hands out besides the member: tool entries, config pairs (LoginRes.UConfig), data versions. */
    List<Function> functions = new ArrayList<>();
    Map<String, String> config = new LinkedHashMap<>();
    Map<String, Long> dataVersions = new LinkedHashMap<>();

    // live
    final transient SecureRandom random = new SecureRandom();
    final transient Map<String, Integer> tokens = new HashMap<>();
    final transient List<DaKa> dakas = new ArrayList<>();
    final transient List<Booking> bookings = new ArrayList<>();
    final transient List<Visitor> visitors = new ArrayList<>();
    final transient List<Feedback> feedbacks = new ArrayList<>();
    final transient List<DaKaErr> dakaErrs = new ArrayList<>();
    final transient Map<String, byte[]> files = new LinkedHashMap<>();
    transient String camToken;
    transient long camExpire;
    transient int nextId = 1;

    static Store load(Path seed) throws IOException {
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            for (PastDaKa p : s.dakaLog) {
                DaKa d = new DaKa();
                d.Mid = p.Mid;
                d.Day = LocalDate.parse(p.Day);
                d.State = p.State;
                d.PeopleNum = p.PeopleNum;
                Meal meal = s.mealByState(p.State);
                d.Time = d.Day.atTime(meal == null ? LocalTime.NOON : LocalTime.parse(meal.Begin));
                s.dakas.add(d);
            }
            return s;
        }
    }

    String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    Company company(int code) {
        for (Company c : companies) if (c.ComCode == code) return c;
        return null;
    }

    Member member(int id) {
        for (Member m : members) if (m.Id == id) return m;
        return null;
    }

    Member memberByMobile(String mobile) {
        for (Member m : members) if (m.Mobile.equals(mobile)) return m;
        return null;
    }

    /** The member whose token this is, or null when the token was not issued to uid. */
    Member auth(int uid, String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id != null && id == uid ? member(uid) : null;
    }

    Dish dish(int id) {
        for (Dish d : dishes) if (d.Id == id) return d;
        return null;
    }

    /** The meal whose window holds this time, or null outside every window ("24:00" ends the day). */
    Meal meal(LocalTime t) {
        for (Meal m : meals) {
            LocalTime b = LocalTime.parse(m.Begin);
            boolean beforeEnd = m.End.equals("24:00") || t.isBefore(LocalTime.parse(m.End));
            if (!t.isBefore(b) && beforeEnd) return m;
        }
        return null;
    }

    Meal mealByState(int state) {
        for (Meal m : meals) if (m.State == state) return m;
        return null;
    }

    DaKa daka(int mid, LocalDate day, int state) {
        for (DaKa d : dakas) if (d.Mid == mid && d.Day.equals(day) && d.State == state) return d;
        return null;
    }

    /** Check-ins of the member in the month of today; with beforeToday only those of earlier days. */
    int monthCount(int mid, LocalDate today, boolean beforeToday) {
        int n = 0;
        for (DaKa d : dakas) {
            if (d.Mid == mid && d.Day.getYear() == today.getYear() && d.Day.getMonth() == today.getMonth()
                    && (!beforeToday || d.Day.isBefore(today))) n++;
        }
        return n;
    }

    Like like(int mid, int foodId) {
        for (Like l : foodGoods) if (l.Mid == mid && l.FoodId == foodId) return l;
        return null;
    }

    int goodNum(int foodId) {
        int n = 0;
        for (Like l : foodGoods) if (l.FoodId == foodId) n++;
        return n;
    }

    /** Epoch seconds of the start of the day, in the server's (and the app's) time zone. */
    static long epochDay(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
