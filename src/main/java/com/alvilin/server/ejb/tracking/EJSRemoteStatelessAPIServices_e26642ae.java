/*
 * Exposes the tracking API operations of APIServicesBean to remote clients, forwarding each call
 * through the inherited container to the bean instance that preInvoke returns. Each method has its
 * own fixed index from 0 to 15, in declaration order, passed to both preInvoke and postInvoke, so
 * the two getLoadStatus overloads are told apart by indices 3 and 4. The support object borrowed
 * at the start of each call is handed back in a nested finally after postInvoke. AlraNoException
 * is recorded as checked and rethrown unchanged; any other Throwable is recorded as unchecked and
 * rethrown as a RemoteException with the original as cause.
 */
package com.alvilin.server.ejb.tracking;

public class EJSRemoteStatelessAPIServices_e26642ae extends com.ibm.ejs.container.EJSWrapper implements com.alvilin.server.ejb.tracking.APIServicesInterface
{
    /**
     * Holds no fields; the container reference every method uses is inherited from EJSWrapper.
     */
    public EJSRemoteStatelessAPIServices_e26642ae() throws java.rmi.RemoteException
    {
        super();
    }

    public boolean areRepresentationActionsPending() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        // The result is declared before the try so it can be returned after the finally block has
        // run postInvoke and returned the support object.
        boolean result = false;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        // Borrowed for this one call; the catch blocks record on it how the call ended before
        // postInvoke reads it, and it must be returned to the container on every path.
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // For a method without parameters the container gets an empty array when it asks for
            // arguments, and null otherwise.
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 0 is this method's identity for preInvoke and postInvoke; the cast expects the
            // container to hand back an APIServicesBean.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 0, s, args);
            result = beanInst.areRepresentationActionsPending();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            // AlraNoException is an application exception. It is marked as checked and rethrown
            // as is.
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            // Any other failure, such as a RuntimeException or Error in the bean, is marked
            // unchecked before being wrapped, so postInvoke sees how the call ended.
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                // postInvoke with the same index 0 runs whether the bean call returned or threw.
                container.postInvoke(this, 0, s);
            } // try 
            finally {
                // Inner finally: the support object is returned even if postInvoke throws, so it
                // is never left unreturned.
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.areRepresentationActionsPending 

    public com.alvilin.api.tracking.LoadResult loadTrackingData(com.alvilin.api.tracking.data.TrackingData arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.api.tracking.LoadResult result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // The TrackingData reference itself, not a copy, goes into the single slot when the
            // container asks for arguments.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 1 marks loadTrackingData.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 1, s, args);
            // The LoadResult produced by the bean becomes this method's return value with no
            // further handling.
            result = beanInst.loadTrackingData(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                // Passing 1 here, as in preInvoke, pairs the two container calls for this method.
                container.postInvoke(this, 1, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.loadTrackingData 

    public com.alvilin.api.tracking.LoadResult loadTrackingDefinition(com.alvilin.api.tracking.definition.TrackingDefinition arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.api.tracking.LoadResult result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 2 marks loadTrackingDefinition, which differs from loadTrackingData only in
            // its argument type and index.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 2, s, args);
            result = beanInst.loadTrackingDefinition(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.loadTrackingDefinition 

    public com.alvilin.client.persistence.tracking.LoadTrace getLoadStatus(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.client.persistence.tracking.LoadTrace result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // The ID argument fills the one slot of the array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 3 is the ID overload of getLoadStatus; the String overload below uses 4, and
            // swapping the numbers would make the container treat one overload as the other.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 3, s, args);
            result = beanInst.getLoadStatus(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.getLoadStatus 

    public com.alvilin.client.persistence.tracking.LoadTrace getLoadStatus(java.lang.String arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.client.persistence.tracking.LoadTrace result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 4 is the String overload of getLoadStatus.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 4, s, args);
            // Java's overload resolution picks the bean's String variant here from the static type
            // of arg0.
            result = beanInst.getLoadStatus(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.getLoadStatus 

    public com.alvilin.server.core.DataTransferErrors getDataTransferErrors(int arg0, int arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.server.core.DataTransferErrors result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            // The two int arguments cannot be stored in an Object array directly, so each is boxed
            // as an Integer; slot order matches parameter order, so a call with 5 and 10 yields an
            // array holding 5 then 10.
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[2];
                args[0] = new Integer(arg0);
                args[1] = new Integer(arg1);
            }
            // Index 5 marks getDataTransferErrors.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 5, s, args);
            // The bean receives the original primitive values, not the boxed Integers built for
            // the container.
            result = beanInst.getDataTransferErrors(arg0, arg1);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.getDataTransferErrors 

    public int deleteAllErrors() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        // The int result takes whatever value the bean returns and is declared outside the try so
        // it survives to the return after the finally block.
        int result = 0;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 6 marks deleteAllErrors, which takes no arguments.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 6, s, args);
            result = beanInst.deleteAllErrors();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            // The message text is the same in every method of this class; only the wrapped cause
            // tells which failure occurred.
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.deleteAllErrors 

    public int deleteErrors(java.util.List arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        int result = 0;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                // The List is placed by reference into the array and the same reference is then
                // passed to the bean.
                args[0] = arg0;
            }
            // Index 7 marks deleteErrors.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 7, s, args);
            result = beanInst.deleteErrors(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 7, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.deleteErrors 

    public int getMaxColumnsForType(java.lang.String arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        int result = 0;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 8 marks getMaxColumnsForType.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 8, s, args);
            result = beanInst.getMaxColumnsForType(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 8, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.getMaxColumnsForType 

    public int scheduleAllErrorsForReprocessing() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        int result = 0;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 9 marks scheduleAllErrorsForReprocessing.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 9, s, args);
            result = beanInst.scheduleAllErrorsForReprocessing();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 9, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.scheduleAllErrorsForReprocessing 

    public int scheduleErrorsForReprocessing(java.util.List arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        int result = 0;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 10 marks scheduleErrorsForReprocessing, the List-taking method beside the
            // no-argument one at index 9.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 10, s, args);
            result = beanInst.scheduleErrorsForReprocessing(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 10, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.scheduleErrorsForReprocessing 

    public java.util.Map loadTasksByEuid(com.alvilin.client.persistence.common.ID arg0, java.util.Collection arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        java.util.Map result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Both arguments go into the array in parameter order: the ID in slot 0 and the
                // Collection in slot 1.
                args = new Object[2];
                args[0] = arg0;
                args[1] = arg1;
            }
            // Index 11 marks loadTasksByEuid.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 11, s, args);
            // The Map from the bean is returned to the caller without further handling.
            result = beanInst.loadTasksByEuid(arg0, arg1);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 11, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.loadTasksByEuid 

    public java.util.Set getDatabaseReservedWords() throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        java.util.Set result = null;
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this))
                args = new Object[0];
            // Index 12 marks getDatabaseReservedWords.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 12, s, args);
            result = beanInst.getDatabaseReservedWords();
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 12, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
        return result;
    } // EJSRemoteStatelessAPIServices_e26642ae.getDatabaseReservedWords 

    /**
     * Returns nothing, so there is no result variable; only the argument packing, the exception
     * handling and the container calls remain.
     */
    public void archiveSnapshot(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 13 marks archiveSnapshot.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 13, s, args);
            beanInst.archiveSnapshot(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 13, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
    } // EJSRemoteStatelessAPIServices_e26642ae.archiveSnapshot 

    public void restoreSnapshot(com.alvilin.client.persistence.common.ID arg0) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                args = new Object[1];
                args[0] = arg0;
            }
            // Index 14 marks restoreSnapshot, which takes the same ID type as archiveSnapshot but
            // has its own index.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 14, s, args);
            beanInst.restoreSnapshot(arg0);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                container.postInvoke(this, 14, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
    } // EJSRemoteStatelessAPIServices_e26642ae.restoreSnapshot 

    /**
     * The final modifiers on the parameters only stop reassignment inside this method and do not
     * change what the bean receives.
     */
    public void saveUserMappings(final java.util.Set arg0, final com.alvilin.client.persistence.common.ID arg1) throws java.rmi.RemoteException, com.alvilin.core.AlraNoException, com.alvilin.core.AlraNoException
    {
        com.alvilin.server.ejb.tracking.APIServicesBean beanInst = null;
        com.ibm.ejs.container.EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object [] args = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Slot 0 holds the Set and slot 1 the ID, in parameter order.
                args = new Object[2];
                args[0] = arg0;
                args[1] = arg1;
            }
            // Index 15, the highest in this class, marks saveUserMappings.
            beanInst = (com.alvilin.server.ejb.tracking.APIServicesBean)container.preInvoke(this, 15, s, args);
            beanInst.saveUserMappings(arg0, arg1);
        } // try 
        catch(java.rmi.RemoteException ex)  {
            s.setUncheckedException(ex);
        }
        catch(com.alvilin.core.AlraNoException ex)  {
            s.setCheckedException(ex);
            throw ex;
        }
        catch(Throwable ivException) {
            s.setUncheckedException(ivException);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ivException);
        } finally {
            try {
                // postInvoke receives index 15 to match the preInvoke call above.
                container.postInvoke(this, 15, s);
            } // try 
            finally {
                container.putEJSDeployedSupport(s);
            }
        } // finally 
    } // EJSRemoteStatelessAPIServices_e26642ae.saveUserMappings 

} // com.alvilin.server.ejb.tracking.EJSRemoteStatelessAPIServices_e26642ae
