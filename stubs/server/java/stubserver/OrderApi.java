// Stub backend: appointment orders (publish, lists, details, the dealApplyOrder state changes), notices, teaching, overrun and evaluation papers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.*;
import static stubserver.StubServer.ok;

/**
 * Order statuses (applyOrderStatus): 0 waiting for a trainer, 1 accepted, 2 cancelled by the publisher, 3 cancelled or
 * given up by the trainer, 4 complete, 5 reassigned (waiting for the new trainer), 6 trainer finished, waiting for the
 * publisher's audit. Push messageType (websocketType 0): 1 new order, 2 accepted, 3 cancelled, 4 taken by another
 * trainer, 5 changed (edited, reassigned, teaching started), 6 finished (teaching over, completed, audited, evaluated).
 */
final class OrderApi {
    private OrderApi() { }

    static final Set<String> WAIT = Set.of("0", "5"), CONFIRM = Set.of("1", "6"), CANCEL = Set.of("2", "3"), COMPLETE = Set.of("4");

    static void register(StubServer srv) {
        Map<String, StubServer.Handler> r = srv.routes;
        r.put("applyOrderList", q -> list(srv, q));
        r.put("applyOrderInfo", q -> ok(json(srv, order(srv.store, q.need("applyOrderId", "订单ID")), q.userOrNull() == null ? "" : q.uid(), "")));
        r.put("applyOrderCanTeachList", q -> canTeach(srv, q));
        r.put("saveApplyOrder", q -> save(srv, q));
        r.put("dealApplyOrder", q -> deal(srv, q));
        r.put("getApplyOrderStatus", q -> status(srv, q));
        r.put("applyOrderMessageList", q -> messages(srv, q));
        r.put("trainerStartTeach", q -> startTeach(srv, q));
        r.put("trainerStopTeach", q -> stopTeach(srv, q));
        r.put("getOverrunList", q -> overrunList(srv, q));
        r.put("getOverrunReason", q -> ok(o("list", srv.store.t("overrunReasons"))));
        r.put("saveOverrunReason", q -> saveOverrun(srv, q));
        r.put("getPrecommentList", q -> ok(o("list", srv.store.where("precomments",
                p -> s(p, "trainItemId").isEmpty() || s(p, "trainItemId").equals("0") || s(p, "trainItemId").equals(q.s("trainItemId"))))));
        r.put("getEvaluationList", q -> evaluationList(srv, q));
        r.put("getEvaSubjectList", q -> paper(srv, q));
        r.put("saveEvaluationPaper", q -> savePaper(srv, q));
    }

    static JsonObject order(Store st, String id) {
        JsonObject o = st.find("orders", "applyOrderId", id);
        if (o == null) throw new StubServer.Fail("4006", "订单不存在");
        return o;
    }

    // ---- who sees an order ----

    static boolean isTrainerOf(Store st, String uid, String centreId) {
        JsonObject u = st.user(uid);
        return u != null && i(u, "isTrainer") == 1 && has(a(u, "trainCenterIds"), centreId);
    }

    /** The trainer who must act on the order: its assignee, or for an open grab order any trainer of the centre but the publisher. */
    static boolean isReceiver(Store st, JsonObject o, String uid) {
        String t = s(o, "trainerId");
        if (!t.isEmpty()) return t.equals(uid);
        return WAIT.contains(s(o, "applyOrderStatus")) && !s(o, "publisherId").equals(uid) && isTrainerOf(st, uid, s(o, "trainCenterId"));
    }

    static List<String> receivers(Store st, JsonObject o) {
        List<String> out = new ArrayList<>();
        for (JsonObject u : st.t("users")) if (isReceiver(st, o, s(u, "uid"))) out.add(s(u, "uid"));
        return out;
    }

    static boolean isSupplement(JsonObject o, String uid) {
        return s(o, "trainerId").equals(uid) && (i(o, "trainIsOver") == 1 || i(o, "isExamStage") != 0);
    }

    static boolean inBox(Store st, JsonObject o, String uid, String messageSendType) {
        switch (messageSendType) {
            case "1": return s(o, "publisherId").equals(uid);
            case "2": return isReceiver(st, o, uid);
            case "3": return isSupplement(o, uid);
            default: return s(o, "publisherId").equals(uid) || isReceiver(st, o, uid);
        }
    }

    static Set<String> statusSet(String applyOrderType) {
        switch (applyOrderType) {
            case "0": return WAIT;
            case "1": return CONFIRM;
            case "2": return CANCEL;
            case "4": return COMPLETE;
            default: return null;
        }
    }

    /** The unread counters the list screens show as badges: orders changed for this user since the user last listed them. */
    static JsonObject counters(Store st, String uid) {
        int[] c = new int[9];
        for (JsonObject o : st.t("orders")) {
            if (!has(a(o, "unread"), uid)) continue;
            String stt = s(o, "applyOrderStatus");
            int k = WAIT.contains(stt) ? 0 : CONFIRM.contains(stt) ? 1 : COMPLETE.contains(stt) ? 2 : 3;
            if (s(o, "publisherId").equals(uid)) c[k]++;
            if (isReceiver(st, o, uid)) c[4 + k]++;
            if (isSupplement(o, uid) && k == 1) c[8]++;
        }
        return o("sendNewMessageWait", c[0], "sendNewMessageConfirm", c[1], "sendNewMessageComplete", c[2], "sendNewMessageCancel", c[3],
                "receiveNewMessageWait", c[4], "receiveNewMessageConfirm", c[5], "receiveNewMessageComplete", c[6], "receiveNewMessageCancel", c[7],
                "localNewMessageConfirm", c[8]);
    }

    // ---- the order as the app reads it ----

    /** {@code box} is the list asked for (messageSendType 1 sent, 2 received, 3 supplement), echoed back; "" for the viewer's role. */
    static JsonObject json(StubServer srv, JsonObject o, String viewer, String box) {
        Store st = srv.store;
        long t = l(o, "time");
        JsonObject learner = st.find("learners", "learnerId", s(o, "learnerId"));
        JsonObject item = st.find("trainItems", "trainItemId", s(o, "trainItemId"));
        JsonObject xy = st.find("xyAccounts", "XyAccountId", s(o, "XyAccountId"));
        String stageTitle = st.title("teachingStages", "teachingStageId", s(o, "teachingStageId"), "teachingStageTitle");
        JsonArray evs = a(o, "evaluations");
        int over = 0;
        for (JsonElement e : evs) if (i(obj(obj(o, "evaResults"), e.getAsString()), "isOver") == 1) over++;
        String trainerName = st.title("users", "uid", s(o, "trainerId"), "nickName");
        String msgType = !box.isEmpty() ? box : s(o, "publisherId").equals(viewer) ? "1" : "2";
        JsonObject j = o(
                "applyOrderId", o.get("applyOrderId"), "applyOrderIdCode", s(o, "applyOrderIdCode"),
                "learnerId", s(o, "learnerId"), "learnerName", s(learner, "learnerName"), "learnerLevel", s(learner, "learnerLevel"), "learnerJob", s(learner, "learnerJob"),
                "trainerName", trainerName, "reformistTrainerName", st.title("users", "uid", s(o, "reformFromId"), "nickName"),
                "publisherName", st.title("users", "uid", s(o, "publisherId"), "nickName"),
                "trainCenterId", s(o, "trainCenterId"), "trainCenterTitle", st.title("trainCenters", "trainCenterId", s(o, "trainCenterId"), "trainCenterTitle"),
                "teachingStageId", s(o, "teachingStageId"), "teachingStageTitle", stageTitle,
                "trainStageId", s(o, "trainStageId"), "trainStageTitle", st.title("trainStages", "trainStageId", s(o, "trainStageId"), "trainStageTitle"),
                "departmentId", s(o, "departmentId"), "departmentTitle", st.title("departments", "departmentId", s(o, "departmentId"), "departmentTitle"),
                "trainItemId", s(o, "trainItemId"), "trainItemTitle", s(item, "trainItemTitle"),
                "XyAccountId", s(o, "XyAccountId"), "XyAccountTitle", s(xy, "XyAccountTitle"), "meetingRoomNumber", s(xy, "meetingRoomNumber"),
                "vodId", s(o, "vodId"), "vodTitle", st.title("xyVideos", "vodId", s(o, "vodId"), "vodTitle"),
                "applyOrderTime", time(t), "applyOrderTimeRes", time(t), "applyOrderTimestamp", t,
                "applyStartTime", s(st.config.getAsJsonObject("applyTime"), "applyStartTime"), "applyOrderPush", "1",
                "applyOrderNote", s(o, "applyOrderNote"), "applyOrderCancelReason", s(o, "applyOrderCancelReason"),
                "applyOrderStatus", s(o, "applyOrderStatus"), "applyOrderType", i(o, "applyOrderType"),
                "updateTime", s(o, "updateTime"), "trainUseTime", s(o, "trainUseTime"), "applyOrderComment", s(o, "applyOrderComment"),
                "messageSendType", msgType,
                "orderAddType", i(o, "orderAddType"), "addType", i(o, "addType"), "trainIsOver", i(o, "trainIsOver"),
                "learnerIsInRoom", i(o, "learnerIsInRoom"), "isExamStage", i(o, "isExamStage"),
                "evaluationCount", evs.size(), "evaluationOverCount", over, "evaluationId", evs.size() > 0 ? evs.get(0).getAsInt() : 0,
                "videoSaveOver", o.has("videoSaveOver") ? i(o, "videoSaveOver") : 1,
                "overTimestamp", l(o, "overTimestamp"), "overTimeNote", s(o, "overTimeNote"), "examOverTimeStatus", l(o, "overTimestamp") > 0 && now() > l(o, "overTimestamp") ? 1 : 0,
                "isOverrun", i(o, "isOverrun"), "hasEvaluate", i(o, "hasEvaluate"), "teacherCanCancel", i(o, "teacherCanCancel"), "expertIndex", 0,
                "overrunReason", st.title("overrunReasons", "reasonId", s(o, "overrunReasonId"), "reason"),
                "overrunName", trainerName, "overrunRemark", s(o, "overrunRemark"), "overrunTime", l(o, "overrunTime") > 0 ? time(l(o, "overrunTime")) : "",
                "videoPlayUrl", url(srv, s(o, "videoPlayUrl")));
        JsonArray videos = new JsonArray();
        for (JsonElement e : a(o, "videoPlayUrlList")) videos.add(url(srv, e.getAsString()));
        j.add("videoPlayUrlList", videos);
        JsonArray comments = new JsonArray();
        for (JsonElement e : a(o, "comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("trainerName", st.title("users", "uid", s(c, "uid"), "nickName"));
            c.addProperty("teachingStageTitle", stageTitle);
            c.add("evaluationId", j.get("evaluationId"));
            c.add("isExamStage", j.get("isExamStage"));
            c.add("evaluationCount", j.get("evaluationCount"));
            c.add("applyOrderId", j.get("applyOrderId"));
            comments.add(c);
        }
        j.add("commentList", comments);
        JsonArray tracks = new JsonArray();
        JsonArray stored = a(o, "tracks");
        for (int k = stored.size() - 1; k >= 0; k--) tracks.add(stored.get(k));
        j.add("trackList", tracks);
        return j;
    }

    static String url(StubServer srv, String u) {
        return u.isEmpty() || u.startsWith("http") ? u : srv.httpUrl() + u;
    }

    // ---- state changes ----

    /** Adds a track; a non-null status (also the same one, for an edit) is set and moves updateTime, which confirm/reformist/complete compare. */
    static void touch(JsonObject o, String status, String trackTitle, String trackContent) {
        if (status != null) {
            o.addProperty("applyOrderStatus", status);
            o.addProperty("updateTime", String.valueOf(Math.max(now(), l(o, "updateTime") + 1)));
        }
        a(o, "tracks").add(o("applyOrderStatus", s(o, "applyOrderStatus"), "trackTitle", trackTitle, "trackContent", trackContent, "trackTime", time(now())));
    }

    /** A notice for the user (applyOrderMessageList), the order marked unread for that user, and a websocket push. */
    static void notifyUser(StubServer srv, JsonObject o, String uid, String messageType, String title) {
        if (uid == null || uid.isEmpty()) return;
        Store st = srv.store;
        st.t("messages").add(o("messageId", st.nextId("messages", "messageId"), "uid", uid, "applyOrderId", o.get("applyOrderId"),
                "messageTitle", title, "messageTime", now(), "messageIsNew", "1"));
        JsonArray unread = a(o, "unread");
        if (!has(unread, uid)) unread.add(uid);
        srv.push(uid, pushOf(srv, o, uid, messageType, title));
    }

    static JsonObject pushOf(StubServer srv, JsonObject o, String uid, String messageType, String title) {
        JsonObject p = o("websocketType", 0, "messageType", messageType, "applyOrderId", s(o, "applyOrderId"),
                "applyOrderStatus", s(o, "applyOrderStatus"), "messageSendType", s(o, "publisherId").equals(uid) ? "1" : "2",
                "messageTitle", title, "trainCenterId", s(o, "trainCenterId"),
                "trainCenterTitle", srv.store.title("trainCenters", "trainCenterId", s(o, "trainCenterId"), "trainCenterTitle"));
        for (Map.Entry<String, JsonElement> e : counters(srv.store, uid).entrySet()) p.add(e.getKey(), e.getValue());
        return p;
    }

    static long parseTime(String v) {
        if (v.isEmpty()) return 0;
        try {
            double d = Double.parseDouble(v);
            return (long) (d > 1e11 ? d / 1000 : d);
        } catch (NumberFormatException e) {
            for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日H:m:ss", "yyyy年MM月dd日 HH:mm"}) {
                try { return new SimpleDateFormat(f).parse(v).getTime() / 1000; } catch (ParseException ignored) { }
            }
            return 0;
        }
    }

    static String pickTrainer(Store st, JsonObject item, String centre, String publisher) {
        List<String> cand = new ArrayList<>();
        if (item != null) for (JsonElement e : a(item, "trainerIds")) cand.add(e.getAsString());
        for (JsonObject u : st.t("users")) cand.add(s(u, "uid"));
        for (String c : cand) if (!c.equals(publisher) && isTrainerOf(st, c, centre)) return c;
        return "";
    }

    static JsonObject save(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid();
        String note = b64(q.s("applyOrderNote"));
        if ("2".equals(q.s("type"))) {
            JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
            if (!s(o, "publisherId").equals(uid)) throw new StubServer.Fail("4006", "只能修改自己发起的订单");
            if (!Set.of("0", "1", "5").contains(s(o, "applyOrderStatus"))) throw new StubServer.Fail("4006", "订单当前状态不可修改");
            if (!q.s("XyAccountId").isEmpty()) o.addProperty("XyAccountId", q.s("XyAccountId"));
            if (!q.s("vodId").isEmpty()) o.addProperty("vodId", q.s("vodId"));
            long t = parseTime(q.s("applyOrderTime"));
            if (t > 0) o.addProperty("time", t);
            o.addProperty("applyOrderNote", note);
            touch(o, s(o, "applyOrderStatus"), "修改订单", "发起人修改了预约信息");
            for (String r : receivers(st, o)) notifyUser(srv, o, r, "5", "订单信息已修改");
            return ok("修改成功", o("applyOrderId", o.get("applyOrderId")));
        }
        String centre = q.need("trainCenterId", "培训中心"), learner = q.need("learnerId", "学员"),
                stage = q.need("teachingStageId", "教学阶段"), itemId = q.need("trainItemId", "训练项目");
        JsonObject ts = st.find("teachingStages", "teachingStageId", stage), item = st.find("trainItems", "trainItemId", itemId);
        if (ts == null || item == null || st.find("learners", "learnerId", learner) == null) throw new StubServer.Fail("4006", "所选数据不存在");
        int exam = i(ts, "isExamStage"), type = parseInt(q.s("applyOrderType"), 0);
        if (exam == 1 && q.s("vodId").isEmpty()) throw new StubServer.Fail("4000", "考核视频不能为空");
        long t = parseTime(q.s("applyOrderTime"));
        int id = st.nextId("orders", "applyOrderId");
        JsonObject o = o("applyOrderId", id, "applyOrderIdCode", "YY" + fmt(now(), "yyyyMMdd") + String.format("%04d", id),
                "publisherId", q.uid(), "trainerId", type == 0 ? pickTrainer(st, item, centre, uid) : "",
                "trainCenterId", centre, "learnerId", learner, "teachingStageId", stage,
                "trainStageId", q.s("trainStageId").isEmpty() ? s(item, "trainStageId") : q.s("trainStageId"),
                "departmentId", q.s("departmentId").isEmpty() ? s(item, "departmentId") : q.s("departmentId"),
                "trainItemId", itemId, "XyAccountId", q.s("XyAccountId"), "vodId", q.s("vodId"),
                "time", t > 0 ? t : now(), "createTime", now(), "applyOrderNote", note, "applyOrderType", type,
                "isExamStage", exam, "teacherCanCancel", exam == 2 ? 1 : 0, "evaluations", exam != 0 ? a(item, "evaluationIds").deepCopy() : new JsonArray());
        if (exam == 1) {
            o.addProperty("trainIsOver", 1);
            o.addProperty("overTimestamp", now() + 86400);
            o.addProperty("videoPlayUrl", st.title("xyVideos", "vodId", q.s("vodId"), "playUrl"));
        }
        st.t("orders").add(o);
        touch(o, "0", "发起预约", st.title("users", "uid", uid, "nickName") + "发起了" + (type == 1 ? "抢单" : "预约"));
        for (String r : receivers(st, o)) notifyUser(srv, o, r, "1", "您有一条新的预约订单");
        return ok("发布成功", o("applyOrderId", id));
    }

    static JsonObject deal(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid(), type = q.need("dealType", "dealType");
        String me = st.title("users", "uid", uid, "nickName");
        if (type.equals("authAll")) {
            int n = 0;
            for (JsonObject o : st.t("orders"))
                if (s(o, "publisherId").equals(uid) && "6".equals(s(o, "applyOrderStatus"))) {
                    touch(o, "4", "审核完成", me + "审核并完成了订单");
                    notifyUser(srv, o, s(o, "trainerId"), "6", "订单已审核完成");
                    n++;
                }
            return ok("已完成" + n + "条订单", o("count", n));
        }
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        String status = s(o, "applyOrderStatus"), publisher = s(o, "publisherId"), trainer = s(o, "trainerId");
        String updateTime = q.s("updateTime");
        Runnable fresh = () -> {
            if (!updateTime.isEmpty() && !updateTime.equals(s(o, "updateTime"))) throw new StubServer.Fail("4005", "订单已更新，请刷新后重试");
        };
        switch (type) {
            case "confirm": {
                if (!WAIT.contains(status) || !isReceiver(st, o, uid)) throw new StubServer.Fail("4006", "该订单已被接单或已取消");
                fresh.run();
                List<String> others = receivers(st, o);
                o.addProperty("trainerId", uid);
                touch(o, "1", "已接单", me + "接受了预约");
                notifyUser(srv, o, publisher, "2", me + "已接单");
                for (String r : others) if (!r.equals(uid)) srv.push(r, pushOf(srv, o, r, "4", "订单已被接单"));
                return ok("接单成功", null);
            }
            case "reformist": {
                String to = q.need("reformistTrainerId", "改派老师");
                if (!Set.of("0", "1", "5").contains(status) || !isReceiver(st, o, uid)) throw new StubServer.Fail("4006", "订单当前状态不可改派");
                if (st.user(to) == null || to.equals(uid)) throw new StubServer.Fail("4006", "改派老师不正确");
                fresh.run();
                o.addProperty("reformFromId", uid);
                o.addProperty("trainerId", to);
                touch(o, "5", "订单改派", me + "将订单改派给" + st.title("users", "uid", to, "nickName"));
                notifyUser(srv, o, to, "1", me + "改派给您一条订单");
                notifyUser(srv, o, publisher, "5", "订单已改派");
                return ok("改派成功", null);
            }
            case "cancel": {
                String reason = b64(q.s("applyOrderCancelReason"));
                boolean byPublisher = publisher.equals(uid) && ("1".equals(q.s("messageSendType")) || !isReceiver(st, o, uid));
                if (!Set.of("0", "1", "5").contains(status)) throw new StubServer.Fail("4006", "订单当前状态不可取消");
                if (byPublisher) {
                    o.addProperty("applyOrderCancelReason", reason);
                    touch(o, "2", "取消预约", me + "取消了预约" + (reason.isEmpty() ? "" : "：" + reason));
                    for (String r : trainer.isEmpty() ? receivers(st, o) : List.of(trainer)) notifyUser(srv, o, r, "3", "预约已被取消");
                } else {
                    if (!isReceiver(st, o, uid)) throw new StubServer.Fail("4006", "无权取消该订单");
                    o.addProperty("applyOrderCancelReason", reason);
                    o.addProperty("trainerId", uid);
                    touch(o, "3", "老师取消", me + "取消了订单" + (reason.isEmpty() ? "" : "：" + reason));
                    notifyUser(srv, o, publisher, "3", me + "取消了订单");
                }
                return ok("取消成功", null);
            }
            case "abandon": {
                if (!trainer.equals(uid) || !Set.of("1", "5").contains(status)) throw new StubServer.Fail("4006", "订单当前状态不可放弃");
                String reason = b64(q.s("applyOrderAbandonReason"));
                o.addProperty("applyOrderCancelReason", reason);
                touch(o, "3", "放弃订单", me + "放弃了订单" + (reason.isEmpty() ? "" : "：" + reason));
                notifyUser(srv, o, publisher, "3", me + "放弃了订单");
                return ok("已放弃订单", null);
            }
            case "complete": {
                if (!trainer.equals(uid) || !"1".equals(status)) throw new StubServer.Fail("4006", "订单当前状态不可完成");
                fresh.run();
                if (!q.s("trainUseTime").isEmpty()) o.addProperty("trainUseTime", q.s("trainUseTime"));
                o.addProperty("isAllowTest", q.s("isAllowTest"));
                StringBuilder text = new StringBuilder();
                for (JsonObject c : comments(q.s("applyOrderComment"))) {
                    c.addProperty("uid", uid);
                    c.addProperty("commentTime", time(now()));
                    a(o, "comments").add(c);
                    text.append(text.length() > 0 ? "；" : "").append(s(c, "commentContent"));
                }
                o.addProperty("applyOrderComment", text.toString());
                o.addProperty("hasEvaluate", 1);
                o.addProperty("trainIsOver", 1);
                touch(o, "6", "完成订单", me + "完成了教学评价，待审核");
                notifyUser(srv, o, publisher, "6", me + "完成了订单，请审核");
                return ok("订单已完成", null);
            }
            case "auth": {
                if (!publisher.equals(uid) || !"6".equals(status)) throw new StubServer.Fail("4006", "订单当前状态不可审核");
                if (!q.s("trainUseTime").isEmpty()) o.addProperty("trainUseTime", q.s("trainUseTime"));
                touch(o, "4", "审核完成", me + "审核并完成了订单");
                notifyUser(srv, o, trainer, "6", "订单已审核完成");
                return ok("审核完成", null);
            }
            case "delete": {
                if (!publisher.equals(uid) && !isReceiver(st, o, uid)) throw new StubServer.Fail("4006", "无权删除该订单");
                st.t("orders").remove(o);
                for (String r : List.of(publisher, trainer)) if (!r.isEmpty() && !r.equals(uid)) srv.push(r, pushOf(srv, o, r, "4", "订单已删除"));
                return ok("删除成功", null);
            }
            default:
                throw new StubServer.Fail("4000", "dealType不正确");
        }
    }

    /** The complete form's applyOrderComment: a JSON array [{precommentId, commentContent(Base64)}], or a plain (Base64) text. */
    static List<JsonObject> comments(String raw) {
        List<JsonObject> out = new ArrayList<>();
        if (raw.isEmpty()) return out;
        try {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                out.add(o("precommentId", s(c, "precommentId"), "commentContent", b64(s(c, "commentContent"))));
            }
        } catch (RuntimeException e) {
            out.add(o("precommentId", "", "commentContent", b64(raw)));
        }
        return out;
    }

    static JsonObject status(StubServer srv, StubServer.Req q) {
        JsonObject o = order(srv.store, q.need("applyOrderId", "订单ID"));
        String stt = s(o, "applyOrderStatus");
        if ("4".equals(q.s("orderDealType"))) {
            if (!Set.of("1", "5").contains(stt) || i(o, "trainIsOver") == 1) throw new StubServer.Fail("4006", "订单当前状态不可放弃");
        } else if (!Set.of("0", "1", "5").contains(stt)) throw new StubServer.Fail("4006", "订单当前状态不可取消");
        return ok(o("applyOrderStatus", stt));
    }

    static JsonObject list(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid(), box = q.s("messageSendType"), stage = q.s("teachingStageId");
        Set<String> statuses = statusSet(q.s("applyOrderType"));
        boolean examOnly = "1".equals(q.s("examStage"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : st.t("orders")) {
            if (!inBox(st, o, uid, box)) continue;
            if (statuses != null && !statuses.contains(s(o, "applyOrderStatus"))) continue;
            if (!stage.isEmpty() && !stage.equals("0") && !stage.equals(s(o, "teachingStageId"))) continue;
            if (examOnly && i(o, "isExamStage") == 0) continue;
            hits.add(o);
        }
        hits.sort(Comparator.comparing((JsonObject o) -> s(o, "applyOrderStatus")).thenComparing(o -> -l(o, "applyOrderId")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : hits) {
            rows.add(json(srv, o, uid, box));
            JsonArray unread = a(o, "unread");
            for (int k = unread.size() - 1; k >= 0; k--) if (unread.get(k).getAsString().equals(uid)) unread.remove(k);
        }
        JsonObject data = page(rows, q.s("page"), q.s("limit"), 20);
        for (Map.Entry<String, JsonElement> e : counters(st, uid).entrySet()) data.add(e.getKey(), e.getValue());
        return ok(data);
    }

    static JsonObject canTeach(StubServer srv, StubServer.Req q) {
        String uid = q.uid(), skip = q.s("applyOrderId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : srv.store.t("orders"))
            if (s(o, "trainerId").equals(uid) && "1".equals(s(o, "applyOrderStatus")) && i(o, "trainIsOver") == 0 && !s(o, "applyOrderId").equals(skip))
                rows.add(json(srv, o, uid, "2"));
        return ok(page(rows, "1", "1000", 1000));
    }

    static JsonObject messages(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid();
        List<JsonObject> mine = st.where("messages", m -> s(m, "uid").equals(uid));
        mine.sort(Comparator.comparing((JsonObject m) -> -l(m, "messageId")));
        JsonObject data = page(new ArrayList<>(mine), q.s("page"), q.s("limit"), 15);
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("list")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject ord = st.find("orders", "applyOrderId", s(m, "applyOrderId"));
            JsonObject row = ord != null ? json(srv, ord, uid, "") : o("applyOrderId", s(m, "applyOrderId"));
            for (String k : Arrays.asList("learnerName", "trainerName", "reformistTrainerName", "trainCenterTitle", "teachingStageTitle", "trainItemTitle",
                    "applyOrderTime", "XyAccountTitle", "applyOrderNote", "applyOrderCancelReason", "applyOrderStatus", "trainStageTitle", "learnerJob", "learnerLevel"))
                if (!row.has(k)) row.addProperty(k, "");
            row.addProperty("messageTitle", s(m, "messageTitle"));
            row.addProperty("messageIsNew", s(m, "messageIsNew"));
            row.addProperty("messageTime", time(l(m, "messageTime")));
            out.add(row);
            m.addProperty("messageIsNew", "0");
        }
        data.add("list", out);
        return ok(data);
    }

    static JsonObject startTeach(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid();
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        if (!s(o, "trainerId").equals(uid) || !"1".equals(s(o, "applyOrderStatus"))) throw new StubServer.Fail("4006", "订单当前状态不可开始教学");
        o.addProperty("teachStart", now());
        o.addProperty("learnerIsInRoom", 1);
        touch(o, null, "开始教学", st.title("users", "uid", uid, "nickName") + "进入了教学会议");
        notifyUser(srv, o, s(o, "publisherId"), "5", "教学已开始");
        String notice = st.title("learners", "learnerId", s(o, "learnerId"), "learnerName") + " "
                + st.title("trainItems", "trainItemId", s(o, "trainItemId"), "trainItemTitle");
        return ok("开始教学", o("noticeTitle", notice, "meetingRoomNumber", st.title("xyAccounts", "XyAccountId", s(o, "XyAccountId"), "meetingRoomNumber")));
    }

    static JsonObject stopTeach(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid();
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        if (!s(o, "trainerId").equals(uid) || !"1".equals(s(o, "applyOrderStatus"))) throw new StubServer.Fail("4006", "订单当前状态不可结束教学");
        long start = l(o, "teachStart") > 0 ? l(o, "teachStart") : now();
        long minutes = Math.max(1, (now() - start + 59) / 60);
        o.addProperty("trainIsOver", 1);
        o.addProperty("learnerIsInRoom", 0);
        o.addProperty("overStatus", q.s("overStatus"));
        o.addProperty("trainUseTime", String.valueOf(minutes));
        int limit = i(st.find("trainItems", "trainItemId", s(o, "trainItemId")), "timeLimit");
        if (limit > 0 && minutes > limit) {
            o.addProperty("isOverrun", 1);
            srv.push(uid, o("websocketType", 7, "applyOrderId", s(o, "applyOrderId"), "messageType", "6"));
        }
        touch(o, null, "结束教学", "教学时长" + minutes + "分钟");
        notifyUser(srv, o, s(o, "publisherId"), "6", "教学已结束");
        srv.push(uid, pushOf(srv, o, uid, "6", "教学已结束"));
        return ok("教学已结束", o("trainUseTime", String.valueOf(minutes)));
    }

    static JsonObject overrunList(StubServer srv, StubServer.Req q) {
        String uid = q.uid();
        boolean done = "1".equals(q.s("orderType"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : srv.store.t("orders"))
            if (i(o, "isOverrun") == 1 && s(o, "trainerId").equals(uid) && (done ? COMPLETE : CONFIRM).contains(s(o, "applyOrderStatus")))
                rows.add(json(srv, o, uid, "2"));
        return ok(page(rows, q.s("page"), q.s("limit"), 20));
    }

    static JsonObject saveOverrun(StubServer srv, StubServer.Req q) {
        q.user();
        JsonObject o = order(srv.store, q.need("orderId", "订单ID"));
        String reason = q.need("reasonId", "超限原因");
        if (srv.store.find("overrunReasons", "reasonId", reason) == null) throw new StubServer.Fail("4006", "超限原因不存在");
        o.addProperty("overrunReasonId", reason);
        o.addProperty("overrunRemark", b64(q.s("remark")));
        o.addProperty("overrunTime", now());
        touch(o, null, "超限原因", srv.store.title("overrunReasons", "reasonId", reason, "reason"));
        return ok("提交成功", null);
    }

    // ---- evaluation papers ----

    static JsonObject evaluationList(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        JsonArray list = new JsonArray();
        for (JsonElement e : a(o, "evaluations")) {
            JsonObject tpl = st.find("evaluations", "evaluationId", e.getAsString());
            JsonObject res = obj(obj(o, "evaResults"), e.getAsString());
            list.add(o("evaluationId", e.getAsString(), "evaluationTitle", s(tpl, "evaluationTitle"),
                    "isEvaluationEnd", i(res, "isOver") == 1 ? "1" : "0", "evaluationLevel", s(res, "level").isEmpty() ? s(tpl, "evaluationLevel") : level(s(res, "level"), true)));
        }
        return ok(o("trainItemTitle", st.title("trainItems", "trainItemId", s(o, "trainItemId"), "trainItemTitle"), "list", list));
    }

    static JsonObject paper(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        String evalId = q.need("evaluationId", "评价表ID");
        JsonObject tpl = st.find("evaluations", "evaluationId", evalId);
        if (tpl == null || !has(a(o, "evaluations"), evalId)) throw new StubServer.Fail("4006", "评价表不存在");
        JsonObject res = obj(obj(o, "evaResults"), evalId);
        JsonObject d = tpl.deepCopy();
        JsonObject item = st.find("trainItems", "trainItemId", s(o, "trainItemId"));
        String when = time(l(o, "time"));
        JsonObject head = o("learnerName", st.title("learners", "learnerId", s(o, "learnerId"), "learnerName"),
                "trainCenterTitle", st.title("trainCenters", "trainCenterId", s(o, "trainCenterId"), "trainCenterTitle"),
                "applyOrderTime", when, "examTime", when, "applyOrderIdCode", s(o, "applyOrderIdCode"),
                "trainingTarget", s(item, "trainingTarget"), "aliPlayUrl", url(srv, s(o, "videoPlayUrl")),
                "isHistory", res.size() == 0 ? 0 : 1, "trainerName", st.title("users", "uid", s(o, "trainerId"), "nickName"));
        for (Map.Entry<String, JsonElement> e : head.entrySet()) d.add(e.getKey(), e.getValue());
        if (!d.has("levelSet")) d.add("levelSet", new JsonArray());
        if (!d.has("totalScore")) d.addProperty("totalScore", 100);
        d.addProperty("score", "");  // no score saved yet
        d.addProperty("qualityType", "0");  // not quality-checked
        for (String k : Arrays.asList("note", "score", "level", "describe", "qualityType", "qualityName", "qualityComment")) if (res.has(k)) d.addProperty(k, s(res, k));
        if (res.has("lastLevel")) d.addProperty("lastLevel", i(res, "lastLevel"));
        if (res.has("level")) d.addProperty("level", level(s(res, "level"), false));
        fill(a(d, "list"), obj(res, "results"));
        return ok(d);
    }

    static final List<String> LEVELS = Arrays.asList("优秀", "良好", "及格", "不及格");

    /** A paper's level is sent as its number (1-4, time papers) or its title (score papers); lists show the title, papers the number. */
    static String level(String v, boolean title) {
        int n = LEVELS.indexOf(v);
        if (title) return v.matches("[1-4]") ? LEVELS.get(Integer.parseInt(v) - 1) : v;
        return n >= 0 ? String.valueOf(n + 1) : v;
    }

    /** Puts the saved cutScoreResult on each subject (at any depth) whose evaSubjectId has one, a zero one on other leaves. */
    static void fill(JsonArray nodes, JsonObject results) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonElement r = results.get(s(n, "evaSubjectId"));
            if (r != null) n.add("cutScoreResult", r.deepCopy());
            else if (!n.has("list")) n.add("cutScoreResult", o("realCutScore", "0")); // an unscored subject: no deduction yet
            if (n.has("list") && n.get("list").isJsonArray()) fill(n.getAsJsonArray("list"), results);
        }
    }

    static JsonObject savePaper(StubServer srv, StubServer.Req q) {
        Store st = srv.store;
        String uid = q.uid();
        JsonObject o = order(st, q.need("applyOrderId", "订单ID"));
        String evalId = q.need("evaluationId", "评价表ID");
        if (!has(a(o, "evaluations"), evalId)) throw new StubServer.Fail("4006", "评价表不存在");
        JsonObject res = obj(obj(o, "evaResults"), evalId);
        for (String k : Arrays.asList("score", "level", "lastLevel", "isSetTeachConfig")) if (q.p.containsKey(k)) res.addProperty(k, q.s(k));
        if (q.p.containsKey("note")) res.addProperty("note", b64(q.s("note")));
        if (q.p.containsKey("describe")) res.addProperty("describe", b64(q.s("describe")));
        res.addProperty("uid", uid);
        if (!q.s("list").isEmpty()) {
            JsonObject results = obj(res, "results");
            for (JsonElement e : JsonParser.parseString(q.s("list")).getAsJsonArray()) {
                JsonObject it = e.getAsJsonObject();
                JsonElement r = it.get("cutScoreResult");
                if (r != null && r.isJsonObject()) results.add(s(it, "evaSubjectId"), decodeTexts(r.getAsJsonObject().deepCopy()));
            }
        }
        if ("1".equals(q.s("isOver"))) res.addProperty("isOver", 1);
        boolean all = true;
        for (JsonElement e : a(o, "evaluations")) if (i(obj(obj(o, "evaResults"), e.getAsString()), "isOver") != 1) all = false;
        boolean finished = all && "1".equals(q.s("isOver"));
        if (finished) {
            o.addProperty("hasEvaluate", 1);
            String stt = s(o, "applyOrderStatus");
            touch(o, "1".equals(stt) || "5".equals(stt) ? "4" : null, "评价完成", st.title("users", "uid", uid, "nickName") + "提交了评价表");
            notifyUser(srv, o, s(o, "publisherId"), "6", "评价表已提交");
        } else touch(o, null, "评价保存", "评价表" + ("1".equals(q.s("isOver")) ? "已提交" : "已保存草稿"));
        return ok("保存成功", o("operationStatus", finished ? 1 : 0));
    }

    /** The free texts inside a cutScoreResult arrive Base64-encoded (cutScoreTitle, spotRemarks). */
    static JsonObject decodeTexts(JsonObject r) {
        for (String k : Arrays.asList("cutScoreTitle", "spotRemarks")) if (r.has(k) && r.get(k).isJsonPrimitive()) r.addProperty(k, b64(s(r, k)));
        if (r.has("spotlList") && r.get("spotlList").isJsonArray())
            for (JsonElement e : r.getAsJsonArray("spotlList")) if (e.isJsonObject()) decodeTexts(e.getAsJsonObject());
        return r;
    }
}
