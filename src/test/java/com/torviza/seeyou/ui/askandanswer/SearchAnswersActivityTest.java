/*
 * Loads a question whose three answers all arrive flagged bestAnswer 1. It checks that pressing
 * the first row's button sends that answer's id to the best-answer endpoint, that the row is then
 * labelled as best, and that the third row's button is left with empty text.
 */
package com.torviza.seeyou.ui.askandanswer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAnswersActivityTest {

    @Test
    public void theChosenAnswerIsMarkedBest() {
        BackendServer backend = Backend.fresh();
        backend.reply("/faq/questionDetails.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"q1\",\"answerRespList\":["
                + "{\"id\":\"a1\",\"nickName\":\"Li\",\"content\":\"Check the fuse\",\"bestAnswer\":1},"
                + "{\"id\":\"a2\",\"nickName\":\"Wang\",\"content\":\"Replace the bulb\",\"bestAnswer\":1},"
                + "{\"id\":\"a3\",\"nickName\":\"Zhao\",\"content\":\"Ask a dealer\",\"bestAnswer\":1}]}}");
        SearchAnswersActivity activity = Robolectric.buildActivity(SearchAnswersActivity.class,
                new Intent().putExtra("positionId", "q1")).setup().get();
        ListView answers = activity.findViewById(R.id.lv_search_answers);
        Backend.await(() -> answers.getAdapter() != null);
        // A ListView makes child views only during layout. Measuring and laying out at a height of
        // 4000 pixels makes all three rows exist for getChildAt.
        answers.measure(0, 0);
        answers.layout(0, 0, 480, 4000);

        answers.getChildAt(0).findViewById(R.id.btn_answer).performClick();
        Backend.await(() -> backend.last("/faq/bestAnswer.json") != null);
        assertEquals("a1", backend.last("/faq/bestAnswer.json").params.get("answerID"));
        // Laying out again rebinds the rows, so the labels read below reflect the state after the
        // best-answer request.
        answers.layout(0, 0, 480, 4000);
        assertEquals("已最佳", ((TextView) answers.getChildAt(0).findViewById(R.id.btn_answer)).getText().toString());
        assertEquals("", ((TextView) answers.getChildAt(2).findViewById(R.id.btn_answer)).getText().toString());
    }
}
