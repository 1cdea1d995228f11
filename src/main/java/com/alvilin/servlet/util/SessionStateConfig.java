/*
 * Collects the parameter names of the session-scoped attribute entries that an
 * AttributeConfigSource pushes to it. SessionState asks isRemembered for each request parameter.
 * One instance lives under CONTEXT_KEY in the servlet context once setConfigSource has run.
 */
package com.alvilin.servlet.util;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * The request parameters that a session remembers: those of the session-scoped attribute defaults.
 * Kept in the servlet context.
 */
public class SessionStateConfig implements AttributeConfigUser, Serializable
{
    private static final long serialVersionUID = 1L;
    private static final String CONTEXT_KEY = "com.alvilin.SESSION_STATE_CONFIG";

    private final Set<String> sessionParameters = new HashSet<String>();

    /**
     * Run this before the source's configure, or the stored config stays empty until the next
     * configure.
     */
    public static void setConfigSource(ServletContext context, AttributeConfigSource acs)
    {
        SessionStateConfig config = new SessionStateConfig();
        context.setAttribute(CONTEXT_KEY, config);
        acs.register(config);
    }

    public static SessionStateConfig get(ServletContext context)
    {
        SessionStateConfig config = (SessionStateConfig) context.getAttribute(CONTEXT_KEY);
        // Without a stored config, an empty one is returned and not stored, so no parameter is
        // remembered.
        return config == null ? new SessionStateConfig() : config;
    }

    public synchronized void addAttributeConfig(AttributeConfigInfo info)
    {
        // Entries that are not session-scoped, or that have no parameter, add nothing. Duplicate
        // names collapse in the set.
        if (info.sessionScoped && info.parameterName != null)
        {
            sessionParameters.add(info.parameterName);
        }
    }

    public synchronized void clearAttributeConfigs()
    {
        sessionParameters.clear();
    }

    public synchronized boolean isRemembered(String parameterName)
    {
        return sessionParameters.contains(parameterName);
    }
}
