/*
 * Exposes BPD document operations to remote clients: reading one document by id, listing documents
 * or their versions by BPD id, creating a document or a new version, and deleting by id. Each
 * method forwards to a BPDDocumentAPIBean obtained from the inherited container by preInvoke under
 * a fixed index. It builds the argument array only when the container asks for it, and calls
 * postInvoke with the same index in finally before releasing the deployed-support object. A
 * declared AlraNoException passes through, and any other throwable is recorded as unchecked and
 * wrapped in RemoteException.
 */
package com.alvilin.server.ejb.api;

import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.BpdDocument;

import java.rmi.RemoteException;

/**
 * Method indices 0 to 5 stand for getDocumentById, getDocumentVersionsByBPDId,
 * getDocumentsByBPDId, createDocument, createDocumentVersion and deleteDocumentById, and each
 * method uses its index in both preInvoke and postInvoke.
 */
public class EJSRemoteStatelessBPDDocumentAPI_649dc43e
    extends EJSWrapper
    implements BPDDocumentAPIInterface
{

    public EJSRemoteStatelessBPDDocumentAPI_649dc43e()
        throws RemoteException
    {
    }

    public BpdDocument getDocumentById(long id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        // Taken before the try, so the finally block always has this support object to pass to
        // postInvoke and release.
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BpdDocument __result = null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // The array holds objects, so the primitive id is boxed, e.g. id 42 becomes a Long
                // holding 42 at position 0; the bean still receives the primitive.
                __args[0] = new Long(id);
            }
            // preInvoke hands back the bean to call, cast to BPDDocumentAPIBean; index 0 selects
            // getDocumentById.
            __result = ((BPDDocumentAPIBean)container.preInvoke(this, 0, __s, __args)).getDocumentById(id);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            // Declared AlraNoException is recorded as checked and propagates to the client
            // unchanged.
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            // Errors and runtime exceptions are recorded as unchecked and reach the client as a
            // RemoteException whose cause is the original throwable.
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // Runs on normal return and on every exception path, with index 0 as in preInvoke.
                container.postInvoke(this, 0, __s);
            }
            finally
            {
                // Nested so that the support object is released even when postInvoke throws.
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public BpdDocument[] getDocumentVersionsByBPDId(long bpdId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        // The array result starts as null and is replaced only by the array the bean returns.
        BpdDocument __result[] = (BpdDocument[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // bpdId is boxed the same way as id in getDocumentById.
                __args[0] = new Long(bpdId);
            }
            // Index 1 is the versions lookup; getDocumentsByBPDId takes the same long parameter
            // but uses index 2, so the two calls differ only by index.
            __result = ((BPDDocumentAPIBean)container.preInvoke(this, 1, __s, __args)).getDocumentVersionsByBPDId(bpdId);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 1, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public BpdDocument[] getDocumentsByBPDId(long bpdId)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        BpdDocument __result[] = (BpdDocument[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                __args[0] = new Long(bpdId);
            }
            // Index 2 keeps this lookup apart from the versions lookup above, although both take a
            // single BPD id.
            __result = ((BPDDocumentAPIBean)container.preInvoke(this, 2, __s, __args)).getDocumentsByBPDId(bpdId);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 2, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
        return __result;
    }

    public void createDocument(BpdDocument document)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // The document object itself becomes the single argument, and createDocument runs
                // under index 3.
                __args[0] = document;
            }
            ((BPDDocumentAPIBean)container.preInvoke(this, 3, __s, __args)).createDocument(document);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 3, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    public void createDocumentVersion(BpdDocument document)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // Same packing as createDocument, but the call uses index 4 for
                // createDocumentVersion.
                __args[0] = document;
            }
            ((BPDDocumentAPIBean)container.preInvoke(this, 4, __s, __args)).createDocumentVersion(document);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                container.postInvoke(this, 4, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }

    public void deleteDocumentById(long id)
        throws RemoteException, AlraNoException, AlraNoException
    {
        com.ibm.ejs.container.EJSDeployedSupport __s = container.getEJSDeployedSupport(this);
        Object __args[] = (Object[])null;
        try
        {
            if(container.doesJaccNeedsEJBArguments(this))
            {
                __args = new Object[1];
                // Boxed like the id in getDocumentById, and the delete call uses index 5.
                __args[0] = new Long(id);
            }
            ((BPDDocumentAPIBean)container.preInvoke(this, 5, __s, __args)).deleteDocumentById(id);
        }
        catch(RemoteException remoteexception)
        {
            __s.setUncheckedException(remoteexception);
        }
        catch(AlraNoException teamworksexception)
        {
            __s.setCheckedException(teamworksexception);
            throw teamworksexception;
        }
        catch(Throwable throwable)
        {
            __s.setUncheckedException(throwable);
            throw new RemoteException("bean method raised unchecked exception", throwable);
        }
        finally
        {
            try
            {
                // Index 5 matches the deleteDocumentById preInvoke call above.
                container.postInvoke(this, 5, __s);
            }
            finally
            {
                container.putEJSDeployedSupport(__s);
            }
        }
    }
}
