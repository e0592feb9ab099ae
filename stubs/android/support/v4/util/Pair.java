/*
 * Stand-in for the Android support library's Pair (android.support.v4.util): two values held
 * together in the public final fields first and second.
 */
package android.support.v4.util;

/**
 * Without equals and hashCode, pairs here compare by identity; the real Pair compares first and
 * second.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
