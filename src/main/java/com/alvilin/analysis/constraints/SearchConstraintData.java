package com.alvilin.analysis.constraints;

import java.io.Serializable;

/**
 * A condition a search puts on the process instances it finds.
 */
public abstract class SearchConstraintData implements Serializable
{
    private static final long serialVersionUID = 1L;
}
