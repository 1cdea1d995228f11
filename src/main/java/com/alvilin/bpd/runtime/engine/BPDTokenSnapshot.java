package com.alvilin.bpd.runtime.engine;

import com.alvilin.bpd.runtime.BPDInstanceId;
import java.io.Serializable;

/**
 * The token an activity's work was started for, handed to the services that do the work and back
 * to the engine when it completes.
 */
public class BPDTokenSnapshot implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final BPDToken token;

    public BPDTokenSnapshot(BPDToken token)
    {
        this.token = token;
    }

    public BPDToken getToken()
    {
        return token;
    }

    public String toString()
    {
        return String.valueOf(token);
    }

    public BPDInstanceId getBpdInstanceId()
    {
        return token.getBpdInstanceId();
    }

    public com.alvilin.bpd.model.bpmn.BpmnObjectId getLocationId()
    {
        return token.getLocationId();
    }

    public String getTokenId()
    {
        return String.valueOf(token.getTokenId());
    }
}
