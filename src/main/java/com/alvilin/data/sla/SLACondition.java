package com.alvilin.data.sla;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One condition of an SLA: the metric (a reference relative to the SLA's versioning context) on
 * the target items, the scope of its values (each single value, or the sum or average over a
 * time range), and the comparison (relation) with a target value: a threshold of the item, a
 * percentage or a value above or below one, or a plain value.
 */
public class SLACondition implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final Integer SCOPE_SINGLE = Integer.valueOf(1);
    public static final Integer SCOPE_SUM = Integer.valueOf(2);
    public static final Integer SCOPE_AVERAGE = Integer.valueOf(3);

    public static final Integer RELATION_LESSTHAN = Integer.valueOf(1);
    public static final Integer RELATION_EQUALS = Integer.valueOf(2);
    public static final Integer RELATION_GREATERTHAN = Integer.valueOf(3);

    public static final Integer TARGETTYPE_EQUALSTHRESHOLD = Integer.valueOf(1);
    public static final Integer TARGETTYPE_PERCENTABOVETHRESHOLD = Integer.valueOf(2);
    public static final Integer TARGETTYPE_PERCENTBELOWTHRESHOLD = Integer.valueOf(3);
    public static final Integer TARGETTYPE_VALUEABOVETHRESHOLD = Integer.valueOf(4);
    public static final Integer TARGETTYPE_VALUEBELOWTHRESHOLD = Integer.valueOf(5);
    public static final Integer TARGETTYPE_VALUE = Integer.valueOf(6);

    public static final Integer THRESHOLD_MINIMUM = Integer.valueOf(1);
    public static final Integer THRESHOLD_EXPECTED = Integer.valueOf(2);
    public static final Integer THRESHOLD_MAXIMUM = Integer.valueOf(3);

    private Reference<POType.Metric> metricRef;
    private Integer scope = SCOPE_SINGLE;
    private Integer relation = RELATION_GREATERTHAN;
    private Integer targetType = TARGETTYPE_EQUALSTHRESHOLD;
    private Integer threshold = THRESHOLD_MAXIMUM;
    private BigDecimal value;
    private BigDecimal percentage;
    private final List<SLATargetReference> targets = new ArrayList<SLATargetReference>();

    public Reference<POType.Metric> getMetricRef()
    {
        return metricRef;
    }

    public void setMetricRef(Reference<POType.Metric> metricRef)
    {
        this.metricRef = metricRef;
    }

    public Integer getScope()
    {
        return scope;
    }

    public void setScope(Integer scope)
    {
        this.scope = scope;
    }

    public Integer getRelation()
    {
        return relation;
    }

    public void setRelation(Integer relation)
    {
        this.relation = relation;
    }

    public Integer getTargetType()
    {
        return targetType;
    }

    public void setTargetType(Integer targetType)
    {
        this.targetType = targetType;
    }

    public Integer getThreshold()
    {
        return threshold;
    }

    public void setThreshold(Integer threshold)
    {
        this.threshold = threshold;
    }

    public BigDecimal getValue()
    {
        return value;
    }

    public void setValue(BigDecimal value)
    {
        this.value = value;
    }

    public BigDecimal getPercentage()
    {
        return percentage;
    }

    public void setPercentage(BigDecimal percentage)
    {
        this.percentage = percentage;
    }

    public List<SLATargetReference> getTargets()
    {
        return targets;
    }
}
