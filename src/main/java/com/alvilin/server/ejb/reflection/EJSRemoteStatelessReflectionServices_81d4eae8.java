/*
 * Forwards each call on the reflection service's remote interface to a bean instance that the
 * container supplies, using the same call pattern as the home wrapper. For each call it borrows a
 * support object, fills a JACC argument array in parameter order only when asked, and calls
 * preInvoke with the method's own index, from 0 to 5. It then calls the bean, runs postInvoke with
 * that same index and releases the support object in a finally block. These indexes are numbered
 * separately from the home wrapper's. The declared application exception is recorded as checked
 * and passed through, and any other Throwable turns into a RemoteException.
 */
package com.alvilin.server.ejb.reflection;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.Map;

public class EJSRemoteStatelessReflectionServices_81d4eae8
        extends EJSWrapper
        implements ReflectionServices {

    /**
     * Construct ReflectionServices wrapper.
     */
    public EJSRemoteStatelessReflectionServices_81d4eae8()
            throws RemoteException {
    }

    public boolean isArray(VersioningContext context, String fullyQualifiedClassName)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        // The result starts as false and keeps that value on any path that leaves the try block
        // without the bean returning.
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The slots follow the bean method's parameter order, context first.
                ejbInputs = new Object[2];
                ejbInputs[0] = context;
                ejbInputs[1] = fullyQualifiedClassName;
            }
            // Index 0 marks isArray and must match the index given to postInvoke.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 0, s, ejbInputs);
            result = beanRef.isArray(context, fullyQualifiedClassName);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            // AlraNoException is the declared application exception, so it is recorded as
            // checked and rethrown as is.
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 0, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public boolean isAssignableFrom(VersioningContext context, String fullyQualifiedClassName1, String fullyQualifiedClassName2)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        boolean result = false;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Three slots: the context followed by both class names, in the same order the
                // bean receives them.
                ejbInputs = new Object[3];
                ejbInputs[0] = context;
                ejbInputs[1] = fullyQualifiedClassName1;
                ejbInputs[2] = fullyQualifiedClassName2;
            }
            // Index 1 marks isAssignableFrom.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 1, s, ejbInputs);
            result = beanRef.isAssignableFrom(context, fullyQualifiedClassName1, fullyQualifiedClassName2);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 1, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public Object invoke(VersioningContext context, String methodOwnerClassName, String methodName, Class[] parameterTypes, Object[] parameterObjects)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        Object result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The parameter-type and parameter-value arrays are each stored as a single
                // element, not spread out, so the array always has five slots whatever the target
                // method's arity.
                ejbInputs = new Object[5];
                ejbInputs[0] = context;
                ejbInputs[1] = methodOwnerClassName;
                ejbInputs[2] = methodName;
                ejbInputs[3] = parameterTypes;
                ejbInputs[4] = parameterObjects;
            }
            // Index 2 marks invoke; the bean's returned Object is passed back as is.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 2, s, ejbInputs);
            result = beanRef.invoke(context, methodOwnerClassName, methodName, parameterTypes, parameterObjects);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 2, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getClassMetaData(VersioningContext context, String assetUrl)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        String result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[2];
                ejbInputs[0] = context;
                ejbInputs[1] = assetUrl;
            }
            // Index 3 marks getClassMetaData.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 3, s, ejbInputs);
            result = beanRef.getClassMetaData(context, assetUrl);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 3, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public Map getJarsAndClasses(VersioningContext context)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        Map result = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // The context is the only argument, so the array has one slot.
                ejbInputs = new Object[1];
                ejbInputs[0] = context;
            }
            // Index 4 marks getJarsAndClasses.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 4, s, ejbInputs);
            result = beanRef.getJarsAndClasses(context);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 4, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public void testManagedAssetURL(VersioningContext context, String assetURL)
            throws java.rmi.RemoteException, AlraNoException, AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ejbInputs = (Object[]) null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ejbInputs = new Object[2];
                ejbInputs[0] = context;
                ejbInputs[1] = assetURL;
            }
            // Index 5 marks testManagedAssetURL; the method returns nothing, so a normal return
            // means the bean raised no exception.
            ReflectionServicesBean beanRef = (ReflectionServicesBean) container.preInvoke(this, 5, s, ejbInputs);
            beanRef.testManagedAssetURL(context, assetURL);
        }
         catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        }
         catch (com.alvilin.core.AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        }
         catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new java.rmi.RemoteException("bean method raised unchecked exception", ex);
        }
         finally {
            try {
                container.postInvoke(this, 5, s);
            }
             finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }
}
