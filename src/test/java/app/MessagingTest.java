/*
 * Checks that kind 11 of DispatchTask answers an incoming message intent by sending a receipt
 * Message to PlayServicesMessenger. The latch is counted down only once the main looper has run.
 * The messenger's received list persists across tests, so each test records its size first and
 * reads only the entries added after it.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import app.dispatch.DispatchTask;

import java.util.concurrent.CountDownLatch;

import messaging.IncomingMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayServicesMessenger;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call gets a fresh one-count latch, and receive() returns before the latch is released.
     */
    private CountDownLatch receive(Intent intent) {
        CountDownLatch latch = new CountDownLatch(1);
        new DispatchTask(11, context, new IncomingMessage(intent), latch).run();
        return latch;
    }

    @Test
    public void messageReceiptIsSentAndTheLatchReleasedOnTheAnswer() {
        int before = PlayServicesMessenger.received.size();
        // The first intent uses the message_id extra plus a product id, and the second uses
        // google.message_id without one, so both id forms are accepted.
        CountDownLatch first = receive(new Intent().putExtra("message_id", "m1").putExtra("google.product_id", 9));
        CountDownLatch second = receive(new Intent().putExtra("google.message_id", "m2"));
        // The latch is still 1 here because nothing has run on the main looper yet.
        assertEquals(1, first.getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.getCount() + second.getCount());

        Message request = PlayServicesMessenger.received.get(before);
        Bundle data = request.getData();
        assertEquals(2, request.what);
        assertEquals("m1", data.getString("google.message_id"));
        assertEquals(9, data.getInt("google.product_id"));
        assertTrue(data.getBoolean("supports_message_handled"));
        Message next = PlayServicesMessenger.received.get(before + 1);
        // Consecutive receipts carry arg1 values one apart, so each send takes the next request
        // number.
        assertEquals(request.arg1 + 1, next.arg1);
        assertFalse(next.getData().containsKey("google.product_id"));
    }

    @Test
    public void messageWithoutIdSendsNothing() {
        int before = PlayServicesMessenger.received.size();
        // With no message id the latch is released at once and no receipt is sent.
        assertEquals(0, receive(new Intent()).getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, PlayServicesMessenger.received.size());
    }
}
