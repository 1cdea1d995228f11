/*
 * Holds one timing interval of a system together with the bound records that mark where it starts
 * and ends. Bounds are added through addTimingIntervalBound and kept in one owned list.
 * getStartBounds and getEndBounds filter that list by the bound's type code into maps keyed by
 * tracking point id. The interval's own startBound and endBound fields hold a separate code,
 * BOUND_FIRST or BOUND_LAST, which getBoundType derives from definition text.
 * TimingIntervalFactory fills this object from rows and writes it back.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A timing interval of a system and the points that bound it (PFS_TIMING_INTERVAL). */
public class TimingInterval implements Serializable
{
    private static final long serialVersionUID = 1L;

    /** Bound types: the interval starts (ends) at the first or at the last of its bound points. */
    public static final Integer BOUND_FIRST = Integer.valueOf(1);
    public static final Integer BOUND_LAST = Integer.valueOf(2);

    private BigDecimal timingIntervalId;
    private ID<POType.Perf.SystemDefinition> systemId;
    private String externalUniqueId;
    private boolean isAuto;
    private String name;
    private String description;
    private Integer startBound;
    private Integer endBound;
    private Timestamp archived;
    /**
     * Final and created with the object, so every interval owns exactly one bound list. The
     * factory fills it in place with addAll, and save writes whatever it holds.
     */
    private final List<TimingIntervalBound> timingIntervalBounds = new ArrayList<TimingIntervalBound>();

    /** The bound type of a definition's choose text ("first" or "last"); null for another. */
    public static Integer getBoundType(String choose)
    {
        // The match ignores case, so "Last" gives BOUND_LAST. A null or unknown text gives null,
        // because equalsIgnoreCase is false for both.
        return "first".equalsIgnoreCase(choose) ? BOUND_FIRST : "last".equalsIgnoreCase(choose) ? BOUND_LAST : null;
    }

    /**
     * The new bound has no type, tracking point or snapshot yet. The caller must set them, or
     * getBounds will skip it and save will write nulls.
     */
    public TimingIntervalBound addTimingIntervalBound()
    {
        TimingIntervalBound bound = new TimingIntervalBound();
        timingIntervalBounds.add(bound);
        return bound;
    }

    /**
     * Returns the live list, not a copy. Changes made through it are what save persists.
     */
    public List<TimingIntervalBound> getTimingIntervalBounds() { return timingIntervalBounds; }

    /** The start bounds by their tracking point's id. */
    public Map<ID, TimingIntervalBound> getStartBounds()
    {
        return getBounds(TimingIntervalBound.INTERVAL_START);
    }

    /**
     * Works the same as getStartBounds, but keeps only bounds whose type is INTERVAL_END.
     */
    public Map<ID, TimingIntervalBound> getEndBounds()
    {
        return getBounds(TimingIntervalBound.INTERVAL_END);
    }

    /**
     * The LinkedHashMap keeps the bounds in list order. A bound with a null type never matches,
     * since type.equals(null) is false. A later bound whose tracking point id equals an earlier
     * one's replaces it in the map.
     */
    private Map<ID, TimingIntervalBound> getBounds(Integer type)
    {
        Map<ID, TimingIntervalBound> bounds = new LinkedHashMap<ID, TimingIntervalBound>();
        for (TimingIntervalBound bound : timingIntervalBounds) {
            if (type.equals(bound.getBound())) {
                bounds.put(bound.getTrackingPointId(), bound);
            }
        }
        return bounds;
    }

    public BigDecimal getTimingIntervalId() { return timingIntervalId; }

    public void setTimingIntervalId(BigDecimal timingIntervalId) { this.timingIntervalId = timingIntervalId; }

    public ID<POType.Perf.SystemDefinition> getSystemId() { return systemId; }

    public void setSystemId(ID<POType.Perf.SystemDefinition> systemId) { this.systemId = systemId; }

    public String getExternalUniqueId() { return externalUniqueId; }

    public void setExternalUniqueId(String externalUniqueId) { this.externalUniqueId = externalUniqueId; }

    public boolean getIsAuto() { return isAuto; }

    public void setIsAuto(boolean isAuto) { this.isAuto = isAuto; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Integer getStartBound() { return startBound; }

    public void setStartBound(Integer startBound) { this.startBound = startBound; }

    public Integer getEndBound() { return endBound; }

    public void setEndBound(Integer endBound) { this.endBound = endBound; }

    public Timestamp getArchived() { return archived; }

    public void setArchived(Timestamp archived) { this.archived = archived; }

    @Override
    public String toString()
    {
        // The bounds are printed through the list's own toString, so each bound shows its type and
        // tracking point.
        return "TimingInterval[" + timingIntervalId + ", " + externalUniqueId + " " + name + ", bounds " + timingIntervalBounds + "]";
    }
}
