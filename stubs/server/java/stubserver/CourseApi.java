// Stub backend: courses, lessons, course and study videos, tutors, lives, comments, quizzes and report sheets (the polyvsdk screens).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.*;
import static stubserver.StubServer.ok;

final class CourseApi {
    private CourseApi() { }

    static void register(StubServer srv) {
        Map<String, StubServer.Handler> r = srv.routes;
        Store st = srv.store;
        r.put("Course/courseinfo", q -> {
            JsonObject c = row(st, "courses", "CourseId", q.need("CourseId", "课程ID")), u = q.userOrNull();
            c.addProperty("viewnum", i(c, "viewnum") + 1);
            JsonArray lessons = a(c, "lessons");
            String cur = u == null ? "" : s(obj(u, "lastLesson"), s(c, "CourseId"));
            JsonObject lesson = lessons.size() == 0 ? new JsonObject() : lessons.get(0).getAsJsonObject();
            for (JsonElement e : lessons) if (s(e.getAsJsonObject(), "CourseLessenId").equals(cur)) lesson = e.getAsJsonObject();
            return ok(o("CourseId", s(c, "CourseId"), "title", s(c, "title"), "content", s(c, "content"), "TeacherId", s(c, "TeacherId"),
                    "video", s(lesson, "video"), "CourseLessenId", s(lesson, "CourseLessenId"), "CourseLessenTitle", s(lesson, "CourseLessenTitle"),
                    "viewnum", i(c, "viewnum"), "zannum", count(st, "zan", s(c, "CourseId")), "updatetime", s(c, "updatetime"),
                    "Coursestepnum", String.valueOf(lessons.size()), "isjoin", mine(u, "joined", s(c, "CourseId")), "iszan", mine(u, "zan", s(c, "CourseId"))));
        });
        r.put("Course/courselessenlist", q -> {
            JsonObject c = row(st, "courses", "CourseId", q.need("CourseId", "课程ID")), u = q.userOrNull();
            JsonArray list = new JsonArray();
            for (JsonElement e : a(c, "lessons")) {
                JsonObject l = e.getAsJsonObject().deepCopy();
                l.addProperty("over", u != null && "1".equals(s(obj(u, "lessonOver"), s(l, "CourseLessenId"))) ? "1" : "0");
                list.add(l);
            }
            String cur = u == null ? "" : s(obj(u, "lastLesson"), s(c, "CourseId"));
            if (cur.isEmpty() && list.size() > 0) cur = s(list.get(0).getAsJsonObject(), "CourseLessenId");
            return ok(o("list", list, "CourseLessenId", cur, "isjoin", mine(u, "joined", s(c, "CourseId"))));
        });
        r.put("Course/coursecomment", q -> {
            JsonObject c = row(st, "courses", "CourseId", q.need("CourseId", "课程ID"));
            JsonObject d = comments(st, "course", s(c, "CourseId"), q);
            for (String k : new String[]{"img", "url", "important", "title"}) d.addProperty(k, s(c, k));
            return ok(d);
        });
        r.put("Course/pushcoursecomment", q -> comment(st, q, "course", row(st, "courses", "CourseId", q.need("CourseId", "课程ID")).get("CourseId")));
        r.put("Course/coursejoincourse", q -> toggle(q, "joined", s(row(st, "courses", "CourseId", q.need("CourseId", "课程ID")), "CourseId"), "报名成功", "已取消报名"));
        r.put("Course/pushcoursezan", q -> toggle(q, "zan", s(row(st, "courses", "CourseId", q.need("CourseId", "课程ID")), "CourseId"), "点赞成功", "已取消点赞"));
        r.put("Course/pushcoursespeed", q -> {
            JsonObject u = q.user();
            String lesson = q.need("CourseLessenId", "课时ID");
            for (JsonObject c : st.t("courses"))
                for (JsonElement e : a(c, "lessons")) if (s(e.getAsJsonObject(), "CourseLessenId").equals(lesson)) obj(u, "lastLesson").addProperty(s(c, "CourseId"), lesson);
            if ("1".equals(q.s("isover"))) obj(u, "lessonOver").addProperty(lesson, "1");
            return ok(null);
        });
        r.put("Course/Courselist", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("courses", c -> q.s("TeacherId").isEmpty() || s(c, "TeacherId").equals(q.s("TeacherId")))) {
                JsonObject t = st.find("teachers", "TeacherId", s(c, "TeacherId"));
                rows.add(o("CourseId", s(c, "CourseId"), "title", s(c, "title"), "img", s(c, "img"), "important", s(c, "important"),
                        "joinnum", String.valueOf(count(st, "joined", s(c, "CourseId"))), "TeacherId", s(c, "TeacherId"), "type", s(c, "type"),
                        "name", s(t, "name"), "hospital", s(t, "hospital"), "work", s(t, "work")));
            }
            return ok(page(rows, q.s("page"), q.s("limit"), 10));
        });
        r.put("CourseVideos/teacherinfo", q -> {
            JsonObject t = row(st, "teachers", "TeacherId", q.need("TeacherId", "老师ID")).deepCopy();
            t.addProperty("isinterest", mine(q.userOrNull(), "follow", s(t, "TeacherId")));
            return ok(t);
        });
        r.put("CourseVideos/pushteacherinterest", q -> toggle(q, "follow", s(row(st, "teachers", "TeacherId", q.need("TeacherId", "老师ID")), "TeacherId"), "关注成功", "已取消关注"));
        r.put("CourseVideos/CourseVideolist", q -> ok(page(st.where("courseVideos", v -> q.s("TeacherId").isEmpty() || s(v, "TeacherId").equals(q.s("TeacherId"))),
                q.s("page"), q.s("limit"), 10)));
        r.put("CourseVideos/coursevideosinfo", q -> {
            JsonObject v = row(st, "courseVideos", "CourseVideoId", q.need("CourseVideoId", "视频ID")).deepCopy();
            v.addProperty("collectnum", count(st, "collect", s(v, "CourseVideoId")));
            v.addProperty("iscollect", mine(q.userOrNull(), "collect", s(v, "CourseVideoId")));
            return ok(v);
        });
        r.put("CourseVideos/pushvideoscollect", q -> {
            JsonObject u = q.user();
            String id = s(row(st, "courseVideos", "CourseVideoId", q.need("CourseVideoId", "视频ID")), "CourseVideoId");
            if (!has(a(u, "collect"), id)) a(u, "collect").add(id);
            return ok("收藏成功", null);
        });
        r.put("CourseVideos/delvideoscollect", q -> {
            JsonArray list = a(q.user(), "collect");
            for (String id : q.need("CourseVideoId", "视频ID").replaceAll("[\\[\\]\"\\s]", "").split(","))
                for (int k = list.size() - 1; k >= 0; k--) if (list.get(k).getAsString().equals(id)) list.remove(k);
            return ok("已取消收藏", null);
        });
        r.put("CourseVideos/coursevideoscomment", q -> {
            JsonObject v = row(st, "courseVideos", "CourseVideoId", q.need("CourseVideoId", "视频ID"));
            JsonObject d = comments(st, "video", s(v, "CourseVideoId"), q);
            for (String k : new String[]{"img", "url", "important", "title"}) d.addProperty(k, s(v, k));
            return ok(d);
        });
        r.put("CourseVideos/pushvideoscomment", q -> comment(st, q, "video", row(st, "courseVideos", "CourseVideoId", q.need("CourseVideoId", "视频ID")).get("CourseVideoId")));
        r.put("OperationLive/OperationLiveList", q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : st.where("lives", l -> q.s("TeacherId").isEmpty() || s(l, "TeacherId").equals(q.s("TeacherId")))) {
                JsonObject t = st.find("teachers", "TeacherId", s(l, "TeacherId")), x = l.deepCopy();
                for (String k : new String[]{"name", "hospital", "work"}) x.addProperty(k, s(t, k));
                rows.add(x);
            }
            JsonObject d = page(rows, q.s("page"), q.s("limit"), 10);
            d.add("livelist", d.get("list"));
            return ok(d);
        });
        r.put("StudyVideos/studyvideosinfo", q -> {
            JsonObject v = row(st, "studyVideos", "StudyVideoId", q.need("StudyVideoId", "视频ID"));
            v.addProperty("viewnum", i(v, "viewnum") + 1);
            return ok(v);
        });
        r.put("StudyVideos/studyvideoscomment", q -> ok(comments(st, "study", s(row(st, "studyVideos", "StudyVideoId", q.need("StudyVideoId", "视频ID")), "StudyVideoId"), q)));
        r.put("StudyVideos/pushstudyvideoscomment", q -> comment(st, q, "study", row(st, "studyVideos", "StudyVideoId", q.need("StudyVideoId", "视频ID")).get("StudyVideoId")));
        r.put("Eschool/TalkInfo", q -> ok(row(st, "courseVideos", "CourseVideoId", q.need("id", "id"))));
        r.put("Eschool/ExpertsInfo", q -> ok(row(st, "courseVideos", "CourseVideoId", q.need("id", "id"))));
        r.put("study/getfeedbackinfo", q -> ok(row(st, "studyVideos", "StudyVideoId", q.need("id", "id"))));
        r.put("pushViewNumAdd", q -> {
            JsonObject v = row(st, "courseVideos", "CourseVideoId", q.need("id", "id"));
            v.addProperty("viewnum", i(v, "viewnum") + 1);
            return ok(null);
        });
        r.put("PushVideoSpeed", q -> {
            obj(q.user(), "videoProgress").add(q.need("videoId", "视频ID"), o("isover", q.s("isover"), "overtime", q.s("overtime")));
            return ok(null);
        });
        r.put("ExamSubjectList", q -> exam(st, q));
        r.put("PushExamPaper", q -> pushExam(st, q));
        r.put("Evaluation/EvaluationInfo", q -> { q.user(); return ok(row(st, "checkEvaluations", "UserEvaluationId", q.need("UserEvaluationId", "评价ID"))); });
        r.put("getExamInfo", q -> { q.user(); return ok(report(st, "exam", q.need("examId", "考核ID"))); });
        r.put("getPracticeInfo", q -> { q.user(); return ok(report(st, "practice", q.need("appointmentId", "练习ID"))); });
        r.put("coursewareInfo", q -> ok(row(st, "coursewares", "coursewareId", q.need("coursewareId", "课件ID"))));
    }

    static JsonObject row(Store st, String table, String key, String id) {
        JsonObject x = st.find(table, key, id);
        if (x == null) throw new StubServer.Fail("4006", "内容不存在");
        return x;
    }

    static JsonObject report(Store st, String kind, String id) {
        for (JsonObject x : st.t("reports")) if (s(x, "kind").equals(kind) && s(x, "id").equals(id)) return x;
        throw new StubServer.Fail("4006", "报告不存在");
    }

    /** 1 when the user's list {@code set} holds the id, else 0 (read by the app both as text and as int). */
    static int mine(JsonObject u, String set, String id) { return u != null && has(a(u, set), id) ? 1 : 0; }

    static int count(Store st, String set, String id) {
        int n = 0;
        for (JsonObject u : st.t("users")) if (has(a(u, set), id)) n++;
        return n;
    }

    /** type 1 adds the id to the user's list, type 2 removes it. */
    static JsonObject toggle(StubServer.Req q, String set, String id, String onMsg, String offMsg) {
        JsonArray list = a(q.user(), set);
        boolean on = !"2".equals(q.s("type"));
        for (int k = list.size() - 1; k >= 0; k--) if (list.get(k).getAsString().equals(id)) list.remove(k);
        if (on) list.add(id);
        return ok(on ? onMsg : offMsg, o("state", on ? 1 : 0));
    }

    static JsonObject comments(Store st, String type, String id, StubServer.Req q) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = st.where("comments", c -> s(c, "targetType").equals(type) && s(c, "targetId").equals(id));
        for (int k = all.size() - 1; k >= 0; k--) {
            JsonObject c = all.get(k), u = st.user(s(c, "uid"));
            rows.add(o("c_u_name", u == null ? s(c, "c_u_name") : s(u, "nickName"), "userimg", u == null ? s(c, "userimg") : s(u, "userImg"),
                    "reply_msg", s(c, "reply_msg"), "create_date", time(l(c, "time"))));
        }
        return page(rows, q.s("page"), q.s("limit"), 10);
    }

    static JsonObject comment(Store st, StubServer.Req q, String type, JsonElement id) {
        String uid = q.uid(), text = b64(q.need("reply_msg", "评论内容"));
        if (text.isEmpty()) throw new StubServer.Fail("4000", "评论内容不能为空");
        st.t("comments").add(o("commentId", st.nextId("comments", "commentId"), "targetType", type, "targetId", id, "uid", uid, "reply_msg", text, "time", now()));
        return ok("评论成功", null);
    }

    /** A quiz: its questions; with type 1 (review) also the options the user chose last time. */
    static JsonObject exam(Store st, StubServer.Req q) {
        JsonObject u = q.user();
        JsonObject e = row(st, "exams", "ExamId", q.need("ExamId", "考试ID"));
        JsonObject last = obj(obj(u, "examAnswers"), s(e, "ExamId"));
        JsonArray list = new JsonArray();
        for (JsonElement x : a(e, "subjects")) {
            JsonObject sub = x.getAsJsonObject().deepCopy();
            if ("1".equals(q.s("type")) && last.has(s(sub, "ExamSubjectId"))) sub.add("selected", last.get(s(sub, "ExamSubjectId")));
            list.add(sub);
        }
        return ok(o("ExamId", s(e, "ExamId"), "title", s(e, "title"), "examNote", s(e, "examNote"), "list", list));
    }

    /** Grades the answers {ExamSubjectId: [ExamOptionId...]} against ExamSubjectTrueAnswer; the score is the percentage right. */
    static JsonObject pushExam(Store st, StubServer.Req q) {
        JsonObject u = q.user();
        JsonObject e = row(st, "exams", "ExamId", q.need("ExamId", "考试ID"));
        JsonObject answers = JsonParser.parseString(q.need("list", "答案")).getAsJsonObject();
        int right = 0, total = 0;
        for (JsonElement x : a(e, "subjects")) {
            JsonObject sub = x.getAsJsonObject();
            total++;
            Set<String> want = new HashSet<>(), got = new HashSet<>();
            for (JsonElement t : a(sub, "ExamSubjectTrueAnswer")) want.add(t.getAsString());
            JsonElement g = answers.get(s(sub, "ExamSubjectId"));
            if (g != null && g.isJsonArray()) for (JsonElement t : g.getAsJsonArray()) got.add(t.getAsString());
            if (!want.isEmpty() && want.equals(got)) right++;
        }
        int score = total == 0 ? 0 : Math.round(100f * right / total);
        obj(u, "examAnswers").add(s(e, "ExamId"), answers);
        obj(u, "examScores").addProperty(s(e, "ExamId"), score);
        String note = score >= i(e, "passScore") ? "恭喜您通过考试" : "未通过，请再接再厉";
        return ok("提交成功", o("examScore", score, "examNote", note));
    }
}
