/*
 * Robolectric tests of the app's own quiz screens, run on a screen 1200dp high. overview signs in,
 * stores the course section and opens the overview of content 9006; take starts an attempt,
 * answers it page by page through answer and returns the result screen. click and find locate an
 * option by its exact text anywhere in the window's view tree. The tests cover a pass and a fail
 * with a review of the failed attempt, a timer that submits at zero, and a second submit of one
 * attempt that the server refuses.
 */
package com.qualelix.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lurningo.android.R;
import com.qualelix.teams.Quiz.ChapterQuizActivity;
import com.qualelix.teams.Quiz.ChapterQuizOverviewActivity;
import com.qualelix.teams.Quiz.ChapterQuizResultActivity;
import com.qualelix.teams.Quiz.ChapterQuizReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's own quiz, overview -> attempt -> one question a page -> result (Next after a pass) -> review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ChapterQuizTest {

    /** Stores section 7002 of course 101 as the course screens do from getModuleDetails, and opens the quiz's overview. */
    private static Activity overview(String user, String password) {
        Phone.signIn(user, password);
        WebQuizAndScormTest.storeSection();
        Activity overview = Phone.start(new Intent(RuntimeEnvironment.getApplication(), ChapterQuizOverviewActivity.class)
                .putExtra("contentId", 9006));
        // The overview is ready once it states the question count.
        assertTrue(Phone.waitFor(() -> Phone.screen(overview).contains("This quiz has 3 questions")));
        return overview;
    }

    /** Attempts the quiz, picking the named options question by question, and returns the result screen. */
    private static Activity take(Activity overview, String[]... answers) {
        overview.findViewById(R.id.bt_quiz_overview_attempt).performClick();
        Activity quiz = Phone.follow(overview);
        assertEquals(ChapterQuizActivity.class, quiz.getClass());
        answer(quiz, answers);
        return Phone.follow(quiz);
    }

    private static void answer(Activity quiz, String[]... answers) {
        // Each array is one page: every option named in it is clicked, then next moves on; after
        // the last page the quiz opens its result.
        for (String[] page : answers) {
            for (String option : page) click(quiz, option);
            quiz.findViewById(R.id.tv_quiz_next_question).performClick();
        }
    }

    @Test
    public void rightAndWrongAnswersGiveDifferentResultsAndAReview() {
        Activity overview = overview("tara.sen", "tara@123");
        assertTrue(Phone.screen(overview).contains("Pitch simulator"));

        // The second page takes two options, so it is answered by ticking both right ones.
        Activity pass = take(overview, new String[]{"Ask about the customer's needs"},
                new String[]{"What matters most to you?", "How do you use it today?"}, new String[]{"Ask what they compare it with"});
        assertEquals(ChapterQuizResultActivity.class, pass.getClass());
        assertEquals("Pass", text(pass, R.id.tv_quiz_result));
        // Here the score is 3 for three right pages, against 0 for three wrong ones below.
        assertEquals("3", text(pass, R.id.tv_quiz_result_score));
        assertEquals("Next", text(pass, R.id.bt_quiz_result_exit));
        pass.findViewById(R.id.bt_quiz_result_exit).performClick(); // the following content, SCORM, is not one the quiz screens open
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("not supported"));

        Activity fail = take(overview, new String[]{"Quote the price"},
                new String[]{"Do you like it?", "What matters most to you?"}, new String[]{"Drop the price at once"});
        assertEquals("Fail", text(fail, R.id.tv_quiz_result));
        assertEquals("0", text(fail, R.id.tv_quiz_result_score));

        // A fresh overview from the same intent reloads the attempt history, now holding both
        // attempts.
        Activity again = Phone.start(new Intent(overview.getIntent()));
        ListView history = again.findViewById(R.id.attempted_quiz_history_list);
        assertTrue(Phone.waitFor(() -> history.getAdapter().getCount() == 2));
        // Position 1 is expected to be the failed attempt, since its review contains the wrong
        // choice Quote the price.
        history.performItemClick(null, 1, 0);
        Activity review = Phone.follow(again);
        assertEquals(ChapterQuizReviewActivity.class, review.getClass());
        assertTrue(Phone.waitFor(() -> Phone.screen(review).contains("What should you do first on a sales call?")));
        // the review marks the right answer, not the learner's wrong choice
        assertEquals(R.drawable.black_border_button, shadowOf(find(review.getWindow().getDecorView(), "Quote the price").getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.quizzo_selected_drawable, shadowOf(find(review.getWindow().getDecorView(), "Ask about the customer's needs").getBackground()).getCreatedFromResId());
    }

    @Test
    public void timerSubmitsAtZero() {
        Activity quiz = overview("ravi.kumar", "ravi@123");
        quiz.findViewById(R.id.bt_quiz_overview_attempt).performClick();
        Activity page = Phone.follow(quiz);
        // The attempt page shows a countdown in minutes.
        assertTrue(Phone.screen(page).contains("min,"));
        // Advancing the main looper's clock ten minutes lets the countdown reach zero and submit
        // with nothing answered, hence Fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Activity result = Phone.follow(page);
        assertEquals("Fail", text(result, R.id.tv_quiz_result));
    }

    @Test
    public void aRefusedSubmitLeavesSubmitUsable() {
        Activity overview = overview("ravi.kumar", "ravi@123");
        overview.findViewById(R.id.bt_quiz_overview_attempt).performClick();
        Activity quiz = Phone.follow(overview);
        // A second screen on the same attempt, started from the same intent.
        Activity same = Phone.start(new Intent(quiz.getIntent())); // the same attempt open twice
        String[][] wrong = {{"Quote the price"}, {"Do you like it?", "What matters most to you?"}, {"Drop the price at once"}};
        answer(quiz, wrong);
        assertEquals(ChapterQuizResultActivity.class, Phone.follow(quiz).getClass());
        answer(same, wrong); // the server refuses a second submit of the attempt
        assertTrue(Phone.waitFor(() -> "Unable to submit your answers. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        // After the refusal next stays clickable, so the learner can try to submit again.
        assertTrue(same.findViewById(R.id.tv_quiz_next_question).isClickable());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, String text) {
        // Idling first lets pending UI work finish so the new page's options exist.
        shadowOf(Looper.getMainLooper()).idle();
        View v = find(a.getWindow().getDecorView(), text);
        // The error carries the screen text, showing which options were there.
        if (v == null) throw new AssertionError("no " + text + " on\n" + Phone.screen(a));
        v.performClick();
    }

    private static View find(View v, String text) {
        // Depth-first search of the view tree; any TextView, buttons included, matches on its
        // exact text, the first match in child order wins, and null means none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
