package com.alvilin.client.delegate;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a delegate interface with the session bean that serves it: the name of the constant that
 * holds the bean's JNDI name, and the bean's remote interface.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DelegateBean
{
    String jndiConstant();

    String remoteInterfaceName();
}
