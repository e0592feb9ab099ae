/*
 * Stand-in for the Android support library's LongSparseArray (android.support.v4.util): a map
 * from long keys to objects, kept in the framework's LongSparseArray. The data binding library
 * 1.3.1 names it in ViewDataBinding's methods, so the class must exist when that loads.
 */
package android.support.v4.util;

public class LongSparseArray<E> {

    private final android.util.LongSparseArray<E> mArray = new android.util.LongSparseArray<>();

    public E get(long key) {
        return mArray.get(key);
    }

    public void put(long key, E value) {
        mArray.put(key, value);
    }

    public int size() {
        return mArray.size();
    }
}
