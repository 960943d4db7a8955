/*
 * Checks the request path shared by three base activity classes. A request goes to a stubbed
 * backend, the response code picks a branch, and the result reaches the onSuccess or onFailure
 * hook, a toast, or a dialog. Small probe subclasses expose the protected request method and
 * record what the hooks receive. Each test gets a fresh backend in setUp, queues a canned reply
 * for a path, sends, and waits. The logged request then shows the host, the token parameter and
 * the signature header, for both a plain host and a ride host, which each take their own
 * signature.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Matchfriend;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObject;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** A request made through the base activities reaches the backend and comes back to their hooks. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    /**
     * Records each hook call in arrival order, so a test can read a parsed result by index.
     */
    public static class ProbeActivity extends BaseActivity {
        /**
         * Holds objects from the typed onSuccess and Booleans from the boolean one, in one list,
         * so indexes run across both kinds.
         */
        final List<Object> results = new ArrayList<>();
        final List<RequestDate> failures = new ArrayList<>();

        @Override
        protected void onSuccess(int requestName, Object object) {
            results.add(object);
        }

        @Override
        protected void onSuccess(int requestName, boolean ok) {
            results.add(ok);
        }

        @Override
        protected void onFailure(RequestDate requestDate) {
            // The base failure handling still runs before the record is added, so toasts or
            // dialogs it raises still appear.
            super.onFailure(requestDate);
            failures.add(requestDate);
        }

        /**
         * Opens the protected request call to the tests; the other two probes do the same for
         * their bases.
         */
        void send(RequestObject requestObject) {
            request(requestObject);
        }
    }

    /**
     * Supplies a layout and an empty setOnCreateData, so this base can be built with only a probe
     * send added.
     */
    public static class MainProbeActivity extends MainBaseAppCompatActivity {
        @Override
        public int getLayout() {
            return R.layout.base_appcompat_activity;
        }

        @Override
        public void setOnCreateData() {
        }

        void send(RequestObject requestObject) {
            request(requestObject);
        }
    }

    public static class AppCompatProbeActivity extends BaseAppCompatActivity {
        void send(RequestObject requestObject) {
            request(requestObject);
        }
    }

    private BackendServer backend;
    private ProbeActivity activity;

    @Before
    public void setUp() {
        // A fresh backend per test keeps replies and logged requests from earlier tests out of the
        // last() lookups.
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(ProbeActivity.class).setup().get();
    }

    /**
     * Every probe uses requestName 7 and one name=ann parameter. The type says how info is parsed,
     * and null expects the boolean hook.
     */
    private static RequestObject probe(String url, Class<?> type) {
        RequestObject request = new RequestObject();
        request.url = url;
        request.requestName = 7;
        request.responseType = type;
        request.requestParams.put("name", "ann");
        return request;
    }

    private void sendAndWait(RequestObject request) {
        // Takes the counts before sending, so the wait ends on anything new: a recorded hook call,
        // a dialog, or one more toast.
        int before = activity.results.size() + activity.failures.size();
        int toasts = ShadowToast.shownToastCount();
        activity.send(request);
        Backend.await(() -> activity.results.size() + activity.failures.size() > before
                || ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void infoIsParsedIntoTheResponseTypeAndTheRequestIsSigned() throws Exception {
        LoginUtils.getInstance(activity);
        // Signs in a user whose token, tok-1, later shows up as the access_token parameter.
        LoginUtils.updateLoginUser("tok-1", "13800000000", "pw");
        // An object info is expected to come back as one Matchfriend, with nickName and sex filled
        // from the JSON fields.
        backend.reply("/probe/one.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"u1\",\"nickName\":\"Ann\",\"sex\":1}}");
        sendAndWait(probe("http://api.app-backend.example/probe/one.json", Matchfriend.class));
        Matchfriend one = (Matchfriend) activity.results.get(0);
        assertEquals("Ann", one.nickName);
        assertEquals(1, one.sex);

        // An array info with the same response type is expected to come back as a List of
        // Matchfriend; here it has two items, a and b, at indexes 0 and 1.
        backend.reply("/probe/list.json", "{\"code\":0,\"info\":[{\"id\":\"a\"},{\"id\":\"b\"}]}");
        sendAndWait(probe("http://api.app-backend.example/probe/list.json", Matchfriend.class));
        List<?> list = (List<?>) activity.results.get(1);
        assertEquals("b", ((Matchfriend) list.get(1)).id);

        // With a null response type, the boolean hook is expected to fire with true.
        sendAndWait(probe("http://api.app-backend.example/probe/none.json", null));
        assertEquals(Boolean.TRUE, activity.results.get(2));

        BackendServer.Request logged = backend.last("/probe/one.json");
        assertEquals("api.app-backend.example", logged.host);
        assertEquals("tok-1", logged.params.get("access_token"));
        // The signature header must equal one recomputed from the logged params and the request's
        // own timestamp header.
        assertEquals(signature(logged, false), logged.headers.get("signature"));
    }

    @Test
    public void theRideBackendTakesItsOwnSignature() {
        // Only the host differs from the plain case; a path under the ride host is expected to use
        // the other signing function.
        sendAndWait(probe("http://api.ride.app-backend.example/networkCar/probe.json", null));
        BackendServer.Request logged = backend.last("/networkCar/probe.json");
        assertEquals("api.ride.app-backend.example", logged.host);
        assertEquals(signature(logged, true), logged.headers.get("signature"));
    }

    /** The signature the server checks: the sorted k=v pieces with the timestamp header. */
    private static String signature(BackendServer.Request logged, boolean ride) {
        // The timestamp is taken from the logged header, so the recomputed value matches only if
        // the client signed with that same value.
        long timestamp = Long.parseLong(logged.headers.get("timestamp"));
        List<String> pieces = new ArrayList<>();
        // TreeMap orders the params by key, so access_token=tok-1 comes before name=ann, and
        // timestamp is appended after all of them.
        for (Map.Entry<String, String> e : new TreeMap<>(logged.params).entrySet()) {
            pieces.add(e.getKey() + "=" + e.getValue());
        }
        pieces.add("timestamp=" + timestamp);
        String[] array = pieces.toArray(new String[0]);
        return ride ? SystemUtil.buideBofoLinSignature(timestamp, array) : SystemUtil.buideSignature(timestamp, array);
    }

    @Test
    public void errorCodesTakeTheirBranches() {
        // Code 10002 on this base is expected to show the login-expired toast and record no
        // failure.
        backend.reply("/probe/expired.json", "{\"code\":10002,\"msg\":\"x\"}");
        sendAndWait(probe("http://api.app-backend.example/probe/expired.json", null));
        assertEquals(activity.getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601), ShadowToast.getTextOfLatestToast());

        // Any other code, 3 here, reaches onFailure with the server's msg unchanged.
        backend.reply("/probe/other.json", "{\"code\":3,\"msg\":\"wrong code\"}");
        sendAndWait(probe("http://api.app-backend.example/probe/other.json", null));
        assertEquals("wrong code", activity.failures.get(0).msg);

        // Code 500 also reaches onFailure, but its msg is replaced by the words_0022 string.
        backend.reply("/probe/busy.json", "{\"code\":500,\"msg\":\"boom\"}");
        sendAndWait(probe("http://api.app-backend.example/probe/busy.json", null));
        assertEquals(activity.getString(R.string.words_0022), activity.failures.get(1).msg);
    }

    @Test
    public void codeOneShowsTheExitDialog() {
        // Code 1 is expected to raise a dialog with the server's msg and call no hook.
        backend.reply("/probe/closed.json", "{\"code\":1,\"msg\":\"service closed\"}");
        sendAndWait(probe("http://api.app-backend.example/probe/closed.json", null));
        assertExitDialog("service closed");
    }

    @Test
    public void http404ShowsTheExitDialog() {
        // An HTTP 404 raises the same dialog, with words_0022 as its text.
        backend.reply("/probe/missing.json", 404, "not here");
        sendAndWait(probe("http://api.app-backend.example/probe/missing.json", null));
        assertExitDialog(activity.getString(R.string.words_0022));
    }

    /**
     * The activity must stay open until the positive button is pressed, then finish. Idling the
     * looper lets the click's queued work run, and neither hook may have fired.
     */
    private void assertExitDialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(activity.results.isEmpty() && activity.failures.isEmpty());
    }

    @Test
    public void loginExpiredOnTheMainBaseDropsTheToken() throws Exception {
        LoginUtils.getInstance(activity);
        LoginUtils.updateLoginUser("tok-2", "13800000001", "pw");
        // Code 10003 on the main base shows a dialog, not a toast. Confirming it finishes the
        // activity and empties the token table.
        ActivityController<MainProbeActivity> controller = Robolectric.buildActivity(MainProbeActivity.class).setup();
        backend.reply("/probe/expired.json", "{\"code\":10003,\"msg\":\"x\"}");
        controller.get().send(probe("http://api.app-backend.example/probe/expired.json", null));
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(controller.get().isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        // A zero countOf on the token DAO shows that the stored login was dropped.
        assertEquals(0, DBDaoUtils.getHelper(activity).getTokenDao().countOf());
    }

    @Test
    public void loginExpiredOnTheAppCompatBaseDropsTheToken() throws Exception {
        LoginUtils.getInstance(activity);
        LoginUtils.updateLoginUser("tok-3", "13800000002", "pw");
        AppCompatProbeActivity probe = Robolectric.buildActivity(AppCompatProbeActivity.class).setup().get();
        // The app-compat base answers 10002 with a dialog, a finish and token removal, unlike the
        // toast that BaseActivity shows for the same code.
        backend.reply("/probe/expired.json", "{\"code\":10002,\"msg\":\"x\"}");
        probe.send(probe("http://api.app-backend.example/probe/expired.json", null));
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.TheLoginHasExpiredPleaseLoginAgain_0601), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(probe.isFinishing());
        assertEquals(0, DBDaoUtils.getHelper(activity).getTokenDao().countOf());
    }
}
