/*
 * Tests the opinion form reached from the Me tab and the list of the user's own opinions.
 * withAttachment fills in the type, centre and text, opens the attachment and confirms its dialog.
 * A test then hands back a picked file as the chooser's result, submits, and checks that the list
 * fragment shows and that the newest problems row holds the right fields. The last test submits an
 * incomplete form step by step and checks that nothing reaches the store.
 */
package com.dalvenex.mists.trainer.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvenex.mists.trainer.IndexActivity;
import com.dalvenex.mists.trainer.R;
import com.dalvenex.mists.trainer.activity.OpinionActivity;
import com.dalvenex.mists.trainer.fragment.MyFragment;
import com.dalvenex.mists.trainer.fragment.OpinionFragment;
import com.dalvenex.mists.trainer.fragment.OpinionListFragment;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** An opinion with a photo from the "mine" page, then the list of mine. */
public class OpinionTest extends ReportTestBase {

    /** The opinion screen from the "mine" page. */
    private OpinionActivity opinions() {
        IndexActivity home = logIn(TRAINER);
        click(home, R.id.tabwode);
        click(fragment(home, MyFragment.class).getView(), R.id.rel_qc);
        return next(OpinionActivity.class);
    }

    /** An opinion of that type and text for the first centre, up to the file picker that the attachment opens. */
    private OpinionActivity withAttachment(String problemType, String content) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        OpinionActivity screen = opinions();
        // The problem types are texts inside view_time1 and are tapped directly, not picked from a
        // popup.
        tap(shownText(fragment(screen, OpinionFragment.class).getView().findViewById(R.id.view_time1), problemType));
        pick(screen, R.id.txt_x, "第一临床技能培训中心");
        type(screen, R.id.txt_content, content);
        click(screen, R.id.lin_up);
        // The attachment dialog's views are reached through its window's decor view; the right
        // button goes on to the file picker.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_right);
        return screen;
    }

    @Test
    public void theTrainerSendsAnOpinionWithAPhotoAndFindsItInTheList() throws Exception {
        OpinionActivity screen = withAttachment("教学问题", "希望增加夜间训练时段");
        // pickFile answers the chooser with a content Uri that the test's provider resolves to the
        // picture's path.
        pickFile(screen, phoneFile("photo.png"));
        click(screen, R.id.txt_t);
        View mine = fragment(screen, OpinionListFragment.class).getView();
        // A successful submit switches to the list fragment, so the wait lasts until it is no
        // longer hidden.
        waitFor("the list of mine", () -> !fragment(screen, OpinionListFragment.class).isHidden());
        shownText(mine, "希望增加夜间训练时段");
        assertEquals("提交成功", lastToast());

        List<JsonObject> problems = server.store().t("problems");
        JsonObject p = problems.get(problems.size() - 1);
        // The opinion is tied to no order, so applyOrderId is empty, and the picture's attachment
        // is stored with type "0".
        assertEquals(List.of("1", "", "教学问题", "0"), List.of(p.get("trainCenterId").getAsString(), p.get("applyOrderId").getAsString(),
                p.get("problemType").getAsString(), p.getAsJsonArray("videos").get(0).getAsJsonObject().get("type").getAsString()));
    }

    @Test
    public void aVideoPickedAsAFileUriIsSentWithTheOpinion() throws Exception {
        OpinionActivity screen = withAttachment("其他", "训练室空调故障");
        // Unlike pickFile, this hands back a plain file Uri of the 65 s video; its attachment is
        // stored with type "1".
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(phoneFile("clip.mp4"))));
        click(screen, R.id.txt_t);
        waitFor("the list of mine", () -> !fragment(screen, OpinionListFragment.class).isHidden());
        List<JsonObject> problems = server.store().t("problems");
        assertEquals("1", problems.get(problems.size() - 1).getAsJsonArray("videos").get(0).getAsJsonObject().get("type").getAsString());
    }

    @Test
    public void anOpinionNeedsTypeCentreAndTextAndTheListShowsTheEarlierOnesWithTheirReplyState() throws Exception {
        OpinionActivity screen = opinions();
        View form = fragment(screen, OpinionFragment.class).getView();
        // Each submit names the first missing input, in the order type, centre, text.
        click(screen, R.id.txt_t);
        assertEquals("请您选择问题类型", lastToast());
        tap(shownText(form.findViewById(R.id.view_time1), "其他"));
        click(screen, R.id.txt_t);
        assertEquals("请您选择培训中心", lastToast());
        pick(screen, R.id.txt_x, "第二临床技能培训中心");
        click(screen, R.id.txt_t);
        assertEquals("请填写意见或建议", lastToast());

        // txt_2 shows the list of earlier opinions, where the seeded one shows its
        // waiting-for-reply state.
        click(screen, R.id.txt_2);
        View mine = fragment(screen, OpinionListFragment.class).getView();
        assertEquals("等待回复", text((View) shownText(mine, "腹腔镜模拟器镜头模糊").getParent(), R.id.txt_answer));
        assertEquals("nothing was sent", 1, server.store().t("problems").size());
    }
}
