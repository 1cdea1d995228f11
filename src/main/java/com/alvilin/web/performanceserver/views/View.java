package com.alvilin.web.performanceserver.views;

/**
 * View objects are models or view beans that encapsulate data to be shown by various views.
 */
public interface View {
}
