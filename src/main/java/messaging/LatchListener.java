/*
 * Runnable that counts its latch down once per run, releasing a waiting thread when the count
 * reaches zero.
 */
package messaging;

import java.util.concurrent.CountDownLatch;

public final class LatchListener implements Runnable {
    private final CountDownLatch latch;

    public LatchListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void run() {
        latch.countDown();
    }
}
