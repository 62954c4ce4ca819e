package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Carries one int and is kept at run time so it can be read through reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeIntValue {
    int value();
}
