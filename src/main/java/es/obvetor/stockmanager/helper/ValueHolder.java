package es.obvetor.stockmanager.helper;

/**
 * Holds one value handed from a worker thread to the thread waiting on SyncRequestHelper's latch.
 */
public class ValueHolder<T> {

    // volatile: written by the worker thread, read by the waiting one.
    private volatile T mValue;

    /**
     * Null if read before the worker has called setValue.
     */
    public T getValue() {
        return mValue;
    }

    public void setValue(T value) {
        mValue = value;
    }
}
