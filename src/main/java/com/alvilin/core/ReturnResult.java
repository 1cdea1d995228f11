package com.alvilin.core;

/**
 * The outcome of a request manager's step: the message to show, or no result at all when the step
 * succeeded.
 */
public class ReturnResult
{
    public String returnMsg = null;
}
