/*
 * Writes messages at one fixed priority and tag through Log.println. Every public method funnels
 * into print, which appends the arguments after the message. Argument order differs between the
 * methods: most take the first argument before the message, while logThree takes the message
 * first.
 */
package analytics;

import android.util.Log;

/** One log priority; a message is written with its arguments after it. */
public final class LogChannel {
    private final String tag;
    private final int priority;

    public LogChannel(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void log(String message) {
        print(message);
    }

    public void logArg(Object arg, String message) {
        print(message, arg);
    }

    public void logArgs(Object arg, String message, Object arg2) {
        print(message, arg, arg2);
    }

    public void logOne(Object arg, String message) {
        logArg(arg, message);
    }

    public void logTwo(Object arg, String message, Object arg2) {
        logArgs(arg, message, arg2);
    }

    public void logThree(String message, Object arg, Object arg2, Object arg3) {
        print(message, arg, arg2, arg3);
    }

    private void print(String message, Object... args) {
        StringBuilder text = new StringBuilder(message);
        for (int i = 0; i < args.length; i++) {
            // The first argument follows ": " and later ones follow ", ". For example,
            // print("Upload", 7, "x") gives "Upload: 7, x", and with no arguments the message is
            // written as it is.
            text.append(i == 0 ? ": " : ", ").append(args[i]);
        }
        Log.println(priority, tag, text.toString());
    }
}
