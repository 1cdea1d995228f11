/*
 * Forwards each remote call on the environment services interface to an EnvironmentServicesBean
 * instance obtained from the container. The calls cover repository checks, variable lookups by
 * name, context, toolkit or reference, reads and writes of named and referenced values, and
 * setting the environment type. Each method except the empty constructor follows the same bracket.
 * It borrows an EJSDeployedSupport, then passes a fixed method index from 0 to 12, plus packed
 * arguments when JACC needs them, to preInvoke. After the bean call it runs postInvoke with that
 * index and returns the support object in a nested finally. AlraNoException is recorded as checked
 * and rethrown; any other Throwable becomes a RemoteException.
 */
package com.alvilin.server.ejb.environment;

import com.ibm.ejs.container.EJSDeployedSupport;
import com.ibm.ejs.container.EJSWrapper;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.EnvironmentType;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Set;

public class EJSRemoteStatelessEnvironmentServices_d2f25a28
        extends EJSWrapper
        implements EnvironmentServices {

    /**
     * Uses index 0. result starts at false and is replaced only by the value the bean returns.
     */
    public boolean isRepository()
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        boolean result = false;
        Object[] ivLockArgs = null;
        try {
            // With no parameters, the argument list handed to the container is a zero-length
            // array.
            if (container.doesJaccNeedsEJBArguments(this)) {
                ivLockArgs = new Object[0];
            }
            // The cast relies on the container returning the bean class for index 0. A
            // ClassCastException here falls to the Throwable clause and reaches the caller as a
            // RemoteException.
            result = ((EnvironmentServicesBean)container.preInvoke(this, 0, s, ivLockArgs)).isRepository();
        } catch (java.rmi.RemoteException ex) {
            // A RemoteException thrown by the bean is only recorded here, as unchecked, and this
            // clause does not rethrow it.
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            // AlraNoException is the declared application exception. It is recorded as checked
            // and rethrown as is, never wrapped.
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            // Runtime exceptions and errors from preInvoke or the bean end up here and are
            // wrapped, with the original kept as the cause.
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                // postInvoke runs on every exit path, normal or exceptional, with the same index
                // that preInvoke received.
                container.postInvoke(this, 0, s);
            } finally {
                // The inner finally hands the support object back even if postInvoke throws.
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public Pair lookupVariable(com.alvilin.client.persistence.common.versioning.VersioningContext absolute_context, String simple_name)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Pair result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 1. Arguments are packed in declaration order, so slot 0 holds the
                // absolute context and slot 1 the simple name.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = absolute_context;
                ivLockArgs[1] = simple_name;
            }
            // The Pair comes straight from the bean; this method neither inspects nor changes it.
            result = ((EnvironmentServicesBean)container.preInvoke(this, 1, s, ivLockArgs)).lookupVariable(absolute_context, simple_name);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 1, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public Pair lookupVariableInToolkit(com.alvilin.client.persistence.common.versioning.VersioningContext absolute_context, String simple_name, String toolkit_id)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Pair result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 2. The three arguments fill slots 0 to 2, with toolkit_id landing in
                // slot 2 after the context and the name.
                ivLockArgs = new Object[3];
                ivLockArgs[0] = absolute_context;
                ivLockArgs[1] = simple_name;
                ivLockArgs[2] = toolkit_id;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 2, s, ivLockArgs)).lookupVariableInToolkit(absolute_context, simple_name, toolkit_id);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 2, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public EnvironmentType getServerEnvironment()
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EnvironmentType result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                ivLockArgs = new Object[0];
            }
            // Uses index 3 and takes no arguments. A null from the bean is returned as null, since
            // result is only overwritten by the bean's value.
            result = ((EnvironmentServicesBean)container.preInvoke(this, 3, s, ivLockArgs)).getServerEnvironment();
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 3, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public EnvironmentVariable getParent(com.alvilin.client.persistence.common.versioning.VersioningContext context, EnvironmentVariable variable)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EnvironmentVariable result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 4. Slot 0 holds the versioning context and slot 1 the variable whose
                // parent is looked up.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = context;
                ivLockArgs[1] = variable;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 4, s, ivLockArgs)).getParent(context, variable);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 4, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public EnvironmentVariable lookupVariableInContext(com.alvilin.client.persistence.common.versioning.VersioningContext variableContext, String nameInContext)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        EnvironmentVariable result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 5. Slot 0 holds the context and slot 1 the name to find within it.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = variableContext;
                ivLockArgs[1] = nameInContext;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 5, s, ivLockArgs)).lookupVariableInContext(variableContext, nameInContext);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 5, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getNamedValue(com.alvilin.client.persistence.common.versioning.VersioningContext context, String name)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 6 for reading a value by name; setNamedValue writes through index 11
                // with the same first two arguments plus the value.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = context;
                ivLockArgs[1] = name;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 6, s, ivLockArgs)).getNamedValue(context, name);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 6, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public String getVariableValue(com.alvilin.client.persistence.common.versioning.VersioningContext context, Reference reference)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        String result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 7 for reading a value by Reference; setValue writes through index 12
                // with the same first two arguments plus the value.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = context;
                ivLockArgs[1] = reference;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 7, s, ivLockArgs)).getVariableValue(context, reference);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 7, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public List getAdminEnvironmentVariables(VersioningContext variableContext)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        List result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 8. The single VersioningContext goes alone into a one-element array.
                ivLockArgs = new Object[1];
                ivLockArgs[0] = variableContext;
            }
            result = ((EnvironmentServicesBean)container.preInvoke(this, 8, s, ivLockArgs)).getAdminEnvironmentVariables(variableContext);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 8, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public Set lookupChildrenInContext(com.alvilin.client.persistence.common.versioning.VersioningContext file_version, String context)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Set result = null;
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 9. The VersioningContext parameter is called file_version and the
                // String is called context, so slot 0 holds the versioning context and slot 1 the
                // string.
                ivLockArgs = new Object[2];
                ivLockArgs[0] = file_version;
                ivLockArgs[1] = context;
            }
            // The Set is returned as the bean built it.
            result = ((EnvironmentServicesBean)container.preInvoke(this, 9, s, ivLockArgs)).lookupChildrenInContext(file_version, context);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 9, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
        return result;
    }

    public void setEnvironment(EnvironmentType.BasicType type)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 10 with a single argument. The method is void, so a caller sees only
                // normal completion or an exception.
                ivLockArgs = new Object[1];
                ivLockArgs[0] = type;
            }
            ((EnvironmentServicesBean)container.preInvoke(this, 10, s, ivLockArgs)).setEnvironment(type);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 10, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public void setNamedValue(com.alvilin.client.persistence.common.versioning.VersioningContext context, String name, String value)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 11. Context, name and value fill slots 0, 1 and 2 in that order.
                ivLockArgs = new Object[3];
                ivLockArgs[0] = context;
                ivLockArgs[1] = name;
                ivLockArgs[2] = value;
            }
            ((EnvironmentServicesBean)container.preInvoke(this, 11, s, ivLockArgs)).setNamedValue(context, name, value);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 11, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    public void setValue(com.alvilin.client.persistence.common.versioning.VersioningContext context, Reference reference, String value)
            throws RemoteException,
                   AlraNoException,
                   AlraNoException {
        EJSDeployedSupport s = container.getEJSDeployedSupport(this);
        Object[] ivLockArgs = null;
        try {
            if (container.doesJaccNeedsEJBArguments(this)) {
                // Uses index 12, the highest index here. Context, reference and value fill slots 0
                // to 2.
                ivLockArgs = new Object[3];
                ivLockArgs[0] = context;
                ivLockArgs[1] = reference;
                ivLockArgs[2] = value;
            }
            ((EnvironmentServicesBean)container.preInvoke(this, 12, s, ivLockArgs)).setValue(context, reference, value);
        } catch (java.rmi.RemoteException ex) {
            s.setUncheckedException(ex);
        } catch (AlraNoException ex) {
            s.setCheckedException(ex);
            throw ex;
        } catch (Throwable ex) {
            s.setUncheckedException(ex);
            throw new RemoteException("bean method raised unchecked exception", ex);
        } finally {
            try {
                container.postInvoke(this, 12, s);
            } finally {
                container.putEJSDeployedSupport(s);
            }
        }
    }

    /**
     * The constructor has an empty body; the container field every method works through is
     * inherited from EJSWrapper and is not set here.
     */
    public EJSRemoteStatelessEnvironmentServices_d2f25a28()
            throws RemoteException {
    }

}
