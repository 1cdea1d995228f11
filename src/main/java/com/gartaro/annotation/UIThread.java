package com.gartaro.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that must run on the user interface thread.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface UIThread {
}
