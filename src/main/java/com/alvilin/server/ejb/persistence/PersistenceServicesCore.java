/*
 * Implements the persistence delegate on the server side. Object calls go to a handler chosen by
 * POType, taken from the server's persistence-service configuration and built on first use. Reads
 * run inside VersionedAccess read access. Writes run inside write access, except those for the
 * none() context, which run directly. After a save or removal returns, the core tells the update
 * manager about each id and keeps favorites in line for five library item types. Legacy numbers
 * and native queries go straight to the JDBC template, and the version-check and metadata methods
 * always throw.
 */
package com.alvilin.server.ejb.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.UpToDateCheckResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PersistenceServiceHandlerConfig;
import com.alvilin.server.CoreBean;
import com.alvilin.server.UpdateManager;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.RowMappers;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedBeanPropertyRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The generic store of persistent objects. Each call goes to the handler configured for the
 * object's type (server/persistenceService/handler of the configuration), inside the versioned
 * access of the call's context; saves and removals are then told to the update manager, which
 * resets the caches configured for the type. Legacy ids are the numbers lsw_legacy_id gives ids.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.persistence.PersistenceServicesBean")
@SuppressWarnings({"unchecked", "rawtypes"})
public class PersistenceServicesCore implements PersistenceServicesDelegate
{
    // Used only for native queries and for the lsw_legacy_id table; object reads and writes go
    // through the handlers.
    private final SimpleJdbcTemplate jdbc;
    // Told about each saved or removed id, but only after the handler's write has returned.
    private final UpdateManager updateManager;
    /** Made on first use: the handlers' DAOs take their JDBC template from the registry. */
    private Map<POType<?>, PersistenceServiceHandler> handlers;

    public PersistenceServicesCore(SimpleJdbcTemplate jdbc, UpdateManager updateManager)
    {
        this.jdbc = jdbc;
        this.updateManager = updateManager;
    }

    // Synchronized, so the map is built only once and no caller ever sees it half filled.
    private synchronized PersistenceServiceHandler getHandler(POType<?> type) throws AlraNoException
    {
        if (handlers == null)
        {
            // Built in a local map and published only after every configured handler has loaded.
            // If one fails, handlers stays null and the next call tries loading all of them again.
            Map<POType<?>, PersistenceServiceHandler> configured = CollectionsFactory.newHashMap();
            try
            {
                for (PersistenceServiceHandlerConfig config : TWConfiguration.getInstance().getServer().getPersistenceService().getHandler())
                {
                    // The configured class must have an accessible no-argument constructor and
                    // must be a PersistenceServiceHandler.
                    PersistenceServiceHandler handler = (PersistenceServiceHandler) Class.forName(config.getClassName()).newInstance();
                    handler.setConfig(config);
                    // If two configurations name the same type, the later one replaces the earlier
                    // in the map.
                    configured.put(POType.fromName(config.getType()), handler);
                }
            }
            catch (ReflectiveOperationException e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
            handlers = configured;
        }
        PersistenceServiceHandler handler = handlers.get(type);
        if (handler == null)
        {
            // Reached for any type that no configuration names, including every type after an
            // empty handler list.
            throw new AlraNoException(Messages.getMessage("server.ejb.persistence.PersistenceServicesCore.no_handler", type));
        }
        return handler;
    }

    /** The calling user inside an EJB call, else null. */
    private static ID<POType.User> getUserId()
    {
        // Outside the container the handlers receive a null user id.
        return EjbServerUtils.isInEjbContainer() ? EjbServerUtils.getCurrentUserId() : null;
    }

    private static <R> R read(VersioningContext context, AlraNoCallable<R, AlraNoException> work) throws AlraNoException
    {
        // Every read goes through versioned access, even for the none() context; only write skips
        // it for none().
        return VersionedAccess.get().readAccess(context, work);
    }

    /** Unversioned objects (the none() context) are written directly; versioned access writes only branch tips. */
    private static <R> R write(VersioningContext context, AlraNoCallable<R, AlraNoException> work) throws AlraNoException
    {
        if (VersioningContext.none().equals(context))
        {
            // An unversioned write runs in the caller's thread with no versioning scope.
            return work.call();
        }
        return VersionedAccess.get().writeAccess(context, work);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <P extends AbstractPO<?>> P findByPrimaryKey(VersioningContext context, final ID<?> id) throws AlraNoException
    {
        // The handler is chosen by the id's own type, and the result is cast unchecked to whatever
        // P the caller expects.
        return read(context, () -> (P) getHandler(id.getType()).findByPrimaryKey(getUserId(), id));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <P extends AbstractPO<?>> P findQuietlyByPrimaryKey(VersioningContext context, final ID<?> id) throws AlraNoException
    {
        return read(context, () -> (P) getHandler(id.getType()).findQuietlyByPrimaryKey(getUserId(), id));
    }

    /** The first object the filter finds, or null. */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public <P extends AbstractPO<?>> P findSingleByFilter(VersioningContext context, POType<?> type, Filter filter) throws AlraNoException
    {
        // Loads every match through findByFilter and keeps only the first, so a large match costs
        // a full list.
        List<P> found = findByFilter(context, type, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <P extends AbstractPO<?>> List<P> findAll(VersioningContext context, final POType<?> type) throws AlraNoException
    {
        return read(context, () -> getHandler(type).findAll(getUserId()));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <P extends AbstractPO<?>> List<P> findByFilter(VersioningContext context, final POType<?> type, final Filter filter) throws AlraNoException
    {
        return read(context, () -> getHandler(type).findByFilter(getUserId(), filter));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <T extends POType<T>, P extends AbstractPO<T>> Map<ID<T>, P> findByPrimaryKeys(VersioningContext context, final Collection<ID<T>> ids) throws AlraNoException
    {
        // An empty collection gives an empty map without a handler lookup, which would otherwise
        // need an id to take the type from.
        if (ids.isEmpty())
        {
            return Collections.emptyMap();
        }
        // The handler comes from the first id's type, and the whole collection is sent to that
        // handler.
        return read(context, () -> getHandler(ids.iterator().next().getType()).findByPrimaryKeys(getUserId(), ids));
    }

    /** The first row of the query, as the given class (its properties by column name), or null. */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public <R> R findObject(Class<R> nativeResultsClass, String namedQuery, Object[] params) throws AlraNoException
    {
        List<R> rows = findListOfObjects(nativeResultsClass, namedQuery, params);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public <R> List<R> findListOfObjects(Class<R> nativeResultsClass, String namedQuery, Object[] params) throws AlraNoException
    {
        // The namedQuery string is passed to jdbc.query as the SQL itself, with params bound in
        // order; each row becomes a new instance of the class, filled by column name.
        return jdbc.query(namedQuery, ParameterizedBeanPropertyRowMapper.newInstance(nativeResultsClass), params);
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public ID<?> lookupLegacyID(long legacyId) throws AlraNoException
    {
        // stringExtractor(1) reads the first column. If several rows map the same legacy number,
        // the first one returned wins; no row gives null.
        List<String> ids = jdbc.query("select po_id from lsw_legacy_id where legacy_id = ?", RowMappers.stringExtractor(1), legacyId);
        return ids.isEmpty() ? null : ID.fromExternalString(ids.get(0));
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public long getOrAllocateLegacyID(ID<?> id) throws AlraNoException
    {
        String poId = ID.toExternalString(id);
        // The existing number is read as a string and parsed, so a second call for the same id
        // returns the same number without allocating.
        List<String> legacyIds = jdbc.query("select legacy_id from lsw_legacy_id where po_id = ?", RowMappers.stringExtractor(1), poId);
        if (!legacyIds.isEmpty())
        {
            return Long.parseLong(legacyIds.get(0));
        }
        // A new number is taken from the key generator under LSW_LEGACY_ID and stored with the id.
        // REQUIRED propagation puts the lookup and the insert in one transaction.
        BigDecimal legacyId = PKGeneratorSingleton.getInstance().getNextPK("LSW_LEGACY_ID");
        jdbc.update("insert into lsw_legacy_id (legacy_id, po_id) values (?, ?)", legacyId, poId);
        return legacyId.longValue();
    }

    /** Version checks need the versioned store, which this server does not hold. */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public UpToDateCheckResult isLatestVersion(VersioningContext context, ID<?> id, BigDecimal decimalValue, long longValue) throws AlraNoException
    {
        // Throws on every call, whatever the arguments.
        throw new AlraNoException(Messages.getMessage("server.ejb.persistence.PersistenceServicesCore.versioned_store_missing", "isLatestVersion"));
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public Map isLatestVersions(POType<?> type, List ids) throws AlraNoException
    {
        throw new AlraNoException(Messages.getMessage("server.ejb.persistence.PersistenceServicesCore.versioned_store_missing", "isLatestVersions"));
    }

    /** The id of the version of the object that the context's snapshot holds, or null. */
    @TransactionType(propagation=Propagation.SUPPORTS)
    public TWUUID getVersionSummaryId(VersioningContext context, final ID<?> id) throws AlraNoException
    {
        return read(context, () -> {
            // Runs inside read, so the lookup uses the thread's snapshot context while the access
            // that read opened is active; a missing summary gives null.
            POVersionSummary summary = VersionedAccess.get().getThreadSnapshotContext().getPOVersionSummary((ID) id);
            return summary == null ? null : summary.getVersionSummaryId();
        });
    }

    @TransactionType(propagation=Propagation.SUPPORTS)
    public String getName(AbstractPO<?> po) throws AlraNoException
    {
        // The only object call that uses no read wrapper; the handler answers directly from the
        // object it is given.
        return getHandler(po.getPOType()).getName(po);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public BigDecimal getIdFromUsername(String username) throws AlraNoException
    {
        return ID.getBigDecimal(EjbServerUtils.getIdFromUsername(username));
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public Map save(VersioningContext context, final AbstractPO<?> po) throws AlraNoException
    {
        // The write comes first, so if the handler's save throws, neither the update manager nor
        // the favorites are touched.
        Map updates = write(context, () -> getHandler(po.getPOType()).save(getUserId(), po));
        updateManager.objectSaved((ID) po.getId());
        recordExposure(context, (ID) po.getId(), false);
        return updates;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public List save(VersioningContext context, final POType<?> type, final List pos) throws AlraNoException
    {
        // The handler receives the whole list in one write. Afterwards each object's id is
        // reported separately, in list order, to the update manager and to recordExposure.
        List updates = write(context, () -> getHandler(type).save(getUserId(), pos));
        for (Object po : pos)
        {
            updateManager.objectSaved(((AbstractPO) po).getId());
            recordExposure(context, ((AbstractPO) po).getId(), false);
        }
        return updates;
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void removeByFilter(VersioningContext context, POType<?> type, Filter filter) throws AlraNoException
    {
        // Collects the ids of the current matches and hands them to removePOs; if nothing matches,
        // removePOs returns at its empty check.
        List<ID> ids = CollectionsFactory.newArrayList();
        for (Object po : findByFilter(context, type, filter))
        {
            ids.add(((AbstractPO) po).getId());
        }
        removePOs(context, type, ids);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void removePO(VersioningContext context, final ID<?> id) throws AlraNoException
    {
        write(context, () -> {
            getHandler(id.getType()).removePO(getUserId(), id);
            return null;
        });
        // Reported only after the handler's removal has returned, together with dropping the
        // item's favorites.
        updateManager.objectRemoved((ID) id);
        recordExposure(context, id, true);
    }

    @TransactionType(propagation=Propagation.REQUIRED)
    public void removePOs(VersioningContext context, final POType<?> type, final List ids) throws AlraNoException
    {
        // An empty list returns at once, with no handler lookup, no write access and no
        // notifications.
        if (ids.isEmpty())
        {
            return;
        }
        write(context, () -> {
            getHandler(type).removePOs(getUserId(), ids);
            return null;
        });
        for (Object id : ids)
        {
            // Each id is cast to ID, so the list must hold only ids; they are reported in list
            // order.
            updateManager.objectRemoved((ID) id);
            recordExposure(context, (ID) id, true);
        }
    }

    /** The library items whose exposure records (favorites) follow their saves and removals. */
    private static final List<POType> EXPOSED_TYPES = java.util.Arrays.<POType>asList(POType.TWProcess, POType.BPD, POType.Report, POType.Scoreboard,
        POType.WebService);

    /** Brings the item's exposure records of the context in line with the item as saved, or drops them with it. */
    private static void recordExposure(VersioningContext context, ID<?> id, boolean removed) throws AlraNoException
    {
        // Ids of any other type return here without calling the client services.
        if (!EXPOSED_TYPES.contains(id.getType()))
            return;
        // A removal drops every favorite of the item in the context, and a save creates one; both
        // calls go through a new client-services delegate each time.
        if (removed)
            ClientServicesDelegateFactory.getInstance().newInstance().removeFavoritesOfPO(id, context);
        else
            ClientServicesDelegateFactory.getInstance().newInstance().createFavorite(context, id);
    }

    /** Metadata belongs to branches and snapshots, which need the versioned store. */
    @TransactionType(propagation=Propagation.REQUIRED)
    public void saveMetadata(VersioningContext context, String name, Map metadata) throws AlraNoException
    {
        // Like the version checks, this always throws, whatever the name or metadata.
        throw new AlraNoException(Messages.getMessage("server.ejb.persistence.PersistenceServicesCore.versioned_store_missing", "saveMetadata"));
    }
}
