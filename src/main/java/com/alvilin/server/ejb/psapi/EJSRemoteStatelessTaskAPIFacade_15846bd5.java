/*
 * Forwards sixteen task operations from remote callers to a TaskAPIFacadeBean instance that the
 * EJB container supplies. Every method follows the same sequence: borrow an EJSDeployedSupport
 * record, pack the arguments into an array only when the container asks for them, call preInvoke
 * with that method's fixed index to obtain the bean, delegate the call, record any exception on
 * the support record, then call postInvoke with the same index and hand the record back.
 * AlraNoException reaches the caller unchanged, while a Throwable not caught by an earlier clause
 * is wrapped in a RemoteException. The only state shared between calls is the container inherited
 * from EJSWrapper.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.Priority;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;

/**
 * Each public method is tied to a method index from 0 to 15, and the index passed to preInvoke and
 * postInvoke inside one method must be the same; copying a method without changing both numbers
 * would make the container treat it as a different operation.
 */
public class EJSRemoteStatelessTaskAPIFacade_15846bd5 extends EJSWrapper implements TaskAPIFacadeInterface
{

    /**
     * Does no setup of its own; the container field that every method uses is inherited from
     * EJSWrapper rather than declared here.
     */
    public EJSRemoteStatelessTaskAPIFacade_15846bd5()
        throws RemoteException
    {
    }

    /**
     * Method index 0. Asks the bean whether dueDate is acceptable for taskId; result starts as
     * false and keeps that value unless the bean call completes.
     */
    public boolean dueDateOkForTask(BigDecimal taskId, Date dueDate)
        throws RemoteException, AlraNoException, AlraNoException
    {
        // A support record is borrowed for each call and must be returned through
        // putEJSDeployedSupport in the innermost finally, whatever path the call takes.
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
        // Stays null unless the container asks for the arguments, so preInvoke may receive either
        // null or a filled array.
        Object args[] = (Object[])null;
        boolean result = false;
        try
        {
            // The array is built only on request, which avoids an allocation on every call when
            // the container does not need the argument values.
            if(container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = taskId;
                args[1] = dueDate;
            }
            // preInvoke runs before the bean is touched and returns the instance to call; index 0
            // here has to match the postInvoke call in the finally block below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 0, eJSDeployedSupport, args);
            result = taskAPIFacadeBean.dueDateOkForTask(taskId, dueDate);
        }
        catch(RemoteException remoteexception)
        {
            eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            // The checked exception is recorded on the support record before it is rethrown, so
            // postInvoke in the finally block already sees how the call ended.
            eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            // Any remaining Throwable, for example a runtime exception from the bean, is recorded
            // as unchecked and then wrapped so that the caller only ever receives the declared
            // exception types.
            eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            // The nested try/finally makes sure putEJSDeployedSupport still runs if postInvoke
            // itself throws, so the borrowed record is returned on every path.
            try
            {
                container.postInvoke(this, 0, eJSDeployedSupport);
            }
            finally
            {
                container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        // Reached only when no exception escaped the try block; the value comes from the bean call
        // or stays at its default of false.
        return result;
    }

    /**
     * Method index 1. Looks up a Priority by its ID through the bean; priority starts as null and
     * keeps that value unless the bean call completes.
     */
    public Priority findTaskPriorityById(ID taskPriorityId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        Priority priority = null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[1];
        		// One-element array because this method has a single parameter; the order of the
        		// array entries follows the parameter order.
        		args[0] = taskPriorityId;
        	}
            // Index 1 pairs with the postInvoke call that uses 1 below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 1, eJSDeployedSupport, args);
        	priority = taskAPIFacadeBean.findTaskPriorityById(taskPriorityId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	// Same pattern as the other methods: the checked exception is recorded, then rethrown
        	// unchanged.
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 1, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return priority;
    }

    /**
     * Method index 2. Hands the whole collection of tasks to the bean and returns the count the
     * bean reports, or 0 if the call did not complete.
     */
    public int assignTasks(Collection tasks)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[1];
        		args[0] = tasks;
        	}
            // Index 2; the collection is passed through as is, with no copying or checking in this
            // wrapper.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 2, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.assignTasks(tasks);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 2, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 3. Passes the tasks, the new due date and the missed flag to the bean and
     * returns the count it reports.
     */
    public int changeTasksDueDate(Collection tasks, Date newDueDate, boolean missed)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[3];
        		args[0] = tasks;
        		args[1] = newDueDate;
        		// The primitive flag has to be boxed because the argument array holds only
        		// objects; for missed equal to true, args becomes {tasks, newDueDate,
        		// Boolean.TRUE}.
        		args[2] = new Boolean(missed);
        	}
            // Index 3 matches the postInvoke call in this method's finally block.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 3, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.changeTasksDueDate(tasks,newDueDate, missed);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 3, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 4. Applies the priority identified by newTaskPriorityId to each of the given
     * tasks through the bean and returns its count.
     */
    public int changeTasksPriority(Collection tasks, ID newTaskPriorityId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = tasks;
        		args[1] = newTaskPriorityId;
        	}
            // Index 4; the ID object goes to the bean unchanged.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 4, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.changeTasksPriority(tasks, newTaskPriorityId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 4, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 5. Delegates a reassignment of the collection to the bean and returns the
     * bean's count, or 0 by default.
     */
    public int reassignTasks(Collection tasks)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[1];
        		args[0] = tasks;
        	}
            // Index 5 pairs with the postInvoke call below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 5, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.reassignTasks(tasks);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 5, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 6. Passes the tasks and the role ID to the bean's reassignTasksToRole and
     * returns its count.
     */
    public int reassignTasksToRole(Collection tasks, BigDecimal roleId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = tasks;
        		args[1] = roleId;
        	}
            // Index 6; with two parameters the argument array holds tasks first and then roleId.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 6, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.reassignTasksToRole(tasks, roleId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 6, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 7. Passes the tasks and the target user ID to the bean's reassignTasksToUser
     * and returns its count.
     */
    public int reassignTasksToUser(Collection tasks, BigDecimal newUserId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        int n = 0;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = tasks;
        		args[1] = newUserId;
        	}
            // Index 7 matches the postInvoke call in this method's finally block.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 7, eJSDeployedSupport, args);
        	n = taskAPIFacadeBean.reassignTasksToUser(tasks, newUserId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 7, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return n;
    }

    /**
     * Method index 8. Returns the collection produced by the bean's getTaskPriorities; collection
     * starts as null and keeps that value unless the call completes.
     */
    public Collection getTaskPriorities()
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        Collection collection = null;
        try
        {
        	// With no parameters the array, when it is requested, is empty rather than null, so
        	// the container can tell that the arguments were supplied and that there are none.
        	if(container.doesJaccNeedsEJBArguments(this))
        		args = new Object[0];
            // Index 8 pairs with postInvoke below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 8, eJSDeployedSupport, args);
        	collection = taskAPIFacadeBean.getTaskPriorities();
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 8, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return collection;
    }

    /**
     * Method index 9. Returns the collection produced by the bean's getTaskStatuses, following the
     * same empty-array rule as getTaskPriorities.
     */
    public Collection getTaskStatuses()
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        Collection collection = null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        		args = new Object[0];
            // Index 9 matches the postInvoke call in this method's finally block.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 9, eJSDeployedSupport, args);
        	collection = taskAPIFacadeBean.getTaskStatuses();
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 9, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
        return collection;
    }

    /**
     * Method index 10. Single-task counterpart of assignTasks; it returns nothing, so only
     * exceptions tell the caller how the call ended.
     */
    public void assignTask(BigDecimal taskId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[1];
        		args[0] = taskId;
        	}
            // Index 10; the bean call's outcome is visible only through exceptions because the
            // method is void.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 10, eJSDeployedSupport, args);
        	taskAPIFacadeBean.assignTask(taskId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 10, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }

    /**
     * Method index 11. Changes one task's due date through the bean, passing the missed flag
     * along.
     */
    public void changeTaskDueDate(BigDecimal taskId, Date newDueDate, boolean missed)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[3];
        		args[0] = taskId;
        		args[1] = newDueDate;
        		// The flag is boxed for the object array in the same way as in changeTasksDueDate.
        		args[2] = new Boolean(missed);
        	}
            // Index 11 pairs with postInvoke below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 11, eJSDeployedSupport, args);
        	taskAPIFacadeBean.changeTaskDueDate(taskId, newDueDate, missed);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 11, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }

    /**
     * Method index 12. Applies the priority identified by newPriorityId to the single task through
     * the bean.
     */
    public void changeTaskPriority(BigDecimal taskId, ID newPriorityId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = taskId;
        		args[1] = newPriorityId;
        	}
            // Index 12 matches the postInvoke call in this method's finally block.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 12, eJSDeployedSupport, args);
        	taskAPIFacadeBean.changeTaskPriority(taskId,newPriorityId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 12, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }

    /**
     * Method index 13. Single-task counterpart of reassignTasks with no return value.
     */
    public void reassignTask(BigDecimal taskId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[1];
        		args[0] = taskId;
        	}
            // Index 13 pairs with postInvoke below.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 13, eJSDeployedSupport, args);
        	taskAPIFacadeBean.reassignTask(taskId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 13, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }

    /**
     * Method index 14. Passes one task ID and a role ID to the bean's reassignTaskToRole.
     */
    public void reassignTaskToRole(BigDecimal taskId, BigDecimal roleId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = taskId;
        		args[1] = roleId;
        	}
            // Index 14 matches the postInvoke call in this method's finally block.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 14, eJSDeployedSupport, args);
        	taskAPIFacadeBean.reassignTaskToRole(taskId,roleId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 14, eJSDeployedSupport);
            }
            finally
            {
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }

    /**
     * Method index 15, the highest index in this class. Passes one task ID and the target user ID
     * to the bean's reassignTaskToUser.
     */
    public void reassignTaskToUser(BigDecimal taskId, BigDecimal newUserId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        EJSDeployedSupport eJSDeployedSupport = container.getEJSDeployedSupport(this);
    	Object args[] = (Object[])null;
        try
        {
        	if(container.doesJaccNeedsEJBArguments(this))
        	{
        		args = new Object[2];
        		args[0] = taskId;
        		args[1] = newUserId;
        	}
            // Index 15 pairs with postInvoke below; a new method added to this class would need
            // its own index.
            TaskAPIFacadeBean taskAPIFacadeBean = (TaskAPIFacadeBean)container.preInvoke(this, 15, eJSDeployedSupport, args);
        	taskAPIFacadeBean.reassignTaskToUser(taskId,newUserId);
        }
        catch(RemoteException remoteexception)
        {
        	eJSDeployedSupport.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
        	eJSDeployedSupport.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
        	eJSDeployedSupport.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
            	container.postInvoke(this, 15, eJSDeployedSupport);
            }
            finally
            {
            	// As in every method, the support record is handed back last, after postInvoke has
            	// finished or failed.
            	container.putEJSDeployedSupport(eJSDeployedSupport);
            }
        }
    }
}
