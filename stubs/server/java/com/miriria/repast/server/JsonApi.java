// Stand-in for the canteen backend (not available): the Retrofit JSON endpoints under /api/mobile/ ({"IsError","Message","Data"}, PascalCase keys of the app's beans).
package com.miriria.repast.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Params are read case-insensitively (the map given is case-insensitive); uid (or mid) + token authenticate. */
final class JsonApi {
    static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static JsonObject handle(Store s, String path, Map<String, String> p, List<StubServer.Part> files) {
        Store.Member m = s.auth(num(p, p.containsKey("uid") ? "uid" : "mid", 0), p.get("token"));
        if (m == null) {
            JsonElement data = JsonNull.INSTANCE;
            if (path.equals("dakacheck/dakacheckv2")) data = new JsonPrimitive(false);
            if (path.matches("expertbooking/getexpertbookingv2|feedback/getfeedbackv2|foodgood/getfoodgoodrecordv2forapp|visitors/getvisitorsv2")) {
                data = page(new ArrayList<JsonObject>(), p);
            }
            return env(true, ProtoApi.EXPIRED, data);
        }
        LocalDateTime now = LocalDateTime.now();
        switch (path) {
            case "home/index": return index(s, m, now);
            case "camera/getaccesstokenstr": {
                long t = System.currentTimeMillis();
                if (s.camToken == null || t >= s.camExpire) {
                    s.camToken = "at." + s.newToken();
                    s.camExpire = t + s.camera.TokenLifetimeSeconds * 1000;
                }
                JsonObject d = new JsonObject();
                d.addProperty("AccessToken", s.camToken);
                d.addProperty("ExpireTime", s.camExpire);
                return env(false, null, d);
            }
            case "camera/getjsoncameraurlv2": {
                if (s.camToken == null || !s.camToken.equals(p.get("accessToken")) || System.currentTimeMillis() >= s.camExpire) {
                    return env(true, "accessToken无效或已过期", null);
                }
                JsonArray groups = new JsonArray();
                for (Store.CameraGroup g : s.cameras) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", g.Name);
                    JsonArray list = new JsonArray();
                    for (Store.Camera c : g.CameraList) {
                        JsonObject x = new JsonObject();
                        x.addProperty("DeviceSerial", c.DeviceSerial);
                        x.addProperty("ChannelNo", c.ChannelNo);
                        x.addProperty("Status", c.Status);
                        x.addProperty("PicUrl", c.PicUrl);
                        list.add(x);
                    }
                    o.add("CameraList", list);
                    groups.add(o);
                }
                return env(false, null, groups);
            }
            case "beacon/setting": {
                Store.Meal meal = s.meal(now.toLocalTime());
                JsonObject d = new JsonObject();
                d.addProperty("IBCNum", s.beacon.IBCNum);
                d.addProperty("IBCRssi", s.beacon.IBCRssi);
                d.addProperty("IBCUUID", s.beacon.IBCUUID);
                d.addProperty("IsDaKa", meal != null && s.daka(m.Id, now.toLocalDate(), meal.State) != null);
                return env(false, null, d);
            }
            case "dakacheck/dakacheckv2": {
                Store.Meal meal = s.meal(now.toLocalTime());
                if (meal == null) return env(false, "不在打卡时间内", new JsonPrimitive(false));
                boolean done = s.daka(m.Id, now.toLocalDate(), meal.State) != null;
                return env(false, done ? "已签到" : "未签到", new JsonPrimitive(done));
            }
            case "dakaerrforapp/getdakaerrforapp": {
                Store.DaKaErr e = new Store.DaKaErr();
                e.Mid = m.Id;
                e.Remark = str(p, "remark");
                s.dakaErrs.add(e);
                return env(false, "记录成功", null);
            }
            case "memberinfo/editmobile": {
                String mobile = str(p, "mobile");
                if (!mobile.matches("1\\d{10}")) return env(true, "手机号格式不正确", null);
                if (s.memberByMobile(mobile) != null) return env(true, "该手机号已被使用", null);
                m.Mobile = mobile;
                return env(false, "修改成功", null);
            }
            case "expertbooking/getexpertbookingv2": {
                List<JsonObject> rows = new ArrayList<>();
                for (Store.Booking b : s.bookings) {
                    if (b.Mid != m.Id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", b.Id);
                    o.addProperty("Mid", b.Mid);
                    o.addProperty("RealName", m.Name);
                    o.addProperty("DepName", m.DepName);
                    o.addProperty("UseTime", b.UseTime);
                    o.addProperty("ExpertNum", b.ExpertNum);
                    o.addProperty("AgentNum", b.AgentNum);
                    o.addProperty("Remark", b.Remark);
                    o.addProperty("CreateTime", b.CreateTime.format(Store.NET));
                    o.addProperty("DBState", 0);
                    o.addProperty("CompanyId", m.ComCode);
                    rows.add(0, o);
                }
                return env(false, null, page(rows, p));
            }
            case "myextbook/addbook": {
                String useTime = str(p, "UseTime").trim();
                int expert = num(p, "ExpertNum", -1);
                int agent = str(p, "AgentNum").trim().isEmpty() ? 0 : num(p, "AgentNum", -1);
                if (useTime.isEmpty()) return env(true, "请选择就餐时间", null);
                if (expert < 1) return env(true, "请输入正确的专家人数", null);
                if (agent < 0) return env(true, "请输入正确的陪同人数", null);
                Store.Booking b = new Store.Booking();
                b.Id = s.nextId++;
                b.Mid = m.Id;
                b.UseTime = useTime;
                b.ExpertNum = expert;
                b.AgentNum = agent;
                b.Remark = str(p, "Remark");
                b.CreateTime = now;
                s.bookings.add(b);
                return env(false, "预约成功", null);
            }
            case "visitors/getvisitorsv2": {
                List<JsonObject> rows = new ArrayList<>();
                for (Store.Visitor v : s.visitors) {
                    if (v.Mid != m.Id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", v.Id);
                    o.addProperty("VisitorsId", v.Id);
                    o.addProperty("Count", v.Count);
                    o.addProperty("Remark", v.Remark);
                    o.addProperty("VisitorsTime", v.VisitorsTime);
                    o.addProperty("DBState", 0);
                    o.addProperty("CreateTime", v.CreateTime.format(Store.NET));
                    o.addProperty("CompanyId", m.ComCode);
                    rows.add(0, o);
                }
                return env(false, null, page(rows, p));
            }
            case "visitors/addvisitorsv2": {
                int count = num(p, "Count", -1);
                if (count < 1) return env(true, "请输入正确的访客人数", null);
                Store.Visitor v = new Store.Visitor();
                v.Id = s.nextId++;
                v.Mid = m.Id;
                v.Count = count;
                v.Remark = str(p, "Remark");
                v.VisitorsTime = p.containsKey("VisitorsTime") ? p.get("VisitorsTime") : null;
                v.CreateTime = now;
                s.visitors.add(v);
                return env(false, "预约成功", null);
            }
            case "feedback/getderfeedbacklabelv2": {
                JsonArray a = new JsonArray();
                for (Store.Label l : s.feedbackLabels) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", l.Id);
                    o.addProperty("Name", l.Name);
                    a.add(o);
                }
                return env(false, null, a);
            }
            case "feedback/addv2": return addFeedback(s, m, p, files, now);
            case "feedback/getfeedbackv2": {
                List<JsonObject> rows = new ArrayList<>();
                for (Store.Feedback f : s.feedbacks) {
                    if (f.Mid != m.Id) continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("Id", f.Id);
                    o.addProperty("CreateTime", f.CreateTime.format(Store.NET));
                    o.addProperty("DerFeedBackLabels", f.Labels);
                    o.addProperty("Details", f.Details);
                    o.addProperty("Reply", f.Reply);
                    JsonArray images = new JsonArray();
                    for (String i : f.Images) images.add(i);
                    o.add("ImageList", images);
                    rows.add(0, o);
                }
                return env(false, null, page(rows, p));
            }
            case "foodgood/getfoodgoodrecordv2forapp": {
                List<Store.Like> likes = new ArrayList<>();
                for (Store.Like l : s.foodGoods) if (l.Mid == m.Id && s.dish(l.FoodId) != null) likes.add(l);
                likes.sort((a, b) -> b.CreateTime.compareTo(a.CreateTime));
                List<JsonObject> rows = new ArrayList<>();
                for (Store.Like l : likes) {
                    JsonObject o = new JsonObject();
                    o.addProperty("FoodId", l.FoodId);
                    o.addProperty("FoodName", s.dish(l.FoodId).Name);
                    o.addProperty("GoodNum", s.goodNum(l.FoodId));
                    o.addProperty("CreateTime", l.CreateTime);
                    rows.add(o);
                }
                return env(false, null, page(rows, p));
            }
            case "takeoutset/gettakeoutsetv2": {
                JsonObject d = new JsonObject();
                d.addProperty("Id", s.takeout.Id);
                d.addProperty("CompanyId", m.ComCode);
                d.addProperty("Img1", s.takeout.Img1);
                d.addProperty("Img2", s.takeout.Img2);
                return env(false, null, d);
            }
            case "member/memberinfov2": {
                Store.Company c = s.company(m.ComCode);
                LocalDate today = now.toLocalDate();
                JsonObject d = new JsonObject();
                d.addProperty("ID", m.Id);
                d.addProperty("DepId", m.DepId);
                d.addProperty("FreeCount", s.monthCount(m.Id, today, true));
                d.addProperty("CmpId", m.ComCode);
                d.addProperty("CmpCode", String.valueOf(m.ComCode));
                d.addProperty("CompanyName", c == null ? "" : c.Name);
                d.addProperty("MemberName", m.Name);
                d.addProperty("RealName", m.Name);
                d.addProperty("Mobile", m.Mobile);
                d.addProperty("Tel", m.Phone);
                d.addProperty("Sex", m.Sex);
                d.addProperty("Email", m.Email);
                d.addProperty("DepName", m.DepName);
                d.addProperty("poststr", m.Post);
                d.addProperty("HeadPoto", m.HeadPoto);
                d.addProperty("RoleName", m.RoleName);
                d.addProperty("FreeMealCount", m.FreeMealCount);
                d.addProperty("FreeMealRemainingCount", Math.max(0, m.FreeMealCount - s.monthCount(m.Id, today, false)));
                d.addProperty("BuyMealRemainingCount", 0);
                return env(false, null, d);
            }
            case "book/cookbook": return cookbook(s, m, p, now.toLocalDate());
            case "food/foodinfo": {
                Store.Dish d = s.dish(num(p, "foodid", 0));
                if (d == null) return env(true, "菜品不存在", null);
                JsonObject o = new JsonObject();
                o.addProperty("Id", d.Id);
                o.addProperty("Image", d.Image);
                o.addProperty("Name", d.Name);
                o.addProperty("ChefName", d.Chef);
                o.addProperty("Details", d.Details);
                o.addProperty("IsComment", s.like(m.Id, d.Id) != null);
                o.addProperty("Lables", d.Lables);
                o.addProperty("GoodNum", s.goodNum(d.Id));
                return env(false, null, o);
            }
            case "book/addgood": {
                Store.Dish d = s.dish(num(p, "foodid", 0));
                if (d == null) return env(true, "菜品不存在", null);
                if (s.like(m.Id, d.Id) == null) {
                    Store.Like l = new Store.Like();
                    l.Mid = m.Id;
                    l.FoodId = d.Id;
                    l.CreateTime = now.format(Store.NET);
                    s.foodGoods.add(l);
                }
                return env(false, "点赞成功", null);
            }
            case "book/subtractgood": {
                Store.Dish d = s.dish(num(p, "foodid", 0));
                if (d == null) return env(true, "菜品不存在", null);
                s.foodGoods.remove(s.like(m.Id, d.Id));
                return env(false, "取消成功", null);
            }
            default:
                return env(true, "接口不存在", null);
        }
    }

    static JsonObject env(boolean error, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("IsError", error);
        o.addProperty("Message", message);
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    static int num(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(str(p, key).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Data{Total, Rows}: StartIndex (from, 0-based) and EndIndex (to, exclusive) when given. */
    static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int from = Math.max(0, num(p, "StartIndex", 0));
        int to = Math.min(rows.size(), num(p, "EndIndex", rows.size()));
        JsonArray a = new JsonArray();
        for (int i = from; i < to; i++) a.add(rows.get(i));
        JsonObject d = new JsonObject();
        d.addProperty("Total", rows.size());
        d.add("Rows", a);
        return d;
    }

    static int typeId(Store.Dish d) {
        return "HunCai".equals(d.Category) ? 1 : "SuCai".equals(d.Category) ? 2 : 3;
    }

    static List<Integer> menu(Store s, int weekDay, String sortId) {
        Map<String, List<Integer>> day = s.menu.get(String.valueOf(weekDay));
        List<Integer> ids = day == null ? null : day.get(sortId);
        return ids == null ? new ArrayList<Integer>() : ids;
    }

    static JsonObject index(Store s, Store.Member m, LocalDateTime now) {
        LocalDate today = now.toLocalDate();
        Set<Integer> ids = new LinkedHashSet<>();
        for (String sort : new String[]{"1", "2", "4"}) ids.addAll(menu(s, today.getDayOfWeek().getValue(), sort));
        JsonObject foods = new JsonObject();
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        String[] typeNames = {"荤菜", "素菜", "其他"};
        for (int id : ids) {
            Store.Dish d = s.dish(id);
            if (d == null) continue;
            int type = typeId(d);
            JsonObject o = new JsonObject();
            o.addProperty("BookFoodId", 0);
            o.addProperty("BookId", 0);
            o.addProperty("FoodId", d.Id);
            o.addProperty("Num", s.goodNum(d.Id));
            o.addProperty("ShowDate", today.atStartOfDay().format(Store.NET));
            o.addProperty("DerFoodId", d.Id);
            o.addProperty("DerFoodName", d.Name);
            o.addProperty("Code", String.valueOf(d.Id));
            o.addProperty("Price", d.Price);
            o.addProperty("TypeId", type);
            o.addProperty("Image", d.Image);
            o.addProperty("Details", d.Details);
            o.addProperty("FoodTypeName", typeNames[type - 1]);
            o.addProperty("FoodTypeSetOrder", type);
            o.addProperty("Taste", d.Lables);
            lists[type - 1].add(o);
        }
        foods.add("HunCai", lists[0]);
        foods.add("SuCai", lists[1]);
        foods.add("QiTa", lists[2]);

        List<Store.DaKa> mine = new ArrayList<>();
        for (Store.DaKa d : s.dakas) if (d.Mid == m.Id) mine.add(d);
        mine.sort((a, b) -> b.Time.compareTo(a.Time));
        JsonArray log = new JsonArray();
        for (int i = 0; i < mine.size() && i < 10; i++) {
            Store.DaKa d = mine.get(i);
            Store.Meal meal = s.mealByState(d.State);
            JsonObject o = new JsonObject();
            o.addProperty("Date", d.Day.format(DateTimeFormatter.ofPattern("dd/MM")));
            o.addProperty("Time", d.Time.format(DateTimeFormatter.ofPattern("HH:mm")));
            o.addProperty("DateTime", d.Time.format(Store.NET));
            o.addProperty("TimeName", meal == null ? "" : meal.Name);
            o.addProperty("Num", d.PeopleNum);
            log.add(o);
        }

        JsonArray news = new JsonArray();
        for (Store.News n : s.news) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", n.Id);
            o.addProperty("publisher", n.publisher);
            o.addProperty("publishTime", n.publishTime);
            o.addProperty("Info", n.Info);
            o.addProperty("DBState", 0);
            o.addProperty("CreateTime", n.publishTime);
            o.addProperty("CompanyId", m.ComCode);
            news.add(o);
        }
        JsonObject ext = new JsonObject();
        ext.addProperty("Title", s.extData.Title);
        ext.addProperty("Image", s.extData.Image);
        ext.addProperty("Url", s.extData.Url);

        JsonObject d = new JsonObject();
        d.add("TodayFoodList", foods);
        d.add("ExtData", ext);
        d.add("FoodClassList", new JsonArray());
        d.add("TodayCookBook", new JsonArray());
        d.add("DaKaLogList", log);
        d.add("GongGaoList", news);
        return env(false, null, d);
    }

    /** The weekly menu of one weekday (0 = today) and meal (sortId 1 breakfast, 2 lunch, 4 supper). */
    static JsonObject cookbook(Store s, Store.Member m, Map<String, String> p, LocalDate today) {
        int weekDay = num(p, "weekDayId", 0);
        if (weekDay < 1 || weekDay > 7) weekDay = today.getDayOfWeek().getValue();
        String sortId = String.valueOf(num(p, "sortId", 1));
        LocalDate day = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusDays(weekDay - 1);

        JsonArray days = new JsonArray();
        for (int i = 1; i <= 7; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", i);
            o.addProperty("Name", WEEK[i - 1]);
            o.addProperty("Select", i == weekDay);
            days.add(o);
        }
        JsonArray sorts = new JsonArray();
        int order = 0;
        for (Store.Meal meal : s.meals) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", meal.SortId);
            o.addProperty("Name", meal.Name);
            o.addProperty("DBState", 0);
            o.addProperty("SetOrder", ++order);
            sorts.add(o);
        }
        JsonArray foods = new JsonArray();
        for (int id : menu(s, weekDay, sortId)) {
            Store.Dish d = s.dish(id);
            if (d == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Id", d.Id);
            o.addProperty("Name", d.Name);
            o.addProperty("Code", String.valueOf(d.Id));
            o.addProperty("Price", d.Price);
            o.addProperty("TypeId", typeId(d));
            o.addProperty("Taste", d.Lables);
            o.addProperty("Image", d.Image);
            o.addProperty("Details", d.Details);
            o.addProperty("DBState", 0);
            o.addProperty("GoodNum", s.goodNum(d.Id));
            o.addProperty("IsComment", s.like(m.Id, d.Id) != null);
            o.addProperty("ChefName", d.Chef);
            o.addProperty("Chef", d.Chef);
            o.addProperty("UseTime", day.atStartOfDay().format(Store.NET));
            o.addProperty("Lables", d.Lables);
            foods.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("UseTime", day.atStartOfDay().format(Store.NET));
        d.add("weekDayList", days);
        d.add("sortList", sorts);
        d.add("foodList", foods);
        return env(false, null, d);
    }

    /** Multipart fields: uid, Token, Details, Labels (label names, comma-separated) and any number of file parts (the photos). */
    static JsonObject addFeedback(Store s, Store.Member m, Map<String, String> p, List<StubServer.Part> files, LocalDateTime now) {
        String details = str(p, "Details");
        List<String> names = new ArrayList<>();
        for (String x : str(p, "Labels").split(",")) if (!x.trim().isEmpty()) names.add(x.trim());
        if (details.trim().isEmpty() && names.isEmpty()) return env(true, "请填写反馈内容", null);
        Store.Feedback f = new Store.Feedback();
        f.Id = s.nextId++;
        f.Mid = m.Id;
        f.Labels = String.join(",", names);
        f.Details = details;
        f.CreateTime = now;
        int n = 0;
        for (StubServer.Part part : files) {
            if (part.data.length == 0) continue;
            String path = "/upload/feedback/" + f.Id + "_" + (++n) + StubServer.extension(part.data);
            s.files.put(path, part.data);
            f.Images.add(path);
        }
        s.feedbacks.add(f);
        return env(false, "提交成功", null);
    }

    private JsonApi() {
    }
}
