package com.alvilin.client.persistence.common;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

/**
 * Versioned information factories are instances of this class (or its derivatives): they find,
 * save and remove the objects of one POType in a versioning context through the persistence
 * services. Every factory registers itself under its type, so callers that hold only an id find
 * the factory of its type with getFactoryForPOType.
 */
public abstract class AbstractVersionedPOFactory<T extends POType<T>, P extends AbstractPO<T>>
{
    /** One factory per POType; a later factory for the same type replaces the earlier one. */
    private static final Map<POType, AbstractVersionedPOFactory> instances = CollectionsFactory.newHashMap();

    private final T type;

    protected final PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();

    protected AbstractVersionedPOFactory(T type)
    {
        this.type = type;
        synchronized (instances)
        {
            instances.put(type, this);
        }
    }

    /**
     * The factory registered for the type. When there is none yet, the factory class the type
     * names is loaded and its static getInstance() run, which registers it; a type that names no
     * factory gets a plain factory of its own.
     */
    public static AbstractVersionedPOFactory getFactoryForPOType(POType type)
    {
        AbstractVersionedPOFactory factory;
        synchronized (instances)
        {
            factory = instances.get(type);
        }
        if (factory == null && type.getFactoryName() != null)
        {
            try
            {
                Class.forName(type.getFactoryName()).getMethod("getInstance").invoke(null);
            }
            catch (ClassNotFoundException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
            }
        }
        synchronized (instances)
        {
            factory = instances.get(type);
            if (factory == null)
            {
                factory = new AbstractVersionedPOFactory(type) {};
            }
            return factory;
        }
    }

    public T getPOType()
    {
        return type;
    }

    /** A new object of the type, not yet saved; only factories whose objects need no arguments make one. */
    public P create()
    {
        throw new UnsupportedOperationException("The factory of " + type.getName() + " makes no object without arguments");
    }

    /** This factory seen through the context-taking methods that export handlers call. */
    public FactoryAdapter<T, P> getAdapter()
    {
        return new FactoryAdapter<T, P>()
        {
            public List<P> findAll(VersioningContext context) throws AlraNoException
            {
                return AbstractVersionedPOFactory.this.findAll(context);
            }

            public P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException
            {
                return AbstractVersionedPOFactory.this.findByPrimaryKey(context, id);
            }

            public P create()
            {
                return AbstractVersionedPOFactory.this.create();
            }

            public void remove(VersioningContext context, P po) throws AlraNoException
            {
                AbstractVersionedPOFactory.this.remove(context, po);
            }

            public void save(VersioningContext context, P po) throws AlraNoException
            {
                AbstractVersionedPOFactory.this.save(context, po);
            }
        };
    }

    public List<P> findAll(VersioningContext context) throws AlraNoException
    {
        return psDelegate.findAll(context, type);
    }

    /** Throws when the context does not hold the object. */
    public P findByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException
    {
        return psDelegate.<P>findByPrimaryKey(context, id);
    }

    /** Versioned objects are read from their snapshot each time: useCache changes nothing. */
    public P findByPrimaryKey(VersioningContext context, ID<T> id, boolean useCache) throws AlraNoException
    {
        return findByPrimaryKey(context, id);
    }

    /** Null when the context does not hold the object. */
    public P findQuietlyByPrimaryKey(VersioningContext context, ID<T> id) throws AlraNoException
    {
        return psDelegate.<P>findQuietlyByPrimaryKey(context, id);
    }

    public P findQuietlyByPrimaryKey(VersioningContext context, ID<T> id, boolean useCache) throws AlraNoException
    {
        return findQuietlyByPrimaryKey(context, id);
    }

    /** The object as read for a change (record state 3: updated), so that its next save stores a new version. */
    public P findByPrimaryKeyToModify(VersioningContext context, ID<T> id) throws AlraNoException
    {
        P po = findByPrimaryKey(context, id);
        po.setRecordState(3);
        return po;
    }

    /** A remote bean saves a copy of the object: the id it was saved under comes back in the map, under its type. */
    public void save(VersioningContext context, P po) throws AlraNoException
    {
        Map updates = psDelegate.save(context, po);
        if (updates != null && updates.get(type) != null)
        {
            po.setId((ID<T>) updates.get(type));
        }
    }

    /** Takes the object out of the context; the versions older snapshots hold stay. */
    public void remove(VersioningContext context, P po) throws AlraNoException
    {
        psDelegate.removePO(context, po.getId());
    }

    /** The object a reference from the context leads to, read in the context the reference resolves to. */
    public P findByPrimaryKey(VersioningContext context, Reference<T> reference) throws AlraNoException
    {
        ResolvedID<T> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** The object in the context its id was resolved in. */
    public P findByPrimaryKey(ResolvedID<T> resolved) throws AlraNoException
    {
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** Null when the reference leads nowhere or the context does not hold the object. */
    public P findQuietlyByPrimaryKey(VersioningContext context, Reference<T> reference) throws AlraNoException
    {
        ResolvedID<T> resolved = Reference.resolveQuietly(context, reference);
        return resolved == null ? null : findQuietlyByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    public P findQuietlyByPrimaryKey(VersioningContext context, Reference<T> reference, boolean useCache) throws AlraNoException
    {
        return findQuietlyByPrimaryKey(context, reference);
    }
}
