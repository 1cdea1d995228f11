package com.alvilin.server.ejb.persistence;

/** Finds the projects that are toolkits. */
public class FindOnlyToolkitsFilter implements Filter
{
    private static final long serialVersionUID = 1L;
}
