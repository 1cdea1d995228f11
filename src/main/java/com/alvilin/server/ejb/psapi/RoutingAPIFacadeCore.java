/*
 * Injects a token into a running process instance and returns the ids of the tasks that appeared
 * as a result. routeToken rejects any action other than token injection and any user the
 * authorization delegate refuses. It then works inside a LockBPDInstanceCommand for that instance:
 * it loads the execution context, snapshots the active task ids, injects the token, resumes the
 * engine, saves the context and snapshots again. The whole call runs with REQUIRED propagation.
 */
package com.alvilin.server.ejb.psapi;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDEngine;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.BPDInstanceDAO;
import com.alvilin.bpd.runtime.engine.util.LockBPDInstanceCommand;
import com.alvilin.client.delegate.AuthorizationAPIDelegateFactory;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.RoutingAPIFacadeDelegate;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.CoreBean;
import com.alvilin.server.api.ActionPolicy;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;

/**
 * Routes tokens of running instances for the portal-facing API. The first argument is the action
 * (ActionPolicy ids); the one routing the program makes is ACTION_INJECT_TOKEN, a new token at an
 * ad hoc starting point (firstParam: the event's id) of the execution tree node secondParam (null:
 * the instance's root), which the current user must be allowed.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.psapi.RoutingAPIFacadeBean")
public class RoutingAPIFacadeCore implements RoutingAPIFacadeDelegate
{
    private static final Logger logger = Logger.getLogger(RoutingAPIFacadeCore.class);

    /**
     * @return the ids of the tasks the routed token opened
     */
    @TransactionType(propagation = Propagation.REQUIRED)
    public List routeToken(int tokenId, final BPDInstanceId instanceId, final String firstParam, final String secondParam) throws AlraNoException
    {
        // The action is checked before authorization, so an unsupported action fails with this
        // message even for a user who would be refused.
        if (tokenId != ActionPolicy.ACTION_INJECT_TOKEN)
        {
            throw new AlraNoException("Unsupported routing action " + tokenId);
        }
        // Authorization uses the action id and the instance id's raw data, and it runs before any
        // lock is taken.
        if (!AuthorizationAPIDelegateFactory.getInstance().newInstance().canExecuteAction(tokenId, instanceId.getData()))
        {
            throw new AlraNoException("You are not authorized to perform this action");
        }
        // The anonymous command's doExecuteDuringLock returns a List, which is why the result of
        // execute() is cast to List.
        return (List) new LockBPDInstanceCommand(instanceId)
        {
            protected Object doExecuteDuringLock() throws AlraNoException
            {
                BPDExecutionContext context = BPDInstanceDAO.getBPDExecutionContext(
                    BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, instanceId.getData())));
                // Any execution status other than 1 is refused with the not-running error, before
                // the task snapshot or the injection happens.
                if (context.getExecutionStatus() != 1)
                {
                    throw new AlraNoException("Instance " + instanceId + " is not running");
                }
                // The snapshot is taken before the injection so that the later removeAll leaves
                // only tasks added by this routing. It is copied into a new ArrayList so the
                // removal works on the copy and not on the collection the delegate returned.
                List<BigDecimal> tasksBefore = new ArrayList<BigDecimal>(BPDEngineServicesDelegateFactory.getInstance().newInstance().findActiveTasks(instanceId));
                // secondParam is parsed as a decimal integer, so "7" gives node 7 and a
                // non-numeric string throws NumberFormatException. firstParam is wrapped as a
                // BPDObjectIdImpl.
                context.injectToken(secondParam == null ? null : Integer.valueOf(secondParam), new BPDObjectIdImpl(firstParam));
                // The engine is resumed on the same context after the injection, and the context
                // is saved only after that, so the stored state includes whatever the resume did.
                new BPDEngine(context).resume();
                BPDInstanceDAO.save(context);
                List<BigDecimal> newTasks = new ArrayList<BigDecimal>(BPDEngineServicesDelegateFactory.getInstance().newInstance().findActiveTasks(instanceId));
                // For example, active tasks [10, 11] before and [10, 11, 12] after leave [12].
                // Tasks closed by the routing never show up, and an empty list means no new task
                // became active.
                newTasks.removeAll(tasksBefore);
                if (logger.isDebugEnabled()) logger.debug("routeToken: instance " + instanceId + ", starting point " + firstParam + ", new tasks " + newTasks);
                return newTasks;
            }
        }.execute();
    }
}
