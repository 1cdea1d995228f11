/*
 * Handles adding, updating and deleting synchronous queues, chosen by the zAction request
 * parameter. execute dispatches to one of the three execute methods. Each of these returns null on
 * success, or a ReturnResult carrying a localized refusal message, which execute turns into a
 * Result that also echoes the queue id, description and action back to the page. Deletion is
 * refused when the queue is one of the scheduler's synthetic queues, when agents still point at
 * it, or when tasks still reference it; the last two checks query the database directly through a
 * shared connection factory.
 */
package com.alvilin.servlet.util.manager;

import com.alvilin.client.persistence.SyncQueue;
import com.alvilin.client.persistence.SyncQueueFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.ReturnResult;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.Queue;
import com.alvilin.servlet.exceptions.LswServletException;
import com.alvilin.servlet.util.LswRequestWrapper;
import com.alvilin.utility.db.ConnectionFactory;
import com.alvilin.utility.db.DbUtils;
import com.alvilin.utility.db.SpringConnectionFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class SyncQueueChangeRM extends RequestManager
{
    public static final String fileVersion = "#%#Id#%#";
    private static final Category logCat = Logger.getLogger(SyncQueueChangeRM.class.getName());
    
    /**
     * Caps how many agent names buildAgentList spells out before it sums up the rest as a count.
     */
    private static final int MAX_AGENTS_IN_LIST = 3;
    

public static String getCacheKey()
    {
        return "SyncQueue.Change";
    }


    /**
     * The context is not kept; execute receives it on each call.
     */
    public SyncQueueChangeRM(ServletContext context)
    {

    }

    public RequestManager.Result execute(ServletContext context, LswRequestWrapper requestWrapper, HttpServletResponse response)
            throws LswServletException
    {
        ReturnResult res = null;
        String zAction = requestWrapper.getParameter("zAction");
        
        // An absent or unknown zAction leaves res null, so nothing is changed and an empty Result
        // is returned.
        if("delete".equals(zAction))
        {
            res = executeDelete(context, requestWrapper);
        }
        else if("add".equals(zAction))
        {
            res = executeAdd(context, requestWrapper);
        }
        else if("update".equals(zAction))
        {
            res = executeUpdate(context, requestWrapper);
        }

        // A non-null res means an operation was refused; the request values are passed back in
        // addparam alongside the message.
        if (res != null)
        {
            RequestManager.Result result = new RequestManager.Result(null, res.returnMsg);
            result.addparam.put("zQueueId", requestWrapper.getParameter("zQueueId"));
            result.addparam.put("zDescription", requestWrapper.getParameter("zDescription"));
            result.addparam.put("zAction", requestWrapper.getParameter("zAction"));
            
            return result;
        }

        // Also reached after a successful operation, since the execute methods return null when
        // they finish.
        return new RequestManager.Result(null, null);
    }
    
    public ReturnResult executeUpdate(ServletContext context, LswRequestWrapper requestWrapper) throws LswServletException
    {
        String id = requestWrapper.getParameter("zQueueId").trim();
        String description = requestWrapper.getTypedParameter("zDescription").trim();
        
        // A description that is blank after trimming is rejected with the invalid-queue message
        // instead of being saved.
        if (description == null || description.equalsIgnoreCase(""))
        {
            ReturnResult ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.syncQueue.invalid", description);            
            return ret;
        }
        
        if (logCat.isDebugEnabled())
            logCat.debug("Updating SyncQueue = "+ id);

        try
        {
            SyncQueueFactory factory = SyncQueueFactory.getInstance();
            // The id string is parsed as a BigDecimal to build the SyncQueue primary key; the
            // loaded queue gets the new description and is saved back.
            SyncQueue delegate = factory.findByPrimaryKey(ID.get(POType.SyncQueue, new BigDecimal(id)));
            delegate.setDescription(description);
            factory.save(delegate);
        }
        catch (Exception e)
        {
            // Any failure from parsing, lookup or save is wrapped in LswServletException.
            throw new LswServletException(logCat, "updateFilter(...)",e);
        }

        return null;
    }
    
    public ReturnResult executeAdd(ServletContext context, LswRequestWrapper requestWrapper) throws LswServletException
    {
        requestWrapper.getParameter("zQueueId").trim();
        String description = requestWrapper.getTypedParameter("zDescription").trim();
        
        if (description == null || description.equalsIgnoreCase(""))
        {
            ReturnResult ret = new ReturnResult();
            ret.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.syncQueue.invalid", description);            
            return ret;
        }
        
        if (logCat.isDebugEnabled())
            logCat.debug("Adding SyncQueue = "+ description);

        try
        {
            SyncQueueFactory factory = SyncQueueFactory.getInstance();
            // A new queue is created by the factory and only its description is set before saving.
            SyncQueue delegate = factory.createSyncQueue();
            delegate.setDescription(description);
            factory.save(delegate);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "addSyncQueue(..)", e);
        }

        return null;
    }

    public ReturnResult executeDelete(ServletContext context, LswRequestWrapper requestWrapper) throws LswServletException
    {
        String id = requestWrapper.getParameter("zQueueId");
        String description = requestWrapper.getTypedParameter("zDescription");
        // The int form is used for the synthetic-queue and database checks, while the BigDecimal
        // form below is used for the lookup before removal.
        int queueId = Integer.parseInt(id);
        
        try
        {
            // The checks run in this order and stop at the first one that fails. The database is
            // therefore queried only for queues that are not synthetic, and the queue is removed
            // only when all three checks pass.
            if (isSyntheticQueue(queueId))
            {
                ReturnResult result = new ReturnResult();
                result.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.delete_fail", description);
                return result;
            }
            
            List ucaNames = findUcas(queueId);
            if (!ucaNames.isEmpty())
            {
                ReturnResult result = new ReturnResult();
                String agentList = buildAgentList(ucaNames);
                // One agent selects the singular message key and several agents select the plural
                // one; both messages receive the description and the joined agent list.
                if (ucaNames.size() == 1)
                    result.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.delete_fail_undercover", description, agentList);
                else
                    result.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.delete_fail_undercovers", description, agentList);
                return result;
            }
            
            int taskCount = countTasks(queueId);
            // Any task row that still points at the queue blocks deletion.
            if (taskCount > 0)
            {
                ReturnResult result = new ReturnResult();
                result.returnMsg = getStrutsMessage(requestWrapper.getRequest(), "SyncQueueChangeRM.delete_fail_pendingTasks", description);
                return result;
            }

            if (logCat.isDebugEnabled())
                logCat.debug("Deleting Synchronous Queue = "+ id);

            SyncQueueFactory factory = SyncQueueFactory.getInstance();
            SyncQueue delegate = factory.findByPrimaryKey(ID.get(POType.SyncQueue, new BigDecimal(id)));
            factory.remove(delegate);
        }
        catch (Exception e)
        {
            throw new LswServletException(logCat, "deleteSyncQueue(...)",e);
        }

        return null;
    }

    private boolean isSyntheticQueue(int queueId)
    {
        // Linear scan that compares the id with each synthetic queue's id.
        for (Iterator i = Queue.getSyntheticQueues().iterator(); i.hasNext();)
        {
            Queue queue = (Queue) i.next();
            if (queueId == queue.getQueueId())
                return true;
        }
        return false;
    }

    private String buildAgentList(List ucaNames)
    {
        StringBuffer buf = new StringBuffer(250);
        int count = 0;
        
        for (Iterator i = ucaNames.iterator(); i.hasNext(); )
        {
            String ucaName = (String)i.next();
            buf.append(ucaName);
            count++;
            
            // Stopping before the separator when no names remain avoids a trailing comma.
            if (!i.hasNext())
                break;
            
            buf.append(", ");
            // With five names a to e the loop yields "a, b, c, (2 more)". With exactly three it
            // yields "a, b, c", because the loop ends on the last name before the cap is checked.
            if (count >= MAX_AGENTS_IN_LIST)
            {
                buf.append("(" + (ucaNames.size() - MAX_AGENTS_IN_LIST) + " more)");
                break;
            }
        }

        return buf.toString();
    }

    /**
     * One factory instance is shared by findUcas and countTasks for every request.
     */
    private static final ConnectionFactory connectionFactory = new SpringConnectionFactory();
    private List findUcas(final int queueId) throws AlraNoException
    {
        return (List)DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction(){
            public Object execute(Connection c) throws SQLException, AlraNoException
            {
                PreparedStatement ps = null;
                ResultSet rs = null;
                try
                {
                    List ucaNames = new LinkedList();
                    
                    // Collects the names of lsw_uca rows assigned to the queue, in the order the
                    // database sorts by name, so the refusal message lists them in that order.
                    ps = c.prepareStatement("select name from lsw_uca where queue = ? order by name");
                    ps.setInt(1, queueId);
                    
                    rs = ps.executeQuery();
                    while (rs.next())
                    {
                        ucaNames.add(rs.getString(1));
                    }
                    
                    return ucaNames;
                }
                finally
                {
                    // The result set is closed before its statement, and both are closed even when
                    // the query throws.
                    if (rs != null)
                        rs.close();
                    if (ps != null)
                        ps.close();
                }                
            }});
    }
    
    private int countTasks(final int queueId) throws AlraNoException
    {
        Number n = (Number)DbUtils.executeInTransaction(connectionFactory, new DbUtils.ConnectionExecuteFunction(){
            public Object execute(Connection c) throws SQLException, AlraNoException 
            {
                PreparedStatement ps = null;
                ResultSet rs = null;
                try
                {
                    ps = c.prepareStatement("select count(*) from lsw_em_task where queue_id = ?");
                    ps.setInt(1, queueId);
                    
                    rs = ps.executeQuery();
                    // A count query without grouping returns exactly one row, so an empty result
                    // is treated as an error.
                    if (!rs.next())
                        throw new SQLException("Count query returned no rows.");
                    
                    return rs.getInt(1);
                }
                finally
                {
                    if (rs != null)
                        rs.close();
                    if (ps != null)
                        ps.close();
                }
            }});
        
        // The int returned inside the transaction arrives boxed as an Object; a null result counts
        // as zero tasks.
        return n == null ? 0 : n.intValue();
    }
}
