package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractVersionedPOFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

/**
 * Finds and saves the undercover agents through the persistence services.
 */
public class UnderCoverAgentDefFactory extends AbstractVersionedPOFactory<POType.UCA, UnderCoverAgentDef>
{
    private static final UnderCoverAgentDefFactory instance = new UnderCoverAgentDefFactory();

    private UnderCoverAgentDefFactory()
    {
        super(POType.UCA);
    }

    public static UnderCoverAgentDefFactory getInstance()
    {
        return instance;
    }

    /** A new under-cover agent (record state 1: added), enabled or not, not yet saved. */
    public UnderCoverAgentDef createUCA(boolean isEnabled)
    {
        UnderCoverAgentDef uca = new UnderCoverAgentDef();
        uca.setRecordState(1);
        uca.setIsEnabled(Boolean.valueOf(isEnabled));
        return uca;
    }

    /** A new enabled under-cover agent, as an import makes one. */
    @Override
    public UnderCoverAgentDef create()
    {
        return createUCA(true);
    }

    /** The UCA the reference names, read from the context the reference resolves to from rootContext. */
    public UnderCoverAgentDef findByPrimaryKey(VersioningContext rootContext, Reference<POType.UCA> ucaRef) throws AlraNoException
    {
        ResolvedID<POType.UCA> resolved = Reference.resolve(rootContext, ucaRef);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }
}
