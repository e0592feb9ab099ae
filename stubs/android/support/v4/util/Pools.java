/*
 * Stand-in for the Android support library's Pools (android.support.v4.util). The data binding
 * library 1.3.1 (ListChangeRegistry) keeps its spare change records in a SynchronizedPool.
 */
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    /**
     * A thread-safe pool of at most maxPoolSize spare objects.
     */
    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        /**
         * Takes an object out of the pool, or returns null when the pool is empty.
         */
        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            mPoolSize--;
            T instance = (T) mPool[mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        /**
         * Puts an object back; false when the pool is full and the object was not kept.
         */
        public synchronized boolean release(T instance) {
            // The real pool throws IllegalStateException for an instance already pooled; this one
            // stores it again.
            if (mPoolSize == mPool.length) {
                return false;
            }
            mPool[mPoolSize] = instance;
            mPoolSize++;
            return true;
        }
    }
}
