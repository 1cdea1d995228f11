/*
 * Writes comments and help requests as rows of one table and moves help requests through their
 * statuses. addComment and addHelpRequest both go through insert, which checks the instance and,
 * when asked, the caller's right before writing a row stamped with the current user.
 * ignoreHelpRequest and replyHelpRequest both go through answer and differ only in the status and
 * text they write.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.client.delegate.BPDInstanceCommentAPIDelegate;
import com.alvilin.client.delegate.CommonServicesDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The BPDInstanceCommentAPI bean's core: comments and help requests on a process instance, kept in
 * LSW_BPD_INSTANCE_COMMENT under the current user. A help request stays open (62) until it is
 * replied to (65) or ignored (66).
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.BPDInstanceCommentAPIBean")
public class BPDInstanceCommentAPICore implements BPDInstanceCommentAPIDelegate
{
    private static final Logger logger = Logger.getLogger(BPDInstanceCommentAPICore.class);

    private static final String COMMENT_TABLE = "LSW_BPD_INSTANCE_COMMENT";
    private static final String HELP_REQUEST_OPEN = "62";
    private static final String HELP_REQUEST_REPLIED = "65";
    private static final String HELP_REQUEST_IGNORED = "66";

    /**
     * Looked up once when the core is built and reused for every call.
     */
    private final SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().
        getObject(RegistryConstants.JDBC_TEMPLATE);

    @TransactionType(propagation = Propagation.REQUIRED)
    public void addComment(String comment, BigDecimal instanceId, boolean checkAuthorization) throws AlraNoException
    {
        // No reply role and no status: the null status is what marks the row as a plain comment,
        // also in the debug line.
        insert(ActionPolicy.ACTION_ADD_COMMENT, instanceId, checkAuthorization, comment, null, null);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void addHelpRequest(String replyToRole, String helpMessage, BigDecimal instanceId, boolean checkAuthorization) throws AlraNoException
    {
        // A new help request starts open, which is the only status answer will accept.
        insert(ActionPolicy.ACTION_ADD_HELP_REQUEST, instanceId, checkAuthorization, helpMessage, replyToRole, HELP_REQUEST_OPEN);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note) throws AlraNoException
    {
        answer(helpRequestTaskId, HELP_REQUEST_IGNORED, note);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void replyHelpRequest(BigDecimal helpRequestTaskId, String reply) throws AlraNoException
    {
        answer(helpRequestTaskId, HELP_REQUEST_REPLIED, reply);
    }

    /**
     * The instance must exist; with checkAuthorization the current user must be allowed the action
     * on it.
     */
    private void insert(int action, BigDecimal instanceId, boolean checkAuthorization, String message, String replyToRole, String status) throws AlraNoException
    {
        // The returned instance is not used; this lookup runs before the authorization test, so it
        // happens even when checkAuthorization is false.
        BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId));
        // Short-circuits, so with checkAuthorization false no authorization delegate is created.
        if (checkAuthorization && !AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(action, instanceId))
        {
            throw new AlraNoException("You are not authorized to perform this action");
        }
        BigDecimal userId = ID.getBigDecimal(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null));
        // the portal shows comments and help requests as the instance's special tasks: they take their ids from the tasks' keys
        BigDecimal id = CommonServicesDelegateFactory.getInstance().newInstance().getNextPK(POType.Task.getTableName());
        jdbc.update("insert into LSW_BPD_INSTANCE_COMMENT (COMMENT_ID, BPD_INSTANCE_ID, USER_ID, MESSAGE, REPLY_TO_ROLE, STATUS)"
            + " values (?, ?, ?, ?, ?, ?)", id, instanceId, userId, message, replyToRole, status);
        // Guarded so the message string is only built when debug logging is on.
        if (logger.isDebugEnabled()) logger.debug("instance " + instanceId + ": " + (status == null ? "comment " : "help request ") + id);
    }

    /**
     * Only an open help request can be answered.
     */
    private void answer(BigDecimal helpRequestId, String status, String response) throws AlraNoException
    {
        // The status test is part of the update itself, so checking and answering are one
        // statement. Replying to request 70 sets its status to 65, and a later ignore of 70 then
        // matches no row.
        int answered = jdbc.update("update LSW_BPD_INSTANCE_COMMENT set STATUS = ?, RESPONSE = ? where COMMENT_ID = ? and STATUS = ?",
            status, response, helpRequestId, HELP_REQUEST_OPEN);
        // Zero rows means there is no open help request with that id: the id is unknown, belongs
        // to a plain comment, or was already answered, and all three raise the same error.
        if (answered == 0)
        {
            throw new AlraNoException("There is no open help request with id " + helpRequestId);
        }
    }
}
