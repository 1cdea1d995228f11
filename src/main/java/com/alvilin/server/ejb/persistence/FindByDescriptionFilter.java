/*
 * Immutable criterion carrying one description string for a DAO to match.
 */
package com.alvilin.server.ejb.persistence;

/** Finds the objects with the given description. */
public class FindByDescriptionFilter implements Filter
{
    private static final long serialVersionUID = 1L;

    /**
     * Stored exactly as passed, null included; nothing is trimmed or normalised.
     */
    private final String description;

    public FindByDescriptionFilter(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
