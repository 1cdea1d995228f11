/*
 * Forwards each call of BPDInstanceDocumentAPIInterface to a BPDInstanceDocumentAPIBean obtained
 * from the container. One invoke helper does the work for all methods. Each public method packs
 * its arguments into an array for the JACC check and passes a lambda that makes the matching bean
 * call, and invoke runs the preInvoke, call and postInvoke sequence and sorts the exceptions. The
 * void operations return null from their lambdas only to fit the generic shape.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

/**
 * Remote wrapper for BPDInstanceDocumentAPIBean, which the generated code lacked (its tie calls
 * it), written on the pattern of the generated wrappers: each method calls the bean between
 * container.preInvoke and postInvoke under its own index (0 createDocument to 10
 * getDocumentVersionsByBPDInstanceId), a declared AlraNoException goes back as it is and anything
 * else as a RemoteException.
 */
@SuppressWarnings("rawtypes")
public class EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988 extends EJSWrapper implements BPDInstanceDocumentAPIInterface
{
    /**
     * Lets one lambda stand for any bean method. It may throw any Exception, and invoke decides
     * which exceptions go back unchanged.
     */
    private interface BeanCall<T>
    {
        T call(BPDInstanceDocumentAPIBean bean) throws Exception;
    }

    public EJSRemoteStatelessBPDInstanceDocumentAPI_dfd8e988() throws RemoteException
    {
    }

    /**
     * For example, getDocumentById(42) calls invoke(3, {42}, lambda): preInvoke returns the bean,
     * the lambda returns bean.getDocumentById(42), and postInvoke(3) runs before that value goes
     * back to the caller.
     */
    private <T> T invoke(int index, Object[] args, BeanCall<T> call) throws RemoteException, AlraNoException
    {
        EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        try
        {
            // args is passed only when the container asks for JACC arguments, otherwise null. The
            // cast is inside the try, so a ClassCastException lands in the Throwable branch.
            return call.call((BPDInstanceDocumentAPIBean) container.preInvoke(this, index, __s,
                container.doesJaccNeedsEJBArguments(this) ? args : null));
        }
        catch (RemoteException ex)
        {
            // Recorded as unchecked and not rethrown, so invoke returns null, and a getter's
            // caller can receive null.
            __s.setUncheckedException(ex);
            return null;
        }
        catch (AlraNoException ex)
        {
            // AlraNoException is the declared business exception, so it is recorded as checked and
            // reaches the client as it is.
            __s.setCheckedException(ex);
            throw ex;
        }
        catch (Throwable ex)
        {
            // Runtime exceptions, errors and any checked exception other than AlraNoException that
            // the lambda throws become a RemoteException carrying the cause.
            __s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        }
        finally
        {
            try
            {
                // Runs on every path. The nested finally returns the support object even if
                // postInvoke throws.
                container.postInvoke(this, index, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    public void createDocument(final Document document) throws RemoteException, AlraNoException
    {
        // The lambda captures document, and its null return is discarded.
        invoke(0, new Object[] { document }, bean -> { bean.createDocument(document); return null; });
    }

    public void updateDocument(final Document document) throws RemoteException, AlraNoException
    {
        invoke(1, new Object[] { document }, bean -> { bean.updateDocument(document); return null; });
    }

    public void deleteDocument(final long parentId) throws RemoteException, AlraNoException
    {
        // The long is boxed to a Long in the array.
        invoke(2, new Object[] { parentId }, bean -> { bean.deleteDocument(parentId); return null; });
    }

    public Document getDocumentById(final long documentId) throws RemoteException, AlraNoException
    {
        return invoke(3, new Object[] { documentId }, bean -> bean.getDocumentById(documentId));
    }

    public List getDocumentsByProperties(final long bpdInstanceId, final Map properties, final boolean matchAllProperties,
        final boolean matchAllDocuments) throws RemoteException, AlraNoException
    {
        // The array keeps the parameter order of the bean call, with the long and both booleans
        // boxed.
        return invoke(4, new Object[] { bpdInstanceId, properties, matchAllProperties, matchAllDocuments },
            bean -> bean.getDocumentsByProperties(bpdInstanceId, properties, matchAllProperties, matchAllDocuments));
    }

    public List getDocumentsByInstance(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        return invoke(5, new Object[] { bpdInstanceId }, bean -> bean.getDocumentsByInstance(bpdInstanceId));
    }

    public List getDocumentsByInstance(final long bpdInstanceId, final boolean hideInPortal) throws RemoteException, AlraNoException
    {
        return invoke(6, new Object[] { bpdInstanceId, hideInPortal }, bean -> bean.getDocumentsByInstance(bpdInstanceId, hideInPortal));
    }

    public DocumentShell[] getDocumentsByBPDInstanceId(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        return invoke(7, new Object[] { bpdInstanceId }, bean -> bean.getDocumentsByBPDInstanceId(bpdInstanceId));
    }

    public List getDocumentVersions(final long parentId) throws RemoteException, AlraNoException
    {
        return invoke(8, new Object[] { parentId }, bean -> bean.getDocumentVersions(parentId));
    }

    public void createDocumentVersion(final Document document) throws RemoteException, AlraNoException
    {
        // Index 9, not this method's position in the interface, identifies the call to the
        // container.
        invoke(9, new Object[] { document }, bean -> { bean.createDocumentVersion(document); return null; });
    }

    public DocumentShell[] getDocumentVersionsByBPDInstanceId(final long bpdInstanceId) throws RemoteException, AlraNoException
    {
        return invoke(10, new Object[] { bpdInstanceId }, bean -> bean.getDocumentVersionsByBPDInstanceId(bpdInstanceId));
    }
}
