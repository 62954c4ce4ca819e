/*
 * Marker interface that joins the Kotlin Function type and the two-argument Function2 type.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.Function;

public interface ActionCallback extends Function, Function2 {}
