package com.alvilin.client.persistence.common;

import java.io.Serializable;

/** What the persistence services answer when asked whether a client's copy of an object is the latest version. */
public class UpToDateCheckResult implements Serializable
{
    private static final long serialVersionUID = 1L;
}
