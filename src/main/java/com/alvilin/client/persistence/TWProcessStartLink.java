package com.alvilin.client.persistence;

import java.io.Serializable;

/**
 * The link from a service's start point to its first step, with the side of the step it enters.
 */
public class TWProcessStartLink implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String toPortLocation;

    public void setToPortLocation(String toPortLocation)
    {
        this.toPortLocation = toPortLocation;
    }
}
