/*
 * Reaches user attribute definitions through a persistence services delegate that is fetched anew
 * on each call. A definition is found by context and id, or by a reference that is first resolved
 * into a context and id, and is saved into a given context. The single instance keeps no state.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/** Finds and saves user attribute definitions in a snapshot or tip through the persistence services. */
public class UserAttributeDefinitionFactory
{
    private static final UserAttributeDefinitionFactory instance = new UserAttributeDefinitionFactory();

    public static UserAttributeDefinitionFactory getInstance()
    {
        return instance;
    }

    /**
     * Asks the delegate factory for a new delegate every call rather than holding one.
     */
    public UserAttributeDefinition findByPrimaryKey(VersioningContext context, ID<POType.UserAttributeDefinition> id) throws AlraNoException
    {
        return PersistenceServicesDelegateFactory.getInstance().newInstance().findByPrimaryKey(context, id);
    }

    /** The definition the reference leads to from the context; throws when there is none. */
    public UserAttributeDefinition findByPrimaryKey(VersioningContext context, Reference<POType.UserAttributeDefinition> reference) throws AlraNoException
    {
        // The reference may lead to another context than the one given, so the lookup uses the
        // resolved context together with the resolved id, not the context passed in.
        ResolvedID<POType.UserAttributeDefinition> resolved = Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /**
     * Saves into the context the caller names; nothing here checks that the definition came from
     * that context.
     */
    public void save(VersioningContext context, UserAttributeDefinition definition) throws AlraNoException
    {
        PersistenceServicesDelegateFactory.getInstance().newInstance().save(context, definition);
    }
}
