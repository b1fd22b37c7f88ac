// Stand-in for the Play-services side of app messaging: a Messenger on the main looper that keeps each
// request it receives and answers it, with the request's id in arg1, to the request's replyTo.
package standin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayServicesMessenger extends Handler {
    public static final List<Message> received = new CopyOnWriteArrayList<>();

    private PlayServicesMessenger() {
        super(Looper.getMainLooper());
    }

    public static Messenger bind(Context context) {
        return new Messenger(new PlayServicesMessenger());
    }

    @Override
    public void handleMessage(Message request) {
        received.add(Message.obtain(request));
        Message answer = Message.obtain(null, request.what, request.arg1, 0);
        Bundle data = new Bundle();
        data.putBoolean("ack", true);
        answer.setData(data);
        try {
            request.replyTo.send(answer);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
