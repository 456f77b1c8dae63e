// Stand-in for the canteen backend (not available): the protobuf-over-HTTP endpoints under /api/ (POST, raw ApiM/ApiMTxy messages, always HTTP 200).
package com.miriria.repast.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.miriria.repast.net.ApiM;
import com.miriria.repast.net.txy.ApiMTxy;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** One method per endpoint; each answers from the store and sets ARes.Err explicitly. */
final class ProtoApi {
    static final String EXPIRED = "登录已过期，请重新登录";
    static final String NO_CODE = "单位代码不存在";

    static byte[] handle(Store s, String name, byte[] body) throws IOException {
        try {
            switch (name.toLowerCase()) {
                case "appuri": return appUri(s, ApiM.LoginReq.parseFrom(body)).toByteArray();
                case "login": return login(s, ApiM.LoginReq.parseFrom(body)).toByteArray();
                case "member": return member(s, body);
                case "dakalog": return daKaLog(s, ApiM.LogReq.parseFrom(body)).toByteArray();
                case "ibeacon": return iBeacon(s, ApiMTxy.IBCReq.parseFrom(body)).toByteArray();
                case "daka": return daKa(s, ApiMTxy.STDaKaReq.parseFrom(body)).toByteArray();
                case "showcode": return showCode(s, ApiM.AReq.parseFrom(body)).toByteArray();
                case "company": return company(s, ApiM.CompanyRegReq.parseFrom(body)).toByteArray();
                default: return ares(1, "接口不存在").toByteArray();
            }
        } catch (InvalidProtocolBufferException e) {
            return ares(1, "请求数据无效").toByteArray();
        }
    }

    static ApiM.ARes ares(int err, String msg) {
        return ApiM.ARes.newBuilder().setErr(err).setMsg(msg).build();
    }

    /** The API base for the company (LoginActivity.getAppIp stores it as SUB_URL). */
    static ApiM.ARes appUri(Store s, ApiM.LoginReq r) {
        if (s.company(r.getComCode()) == null) return ares(1, NO_CODE);
        return ares(0, "http://repast.example/api/");
    }

    static ApiM.LoginRes login(Store s, ApiM.LoginReq r) {
        ApiM.LoginRes.Builder b = ApiM.LoginRes.newBuilder();
        if (s.company(r.getComCode()) == null) return b.setARes(ares(1, NO_CODE)).build();
        Store.Member m = null;
        for (Store.Member x : s.members) if (x.ComCode == r.getComCode() && x.Mobile.equals(r.getUserName())) m = x;
        if (m == null) return b.setARes(ares(54000, "用户不存在")).build();
        // No message: the app reads it for the code from assets/ErrorCode.xml (54001 密码错误).
        if (!m.Password.equals(r.getPassword())) return b.setARes(ares(54001, "")).build();
        String token = s.newToken();
        s.tokens.put(token, m.Id);
        for (Store.Function f : s.functions) {
            b.addFunctions(ApiM.FunCom.newBuilder().setKey(f.Key).setValue(f.Value).setName(f.Name).setSummary(f.Summary)
                    .setHref(f.Href).setImgsrc(f.Imgsrc).setType(f.Type).setIndex(f.Index));
        }
        for (Map.Entry<String, String> e : s.config.entrySet()) b.addUConfig(ApiM.DicSS.newBuilder().setKey(e.getKey()).setValue(e.getValue()));
        for (Map.Entry<String, Long> e : s.dataVersions.entrySet()) {
            b.addDataVersion(ApiM.AppDataVersion.newBuilder().setDataName(e.getKey()).setVersion(e.getValue()));
        }
        return b.setARes(ares(0, "登录成功"))
                .setUToken(ApiM.UToken.newBuilder().setUid(m.Id).setToken(token))
                .setDeptId(m.DepId)
                .addAllPermission(m.Permissions)
                .build();
    }

    /** Length-delimited UToken, then (by MethodName) the delimited request. */
    static byte[] member(Store s, byte[] body) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        ApiM.UToken ut = ApiM.UToken.parseDelimitedFrom(in);
        if (ut == null) return ares(1, "请求数据为空").toByteArray();
        Store.Member m = s.auth(ut.getUid(), ut.getToken());
        switch (ut.getMethodName()) {
            case "MemberInfo": {
                if (m == null) return ApiM.MemberInfoRes.newBuilder().setID(0).build().toByteArray();
                return ApiM.MemberInfoRes.newBuilder().setID(m.Id).setName(m.Name).setSex(m.Sex)
                        .setMobile(m.Mobile).setEmail(m.Email).setPhone(m.Phone).setDepName(m.DepName)
                        .setPost(m.Post).setHeadPoto(m.HeadPoto).build().toByteArray();
            }
            case "MemberPwd": {
                if (m == null) return ares(1, EXPIRED).toByteArray();
                ApiM.MemberPwdReq r = ApiM.MemberPwdReq.parseDelimitedFrom(in);
                if (r == null) return ares(1, "请求数据为空").toByteArray();
                if (!m.Password.equals(r.getOldPwd())) return ares(1, "原密码错误").toByteArray();
                if (r.getNewPwd().isEmpty()) return ares(1, "新密码不能为空").toByteArray();
                m.Password = r.getNewPwd();
                return ares(0, "修改成功").toByteArray();
            }
            case "MemberPhoto": {
                if (m == null) return ares(1, EXPIRED).toByteArray();
                ApiM.MemberPhotoReq r = ApiM.MemberPhotoReq.parseDelimitedFrom(in);
                if (r == null) return ares(1, "请求数据为空").toByteArray();
                ApiM.Image img = r.getPhoto();
                if (img.getMid() != m.Id) return ares(1, "用户不匹配").toByteArray();
                if (img.getImgListCount() == 0 || img.getImgList(0).isEmpty()) return ares(1, "没有上传图片").toByteArray();
                // FileMD5 is the original file's digest while the bytes are the app's re-compressed
                // JPEG, so it is not checked against them.
                byte[] data = img.getImgList(0).toByteArray();
                String path = "/upload/head/" + m.Id + "_" + (s.nextId++) + StubServer.extension(data);
                s.files.put(path, data);
                m.HeadPoto = path;
                return ares(0, "上传成功").toByteArray();
            }
            default:
                return ares(1, "未知方法").toByteArray();
        }
    }

    /** Rows per (day, meal) of the members asked for, newest first; Begin/End in seconds. */
    static ApiM.AtndLogStatisticsRes daKaLog(Store s, ApiM.LogReq r) {
        ApiM.AtndLogStatisticsRes.Builder b = ApiM.AtndLogStatisticsRes.newBuilder();
        Store.Member m = s.auth(r.getUToken().getUid(), r.getUToken().getToken());
        if (m == null) return b.setTotal(0).build();
        TreeMap<String, ApiM.AtndLogStatistics.Builder> rows = new TreeMap<>(Comparator.reverseOrder());
        for (Store.DaKa d : s.dakas) {
            Store.Member who = s.member(d.Mid);
            long day = Store.epochDay(d.Day);
            if (!r.getIdSList().contains(d.Mid) || who.ComCode != m.ComCode) continue;
            if (day < r.getBegin() || (r.getEnd() != 0 && day > r.getEnd())) continue;
            Store.Meal meal = s.mealByState(d.State);
            String key = d.Day + " " + (meal == null ? "" : meal.Begin) + " " + d.State;
            ApiM.AtndLogStatistics.Builder row = rows.get(key);
            if (row == null) {
                row = ApiM.AtndLogStatistics.newBuilder().setDate(day).setState(d.State).setPeopleNum(0);
                rows.put(key, row);
            }
            row.setPeopleNum(row.getPeopleNum() + d.PeopleNum);
        }
        List<ApiM.AtndLogStatistics.Builder> all = new ArrayList<>(rows.values());
        int size = r.getRow() > 0 ? r.getRow() : 10;
        int from = (Math.max(r.getPage(), 1) - 1) * size;
        for (int i = from; i < all.size() && i < from + size; i++) b.addRows(all.get(i));
        return b.setTotal(all.size()).build();
    }

    static ApiMTxy.IBCRes iBeacon(Store s, ApiMTxy.IBCReq r) {
        ApiMTxy.IBCRes.Builder b = ApiMTxy.IBCRes.newBuilder();
        if (s.auth(r.getUToken().getUid(), r.getUToken().getToken()) == null) return b.setARes(ares(1, EXPIRED)).build();
        return b.setARes(ares(0, "")).setIBCUUID(s.beacon.IBCUUID == null ? "" : s.beacon.IBCUUID)
                .setIBCNum(s.beacon.IBCNum).setIBCRssi(s.beacon.IBCRssi).build();
    }

    /** A meal check-in: once per member, meal and day, inside a meal window, within the monthly free meals. */
    static ApiM.ARes daKa(Store s, ApiMTxy.STDaKaReq r) {
        Store.Member m = s.auth(r.getUToken().getUid(), r.getUToken().getToken());
        if (m == null) return ares(54002, EXPIRED);
        LocalDateTime now = LocalDateTime.now();
        Store.Meal meal = s.meal(now.toLocalTime());
        if (meal == null) return ares(1, "不在打卡时间内");
        if (r.getDakatype() == 1 && !r.getBeacon().equalsIgnoreCase(s.beacon.IBCUUID)) return ares(1, "iBeacon设备不匹配");
        LocalDate today = now.toLocalDate();
        if (s.daka(m.Id, today, meal.State) != null) return ares(1, "已签到");
        int people;
        try {
            people = r.getPeopleNum().isEmpty() ? 1 : Integer.parseInt(r.getPeopleNum().trim());
        } catch (NumberFormatException e) {
            people = 0;
        }
        if (people < 1) return ares(1, "就餐人数有误");
        if (s.monthCount(m.Id, today, false) >= m.FreeMealCount) return ares(1, "免费就餐次数不足！");
        Store.DaKa d = new Store.DaKa();
        d.Mid = m.Id;
        d.Day = today;
        d.State = meal.State;
        d.Time = now;
        d.PeopleNum = people;
        s.dakas.add(d);
        return ares(0, meal.Name + "签到成功");
    }

    /** Asks the canteen's terminal to show the check-in QR code, whose content is the beacon UUID. */
    static ApiM.ARes showCode(Store s, ApiM.AReq r) {
        Store.Member m = s.auth(r.getUToken().getUid(), r.getUToken().getToken());
        if (m == null) return ares(1, EXPIRED);
        return ares(0, s.beacon.IBCUUID);
    }

    /** Registers a company with a fresh 5-digit code and its admin member (the contact), to whom it mails the code. */
    static ApiM.ARes company(Store s, ApiM.CompanyRegReq r) {
        for (String f : Arrays.asList(r.getCompanyName(), r.getLinkMan(), r.getMobile(), r.getEmail(), r.getPassWord())) {
            if (f.trim().isEmpty()) return ares(1, "注册信息不完整");
        }
        for (Store.Company c : s.companies) if (c.Name.equals(r.getCompanyName())) return ares(1, "公司名称已存在");
        if (s.memberByMobile(r.getMobile()) != null) return ares(1, "手机号已被注册");
        Store.Company c = new Store.Company();
        do {
            c.ComCode = 10000 + s.random.nextInt(90000);
        } while (s.company(c.ComCode) != null);
        c.Name = r.getCompanyName();
        s.companies.add(c);
        Store.Member m = new Store.Member();
        for (Store.Member x : s.members) m.Id = Math.max(m.Id, x.Id);
        m.Id++;
        m.ComCode = c.ComCode;
        m.Mobile = r.getMobile();
        m.Password = r.getPassWord();
        m.Name = r.getLinkMan();
        m.Sex = "";
        m.Email = r.getEmail();
        m.Phone = "";
        m.DepName = "管理部";
        m.Post = "管理员";
        m.RoleName = "管理员";
        m.Permissions = new ArrayList<>(Arrays.asList("camera", "foodmange", "visitors", "expertbook", "tongji"));
        m.FreeMealCount = 60;
        s.members.add(m);
        // the mail a backend sends the contact, written as one line on the server's output
        System.out.println("mail to " + m.Email + ": " + m.Name + "，" + c.Name + " 已注册，单位代码：" + c.ComCode);
        return ares(0, "注册成功，单位代码：" + c.ComCode);
    }

    private ProtoApi() {
    }
}
