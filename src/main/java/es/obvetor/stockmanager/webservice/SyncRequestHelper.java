package es.obvetor.stockmanager.webservice;

import es.obvetor.stockmanager.helper.ValueHolder;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Helper class that allows transforming async requests to sync.
 *
 * @param <T> type of the response
 */
public class SyncRequestHelper<T>
{
    /**
     * This field is replaced on every restart, so waiters must read it after restart is called,
     * not before.
     */
    public CountDownLatch latch;
    public ValueHolder<T> respHolder;
    public ValueHolder<IOException> exHolder;

    public SyncRequestHelper()
    {
        // A count of one releases all waiters after a single countDown.
        latch = new CountDownLatch(1);
        respHolder = new ValueHolder<>();
        exHolder = new ValueHolder<>();
    }

    public void restart()
    {
        // The last response is kept, and only the exception is cleared.
        exHolder.setValue(null);
        // A latch cannot be reset once it reaches zero, so each reuse needs a new one.
        latch = new CountDownLatch(1);
    }
}
