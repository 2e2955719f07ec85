/*
 * Covers the problem records of a training centre and the feedback a trainer sends about an order,
 * each case starting from the app's own screens and checking both the UI and what the server's
 * store holds afterwards. The centre-head cases open the problem list from the "me" area as
 * PUBLISHER, then deal with a problem, reply to it, filter the list by reply state, or leave the
 * detail screen before it loads. The trainer case logs in as TRAINER, goes from the
 * confirmed-orders list to the evaluation sheet, and sends feedback with a picture and a clip. It
 * then checks the stored record, the uploaded clip's bytes, and the read-only view of what was
 * sent.
 */
package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.QuestionCListActivity;
import com.dalvenex.mists.trainer.fragment.ReceiveConfirmedFragment;
import com.dalvenex.mists.trainer.fragment.ReceiveFragment;
import com.easefun.polyvsdk.activity.AddQCActivity;
import com.easefun.polyvsdk.activity.QCPolyvPlayerActivity;
import com.easefun.polyvsdk.activity.ReportPlayerActivity;
import com.easefun.polyvsdk.fragment.QCFragment;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Problem records of the training centre, and the feedback a trainer sends. */
public class ProblemTest extends ReportTestBase {

    /**
     * Taps the row text or button given, takes the detail screen that the tap started, and waits
     * until its QCFragment shows the problem-type line, so callers can rely on the details having
     * arrived.
     */
    private QCPolyvPlayerActivity open(View rows, String button) throws Exception {
        tapText(rows, button);
        QCPolyvPlayerActivity screen = next(QCPolyvPlayerActivity.class);
        View form = fragment(screen, QCFragment.class).getView();
        waitFor("the problem", () -> "问题类型：设备问题".equals(text(form, R.id.t1)));
        return screen;
    }

    @Test
    public void theCentreHeadHandlesAProblemThenRepliesAndViewsBoth() throws Exception {
        QuestionCListActivity list = openFromMe(PUBLISHER, "问题记录", QuestionCListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        shownText(rows, "腹腔镜模拟器镜头模糊");

        // Dealing first, without a reply, is what makes the screen ask whether to reply as well.
        QCPolyvPlayerActivity deal = open(rows, "处理");
        type(deal, R.id.edit_c, "已更换镜头");
        click(deal, R.id.txt_ok);
        // The prompt is a dialog shown after the deal is saved, so the test polls for the latest
        // shown dialog rather than reading it right away.
        waitFor("the question to reply", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("系统检测到您还未对用户进行回复,是否需要进行回复", text(ask.getWindow().getDecorView(), R.id.txt_content));
        // Taking the dialog's right-hand choice opens a second detail screen, this time in reply
        // mode.
        click(ask.getWindow().getDecorView(), R.id.txt_right);
        QCPolyvPlayerActivity reply = next(QCPolyvPlayerActivity.class);
        // The reply form is ready once its t3 line shows the problem's title.
        waitFor("the reply form", () -> text(fragment(reply, QCFragment.class).getView(), R.id.t3).equals("腹腔镜模拟器镜头模糊"));
        type(reply, R.id.edit_h, "问题已处理，请再试");
        click(reply, R.id.txt_ok);
        waitFor("the reply", reply::isFinishing);
        assertEquals("回复成功", lastToast());
        JsonObject p = server.store().find("problems", "trainerProblemReplyId", "1");
        // The stored problem carries both steps: status "1" with the deal text, and status "1"
        // with the reply text.
        assertEquals(List.of("1", "已更换镜头", "1", "问题已处理，请再试"), List.of(p.get("dealStatus").getAsString(),
                p.get("dealContent").getAsString(), p.get("replyStatus").getAsString(), p.get("replyContent").getAsString()));

        // After tapping txt_y on the list, the same problem is opened by its title, and the screen
        // shows it for reading only.
        click(list, R.id.txt_y);
        View shown = fragment(open(rows, "腹腔镜模拟器镜头模糊"), QCFragment.class).getView();
        assertEquals("处理描述：已更换镜头", text(shown, R.id.text_c));
        assertEquals("回复内容：问题已处理，请再试", text(shown, R.id.text_h));
        // With both the deal and the reply saved, the confirm button is hidden, so nothing can be
        // sent twice.
        assertEquals(View.GONE, shown.findViewById(R.id.txt_ok).getVisibility());
    }

    @Test
    public void aProblemLeftBeforeItsDetailsArriveIsLeftQuietly() throws Exception {
        View rows = openFromMe(PUBLISHER, "问题记录", QuestionCListActivity.class).findViewById(R.id.recyclerview);
        shownText(rows, "处理");
        synchronized (server.store()) {  // the details are answered only after the user has left
            tapText(rows, "处理");
            // Builds the detail screen from the intent that the tap started, then finishes and
            // tears it down while the store is still held.
            ActivityController<QCPolyvPlayerActivity> deal = Robolectric.buildActivity(QCPolyvPlayerActivity.class, started(QCPolyvPlayerActivity.class)).setup();
            deal.get().finish();
            deal.pause().stop().destroy();
        }
        // Once the store is free, the pending requests complete; the case only checks that a
        // response arriving after the screen has gone causes no failure.
        requestsDone();
    }

    @Test
    public void aReplyNeedsTextIsGivenOnceAndTheReplyFilterFollowsIt() throws Exception {
        QuestionCListActivity list = openFromMe(PUBLISHER, "问题记录", QuestionCListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        // txt_1 chooses the reply filter; "已回复" (replied) starts empty, so the no-data view shows.
        pick(list, R.id.txt_1, "已回复");
        waitFor("no replied problem", () -> list.findViewById(R.id.lin_nodata).isShown());
        pick(list, R.id.txt_1, "未回复");
        QCPolyvPlayerActivity reply = open(rows, "回复");
        // An empty reply is refused with a toast, and the screen stays open.
        click(reply, R.id.txt_ok);
        assertEquals("请输入回复内容", lastToast());
        type(reply, R.id.edit_h, "已收到");
        click(reply, R.id.txt_ok);
        waitFor("the reply", reply::isFinishing);

        // The reply just sent now shows under the "replied" filter.
        pick(list, R.id.txt_1, "已回复");
        shownText(rows, "已收到");
        // A second reply to an answered problem is refused with a toast, and no form opens.
        tapText(rows, "回复");
        assertEquals("您已经进行了回复,无需重复回复", lastToast());
    }

    @Test
    public void theTrainerSendsFeedbackWithAPhotoAndAVideoAndThenViewsIt() throws Exception {
        IndexActivity home = logIn(TRAINER);
        click(home, R.id.tab_jieshou);
        tap(fragment(home, ReceiveFragment.class).getView().findViewById(R.id.tv_sum));
        // Picks the order row of 刘同学 and its evaluation-sheet button.
        tapOrderButton(fragment(home, ReceiveConfirmedFragment.class).getView().findViewById(R.id.recyclerview), "刘同学", "填写评价表");
        ReportPlayerActivity player = next(ReportPlayerActivity.class);
        RecyclerView sheet = player.findViewById(R.id.recyclerview);
        // Scrolls the sheet to its feedback entry and taps it.
        tap(scrollTo(sheet, "向培训点医院负责人反馈问题"));
        AddQCActivity send = next(AddQCActivity.class);
        tap(shownText(send.findViewById(R.id.view_time1), "设备问题"));
        type(send, R.id.txt_content, "摄像头画面卡顿");
        click(send, R.id.lin_up);
        // The first pick adds a picture, and the second pick a clip.
        pickFile(send, phoneFile("photo.png"));
        click(send, R.id.lin_up);
        pickFile(send, phoneFile("clip.mp4"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.imgbtn_2).getVisibility());
        // The clip's slot shows it and its length in minutes and seconds.
        assertEquals("01:05", text(send, R.id.txt_time_2));
        click(send, R.id.txt_t);
        waitFor("the feedback", send::isFinishing);
        assertEquals("提交成功", lastToast());

        List<JsonObject> problems = server.store().t("problems");
        // The new feedback is the last record in the problems table.
        JsonObject p = problems.get(problems.size() - 1);
        // The record is tied to order 8, with the chosen type and the typed text.
        assertEquals(List.of("8", "设备问题", "摄像头画面卡顿"), List.of(p.get("applyOrderId").getAsString(),
                p.get("problemType").getAsString(), p.get("problemContent").getAsString()));
        // Media entries keep the order they were picked in: index 0 is the picture (type 0) and
        // index 1 the clip (type 1).
        JsonObject photo = p.getAsJsonArray("videos").get(0).getAsJsonObject(), video = p.getAsJsonArray("videos").get(1).getAsJsonObject();
        assertEquals("0", photo.get("type").getAsString());
        // The picture's title is an upload address on the server under
        // uploads/trainerProblemReply-.
        assertTrue(photo.get("title").getAsString().startsWith(server.httpUrl() + "uploads/trainerProblemReply-"));
        assertEquals("1", video.get("type").getAsString());
        // Asks the server for the problem details using the token the login saved in the loginUser
        // preferences.
        JsonObject shown = ask("problemInfo?trainerProblemReplyId=" + p.get("trainerProblemReplyId") + "&token=" + prefs("loginUser").getString("token", ""));
        String play = shown.getAsJsonObject("data").getAsJsonArray("videoList").get(1).getAsJsonObject().get("aliPlayUrl").getAsString();
        try (InputStream in = new URL(play).openStream()) {
            // Reading the clip's play address returns 3000 bytes, which shows the upload was
            // stored and served back in full.
            assertEquals(3000, in.readAllBytes().length);
        }

        // Once sent, the sheet's entry changes to "您的反馈已提交" (feedback submitted), and tapping it
        // opens the feedback for reading.
        tap(scrollTo(sheet, "您的反馈已提交"));
        AddQCActivity view = next(AddQCActivity.class);
        waitFor("the feedback sent", () -> "摄像头画面卡顿".equals(text(view, R.id.txt_content)));
        // The submit button is hidden and rel2 is shown, so the sent feedback can only be viewed.
        assertEquals(View.GONE, view.findViewById(R.id.txt_t).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rel2).getVisibility());
    }
}
