/*
 * Stand-in for RongCloud IMLib's MessageTag: names a message type on the wire (value) and says whether a
 * received message is kept in its conversation (ISPERSISTED) and counted as unread (ISCOUNTED).
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    String value();

    int flag() default NONE;
}
