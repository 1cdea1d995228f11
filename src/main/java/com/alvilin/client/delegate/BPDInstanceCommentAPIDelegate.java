package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Comments and help requests on process instances: a comment added, a help request sent to a role, and the request replied to or ignored.
 */
public interface BPDInstanceCommentAPIDelegate
{
    void addComment(String comment, BigDecimal instanceId, boolean checkAuthorization) throws AlraNoException;

    void addHelpRequest(String replyToRole, String helpMessage, BigDecimal instanceId, boolean checkAuthorization) throws AlraNoException;

    void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws AlraNoException;

    void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws AlraNoException;
}
