package com.alvilin.server.ejb.persistence;

/** Finds the snapshots that have a name. */
public class FindNamedFilter implements Filter
{
    private static final long serialVersionUID = 1L;
}
