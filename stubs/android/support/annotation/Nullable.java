/*
 * Stand-in for the Android support annotations' Nullable: a marker the code puts on parameters,
 * return values and fields. It has no effect at run time.
 */
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
