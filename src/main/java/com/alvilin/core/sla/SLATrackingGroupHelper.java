package com.alvilin.core.sla;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;

import java.math.BigDecimal;

/**
 * Fills the tracking record of an SLA threshold traversal: the SLA is the record's group (by its
 * guid, in the context it was read from), the traversed item its point; the values are the
 * metric's value, the target it was compared with and the violation level.
 */
public final class SLATrackingGroupHelper
{
    private SLATrackingGroupHelper()
    {
    }

    /** False, leaving the record alone, when the SLA is disabled. */
    public static boolean fillInSLAThresholdTraversal(TrackedValuesRecord record, String pointExternalUniqueId,
        VersionedPOWrapper<POType.SLA, SLA> slaWrapper, Metric metric, BigDecimal value, BigDecimal targetValue,
        double violationLevel) throws AlraNoException
    {
        SLA sla = slaWrapper.getPo();
        if (Boolean.FALSE.equals(sla.getIsEnabled()))
        {
            return false;
        }
        record.setGroupExternalUniqueId(sla.getGuid());
        record.setGroupVersioningContext(slaWrapper.getVersioningContext());
        record.setPointExternalUniqueId(pointExternalUniqueId);
        record.addValue(metric.getGuid(), "kpinum", value.toString());
        record.addValue(sla.getGuid() + ":TARGET", "kpinum", targetValue.toString());
        record.addValue(sla.getGuid() + ":VIOLATION_LEVEL", "number", String.valueOf(violationLevel));
        return true;
    }
}
