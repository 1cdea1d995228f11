package com.alvilin.data.api;

import java.io.Serializable;

/**
 * The rows a search of the process search API found, with their total count; its content comes
 * with the search engine.
 */
public class QueryResultWithCount implements Serializable
{
    private static final long serialVersionUID = 1L;
}
