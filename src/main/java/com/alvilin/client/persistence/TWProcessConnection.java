package com.alvilin.client.persistence;

/**
 * A line of a service's diagram between two of its parts: a link between steps, the start link, an
 * exception handler's link; it is drawn between its two ports.
 */
public interface TWProcessConnection
{
    TWProcessItemPort getFromItemPort();

    TWProcessItemPort getToItemPort();

    /** The line's bend points. */
    TWProcessLinkLayoutData getLayoutData();
}
