/*
 * Exercises the consent paths of DispatchTask under Robolectric. Kind 14 parses a JSON argument
 * string and offers the action, lowercased, to an ordered array of ActionHandlers. Kind 15 runs a
 * consent update that notifies an UpdateListener and may cache a form through a FormLoader.
 * Handler calls go into the shared handled list and updates into the updated counter, so
 * assertions within one test count every earlier call. Log entries under the UserMessagingPlatform
 * tag show that failures are logged while run() still returns normally.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.dispatch.DispatchTask;

import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;

import consent.ActionHandler;
import consent.ConsentState;
import consent.FormBuilder;
import consent.FormLoader;
import consent.FormResources;

import flow.ConsentRequester;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import listeners.UpdateListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> handled = new ArrayList<>();

    /**
     * Builds a handler that records its name, the action and the args on every call and throws
     * when answer is null. The throwing handler shows that dispatch logs the failure and moves on
     * to the next handler. The assertions right after run() expect every call to have finished by
     * then.
     */
    private ActionHandler handler(String name, Boolean answer) {
        Executor executor = Executors.newSingleThreadExecutor();
        return new ActionHandler() {
            @Override
            public Executor getExecutor() {
                return executor;
            }

            @Override
            public boolean handleAction(String action, JSONObject args) {
                // Entries read like a:dismiss{"x":1}, because JSONObject.toString prints the args
                // in compact form.
                handled.add(name + ":" + action + args);
                if (answer == null) {
                    throw new IllegalStateException("broken");
                }
                return answer;
            }
        };
    }

    @Test
    public void actionGoesToHandlersUntilOneHandlesIt() {
        // Order matters: a declines, b throws and c accepts, so d is never called and the expected
        // list stops at c.
        ActionHandler[] handlers = {handler("a", false), handler("b", null), handler("c", true), handler("d", true)};
        // "Dismiss" reaches the handlers as "dismiss", so the action is lowercased before
        // dispatch.
        new DispatchTask(14, "{\"x\":1}", "Dismiss", handlers).run();
        assertEquals(List.of("a:dismiss{\"x\":1}", "b:dismiss{\"x\":1}", "c:dismiss{\"x\":1}"), handled);
        assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").stream().anyMatch(l -> l.throwable instanceof IllegalStateException));

        handled.clear();
        // An empty argument string is treated as an empty object, which gives a:load{}.
        new DispatchTask(14, "", "load", handlers).run();
        assertEquals("a:load{}", handled.get(0));
    }

    @Test
    public void unparsableArgsOrEmptyActionRunNoHandler() {
        ActionHandler[] handlers = {handler("a", true)};
        // Malformed JSON, and on the next line an empty action, each stop dispatch before any
        // handler runs.
        new DispatchTask(14, "{oops", "dismiss", handlers).run();
        new DispatchTask(14, "{}", "", handlers).run();
        assertTrue(handled.isEmpty());
    }

    private FormLoader loader(FormResources resources) {
        return new FormLoader(() -> resources, () -> new FormBuilder(context));
    }

    private int updated;

    /**
     * Runs one kind-15 update with the given privacy-options status. It then drains the main
     * looper, so work posted there has finished before the caller asserts.
     */
    private void update(FormLoader loader, PrivacyOptionsRequirementStatus status) {
        ConsentState state = new ConsentState();
        state.privacyOptionsStatus = status;
        new DispatchTask(15, new ConsentRequester(loader), (UpdateListener) () -> updated++, state).run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateTellsTheListenerAndPreloadsTheForm() {
        FormLoader loader = loader(new FormResources("https://consent.example/", "<p>form</p>"));
        update(loader, PrivacyOptionsRequirementStatus.REQUIRED);
        assertEquals(1, updated);
        // REQUIRED caches a form that is still marked preloading and has already loaded the HTML
        // from FormResources.
        assertTrue(loader.cachedForm.preloading);
        assertEquals("<p>form</p>", shadowOf(loader.cachedForm).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void noFormWhenNotRequiredOrWithoutResources() {
        FormLoader notRequired = loader(new FormResources("https://consent.example/", "<p>form</p>"));
        update(notRequired, PrivacyOptionsRequirementStatus.NOT_REQUIRED);
        assertNull(notRequired.cachedForm);

        // A null resources supplier under UNKNOWN also leaves no form and logs the failure. The
        // listener still fires, so the two updates in this test make 2.
        FormLoader noResources = loader(null);
        update(noResources, PrivacyOptionsRequirementStatus.UNKNOWN);
        assertNull(noResources.cachedForm);
        assertEquals(2, updated);
        assertTrue(ShadowLog.getLogsForTag("UserMessagingPlatform").get(0).msg.startsWith("Failed to load and cache a form"));
    }
}
