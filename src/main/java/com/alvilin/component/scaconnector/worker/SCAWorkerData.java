package com.alvilin.component.scaconnector.worker;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The data an SCA call hands back to the service that waits for it: the values of its outputs,
 * by variable name.
 */
public class SCAWorkerData implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final HashMap result;

    public SCAWorkerData(HashMap result)
    {
        this.result = result;
    }

    public HashMap getResult()
    {
        return result;
    }
}
