/*
 * Runtime-retained annotation naming a class, with nullSafe defaulting to true, readable by
 * reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TypeBinding {
    Class value();

    boolean nullSafe() default true;
}
