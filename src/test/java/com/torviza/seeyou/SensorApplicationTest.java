/*
 * Robolectric tests of catalog loading. After a sign-in stored through LoginUtils, getSkills and
 * getModels return lists that fill once the backend helper replies. The first test checks the
 * parsed entries, the access token sent, and that a loaded catalog is not requested again; the
 * second checks that a failed load is retried.
 */
package com.torviza.seeyou;

import static org.junit.Assert.assertEquals;

import com.torviza.seeyou.been.carsikll.Skillitem;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorApplicationTest {

    @Test
    public void theTechnicianCatalogsAreLoadedOnceForTheSignedInUser() {
        BackendServer backend = Backend.fresh();
        SensorApplication app = (SensorApplication) RuntimeEnvironment.getApplication();
        LoginUtils.getInstance(app);
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");

        List<Skillitem> skills = app.getSkills();
        List<Skillitem> models = app.getModels();
        // The lists are filled later, so the wait runs the main looper until both catalogs have
        // arrived.
        Backend.await(() -> skills.size() == 4 && models.size() == 3);
        assertEquals("Electrics", skills.get(1).getName());
        assertEquals("2", skills.get(1).getID());
        assertEquals("BMW", models.get(2).getName());
        assertEquals("tok", backend.last("/tech/skillList.json").params.get("access_token"));

        app.getSkills();
        // Two logged requests, one per catalog, mean the repeated getSkills sent nothing new.
        assertEquals(2, backend.log().size());
    }

    @Test
    public void aCatalogThatFailedToLoadIsAskedForAgain() {
        BackendServer backend = Backend.fresh();
        // An error body is set for the skills path, so that list stays empty.
        backend.reply("/tech/skillList.json", "{\"code\":1,\"msg\":\"busy\"}");
        SensorApplication app = (SensorApplication) RuntimeEnvironment.getApplication();
        LoginUtils.getInstance(app);
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");

        List<Skillitem> skills = app.getSkills();
        // Both requests are awaited, even though only getSkills was called here.
        Backend.await(() -> backend.last("/tech/skillList.json") != null && backend.last("/tech/modelsList.json") != null);
        assertEquals(0, skills.size());

        backend.clearReplies();
        app.getSkills();
        // The wait is on the list obtained before the retry, so the retry fills that same
        // instance.
        Backend.await(() -> skills.size() == 4);
        assertEquals("Electrics", skills.get(1).getName());
    }
}
