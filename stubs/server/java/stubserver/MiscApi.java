// Stub backend: accounts, pick lists, modules and fridges, problems and abnormal reports, uploads, courses and quizzes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.*;
import static stubserver.StubServer.ok;

final class MiscApi {
    private MiscApi() { }

    private static final SecureRandom RND = new SecureRandom();
    private static final long SMS_VALID_MS = 10 * 60 * 1000;

    static void register(StubServer srv) {
        Map<String, StubServer.Handler> r = srv.routes;
        Store st = srv.store;
        // ---- account ----
        r.put("login", q -> login(srv, q));
        r.put("login/index", q -> login(srv, q));
        r.put("sendSms", q -> {
            String phone = q.need("userphone", "手机号");
            String code = String.format("%06d", RND.nextInt(1_000_000));
            st.smsCodes.put(phone, code);
            // The code is only printed to the server console and no text message goes out,
            // although the reply says it was sent; a real SMS service delivers it to the phone.
            // stub/smsCode returns the same code.
            System.out.println("[stub server] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", null);
        });
        r.put("checkSms", q -> {
            String phone = q.need("userphone", "手机号"), code = q.need("code", "验证码");
            if (!code.equals(st.smsCodes.get(phone))) throw new StubServer.Fail("4003", "验证码错误");
            st.smsVerified.put(phone, System.currentTimeMillis());
            return ok("验证成功", null);
        });
        r.put("getTokenByuserPhone", q -> {
            String phone = q.need("userPhone", "手机号");
            if (!verified(st, phone)) throw new StubServer.Fail("4003", "请先验证手机验证码");
            JsonObject u = st.find("users", "userPhone", phone);
            if (u == null) throw new StubServer.Fail("4002", "该手机号未注册");
            return ok(session(st, u));
        });
        r.put("setPassWord", q -> {
            String phone = q.need("userphone", "手机号"), pw = q.need("password", "密码");
            JsonObject u = st.find("users", "userPhone", phone);
            if (u == null) throw new StubServer.Fail("4002", "该手机号未注册");
            JsonObject caller = q.userOrNull();
            if (!verified(st, phone) && (caller == null || caller != u)) throw new StubServer.Fail("4003", "请先验证手机验证码");
            u.addProperty("password", pw.toLowerCase());
            st.smsVerified.remove(phone);
            return ok("密码设置成功", session(st, u));
        });
        r.put("loginOut", q -> { st.tokens.remove(q.s("token").isEmpty() ? q.token : q.s("token")); return ok("已退出登录", null); });
        r.put("reportDeviceId", q -> { q.user().addProperty("deviceToken", q.s("deviceToken")); return ok(null); });
        r.put("getUserInfo", q -> {
            JsonObject u = q.user();
            return ok(o("uid", u.get("uid"), "nickName", s(u, "nickName"), "userPhone", s(u, "userPhone"), "roleId", s(u, "roleId"),
                    "chatToken", s(u, "chatToken"), "userImg", MiscApi.url(srv, s(u, "userImg")), "trainCenterIds", a(u, "trainCenterIds")));
        });
        r.put("user/index", q -> {
            JsonObject u = q.user(), p = o();
            for (String k : Arrays.asList("truename", "sex", "hospital", "job_1", "job_1_title", "job_2", "job_2_title", "work", "work_title", "type",
                    "userIdcode", "isbasiclevel", "school", "subject", "organization", "duties", "userIdImg", "userIdImgurl", "userIdImgFan",
                    "userIdImgFanurl", "authimg", "authimgurl", "authimg_1", "authimg_1url", "areaid", "area_title", "cityid", "city_title", "shother", "isauth"))
                p.addProperty(k, s(obj(u, "profile"), k));
            if (s(p, "truename").isEmpty()) p.addProperty("truename", s(u, "nickName"));
            return ok(p);
        });
        r.put("getAbnormalOver", q -> {
            JsonObject u = q.user();
            String uid = s(u, "uid");
            int over = 0, abnormal = 0, problem = 0;
            for (JsonObject o : st.t("orders"))
                if (i(o, "isOverrun") == 1 && s(o, "trainerId").equals(uid) && OrderApi.CONFIRM.contains(s(o, "applyOrderStatus"))) over++;
            for (JsonObject a : st.t("abnormals")) if (i(a, "status") == 0 && has(a(u, "trainCenterIds"), s(a, "trainCenterId"))) abnormal++;
            for (JsonObject p : st.t("problems")) if (dealVisible(st, p, u) && i(p, "dealStatus") == 0) problem++;
            return ok(o("overType", i(u, "overType"), "abnormalType", i(u, "abnormalType"), "problemType", i(u, "problemType"),
                    "overNum", over, "abnormalNum", abnormal, "problemNum", problem));
        });
        r.put("getAppVersion", q -> ok(st.config.get("appVersion")));
        r.put("getApplyTime", q -> ok(st.config.get("applyTime")));

        // ---- pick lists ----
        r.put("getCenterList", q -> {
            JsonObject u = q.userOrNull();
            return ok(o("list", st.where("trainCenters", c -> u == null || has(a(u, "trainCenterIds"), s(c, "trainCenterId")))));
        });
        r.put("getAllCenterList", q -> ok(o("list", st.t("trainCenters"))));
        r.put("getLearnerList", q -> ok(o("list", st.where("learners", l -> q.s("trainCenterId").isEmpty() || s(l, "trainCenterId").equals(q.s("trainCenterId"))))));
        r.put("getTrainStageList", q -> ok(o("list", st.t("trainStages"))));
        r.put("getDepartmentList", q -> ok(o("list", st.where("departments", d -> s(d, "trainStageId").equals(q.s("trainStageId"))))));
        r.put("getTrainItemList", q -> ok(o("list", st.where("trainItems", it -> s(it, "trainStageId").equals(q.s("trainStageId"))
                && (q.s("departmentId").isEmpty() || q.s("departmentId").equals("0") || s(it, "departmentId").equals(q.s("departmentId")))
                && (q.s("applyOrderType").isEmpty() || has(a(it, "applyOrderTypes"), q.s("applyOrderType")))))));
        r.put("getTeachingStageList", q -> {
            JsonObject it = st.find("trainItems", "trainItemId", q.s("trainItemId"));
            JsonArray only = it == null ? new JsonArray() : a(it, "teachingStageIds");
            return ok(o("list", st.where("teachingStages", t -> only.size() == 0 || has(only, s(t, "teachingStageId")))));
        });
        r.put("getXyAccountList", q -> ok(o("list", st.where("xyAccounts", x -> s(x, "trainCenterId").equals(q.s("trainCenterId"))))));
        r.put("getXyVideosList", q -> ok(o("list", st.where("xyVideos", v -> s(v, "XyAccountId").equals(q.s("XyAccountId"))))));
        r.put("getTrainerList", q -> {
            JsonObject me = q.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.t("users"))
                if (i(u, "isTrainer") == 1 && u != me && shareCentre(u, me)) list.add(o("TrainerId", s(u, "uid"), "TrainerName", s(u, "nickName")));
            return ok(o("list", list));
        });
        r.put("trainerIndex", q -> {
            q.user();
            JsonArray list = st.config.getAsJsonArray("trainerIndex").deepCopy();
            for (JsonElement g : list) for (JsonElement c : a(g.getAsJsonObject(), "childList"))
                if (c.getAsJsonObject().has("childUrl")) c.getAsJsonObject().addProperty("childUrl", url(srv, s(c.getAsJsonObject(), "childUrl")));
            return ok(o("list", list));
        });
        r.put("problemTypeList", q -> ok(o("list", st.config.get("problemTypes"))));

        // ---- modules and fridges ----
        r.put("moduleList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : st.where("modules", m -> s(m, "trainCenterId").equals(q.s("trainCenterId"))))
                list.add(o("moduleId", s(m, "moduleId"), "moduleTitle", s(m, "moduleTitle")));
            return ok(o("list", list));
        });
        r.put("queryModuleStore", q -> {
            q.user();
            String mod = q.s("moduleId");
            boolean reusable = "1".equals(q.s("type"));
            int total = 0;
            JsonArray groups = new JsonArray();
            for (JsonObject f : st.where("fridges", f -> s(f, "trainCenterId").equals(q.s("trainCenterId")))) {
                Map<String, Integer> sum = new LinkedHashMap<>();
                for (JsonElement e : a(f, "stock")) {
                    JsonObject row = e.getAsJsonObject();
                    JsonObject m = st.find("modules", "moduleId", s(row, "moduleId"));
                    if (m == null || (!mod.isEmpty() && !mod.equals("0") && !mod.equals(s(m, "moduleId"))) || (reusable && i(m, "reusable") != 1)) continue;
                    sum.merge(s(m, "moduleTitle"), i(row, "num"), Integer::sum);
                }
                JsonArray ml = new JsonArray();
                for (Map.Entry<String, Integer> e : sum.entrySet()) { ml.add(o("moduleTitle", e.getKey(), "num", String.valueOf(e.getValue()))); total += e.getValue(); }
                if (ml.size() > 0) groups.add(o("title", s(f, "frigTitle"), "moduleList", ml));
            }
            return ok(o("totalNum", String.valueOf(total), "list", groups));
        });
        r.put("askOpen", q -> {
            String uid = q.uid();
            JsonObject f = fridge(st, q.need("frigId", "冰箱"));
            f.addProperty("openedBy", uid);
            f.addProperty("openType", q.s("openType"));
            String orderNo = "KM" + fmt(now(), "yyyyMMddHHmmss");
            srv.pushSoon(uid, o("websocketType", 2, "frigId", s(f, "frigId"), "frigTitle", s(f, "frigTitle"), "frigType", i(f, "frigType"), "orderNo", orderNo));
            return ok("柜门已打开", o("frigId", s(f, "frigId"), "frigTitle", s(f, "frigTitle"), "frigType", String.valueOf(i(f, "frigType")), "orderNo", orderNo));
        });
        r.put("confirmStore", q -> { q.user(); return ok(o("moduleList", stockGroups(st, fridge(st, q.need("frigId", "冰箱"))))); });
        r.put("confirmStoreFreeze", q -> {
            q.user();
            JsonObject f = fridge(st, q.need("frigId", "冰箱"));
            JsonArray list = new JsonArray();
            // moduleType 1: the reusable modules only (the reusable-stock screen's stock-take)
            for (JsonElement e : stockRows(st, f)) if (!"1".equals(q.s("moduleType")) || i(st.find("modules", "moduleId", s(e.getAsJsonObject(), "moduleId")), "reusable") == 1) list.add(e);
            return ok(o("moduleList", list));
        });
        r.put("confirmStoreSave", q -> {
            String uid = q.uid();
            JsonObject f = fridge(st, q.need("frigId", "冰箱"));
            boolean load = "1".equals(q.s("type")) || "2".equals(q.s("type")); // 1, 2: loading adds; 0, 3: a stock-take sets the counts
            for (JsonElement e : JsonParser.parseString(q.need("data", "数据")).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                if (st.find("modules", "moduleId", s(d, "moduleId")) == null) throw new StubServer.Fail("4006", "模块不存在");
                JsonObject row = stockRow(f, s(d, "moduleId"), s(d, "positionCode"));
                row.addProperty("num", Math.max(0, (load ? i(row, "num") : 0) + i(d, "moduleNum")));
            }
            st.t("storeLogs").add(o("frigId", s(f, "frigId"), "uid", uid, "type", q.s("type"), "data", q.s("data"), "time", now()));
            return ok("保存成功", null);
        });
        r.put("moduleRecord", q -> {
            q.user();
            String learner = q.s("learnerId"), centre = q.s("trainCenterId");
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> recs = st.where("moduleRecords", m -> (learner.isEmpty() || learner.equals("0") || s(m, "learnerId").equals(learner))
                    && (centre.isEmpty() || s(m, "trainCenterId").equals(centre)));
            recs.sort(Comparator.comparing((JsonObject m) -> -l(m, "time")));
            for (JsonObject m : recs) {
                JsonArray ml = new JsonArray();
                for (JsonElement e : a(m, "modules"))
                    ml.add(o("moduleTitle", st.title("modules", "moduleId", s(e.getAsJsonObject(), "moduleId"), "moduleTitle"), "useNum", s(e.getAsJsonObject(), "useNum")));
                rows.add(o("frigTitle", st.title("fridges", "frigId", s(m, "frigId"), "frigTitle"), "learnerName", st.title("learners", "learnerId", s(m, "learnerId"), "learnerName"),
                        "userTime", time(l(m, "time")), "trainCenterTitle", st.title("trainCenters", "trainCenterId", s(m, "trainCenterId"), "trainCenterTitle"), "moduleList", ml));
            }
            return ok(page(rows, q.s("page"), q.s("limit"), 15));
        });
        r.put("getModuleList", q -> appointments(srv, q));
        r.put("stub/fridgeEvent", q -> { fridgeEvent(srv, q.need("frigId", "frigId"), q.need("moduleId", "moduleId"), q.s("positionCode"), parseInt(q.s("num"), 1), q.s("learnerId")); return ok(null); });
        r.put("stub/closeDoor", q -> { closeDoor(srv, q.need("frigId", "frigId")); return ok(null); });
        r.put("stub/smsCode", q -> ok(o("code", st.smsCodes.getOrDefault(q.s("userphone"), ""))));
        r.put("stub/orderList", q -> { orderList(srv, q.need("userphone", "手机号")); return ok(null); });

        // ---- problems (feedback), abnormal reports, uploads ----
        r.put("upImg", q -> {
            q.user();
            if (q.file == null) throw new StubServer.Fail("4000", "图片不能为空");
            String ext = q.fileName != null && q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')) : ".jpg";
            String name = (q.s("type").isEmpty() ? "img" : q.s("type").replaceAll("[^A-Za-z0-9_-]", "")) + "-" + UUID.randomUUID() + ext;
            String u = srv.saveUpload(name, q.file);
            st.t("uploads").add(o("name", name, "url", u, "uid", q.uid(), "time", now()));
            return ok("上传成功", o("img", u).toString());
        });
        r.put("createUploadVideo", q -> {
            String uid = q.uid();
            String id = UUID.randomUUID().toString().replace("-", "");
            st.t("videos").add(o("VideoId", id, "uid", uid, "problemType", q.s("problemType"), "applyOrderId", q.s("applyOrderId"), "Duration", "0", "file", ""));
            return ok(o("UploadAddress", srv.httpUrl() + "vodUpload?VideoId=" + id, "VideoId", id, "RequestId", UUID.randomUUID().toString(), "UploadAuth", "stub-" + id));
        });
        r.put("vodUpload", q -> {
            JsonObject v = st.find("videos", "VideoId", q.need("VideoId", "VideoId"));
            if (v == null || q.file == null) throw new StubServer.Fail("4000", "视频不能为空");
            if (!q.s("UploadAuth").equals("stub-" + s(v, "VideoId"))) throw new StubServer.Fail("4001", "上传凭证无效");
            srv.saveUpload("vod-" + s(v, "VideoId") + ".mp4", q.file);
            v.addProperty("file", "uploads/vod-" + s(v, "VideoId") + ".mp4");
            return ok("上传成功", null);
        });
        r.put("saveProblem", q -> {
            JsonObject u = q.user();
            String content = b64(q.need("problemContent", "问题描述"));
            String order = q.s("applyOrderId");
            JsonObject ord = order.isEmpty() ? null : OrderApi.order(st, order);
            String centre = ord != null ? s(ord, "trainCenterId") : q.need("trainCenterId", "培训中心");
            JsonArray vids = new JsonArray();
            if (!q.s("videoList").isEmpty()) for (JsonElement e : JsonParser.parseString(q.s("videoList")).getAsJsonArray()) vids.add(e);
            int id = st.nextId("problems", "trainerProblemReplyId");
            st.t("problems").add(o("trainerProblemReplyId", id, "uid", s(u, "uid"), "submitAdminName", s(u, "nickName"), "trainCenterId", centre,
                    "applyOrderId", order, "problemType", q.s("problemType"), "problemContent", content, "submitTime", now(),
                    "replyStatus", 0, "replyContent", "", "dealStatus", 0, "dealContent", "", "videos", vids));
            for (JsonObject other : st.t("users"))
                if (i(other, "problemType") == 1 && other != u && has(a(other, "trainCenterIds"), centre))
                    srv.push(s(other, "uid"), o("websocketType", 12, "trainerProblemReplyId", String.valueOf(id)));
            return ok("提交成功", o("trainerProblemReplyId", id));
        });
        r.put("problemInfo", q -> { q.user(); return ok(problemJson(srv, problem(st, q.need("trainerProblemReplyId", "问题ID")))); });
        r.put("problemReplySave", q -> {
            q.user();
            JsonObject p = problem(st, q.need("trainerProblemReplyId", "问题ID"));
            p.addProperty("replyContent", b64(q.need("replyContent", "回复内容")));
            p.addProperty("replyStatus", 1);
            return ok("回复成功", null);
        });
        r.put("problemDealSave", q -> {
            q.user();
            JsonObject p = problem(st, q.need("trainerProblemReplyId", "问题ID"));
            p.addProperty("dealContent", b64(q.need("dealContent", "处理内容")));
            p.addProperty("dealStatus", 1);
            return ok("处理成功", null);
        });
        r.put("problemDealList", q -> {
            JsonObject u = q.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(st.t("problems"), "trainerProblemReplyId"))
                if (dealVisible(st, p, u) && (q.s("dealStatus").isEmpty() || q.s("dealStatus").equals(s(p, "dealStatus")))
                        && (q.s("replyStatus").isEmpty() || q.s("replyStatus").equals(s(p, "replyStatus")))) rows.add(problemJson(srv, p));
            return ok(page(rows, q.s("page"), q.s("limit"), 10));
        });
        r.put("problemSubmitList", q -> {
            String uid = q.uid();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(st.t("problems"), "trainerProblemReplyId")) if (s(p, "uid").equals(uid)) rows.add(problemJson(srv, p));
            return ok(page(rows, q.s("page"), q.s("limit"), 10));
        });
        r.put("getApplyOrderProblemStatus", q -> {
            String uid = q.uid();
            JsonObject ord = OrderApi.order(st, q.need("applyOrderId", "订单ID"));
            JsonObject p = null;
            for (JsonObject x : st.t("problems")) if (s(x, "applyOrderId").equals(s(ord, "applyOrderId")) && s(x, "uid").equals(uid)) p = x;
            return ok(o("adminList", st.title("trainCenters", "trainCenterId", s(ord, "trainCenterId"), "adminName"), "status", p == null ? 0 : 1,
                    "trainerProblemReplyId", p == null ? "" : s(p, "trainerProblemReplyId")));
        });
        r.put("getabnormal", q -> {
            String parent = q.s("abnormalId").isEmpty() ? "0" : q.s("abnormalId");
            return ok(o("list", st.where("abnormalReasons", x -> s(x, "parentId").equals(parent))));
        });
        r.put("saveabnormal", q -> {
            JsonObject u = q.user();
            JsonObject ord = OrderApi.order(st, q.need("applyOrderId", "订单ID"));
            String one = q.need("abnormalOneLevelId", "异常原因"), two = q.s("abnormalSecondLevelId");
            int id = st.nextId("abnormals", "abnormalOrderId");
            st.t("abnormals").add(o("abnormalOrderId", id, "applyOrderId", s(ord, "applyOrderId"), "evaluationId", q.s("evaluationId"),
                    "trainCenterId", s(ord, "trainCenterId"), "uid", s(u, "uid"), "oneLevelId", one, "secondLevelId", two,
                    "abnormalType", q.s("abnormalType"), "remark", b64(q.s("remark")), "reportTime", now(), "status", 0));
            if ("1".equals(q.s("abnormalType"))) OrderApi.touch(ord, null, "异常上报", "评价异常，影响评价：" + st.title("abnormalReasons", "abnormalId", one, "abnormal"));
            for (JsonObject other : st.t("users"))
                if (i(other, "abnormalType") == 1 && has(a(other, "trainCenterIds"), s(ord, "trainCenterId")))
                    srv.push(s(other, "uid"), o("websocketType", 8, "abnormalOrderId", String.valueOf(id)));
            return ok("上报成功", o("abnormalOrderId", id));
        });
        r.put("getabnormallist", q -> {
            JsonObject u = q.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : newestFirst(st.t("abnormals"), "abnormalOrderId"))
                if (has(a(u, "trainCenterIds"), s(x, "trainCenterId")) && s(x, "status").equals(q.s("type").isEmpty() ? "0" : q.s("type"))) rows.add(abnormalJson(srv, x));
            return ok(page(rows, q.s("page"), q.s("limit"), 15));
        });
        r.put("getabnormalinfo", q -> ok(abnormalJson(srv, abnormal(st, q.need("abnormalOrderId", "异常订单ID")))));
        r.put("getabnormaldispose", q -> ok(o("list", st.where("abnormalDisposes",
                x -> q.s("abnormalType").isEmpty() || s(x, "abnormalType").isEmpty() || s(x, "abnormalType").equals(q.s("abnormalType"))))));
        r.put("saveabnormaldispose", q -> {
            JsonObject u = q.user();
            JsonObject x = abnormal(st, q.need("abnormalOrderId", "异常订单ID"));
            String dispose = q.need("disposeId", "处理方式");
            if (st.find("abnormalDisposes", "disposeId", dispose) == null) throw new StubServer.Fail("4006", "处理方式不存在");
            for (String k : Arrays.asList("disposeType", "trainStageId", "departmentId", "trainItemId")) x.addProperty(k, q.s(k));
            x.addProperty("disposeId", dispose);
            x.addProperty("disposeRemark", b64(q.s("abnormalDisposeRemark")));
            x.addProperty("disposeUid", s(u, "uid"));
            x.addProperty("disposeTime", now());
            x.addProperty("status", 1);
            return ok("处理成功", null);
        });

        CourseApi.register(srv);
    }

    // ---- account helpers ----

    static JsonObject login(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String phone = q.s("userphone").isEmpty() ? q.s("userPhone") : q.s("userphone");
        if (phone.isEmpty()) throw new StubServer.Fail("4000", "手机号不能为空");
        String pw = q.need("password", "密码");
        JsonObject u = st.find("users", "userPhone", phone);
        if (u == null || !s(u, "password").equalsIgnoreCase(pw)) throw new StubServer.Fail("4002", "账号或密码错误");
        return ok("登录成功", session(st, u));
    }

    static JsonObject session(Store st, JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, s(u, "uid"));
        return o("token", token, "uid", s(u, "uid"), "userPhone", s(u, "userPhone"), "nickName", s(u, "nickName"), "roleId", s(u, "roleId"), "chatToken", s(u, "chatToken"));
    }

    static boolean verified(Store st, String phone) {
        Long t = st.smsVerified.get(phone);
        return t != null && System.currentTimeMillis() - t < SMS_VALID_MS;
    }

    static boolean shareCentre(JsonObject a, JsonObject b) {
        for (JsonElement e : a(a, "trainCenterIds")) if (has(a(b, "trainCenterIds"), e.getAsString())) return true;
        return false;
    }

    static String url(StubServer srv, String u) { return OrderApi.url(srv, u); }

    static List<JsonObject> newestFirst(List<JsonObject> rows, String idKey) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((JsonObject x) -> -l(x, idKey)));
        return out;
    }

    // ---- fridges ----

    static JsonObject fridge(Store st, String id) {
        JsonObject f = st.find("fridges", "frigId", id);
        if (f == null) throw new StubServer.Fail("4006", "冰箱不存在");
        return f;
    }

    static JsonObject stockRow(JsonObject f, String moduleId, String positionCode) {
        for (JsonElement e : a(f, "stock")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "moduleId").equals(moduleId) && (positionCode.isEmpty() || s(r, "positionCode").equals(positionCode))) return r;
        }
        String pos = positionCode.isEmpty() ? "A1" : positionCode;
        JsonObject r = o("position", pos.substring(0, 1) + "层", "positionCode", pos, "moduleId", moduleId, "num", 0);
        a(f, "stock").add(r);
        return r;
    }

    static JsonArray stockRows(Store st, JsonObject f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a(f, "stock")) {
            JsonObject r = e.getAsJsonObject();
            out.add(o("moduleTitle", st.title("modules", "moduleId", s(r, "moduleId"), "moduleTitle"), "moduleNum", i(r, "num"),
                    "moduleId", s(r, "moduleId"), "positionCode", s(r, "positionCode"), "position", s(r, "position")));
        }
        return out;
    }

    /** Stock grouped by position; each group has the rows under both names the screens read (modeuleDetail, moduleList). Frozen fridges are one group. */
    static JsonArray stockGroups(Store st, JsonObject f) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : stockRows(st, f)) {
            String pos = i(f, "frigType") == 1 ? "" : s(e.getAsJsonObject(), "position");
            groups.computeIfAbsent(pos, k -> new JsonArray()).add(e);
        }
        if (groups.isEmpty() && i(f, "frigType") == 1) groups.put("", new JsonArray());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) out.add(o("position", g.getKey(), "modeuleDetail", g.getValue(), "moduleList", g.getValue()));
        return out;
    }

    static void fridgeEvent(StubServer srv, String frigId, String moduleId, String positionCode, int delta, String learnerId) {
        Store st = srv.store;
        JsonObject f = fridge(st, frigId);
        if (st.find("modules", "moduleId", moduleId) == null) throw new StubServer.Fail("4006", "模块不存在");
        JsonObject row = stockRow(f, moduleId, positionCode);
        row.addProperty("num", Math.max(0, i(row, "num") + delta));
        if (delta < 0)
            st.t("moduleRecords").add(o("recordId", st.nextId("moduleRecords", "recordId"), "frigId", frigId, "learnerId", learnerId,
                    "trainCenterId", s(f, "trainCenterId"), "time", now(), "modules", List.of(o("moduleId", moduleId, "useNum", -delta))));
        if (!s(f, "openedBy").isEmpty()) srv.push(s(f, "openedBy"), o("websocketType", 4, "frigId", frigId, "moduleList", stockGroups(st, f)));
    }

    static void closeDoor(StubServer srv, String frigId) {
        JsonObject f = fridge(srv.store, frigId);
        if (!s(f, "openedBy").isEmpty()) srv.push(s(f, "openedBy"), o("websocketType", 3, "frigId", frigId, "frigTitle", s(f, "frigTitle")));
        f.addProperty("openedBy", "");
    }

    /** The touch screens' meeting list (OrderListActivity): pushes the user {list:[{title, meetingRoomNumber, orderId}]} of the accepted orders the user teaches or published. */
    static void orderList(StubServer srv, String phone) {
        Store st = srv.store;
        JsonObject u = st.find("users", "userPhone", phone);
        if (u == null) throw new StubServer.Fail("4002", "该手机号未注册");
        JsonArray list = new JsonArray();
        for (JsonObject o : st.t("orders"))
            if ("1".equals(s(o, "applyOrderStatus")) && (s(u, "uid").equals(s(o, "trainerId")) || s(u, "uid").equals(s(o, "publisherId"))))
                list.add(o("title", st.title("learners", "learnerId", s(o, "learnerId"), "learnerName") + " " + st.title("trainItems", "trainItemId", s(o, "trainItemId"), "trainItemTitle"),
                        "meetingRoomNumber", st.title("xyAccounts", "XyAccountId", s(o, "XyAccountId"), "meetingRoomNumber"), "orderId", s(o, "applyOrderId")));
        srv.push(s(u, "uid"), o("list", list));
    }

    /** AppointmentListActivity: the orders of a centre on today (timeType 1), tomorrow (2) or the day after (3), and the modules they need;
     *  an item's appointmentType comes from its teaching stage: 1 a training stage (模块*N), 3 an exam or surgery stage (考核). */
    static JsonObject appointments(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        q.user();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0); c.set(java.util.Calendar.MINUTE, 0); c.set(java.util.Calendar.SECOND, 0); c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, Math.max(1, parseInt(q.s("timeType"), 1)) - 1);
        long from = c.getTimeInMillis() / 1000, to = from + 86400;
        Map<String, Integer> need = new LinkedHashMap<>();
        Map<String, JsonObject> byLearner = new LinkedHashMap<>();
        List<JsonObject> orders = st.where("orders", o -> s(o, "trainCenterId").equals(q.s("trainCenterId")) && l(o, "time") >= from && l(o, "time") < to
                && Arrays.asList("0", "1", "5", "6").contains(s(o, "applyOrderStatus")));
        orders.sort(Comparator.comparing((JsonObject o) -> l(o, "time")));
        for (JsonObject o : orders) {
            JsonObject item = st.find("trainItems", "trainItemId", s(o, "trainItemId"));
            int n = 0;
            for (JsonElement e : a(item, "modules")) {
                JsonObject m = e.getAsJsonObject();
                need.merge(st.title("modules", "moduleId", s(m, "moduleId"), "moduleTitle"), i(m, "num"), Integer::sum);
                n += i(m, "num");
            }
            String hm = fmt(l(o, "time"), "HH:mm");
            JsonObject row = byLearner.computeIfAbsent(s(o, "learnerId"), k -> o("studentName", st.title("learners", "learnerId", k, "learnerName"),
                    "timeCansel", "0", "timeList", new JsonArray(), "itemList", new JsonArray()));
            a(row, "timeList").add(o("equipmentTitle", st.title("xyAccounts", "XyAccountId", s(o, "XyAccountId"), "XyAccountTitle"), "timeTitle", hm));
            a(row, "itemList").add(o("trainItemTitle", s(item, "trainItemTitle"), "moduleNum", n, "appointmentType", i(o, "isExamStage") == 0 ? 1 : 3, "helpStartTime", hm));
        }
        JsonArray models = new JsonArray();
        for (Map.Entry<String, Integer> e : need.entrySet()) models.add(o("itmeName", e.getKey(), "moduleNum", String.valueOf(e.getValue())));
        return ok(o("modelList", models, "applylist", page(new ArrayList<>(byLearner.values()), q.s("page"), q.s("limit"), 15)));
    }

    // ---- problems and abnormal reports ----

    static JsonObject problem(Store st, String id) {
        JsonObject p = st.find("problems", "trainerProblemReplyId", id);
        if (p == null) throw new StubServer.Fail("4006", "问题不存在");
        return p;
    }

    /** Problems shown for handling: those of the user's centres submitted by someone else, for users whose role handles problems. */
    static boolean dealVisible(Store st, JsonObject p, JsonObject u) {
        return i(u, "problemType") == 1 && !s(p, "uid").equals(s(u, "uid")) && has(a(u, "trainCenterIds"), s(p, "trainCenterId"));
    }

    static JsonObject problemJson(StubServer srv, JsonObject p) {
        Store st = srv.store;
        JsonArray vids = new JsonArray();
        for (JsonElement e : a(p, "videos")) {
            JsonObject v = e.getAsJsonObject();
            int type = parseInt(s(v, "type"), 0);
            String title = s(v, "title");
            JsonObject vid = type == 1 ? st.find("videos", "VideoId", title) : null;
            String play = vid == null ? (type == 1 ? url(srv, title) : "") : s(vid, "file");
            vids.add(o("type", type, "img", type == 0 ? url(srv, title) : "", "videoCoverURL", vid == null ? "" : s(vid, "cover"), "aliPlayUrl", play,
                    "VideoId", type == 1 ? title : "", "videoInfo", o("VideoBase", o("Duration", vid == null ? "0" : s(vid, "Duration")))));
        }
        return o("trainerProblemReplyId", p.get("trainerProblemReplyId"), "submitAdminName", s(p, "submitAdminName"),
                "trainCenterTitle", st.title("trainCenters", "trainCenterId", s(p, "trainCenterId"), "trainCenterTitle"), "applyOrderId", s(p, "applyOrderId"),
                "problemType", s(p, "problemType"), "problemContent", s(p, "problemContent"), "submitTime", time(l(p, "submitTime")),
                "replyStatus", i(p, "replyStatus"), "replyContent", s(p, "replyContent"), "dealStatus", i(p, "dealStatus"), "dealContent", s(p, "dealContent"), "videoList", vids);
    }

    static JsonObject abnormal(Store st, String id) {
        JsonObject x = st.find("abnormals", "abnormalOrderId", id);
        if (x == null) throw new StubServer.Fail("4006", "异常订单不存在");
        return x;
    }

    static JsonObject abnormalJson(StubServer srv, JsonObject x) {
        Store st = srv.store;
        JsonObject ord = st.find("orders", "applyOrderId", s(x, "applyOrderId"));
        JsonObject learner = st.find("learners", "learnerId", s(ord, "learnerId"));
        JsonObject item = st.find("trainItems", "trainItemId", s(ord, "trainItemId"));
        String reason = st.title("abnormalReasons", "abnormalId", s(x, "oneLevelId"), "abnormal");
        String sub = st.title("abnormalReasons", "abnormalId", s(x, "secondLevelId"), "abnormal");
        String full = sub.isEmpty() ? reason : reason + "-" + sub;
        JsonObject j = o("abnormalOrderId", i(x, "abnormalOrderId"), "applyOrderNum", s(ord, "applyOrderIdCode"), "applyOrderId", s(x, "applyOrderId"),
                "applyOrderTime", time(l(ord, "time")), "learnerName", s(learner, "learnerName"), "learnerLevel", s(learner, "learnerLevel"), "learnerJob", s(learner, "learnerJob"),
                "trainCenterTitle", st.title("trainCenters", "trainCenterId", s(x, "trainCenterId"), "trainCenterTitle"),
                "trainStageTitle", st.title("trainStages", "trainStageId", s(ord, "trainStageId"), "trainStageTitle"),
                "trainItemTitle", s(item, "trainItemTitle"), "isOverrun", i(ord, "isOverrun"), "reportTime", time(l(x, "reportTime")),
                "reportUserName", st.title("users", "uid", s(x, "uid"), "nickName"), "playUrl", url(srv, s(ord, "videoPlayUrl")),
                "abnormal", full, "abnormalContent", "1".equals(s(x, "abnormalType")) ? "影响评价" : "不影响评价", "abnormalReason", full, "abnormalRemark", s(x, "remark"),
                "abnormalType", s(x, "abnormalType"));
        if (i(x, "status") == 1) {
            JsonObject d = st.find("abnormalDisposes", "disposeId", s(x, "disposeId"));
            String measures = s(d, "dispose") + (s(x, "trainItemId").isEmpty() ? "" : "：" + st.title("trainItems", "trainItemId", s(x, "trainItemId"), "trainItemTitle"));
            j.addProperty("abnormalDisposeName", st.title("users", "uid", s(x, "disposeUid"), "nickName"));
            j.addProperty("abnormalDisposeRemark", s(x, "disposeRemark"));
            j.addProperty("abnormalDisposeContent", measures);
            j.addProperty("abnormalDisposeTime", time(l(x, "disposeTime")));
            j.addProperty("abnormalMeasures", measures);
            j.addProperty("trainingTarget", s(item, "trainingTarget"));
        }
        return j;
    }
}
