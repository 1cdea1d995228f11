package com.alvilin.server.ejb.persistence;

/** Finds the projects that are process apps (not toolkits). */
public class FindOnlyProcessAppsFilter implements Filter
{
    private static final long serialVersionUID = 1L;
}
