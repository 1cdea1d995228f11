/*
 * Pairs a script with where a step runs it, one of two BigDecimal markers. The location is fixed
 * when the object is built, while the script can be replaced.
 */
package com.alvilin.client.persistence;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A script a step runs before (pre-assignment) or after (post-assignment) its component.
 */
public class TWProcessItemPrePost implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * BigDecimal.equals also compares scale, so 1.0 does not equal ONE; compareTo or these very
     * constants give a safe match.
     */
    public static final BigDecimal PRE_ASSIGNMENT = BigDecimal.ONE;
    public static final BigDecimal POST_ASSIGNMENT = BigDecimal.valueOf(2);

    private final BigDecimal location;
    private String script;

    public TWProcessItemPrePost(BigDecimal location, String script)
    {
        this.location = location;
        this.script = script;
    }

    public BigDecimal getLocation()
    {
        return location;
    }

    public String getScript()
    {
        return script;
    }

    public void setScript(String script)
    {
        this.script = script;
    }
}
