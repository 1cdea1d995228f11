package com.alvilin.psapi.data;

import java.io.Serializable;

/**
 * A saved or ad hoc search of the process search API; its content comes with the search engine.
 */
public class Query implements Serializable
{
    private static final long serialVersionUID = 1L;
}
