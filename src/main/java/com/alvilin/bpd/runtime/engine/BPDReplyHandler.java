package com.alvilin.bpd.runtime.engine;

import java.io.Serializable;

/**
 * Answers the caller that started an instance (a web service request); kept with the instance's
 * execution context.
 */
public interface BPDReplyHandler extends Serializable
{
}
