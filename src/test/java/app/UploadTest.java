/*
 * Drives kind 6 of DispatchTask, which reports an upload hint to UploadManager and may start a
 * session that posts stored events to a local Collector. setUp resets the singleton EventStore,
 * points UploadRequest at a fresh collector and adds two events, and tearDown stops the collector.
 * UploadStats fields are static and shared across tests, so checks compare against values read
 * before the dispatch. The follow-up hint a session reports is read from the suffix of log lines
 * under the UploadManager tag.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.dispatch.DispatchTask;

import com.alhpavpncore.beyla.impl.UploadPolicy;

import core.AppContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.Collector;
import stats.UploadStats;
import store.EventStore;
import upload.UploadManager;
import upload.UploadRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EventStore store = EventStore.getInstance();
    private Collector collector;
    private UploadManager manager;

    @Before
    public void setUp() throws Exception {
        // AppContext.context and UploadRequest.collectorUrl are static, so each test overwrites
        // whatever an earlier test left.
        AppContext.context = context;
        // Clears events left by earlier tests, so every test starts with exactly the two events
        // added below.
        store.removeEvents(store.loadEvents());
        collector = new Collector();
        UploadRequest.collectorUrl = collector.url();
        UploadManager.Identity identity = new UploadManager.Identity();
        identity.userId = "user-1";
        manager = new UploadManager(context, new UploadPolicy(), identity);
        // With uploadNow set, the session uploads at once. The interrupt test turns it off to get
        // a session that waits.
        manager.policy.config.uploadNow = true;
        store.addEvent(new JSONObject().put("name", "open"));
        store.addEvent(new JSONObject().put("name", "click"));
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    /** Reports a hint through kind 6 and waits for the session it starts to end. */
    private void upload(UploadPolicy.UploadHint hint, String source) throws Exception {
        // The session finishes on another thread, so this polls every 10 ms, up to 500 times. It
        // stops once the ended counter has moved and dispatching is false, then asserts that
        // exactly one session ended.
        int ended = UploadStats.ended;
        new DispatchTask(6, hint, source, manager).run();
        for (int i = 0; i < 500 && (UploadStats.ended == ended || manager.dispatching); i++) {
            Thread.sleep(10);
        }
        assertEquals(ended + 1, UploadStats.ended);
    }

    @Test
    public void hintStartsOneSessionThatUploadsStoredEvents() throws Exception {
        long lastSn = store.getLastEventSn();
        int started = UploadStats.started;
        upload(UploadPolicy.UploadHint.TIMER, "alarm");
        assertEquals(started + 1, UploadStats.started);
        JSONObject body = new JSONObject(collector.received.get(0));
        assertEquals("user-1", body.getString("user_id"));
        assertEquals("click", body.getJSONArray("events").getJSONObject(1).getString("name"));
        assertTrue(store.loadEvents().isEmpty());
        // After a successful upload, the last event sequence number is saved as event_sn in the
        // settings_1 preferences.
        assertEquals(lastSn, context.getSharedPreferences("settings_1", Context.MODE_PRIVATE).getLong("event_sn", 0));
        assertTrue(UploadStats.lastSucceeded);
        assertEquals("timer", UploadStats.lastHint);
        assertEquals("alarm", UploadStats.lastSource);
        assertEquals(1, UploadStats.lastUploadLogId);
        // The continue hint is reported, but with no events left it starts no session.
        assertTrue(ShadowLog.getLogsForTag("UploadManager").stream().anyMatch(l -> l.msg.endsWith(": timer_succeed_continue")));
        assertEquals(1, collector.received.size());
    }

    @Test
    public void refusedOrUnreachableUploadKeepsEvents() throws Exception {
        // A 500 reply counts as a failed upload without an exception, so lastError stays null and
        // both events stay stored.
        collector.status = 500;
        upload(UploadPolicy.UploadHint.NEW_EVENT, "app");
        assertFalse(UploadStats.lastSucceeded);
        assertEquals(null, UploadStats.lastError);
        assertEquals(2, store.loadEvents().size());
        assertTrue(ShadowLog.getLogsForTag("UploadManager").stream().anyMatch(l -> l.msg.endsWith(": new_event_failed_continue")));

        // A stopped collector makes the request fail outright, which records an error while the
        // events stay stored. The first collector still holds only one request, from the earlier
        // 500 attempt.
        Collector gone = new Collector();
        gone.stop();
        UploadRequest.collectorUrl = gone.url();
        upload(UploadPolicy.UploadHint.TIMER, "alarm");
        assertNotNull(UploadStats.lastError);
        assertEquals(2, store.loadEvents().size());
        assertEquals(1, collector.received.size());
    }

    @Test
    public void continueStartsAnotherSessionOnlyAfterSuccessWithEventsLeft() throws Exception {
        upload(UploadPolicy.UploadHint.TIMER, "alarm");
        // A new event after the first session gives the continue hint something to upload, so a
        // second post arrives.
        store.addEvent(new JSONObject().put("name", "late"));
        upload(UploadPolicy.UploadHint.CONTINUE_UPLOAD, "timer_succeed_continue");
        assertEquals(2, collector.received.size());
        assertEquals("continue_upload", UploadStats.lastHint);
        // A hint that already says "continue" is reported on unchanged.
        assertTrue(ShadowLog.getLogsForTag("UploadManager").stream().anyMatch(l -> l.msg.endsWith(": continue_upload")));

        collector.status = 500;
        store.addEvent(new JSONObject().put("name", "later"));
        upload(UploadPolicy.UploadHint.TIMER, "alarm");
        // After the failed upload above, a continue hint starts no session, so dispatching is
        // false right after run().
        new DispatchTask(6, UploadPolicy.UploadHint.CONTINUE_UPLOAD, "timer_failed_continue", manager).run();
        assertFalse(manager.dispatching);
    }

    @Test
    public void interruptedWaitIsLoggedAndTheSessionEnds() throws Exception {
        manager.policy.config.uploadNow = false;
        int ended = UploadStats.ended;
        // With uploadNow off the session blocks in a timed wait. Interrupting it ends the session,
        // logs the exception under BeylaManager and reports failed_continue without posting
        // anything.
        Thread session = new Thread(new DispatchTask(manager, "", "alarm"));
        session.start();
        while (session.getState() != Thread.State.TIMED_WAITING) {
            Thread.sleep(5);
        }
        session.interrupt();
        session.join(5000);
        assertEquals(ended + 1, UploadStats.ended);
        assertTrue(ShadowLog.getLogsForTag("BeylaManager").get(0).msg.startsWith("doDispatch Exception:"));
        assertEquals(0, collector.received.size());
        assertTrue(ShadowLog.getLogsForTag("UploadManager").stream().anyMatch(l -> l.msg.endsWith(": failed_continue")));
    }
}
