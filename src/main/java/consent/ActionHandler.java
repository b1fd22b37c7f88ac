/*
 * Each handler supplies an Executor alongside handleAction, which takes an action name and its
 * JSON arguments.
 */
package consent;

import java.util.concurrent.Executor;

import org.json.JSONObject;

/** Handles actions that a consent form page sends. */
public interface ActionHandler {
    Executor getExecutor();

    /** True when the action was handled. */
    boolean handleAction(String action, JSONObject args);
}
