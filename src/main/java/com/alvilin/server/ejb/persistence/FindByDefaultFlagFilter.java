package com.alvilin.server.ejb.persistence;

/** Finds the objects marked as default. */
public class FindByDefaultFlagFilter implements Filter
{
    private static final long serialVersionUID = 1L;
}
