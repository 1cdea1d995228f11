package com.alvilin.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the core class that handles the messages of a message-driven bean; the registry serves it
 * under its simple class name. ejbImplClassName names the bean class that calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CoreMessageBean
{
    String ejbImplClassName() default "";
}
