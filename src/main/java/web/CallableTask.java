/*
 * Callable that hands one action name and its JSON args to one ActionHandler and returns the
 * handler's answer; kind is kept for callers and not used by call.
 */
package web;

import consent.ActionHandler;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/** Kind 2: one form action given to one handler. */
public final class CallableTask implements Callable<Boolean> {
    public final int kind;
    private final ActionHandler handler;
    private final String action;
    private final JSONObject args;

    public CallableTask(int kind, ActionHandler handler, String action, JSONObject args) {
        this.kind = kind;
        this.handler = handler;
        this.action = action;
        this.args = args;
    }

    @Override
    public Boolean call() {
        // Exceptions from the handler propagate to whoever runs call, e.g. wrapped in
        // ExecutionException by Future.get.
        return handler.handleAction(action, args);
    }
}
