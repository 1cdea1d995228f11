package com.alvilin.gwtcommon.client.clientObjects;

import java.io.Serializable;

/**
 * An object the consoles list, show and send back to the server; each kind names its own id.
 */
public abstract class AbstractClientObject implements Serializable
{
    public abstract String getId();
}
