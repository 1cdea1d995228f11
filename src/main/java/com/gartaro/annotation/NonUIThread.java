package com.gartaro.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that must not run on the user interface thread (it calls the server).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonUIThread {
}
