/*
 * Exposes the persistence services as an EJB session bean. Every business method wraps its
 * arguments in a lambda that calls the method of the same name on the core fetched from the
 * registry, and passes that lambda to handleEjbCall. handleEjbCall opens an ejbCall timing period
 * named after the core method, lets EjbServerUtils run the lambda with this bean's logger and
 * session context, and closes the period. The container must call setSessionContext before any
 * business method, because every call hands the stored context on. Apart from that context the
 * bean keeps no state of its own.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.TWUUID;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of PersistenceServicesCore. Each method times the call and forwards it
 * to the core through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PersistenceServicesBean implements SessionBean
{
    // A single logger shared by all instances and passed to EjbServerUtils on every call.
    protected static final Category logger = Category.getInstance(PersistenceServicesBean.class.getName());
    // Stays null until the container calls setSessionContext; handleEjbCall passes it to
    // EjbServerUtils on each call.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    // Nothing to set up or release. The bean holds nothing besides the session context, so this
    // method and the three lifecycle methods below are empty.
    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The label joins the core's class name and the method, so "findAll" is timed as
        // "PersistenceServicesCore.findAll"; the returned int identifies this period when it is
        // closed.
        final int _period = CommonServerInstrumentations.ejbCall.begin("PersistenceServicesCore." + method);
        try
        {
            // The executor runs inside EjbServerUtils, and its result is returned from here
            // unchanged.
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            // Sits in finally so the timing period closes whether the call returns or throws.
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    private static PersistenceServicesDelegate getCore()
    {
        // Looked up again on every call rather than kept in a field; the registry gives the core
        // as a PersistenceServicesDelegate.
        return Registry.getInstance().getEjbCore(PersistenceServicesCore.class, PersistenceServicesDelegate.class);
    }

    public AbstractPO findByPrimaryKey(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        // The lambda delays the core call, so it runs inside the timed period and EjbServerUtils'
        // handling rather than before it.
        return handleEjbCall("findByPrimaryKey", () -> getCore().findByPrimaryKey(context, id));
    }

    public AbstractPO findQuietlyByPrimaryKey(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findQuietlyByPrimaryKey", () -> getCore().findQuietlyByPrimaryKey(context, id));
    }

    public AbstractPO findSingleByFilter(final VersioningContext context, final POType type, final Filter filter) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findSingleByFilter", () -> getCore().findSingleByFilter(context, type, filter));
    }

    public List findAll(final VersioningContext context, final POType type) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findAll", () -> getCore().findAll(context, type));
    }

    public List findByFilter(final VersioningContext context, final POType type, final Filter filter) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findByFilter", () -> getCore().findByFilter(context, type, filter));
    }

    public Map findByPrimaryKeys(final VersioningContext context, final Collection ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findByPrimaryKeys", () -> getCore().findByPrimaryKeys(context, ids));
    }

    public Object findObject(final Class nativeResultsClass, final String namedQuery, final Object[] params) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findObject", () -> getCore().findObject(nativeResultsClass, namedQuery, params));
    }

    public List findListOfObjects(final Class nativeResultsClass, final String namedQuery, final Object[] params) throws RemoteException, AlraNoException
    {
        return handleEjbCall("findListOfObjects", () -> getCore().findListOfObjects(nativeResultsClass, namedQuery, params));
    }

    public ID lookupLegacyID(final long legacyId) throws RemoteException, AlraNoException
    {
        return handleEjbCall("lookupLegacyID", () -> getCore().lookupLegacyID(legacyId));
    }

    public long getOrAllocateLegacyID(final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getOrAllocateLegacyID", () -> getCore().getOrAllocateLegacyID(id));
    }

    // The core answers this with an AlraNoException in every case, and that exception comes back
    // through the same path.
    public UpToDateCheckResult isLatestVersion(final VersioningContext context, final ID id, final BigDecimal decimalValue, final long longValue) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isLatestVersion", () -> getCore().isLatestVersion(context, id, decimalValue, longValue));
    }

    public Map isLatestVersions(final POType type, final List ids) throws RemoteException, AlraNoException
    {
        return handleEjbCall("isLatestVersions", () -> getCore().isLatestVersions(type, ids));
    }

    public TWUUID getVersionSummaryId(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getVersionSummaryId", () -> getCore().getVersionSummaryId(context, id));
    }

    public String getName(final AbstractPO po) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getName", () -> getCore().getName(po));
    }

    public BigDecimal getIdFromUsername(final String username) throws RemoteException, AlraNoException
    {
        return handleEjbCall("getIdFromUsername", () -> getCore().getIdFromUsername(username));
    }

    public Map save(final VersioningContext context, final AbstractPO po) throws RemoteException, AlraNoException
    {
        // Both save overloads are timed under the one label "save", so their timings share a name.
        return handleEjbCall("save", () -> getCore().save(context, po));
    }

    public List save(final VersioningContext context, final POType type, final List pos) throws RemoteException, AlraNoException
    {
        return handleEjbCall("save", () -> getCore().save(context, type, pos));
    }

    public void removeByFilter(final VersioningContext context, final POType type, final Filter filter) throws RemoteException, AlraNoException
    {
        // The core method returns nothing, but the executor must produce a value, so the lambda
        // returns null and the result is discarded; the three remove and metadata methods below do
        // the same.
        handleEjbCall("removeByFilter", () -> {
            getCore().removeByFilter(context, type, filter);
            return null;
        });
    }

    public void removePO(final VersioningContext context, final ID id) throws RemoteException, AlraNoException
    {
        handleEjbCall("removePO", () -> {
            getCore().removePO(context, id);
            return null;
        });
    }

    public void removePOs(final VersioningContext context, final POType type, final List ids) throws RemoteException, AlraNoException
    {
        handleEjbCall("removePOs", () -> {
            getCore().removePOs(context, type, ids);
            return null;
        });
    }

    public void saveMetadata(final VersioningContext context, final String name, final Map metadata) throws RemoteException, AlraNoException
    {
        handleEjbCall("saveMetadata", () -> {
            getCore().saveMetadata(context, name, metadata);
            return null;
        });
    }
}
