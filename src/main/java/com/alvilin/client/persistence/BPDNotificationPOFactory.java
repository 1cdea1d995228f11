/*
 * Gives the one shared factory for notification rows. create makes an empty BPDNotificationPO for
 * the caller to fill and save, and findByBpdInstance asks the inherited persistence delegate for
 * the rows of one instance.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindByBpdInstanceIdFilter;

import java.util.List;

/**
 * Finds, saves and removes the stored notifications of process instances, uncached.
 */
public class BPDNotificationPOFactory extends AbstractUnversionedPOFactory<POType.BPDNotification, BPDNotificationPO>
{
    private static final BPDNotificationPOFactory instance = new BPDNotificationPOFactory();

    public static BPDNotificationPOFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.BPDNotification getPOType()
    {
        return POType.BPDNotification;
    }

    @Override
    public BPDNotificationPO create()
    {
        return new BPDNotificationPO();
    }

    /** The instance's notifications not delivered yet, oldest first. */
    public List<BPDNotificationPO> findByBpdInstance(ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
    {
        // Queried with no versioning context, since notifications are unversioned; the filter
        // narrows the rows to the given instance id.
        return psDelegate.findByFilter(VersioningContext.none(), POType.BPDNotification, new FindByBpdInstanceIdFilter(bpdInstanceId));
    }
}
