/*
 * Drives the quiz screens as a logged-in trainer, answering by tapping option rows inside the
 * ViewPager and following each screen a tap starts with next(). The exam score stored on the
 * trainer's server record is checked against the score each result screen shows.
 */
package com.easefun.polyvsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.easefun.polyvsdk.activity.AnswerResultActivity;
import com.easefun.polyvsdk.activity.AnswerResultViewActivity;
import com.easefun.polyvsdk.activity.AnswerViewActivity;
import com.easefun.polyvsdk.activity.PassExamResultActivity;

import org.junit.Test;

/** Quizzes: answering, the result, the review of each question and a retake. */
public class QuizTest extends PlayerTestBase {

    /**
     * Waits for three pages: the two questions at indices 0 and 1, and the answer sheet at index
     * 2.
     */
    private ViewPager startQuiz() {
        AnswerViewActivity quiz = open(AnswerViewActivity.class, "title", "无菌操作测验", "examId", "1");
        ViewPager pager = quiz.findViewById(R.id.viewPager);
        waitFor("the questions", () -> pager.getAdapter().getCount() == 3);
        return pager;
    }

    /** Taps the option row that shows this text. */
    private static void choose(ViewPager pager, String option) {
        // The option text is a child view, so the tap goes to its parent, the whole row.
        tap((View) shown(pager, option).getParent());
    }

    /**
     * Reads what the server saved for exam 1, not what the screen shows.
     */
    private int score() {
        return server.userByPhone(TRAINER).getAsJsonObject("examScores").get("1").getAsInt();
    }

    @Test
    public void aTrainerTakesAQuizSeesTheResultReviewsAQuestionAndRetakes() {
        logIn(TRAINER);
        ViewPager pager = startQuiz();
        // A right answer moves the pager on by itself, which the wait confirms before the next
        // taps.
        choose(pager, "3分钟");
        waitFor("the second question", () -> pager.getCurrentItem() == 1);
        choose(pager, "手术衣胸前");
        choose(pager, "手术衣手臂");
        tap(shown(pager, "提交答案"));
        waitFor("the answer sheet", () -> pager.getCurrentItem() == 2);
        tap(shown(pager, "交卷"));

        AnswerResultActivity result = next(AnswerResultActivity.class);
        assertEquals("100", text(result, R.id.text));
        assertEquals("恭喜您通过考试", text(result, R.id.txt_content));
        assertEquals(100, score());

        // btn_cuo opens the question review, where the first question is marked as answered
        // correctly.
        click(result, R.id.btn_cuo);
        View review = next(AnswerResultViewActivity.class).findViewById(R.id.viewPager);
        shown(review, "回答正确");
        shown(review, "外科洗手不少于3分钟");

        // btn_zaici closes the result screen and starts a fresh quiz screen for the retake.
        click(result, R.id.btn_zaici);
        assertTrue(result.isFinishing());
        next(AnswerViewActivity.class);
    }

    @Test
    public void aWrongAnswerStaysToBeReadAndAnUnansweredQuizIsSubmittedOnlyAfterConfirming() {
        logIn(TRAINER);
        ViewPager pager = startQuiz();
        // A wrong answer is marked and, unlike a right one, keeps the pager on the first question.
        choose(pager, "1分钟");
        shown(pager, "回答错误");
        assertEquals(0, pager.getCurrentItem());

        // The answer-sheet label sits outside the pager, so it is looked up from the root view.
        tap((View) shown(pager.getRootView(), "答题卡").getParent());
        waitFor("the answer sheet", () -> pager.getCurrentItem() == 2);
        tap(shown(pager, "交卷"));
        View confirm = dialog();
        // With one of two questions answered, handing in first asks for confirmation.
        shown(confirm, "已答测验1/2，您是否确认交卷？未答的试题不算成绩哦");
        tap(shown(confirm, "确认交卷"));

        AnswerResultActivity result = next(AnswerResultActivity.class);
        assertEquals("0", text(result, R.id.text));
        assertEquals("未通过，请再接再厉", text(result, R.id.txt_content));
        assertEquals(0, score());
        tapItem((GridView) result.findViewById(R.id.gridview), "2");
        shown(next(AnswerResultViewActivity.class).findViewById(R.id.viewPager), "此题未作答");
    }

    @Test
    public void aPassedQuizShowsItsNoteAndEachQuestionAgain() {
        logIn(TRAINER);
        PassExamResultActivity passed = open(PassExamResultActivity.class, "examId", "1", "title", "无菌操作测验");
        // Waiting for the note from the server gives the screen time to load before the score is
        // read.
        waitFor("the note", () -> "共2题，60分及格".equals(text(passed, R.id.txt_content)));
        assertEquals("100", text(passed, R.id.text));
        tapItem((GridView) passed.findViewById(R.id.gridview), "2");
        View review = next(AnswerResultViewActivity.class).findViewById(R.id.viewPager);
        shown(review, "手术衣胸前与手臂为无菌区");
    }
}
