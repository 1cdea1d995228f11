package com.alvilin.data.query;

import java.io.Serializable;

/**
 * A condition added to a search of the process search API; its content comes with the search
 * engine.
 */
public class Constraint implements Serializable
{
    private static final long serialVersionUID = 1L;
}
