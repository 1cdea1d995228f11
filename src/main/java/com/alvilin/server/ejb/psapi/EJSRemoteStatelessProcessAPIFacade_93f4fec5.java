/*
 * Forwards each call on the remote ProcessAPIFacadeInterface to a ProcessAPIFacadeBean instance
 * supplied by the EJB container, covering documents, process-instance control, comments and help
 * requests. All 23 methods share one sequence: borrow an EJSDeployedSupport, pack the arguments
 * only if the container asks for them, call preInvoke with a fixed method index to get the bean,
 * delegate, then call postInvoke with the same index and hand the support object back.
 * AlraNoException passes through unchanged, while any other Throwable is recorded on the support
 * object and rethrown wrapped in RemoteException. The inherited container field is the only state
 * the methods share.
 */
package com.alvilin.server.ejb.psapi;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.psapi.data.ColumnSorter;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

/**
 * IBM EJB Container wrapper. 
 */
public class EJSRemoteStatelessProcessAPIFacade_93f4fec5
       extends EJSWrapper
       implements ProcessAPIFacadeInterface
{
    /**
     * Constructs the wrapper.
     *
     * @exception RemoteException
     */
    public EJSRemoteStatelessProcessAPIFacade_93f4fec5()
                                                                          throws RemoteException
    {
        // Does nothing beyond the EJSWrapper constructor, so all state the methods below rely on,
        // chiefly the container field, comes from EJSWrapper rather than from this class.
        super();
    }

    /* ----------------------------------------------------------------------
     * Implementation of the ProcessAPIFacade interface methods.
     * ----------------------------------------------------------------------
     */

    public Document getDocumentById(BigDecimal documentId)
                                                                          throws RemoteException, AlraNoException
    {
        // The per-call support object is borrowed before the try, so a failure of this call itself
        // leaves nothing to hand back; from the next line on, the finally block owns returning it
        // through putEJSDeployedSupport, and s also carries any exception recorded in the catches
        // through to postInvoke.
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Holds the bean's result once the delegated call returns; it starts as null because the
        // assignment sits inside the try and may not run.
        Document returnValue = null;
        // Stays null unless the container asks for the arguments, in which case preInvoke receives
        // them in parameter order.
        Object[] args = null;
        try
        {
            // Argument packing is conditional: when doesJaccNeedsEJBArguments returns false,
            // preInvoke gets null and no array is allocated; when true, each parameter goes to its
            // declared position, here documentId at index 0.
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = documentId;
            }
            // Index 0 names this method to the container, and the same value must reach postInvoke
            // below so both calls refer to one method; each of the 23 methods uses its own index,
            // 0 to 22 in declaration order. The cast sits inside the try, so a ClassCastException
            // would be caught by the Throwable branch and wrapped.
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 0, s, args); 
            // The lookup itself happens in the bean; this wrapper adds no logic and returns
            // whatever Document the bean produces, null included.
            returnValue = bean.getDocumentById(documentId);
        }
        catch (RemoteException ex)
        {
            // This branch and the AlraNoException one must stay ahead of the Throwable catch,
            // because Java rejects a catch made unreachable by a broader one listed earlier.
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            // AlraNoException is declared by the interface, so it is recorded as a checked
            // exception and rethrown unchanged. The caller then sees its own type, not a wrapper.
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Any failure not caught above, including runtime exceptions and errors from
            // preInvoke, the cast or the bean, is noted on the support object first and then
            // rethrown as a RemoteException with the original as its cause, since the interface
            // declares only RemoteException and AlraNoException.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            // Cleanup is nested so that putEJSDeployedSupport runs even when postInvoke throws;
            // with one flat finally, a postInvoke failure would skip returning the support object.
            try
            {
                // Runs on every exit from the try, normal or exceptional, and receives s with
                // whatever exception the catches recorded; recording therefore has to happen
                // before each rethrow, as it does above.
                container.postInvoke(this, 0, s);
            }
            finally
            {
                // Hands the support object back to the container; s is not used again after this
                // call.
                container.putEJSDeployedSupport(s);
            }
        }
        // Reached only when no exception left the try-catch; the bean's Document is returned as
        // is.
        return returnValue;
    }

    /**
     * Index 1; the Collection of process instance ids is passed on without inspection, so an empty
     * or null collection reaches the bean unchanged, and the int the bean returns is forwarded.
     */
    public int abortInstances(Collection processInstanceIds)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        // Starts at 0 for the same reason the Document result starts at null: its assignment sits
        // inside the try.
        int returnValue = 0;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceIds;
            }
            // Index 1 appears in both preInvoke and postInvoke; changing one without the other
            // would make the two calls describe different methods.
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 1, s, args); 
            returnValue = bean.abortInstances(processInstanceIds);
        }
        catch (RemoteException ex)
        {
            // Same ordering rule as in getDocumentById: this branch must precede the Throwable
            // catch.
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            // The message text is identical in every method here; the attached cause carries the
            // method-specific detail.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, s);
            }
            finally
            {
                // Runs even if postInvoke at index 1 throws, so the support object is not lost on
                // that path.
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 2 and the first two-argument method: the id collection goes to args[0] and dueDate to
     * args[1], matching the order in which the bean receives them.
     */
    public int changeInstancesDueDate(Collection processInstanceIds, Calendar dueDate)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        int returnValue = 0;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // The array length equals the parameter count, 2 here; for a call with ids {5, 7}
                // and a due date, preInvoke sees [ {5, 7}, dueDate ].
                args = new Object[2];
                args[0] = processInstanceIds;
                args[1] = dueDate;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 2, s, args); 
            returnValue = bean.changeInstancesDueDate(processInstanceIds, dueDate);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            // Wrapping happens after setUncheckedException, so the support object names the bean's
            // original failure rather than the RemoteException built here.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 3; same shape as abortInstances, forwarding the id collection and returning the bean's
     * int result.
     */
    public int resumeInstances(Collection processInstanceIds)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        int returnValue = 0;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceIds;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 3, s, args); 
            returnValue = bean.resumeInstances(processInstanceIds);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            // AlraNoException leaves through the finally block too, so postInvoke and
            // putEJSDeployedSupport both run before the caller sees it.
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 4; identical in structure to resumeInstances apart from the index and the bean method
     * it calls.
     */
    public int suspendInstances(Collection processInstanceIds)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        int returnValue = 0;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceIds;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 4, s, args); 
            returnValue = bean.suspendInstances(processInstanceIds);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 5; returns the bean's Collection for the given documentId, or null if the bean returns
     * null.
     */
    public Collection getDocumentVersions(BigDecimal documentId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = documentId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 5, s, args); 
            returnValue = bean.getDocumentVersions(documentId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 5, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        // The Collection reference from the bean is returned without this wrapper copying or
        // filtering it.
        return returnValue;
    }

    /**
     * Index 6; keyed by a BPD instance id rather than a document id, otherwise the single-argument
     * pattern.
     */
    public Collection getDocumentVersionsByBPDInstanceId(BigDecimal bpdInstanceId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = bpdInstanceId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 6, s, args); 
            returnValue = bean.getDocumentVersionsByBPDInstanceId(bpdInstanceId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 6, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 7; apart from the bean method called, it passes preInvoke the same kind of values as
     * the index 6 method, so the index is the only value handed to the container that differs
     * between the two.
     */
    public Collection getDocumentsByBPDInstanceId(BigDecimal bpdInstanceId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = bpdInstanceId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 7, s, args); 
            returnValue = bean.getDocumentsByBPDInstanceId(bpdInstanceId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 7, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 8 and the widest signature: categoryId, the properties Map and two boolean flags,
     * packed in that order into args[0] to args[3].
     */
    public Collection getDocumentsByProperties(BigDecimal categoryId, Map properties, boolean onlyRevalentReferences, boolean onlyLatestVersion)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[4];
                args[0] = categoryId;
                args[1] = properties;
                // An Object array cannot hold primitives, so each flag is boxed; with
                // onlyRevalentReferences true and onlyLatestVersion false, args[2] holds Boolean
                // true and args[3] Boolean false.
                args[2] = new Boolean(onlyRevalentReferences);
                args[3] = new Boolean(onlyLatestVersion);
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 8, s, args); 
            // The bean receives the original primitives, not the boxed values, so the args array
            // serves only preInvoke.
            returnValue = bean.getDocumentsByProperties(categoryId, properties, onlyRevalentReferences, onlyLatestVersion);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 8, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 9 and the only method without parameters, returning whatever Collection the bean
     * builds.
     */
    public Collection getInstanceStatuses()
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                // With no parameters, the array is empty rather than null when the container asks
                // for arguments, keeping the two cases apart in what preInvoke receives.
                args = new Object[0];
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 9, s, args); 
            returnValue = bean.getInstanceStatuses();
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 9, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 10; the ColumnSorter travels alongside the process instance id both into args and to
     * the bean, and this wrapper does not apply it to the result.
     */
    public Collection getSpecialTasks(BigDecimal processInstanceId, ColumnSorter sorter)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Collection returnValue = null;
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = processInstanceId;
                args[1] = sorter;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 10, s, args); 
            returnValue = bean.getSpecialTasks(processInstanceId, sorter);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 10, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
        return returnValue;
    }

    /**
     * Index 11 and the first void method: there is no result variable, so after cleanup the method
     * simply ends, and the caller learns of a failure only through a rethrown exception.
     */
    public void abortInstance(BigDecimal processInstanceId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 11, s, args); 
            bean.abortInstance(processInstanceId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            // The finally block still runs after this throw, so postInvoke sees the recorded
            // exception before the RemoteException reaches the caller.
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 11, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 12; both the BPD instance id and the comment text are forwarded as given, with no null
     * or empty-string check in this wrapper.
     */
    public void addComment(BigDecimal bpdInstanceId, String comment)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = bpdInstanceId;
                args[1] = comment;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 12, s, args); 
            bean.addComment(bpdInstanceId, comment);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 12, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 13 with three parameters, placed in args in declaration order: instance id at 0,
     * reply-to role at 1, help message at 2.
     */
    public void addHelpRequest(BigDecimal bpdInstanceId, String replyToRole, String helpMessage)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[3];
                args[0] = bpdInstanceId;
                args[1] = replyToRole;
                args[2] = helpMessage;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 13, s, args); 
            bean.addHelpRequest(bpdInstanceId, replyToRole, helpMessage);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 13, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 14; args are built the same way as for index 2, from an id and a Calendar, but the id
     * here is a single BigDecimal.
     */
    public void changeInstanceDueDate(BigDecimal bpdInstanceId, Calendar dueDate)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = bpdInstanceId;
                args[1] = dueDate;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 14, s, args); 
            bean.changeInstanceDueDate(bpdInstanceId, dueDate);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 14, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 15; the Document parameter is handed to the bean as the same reference this wrapper
     * received.
     */
    public void createDocument(Document document)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = document;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 15, s, args); 
            bean.createDocument(document);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 15, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 16; same argument shape as createDocument, so only the index and bean method separate
     * the two.
     */
    public void createDocumentVersion(Document document)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = document;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 16, s, args); 
            bean.createDocumentVersion(document);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 16, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 17; takes only the document id, and with a void return, success is signalled solely by
     * the absence of an exception.
     */
    public void deleteDocument(BigDecimal documentId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = documentId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 17, s, args); 
            bean.deleteDocument(documentId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 17, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 18; the first parameter is a help-request task id rather than an instance id, and the
     * note travels with it in args[1].
     */
    public void ignoreHelpRequest(BigDecimal helpRequestTaskId, String note)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = helpRequestTaskId;
                args[1] = note;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 18, s, args); 
            bean.ignoreHelpRequest(helpRequestTaskId, note);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 18, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 19; same two-argument shape as index 18, carrying the reply text in place of a note.
     */
    public void replyHelpRequest(BigDecimal helpRequestTaskId, String reply)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[2];
                args[0] = helpRequestTaskId;
                args[1] = reply;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 19, s, args); 
            bean.replyHelpRequest(helpRequestTaskId, reply);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 19, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 20; takes one BigDecimal id where index 3 takes a collection, built exactly like the
     * other single-id methods.
     */
    public void resumeInstance(BigDecimal processInstanceId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 20, s, args); 
            bean.resumeInstance(processInstanceId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 20, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 21; takes one BigDecimal id where index 4 takes a collection, otherwise identical to
     * resumeInstance.
     */
    public void suspendInstance(BigDecimal processInstanceId)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = processInstanceId;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 21, s, args); 
            bean.suspendInstance(processInstanceId);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 21, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * Index 22, the last of the 0 to 22 sequence; like the other Document methods it hands the
     * object to the bean and adds nothing.
     */
    public void updateDocument(Document document)
                                                                          throws RemoteException, AlraNoException
    {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] args = null;
        try
        {
            if (container.doesJaccNeedsEJBArguments(this))
            {
                args = new Object[1];
                args[0] = document;
            }
            ProcessAPIFacadeBean bean = (ProcessAPIFacadeBean) container.preInvoke(this, 22, s, args); 
            bean.updateDocument(document);
        }
        catch (RemoteException ex)
        {
            s.setUncheckedException(ex);
        }
        catch (AlraNoException ex)
        {
            s.setCheckedException(ex);
            // As in every method, AlraNoException is recorded as checked and rethrown unchanged,
            // with cleanup running on its way out.
            throw ex;
        }
        catch (Throwable ex)
        {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Receives the same index 22 that was given to preInvoke, as every method here
                // pairs its two container calls.
                container.postInvoke(this, 22, s);
            }
            finally
            {
                container.putEJSDeployedSupport(s);
            }
        }
    }

}
