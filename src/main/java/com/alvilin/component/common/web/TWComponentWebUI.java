package com.alvilin.component.common.web;

import com.alvilin.component.common.TWComponentException;
import com.alvilin.servlet.util.LswRequestWrapper;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

/**
 * The web screen of one kind of service step: it shows the step (generateScreen) and reads what the
 * person posted back from it (processScreen).
 */
public interface TWComponentWebUI
{
    GenerateScreenResult generateScreen(Id id, LswRequestWrapper wrapper, HttpServletResponse response) throws TWComponentException;

    ProcessScreenResult processScreen(Id id, LswRequestWrapper wrapper, HttpServletResponse response, ServletContext servletContext)
        throws TWComponentException;
}
