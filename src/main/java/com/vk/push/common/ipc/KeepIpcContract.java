/*
 * A marker annotation for types that is recorded in class files but not kept for reflection at
 * runtime.
 */
package com.vk.push.common.ipc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface KeepIpcContract {
}
