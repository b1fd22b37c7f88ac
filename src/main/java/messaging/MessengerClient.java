/*
 * Process-wide client that sends each MessageRequest to a Messenger from
 * PlayServicesMessenger.bind and returns a PendingResult, kept in pending under the request id.
 * Replies come to a main-looper Messenger set as replyTo, and onReply matches them by arg1 and
 * completes the waiting result with the reply's Bundle. A failed send removes the entry and
 * completes the result with null, so a caller's listeners run whether the send fails or a reply
 * comes.
 */
package messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;

import standin.PlayServicesMessenger;

import tasks.PendingResult;

/** Sends requests to the Play-services side by Messenger; each completes when its answer arrives. */
public final class MessengerClient {
    private static MessengerClient instance;

    public int nextId;
    /**
     * Guarded by its own monitor because send may run on any thread while onReply runs on the main
     * thread.
     */
    private final SparseArray<PendingResult> pending = new SparseArray<>();
    private final Messenger service;
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));

    private MessengerClient(Context context) {
        this.service = PlayServicesMessenger.bind(context);
    }

    /**
     * Lazy singleton; synchronized so two first callers cannot each build one, and the application
     * context is kept rather than the caller's.
     */
    public static synchronized MessengerClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerClient(context.getApplicationContext());
        }
        return instance;
    }

    public PendingResult send(MessageRequest request) {
        PendingResult result = new PendingResult();
        synchronized (pending) {
            // Registered before sending, so even an immediate reply finds its entry; ids must be
            // unique among pending requests, since a reused id replaces the earlier result.
            pending.put(request.id, result);
        }
        // arg1 carries the id used to match the reply, arg2 the flags.
        Message message = Message.obtain(null, request.what, request.id, request.flags);
        message.setData(request.data);
        message.replyTo = replies;
        try {
            service.send(message);
        } catch (RemoteException e) {
            synchronized (pending) {
                pending.remove(request.id);
            }
            result.complete(null);
        }
        return result;
    }

    private boolean onReply(Message reply) {
        PendingResult result;
        synchronized (pending) {
            // An unknown or already answered id gives null and is ignored; removing the entry
            // makes a second reply with the same id do nothing, so complete is never called twice.
            result = pending.get(reply.arg1);
            pending.remove(reply.arg1);
        }
        if (result != null) {
            result.complete(reply.getData());
        }
        // Returning true tells the Handler the message was handled.
        return true;
    }
}
