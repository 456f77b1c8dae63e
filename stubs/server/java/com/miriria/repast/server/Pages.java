// Stand-in for the canteen backend (not available): the /Dinner/* web pages the app's WebView opens (minimal HTML whose <title> names the page).
package com.miriria.repast.server;

import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Pages on app.example need the uid/token the app appends there; the other hosts get none. */
final class Pages {
    static final class Page {
        final int status;
        final String html;

        Page(int status, String title, String body) {
            this.status = status;
            this.html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                    + "<body><h3>" + esc(title) + "</h3>" + body
                    + "<script>if(window.Device&&window.Device.setTitle)window.Device.setTitle(document.title);</script>"
                    + "</body></html>";
        }
    }

    static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("/dinner/myexpertbook/index", "我的专家约餐");
        TITLES.put("/dinner/myexpertbook/addbook", "专家约餐");
        TITLES.put("/dinner/myexpertbook/info", "约餐详情");
        TITLES.put("/dinner/myexpertbook/edit", "修改约餐");
        TITLES.put("/dinner/cgzc/index", "采购支出");
        TITLES.put("/dinner/scxh/index", "食材消耗");
        TITLES.put("/dinner/foodgood/index", "口味喜好");
        TITLES.put("/dinner/foodgood/dianzan", "菜品点赞");
        TITLES.put("/dinner/ingred/type", "食材管理");
        TITLES.put("/dinner/ingred/index", "食材管理");
        TITLES.put("/dinner/cookbook/info", "菜品详情");
        TITLES.put("/dinner/takeoutcookbook/index", "外卖菜谱");
        TITLES.put("/dinner/takeoutcookbook/addindex", "外卖下单");
        TITLES.put("/dinner/takeoutcookbook/success", "下单成功");
        TITLES.put("/dinner/takeoutcookbook/info", "外卖详情");
        TITLES.put("/dinner/booking/addindex", "预订");
        TITLES.put("/dinner/booking/success", "预订成功");
        TITLES.put("/dinner/myorder/info", "订单详情");
        TITLES.put("/dinner/feedback/info", "反馈详情");
    }

    static Page page(Store s, String host, String path, Map<String, String> p) {
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String title = TITLES.get(path);
        if (title == null) return new Page(HttpURLConnection.HTTP_NOT_FOUND, "页面不存在", "<p>页面不存在</p>");
        Store.Member m = s.auth(JsonApi.num(p, "uid", 0), p.get("token"));
        if (host.equals("app.example") && m == null) return new Page(HttpURLConnection.HTTP_OK, "登录已过期", "<p>登录已过期，请重新登录</p>");
        int id = JsonApi.num(p, "Id", 0);
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "/dinner/myexpertbook/index":
                if (m == null) {
                    b.append("<p>请先登录</p>");
                    break;
                }
                b.append("<ul>");
                for (int i = s.bookings.size() - 1; i >= 0; i--) {
                    Store.Booking k = s.bookings.get(i);
                    if (k.Mid != m.Id) continue;
                    b.append("<li><a href=\"/Dinner/MyExpertBook/Info?Id=").append(k.Id).append("\">")
                            .append(esc(k.UseTime)).append(" 专家").append(k.ExpertNum).append("人 陪同")
                            .append(k.AgentNum).append("人 ").append(esc(k.Remark)).append("</a></li>");
                }
                b.append("</ul>");
                break;
            case "/dinner/myexpertbook/info":
            case "/dinner/myexpertbook/edit":
                for (Store.Booking k : s.bookings) {
                    if (k.Id != id) continue;
                    b.append("<p>就餐时间：").append(esc(k.UseTime)).append("</p><p>专家人数：").append(k.ExpertNum)
                            .append("</p><p>陪同人数：").append(k.AgentNum).append("</p><p>备注：").append(esc(k.Remark)).append("</p>");
                }
                break;
            case "/dinner/foodgood/dianzan": {
                List<Store.Dish> dishes = new ArrayList<>(s.dishes);
                dishes.sort((x, y) -> s.goodNum(y.Id) - s.goodNum(x.Id));
                b.append("<ul>");
                for (Store.Dish d : dishes) {
                    b.append("<li>").append(esc(d.Name)).append("：").append(s.goodNum(d.Id)).append("赞</li>");
                }
                b.append("</ul>");
                break;
            }
            case "/dinner/foodgood/index": {
                Map<String, Integer> tastes = new LinkedHashMap<>();
                for (Store.Like l : s.foodGoods) {
                    Store.Dish d = s.dish(l.FoodId);
                    if (d == null || d.Lables == null) continue;
                    for (String t : d.Lables.split(",")) if (!t.trim().isEmpty()) tastes.merge(t.trim(), 1, Integer::sum);
                }
                b.append("<ul>");
                for (Map.Entry<String, Integer> e : tastes.entrySet()) {
                    b.append("<li>").append(esc(e.getKey())).append("：").append(e.getValue()).append("</li>");
                }
                b.append("</ul>");
                break;
            }
            case "/dinner/cookbook/info":
            case "/dinner/takeoutcookbook/info": {
                Store.Dish d = s.dish(id);
                if (d != null) {
                    b.append("<p>").append(esc(d.Name)).append("</p><p>厨师：").append(esc(d.Chef)).append("</p><p>")
                            .append(esc(d.Details)).append("</p><p>").append(esc(d.Lables)).append("</p><p>")
                            .append(s.goodNum(d.Id)).append("赞</p>");
                }
                break;
            }
            case "/dinner/takeoutcookbook/index": {
                Set<Integer> ids = new LinkedHashSet<>();
                int weekDay = LocalDate.now().getDayOfWeek().getValue();
                for (String sort : new String[]{"1", "2", "4"}) ids.addAll(JsonApi.menu(s, weekDay, sort));
                b.append("<ul>");
                for (int i : ids) {
                    Store.Dish d = s.dish(i);
                    if (d == null) continue;
                    b.append("<li><a href=\"/Dinner/takeoutcookbook/info?Id=").append(d.Id).append("\">")
                            .append(esc(d.Name)).append(" ￥").append(d.Price).append("</a></li>");
                }
                b.append("</ul>");
                break;
            }
            case "/dinner/feedback/info":
                for (Store.Feedback f : s.feedbacks) {
                    if (f.Id != id) continue;
                    b.append("<p>").append(esc(f.Labels)).append("</p><p>").append(esc(f.Details)).append("</p>");
                }
                break;
            case "/dinner/booking/success":
            case "/dinner/myorder/info":
                b.append("<p>订单号：").append(esc(p.get("oid"))).append("</p>");
                break;
            default:
                b.append("<p>暂无数据</p>");
                break;
        }
        return new Page(HttpURLConnection.HTTP_OK, title, b.toString());
    }

    static String esc(String v) {
        if (v == null) return "";
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private Pages() {
    }
}
