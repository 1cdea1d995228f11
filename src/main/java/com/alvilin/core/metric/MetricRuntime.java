/*
 * Computes the metric values of one item traversal and reports the SLA conditions those values
 * meet. loadSortedMetrics and loadSLAMetricMapping walk a versioning context and its toolkit
 * dependencies breadth-first through visit. The first produces a SortedMetrics in roll-up order;
 * the second produces a SLAMetricMapping keyed by the holding context's dependency path and metric
 * reference. evaluateTraversalMetrics walks the sorted metrics by index and computes each one's
 * own value with assign. It adds the contributions earlier metrics rolled up into it, passes the
 * result to the sink, then checks its SLA conditions through evaluateSLAs and getTargetValue. A
 * contribution counts only if its source metric is evaluated before its target.
 */
package com.alvilin.core.metric;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The metric values of one traversal of an item (a flow object run to its end), and the SLA
 * conditions those values meet. Metric references are relative to the item's versioning context.
 */
public final class MetricRuntime
{
    /**
     * Only static members; the class is never instantiated.
     */
    private MetricRuntime()
    {
    }

    /** What the engine offers the evaluation: the metrics, their SLAs, a log and scripts. */
    public interface EnvironmentAdapter
    {
        /**
         * evaluateTraversalMetrics walks these by index; a roll-up contribution reaches its target
         * only if the target comes after every metric that rolls up into it.
         */
        SortedMetrics getSortedMetrics();

        /** The SLAs with a condition on the metric. */
        Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef);

        /**
         * Called when an assignment type is not handled or an SLA condition has no target value;
         * evaluation then goes on.
         */
        void warn(String message);

        /**
         * Used for script assignments; a null result leaves the metric with only its roll-up
         * contributions, and with none it is skipped.
         */
        BigDecimal evaluateScript(String script);

        /**
         * Used for parametric assignments, with the assignment's value as param.
         */
        BigDecimal evaluateParametricScript(String script, BigDecimal param);
    }

    /** Takes the values the evaluation finds and the SLA conditions they meet. */
    public interface MetricSink
    {
        /**
         * Called once for each metric that ends up with a non-null value, before its roll-up is
         * recorded and its SLA conditions are checked.
         */
        void metricValue(Metric metric, BigDecimal value);

        /**
         * Called once per met condition; violationLevel is the distance between value and
         * targetValue, relative to targetValue unless that is zero.
         */
        void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper, double violationLevel,
            Metric metric, BigDecimal targetValue, BigDecimal value);
    }

    /**
     * The metrics seen from a versioning context, each once, ordered so that a metric comes after
     * every metric that rolls up into it.
     */
    public static class SortedMetrics implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Parallel lists: index i of references and of metrics describe the same metric.
         */
        private final List<Reference<POType.Metric>> references = new ArrayList<Reference<POType.Metric>>();
        private final List<Metric> metrics = new ArrayList<Metric>();

        /**
         * Sorts the keys by depth, the number of roll-up steps from a metric up its chain, deepest
         * first. Example: A rolls up to B and B to C, giving depths 2, 1 and 0, so the order is A,
         * B, C and each value is final before its target is reached. Collections.sort is stable,
         * so metrics of equal depth keep the map's iteration order.
         */
        public SortedMetrics(Map<Reference<POType.Metric>, Metric> metricsByReference)
        {
            final Map<Reference<POType.Metric>, Integer> depth = new HashMap<Reference<POType.Metric>, Integer>();
            for (Map.Entry<Reference<POType.Metric>, Metric> entry : metricsByReference.entrySet())
            {
                // the number of roll-up steps above the metric; a cycle ends after every metric was passed
                int steps = 0;
                Reference<POType.Metric> ref = entry.getKey();
                Metric metric = entry.getValue();
                // The walk stops at a metric with no roll-up, at a target missing from the map
                // (metric becomes null), or after as many steps as there are metrics, which bounds
                // a cyclic chain.
                while (metric != null && metric.getRollupMetricRef() != null && steps < metricsByReference.size())
                {
                    // Resolves the roll-up reference against the current reference's dependency
                    // path, the same way evaluateTraversalMetrics keys its roll-up sums, so depth
                    // follows the chain the values take.
                    ref = Reference.prepend(ref.getDependencyPath(), metric.getRollupMetricRef());
                    metric = metricsByReference.get(ref);
                    steps++;
                }
                // A step to a missing target still counts: A rolling up to an unknown metric gets
                // depth 1.
                depth.put(entry.getKey(), Integer.valueOf(steps));
            }
            List<Reference<POType.Metric>> sorted = new ArrayList<Reference<POType.Metric>>(metricsByReference.keySet());
            Collections.sort(sorted, new Comparator<Reference<POType.Metric>>()
            {
                public int compare(Reference<POType.Metric> a, Reference<POType.Metric> b)
                {
                    // Arguments reversed for descending depth.
                    return depth.get(b).compareTo(depth.get(a));
                }
            });
            for (Reference<POType.Metric> ref : sorted)
            {
                references.add(ref);
                metrics.add(metricsByReference.get(ref));
            }
        }

        public int size()
        {
            return metrics.size();
        }

        /**
         * Same index as getMetric.
         */
        public Reference<POType.Metric> getReference(int index)
        {
            return references.get(index);
        }

        public Metric getMetric(int index)
        {
            return metrics.get(index);
        }
    }

    /**
     * The SLAs by the dependency path of the context that holds them and by the metrics their
     * conditions name (relative to that context): they apply to the items of that context.
     */
    public static class SLAMetricMapping implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Dependency path of the holding context, then the metric reference as written in the
         * condition, then the SLAs in the order added.
         */
        private final Map<DependencyPath, Map<Reference<POType.Metric>, List<VersionedPOWrapper<POType.SLA, SLA>>>> slas =
            new HashMap<DependencyPath, Map<Reference<POType.Metric>, List<VersionedPOWrapper<POType.SLA, SLA>>>>();

        /**
         * Creates the inner map and list on first use; duplicates are not filtered, so adding the
         * same SLA twice for one key lists it twice.
         */
        public void add(DependencyPath path, Reference<POType.Metric> metricRef, VersionedPOWrapper<POType.SLA, SLA> sla)
        {
            Map<Reference<POType.Metric>, List<VersionedPOWrapper<POType.SLA, SLA>>> byMetric = slas.get(path);
            if (byMetric == null)
            {
                byMetric = new HashMap<Reference<POType.Metric>, List<VersionedPOWrapper<POType.SLA, SLA>>>();
                slas.put(path, byMetric);
            }
            List<VersionedPOWrapper<POType.SLA, SLA>> list = byMetric.get(metricRef);
            if (list == null)
            {
                list = new ArrayList<VersionedPOWrapper<POType.SLA, SLA>>();
                byMetric.put(metricRef, list);
            }
            list.add(sla);
        }

        /**
         * An unknown path or metric gives an empty list; otherwise the stored list itself is
         * returned, not a copy.
         */
        public Collection<VersionedPOWrapper<POType.SLA, SLA>> getSLAs(DependencyPath path, Reference<POType.Metric> metricRef)
        {
            Map<Reference<POType.Metric>, List<VersionedPOWrapper<POType.SLA, SLA>>> byMetric = slas.get(path);
            List<VersionedPOWrapper<POType.SLA, SLA>> list = byMetric == null ? null : byMetric.get(metricRef);
            return list == null ? Collections.<VersionedPOWrapper<POType.SLA, SLA>>emptyList() : list;
        }
    }

    /** The metrics of the context and of the toolkits it depends on, by their references from it. */
    public static SortedMetrics loadSortedMetrics(VersioningContext context) throws AlraNoException
    {
        // Insertion order is visit order, nearest context first; SortedMetrics keeps it among
        // metrics of equal depth.
        final Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        // Version ids already taken; a metric whose version id was seen earlier in the
        // breadth-first walk is left out.
        final Set<String> versions = new HashSet<String>();
        visit(context, new Visitor()
        {
            public void visit(DependencyPath path, VersioningContext target) throws AlraNoException
            {
                for (Metric metric : MetricFactory.getInstance().findAll(target))
                {
                    // a toolkit reached along two paths is read once, from the shorter
                    if (versions.add(String.valueOf(metric.getVersionId())))
                    {
                        // Keyed by the path at which the metric was found and its id.
                        metrics.put(new Reference<POType.Metric>(path, metric.getId()), metric);
                    }
                }
            }
        });
        return new SortedMetrics(metrics);
    }

    /** The SLAs of the root context and of the toolkits it depends on. */
    public static SLAMetricMapping loadSLAMetricMapping(VersioningContext root) throws AlraNoException
    {
        final SLAMetricMapping mapping = new SLAMetricMapping();
        visit(root, new Visitor()
        {
            public void visit(DependencyPath path, VersioningContext target) throws AlraNoException
            {
                for (SLA sla : SLAFactory.getInstance().findAll(target))
                {
                    // Wraps the SLA with the context that holds it.
                    VersionedPOWrapper<POType.SLA, SLA> wrapper = new VersionedPOWrapper<POType.SLA, SLA>(target, sla);
                    // A set, so an SLA with several conditions on one metric is mapped once for
                    // it; evaluateSLAs walks all of its conditions anyway, and a second entry
                    // would report each met condition twice.
                    Set<Reference<POType.Metric>> metricRefs = new LinkedHashSet<Reference<POType.Metric>>();
                    for (SLACondition condition : sla.getConditions())
                    {
                        // Conditions that name no metric are not mapped.
                        if (condition.getMetricRef() != null)
                        {
                            metricRefs.add(condition.getMetricRef());
                        }
                    }
                    for (Reference<POType.Metric> metricRef : metricRefs)
                    {
                        // Keyed by the holding context's path, so the metric reference stays
                        // relative to that context.
                        mapping.add(path, metricRef, wrapper);
                    }
                }
            }
        });
        return mapping;
    }

    /**
     * Evaluates the metrics on the item the target names (its item type picks each metric's
     * configuration; SLATargetReference.NONE has none) with the item's settings, in the order of
     * the sorted metrics: each metric's own assignment plus what rolls up into it. Each value goes
     * to the sink, then every single-value SLA condition on the metric that targets the item and
     * that the value meets. Times are in milliseconds; metrics get them in seconds.
     */
    public static void evaluateTraversalMetrics(EnvironmentAdapter environment, SLATargetReference target,
        MultipleMetricSettings settings, long execTimeClock, long execTimeCalendar, long execTimeWork,
        long totalTimeClock, long totalTimeCalendar, long totalTimeWork, MetricSink sink)
    {
        // Indexed by metric.getTimeBasis(): 0 clock, 1 calendar, 2 work; any other basis throws
        // ArrayIndexOutOfBoundsException in assign.
        long[] execTimes = { execTimeClock, execTimeCalendar, execTimeWork };
        long[] totalTimes = { totalTimeClock, totalTimeCalendar, totalTimeWork };
        // Sums of the values rolled up into each metric not yet evaluated, keyed by the resolved
        // target reference.
        Map<Reference<POType.Metric>, BigDecimal> rolledUp = new HashMap<Reference<POType.Metric>, BigDecimal>();
        SortedMetrics metrics = environment.getSortedMetrics();
        for (int i = 0; i < metrics.size(); i++)
        {
            Reference<POType.Metric> ref = metrics.getReference(i);
            Metric metric = metrics.getMetric(i);
            // With no configuration for the item type the metric has no own value, but roll-ups
            // can still give it one.
            MetricItemTypeConfiguration configuration = metric.getItemTypeConfiguration(target.getItemType());
            // The settings the item names for this metric, null when the item has none.
            SingleMetricSettings own = settings == null ? null : settings.getSingleMetricSettings(ref);
            SingleMetricSettings defaults = configuration == null ? null : configuration.getDefaultSettings();
            BigDecimal value = null;
            if (configuration != null)
            {
                SingleMetricSettings assigning = own;
                // an item takes the defaults when it names no assignment the configuration allows
                if (own == null || own.getUseDefaultAssignments()
                    || (configuration.getValidAssignmentTypesBitField() & own.getAssignmentType()) == 0)
                {
                    // The assignment type is tested as a bit against the configuration's bit
                    // field: with a field of 5 and a type of 2 the AND is 0, so the defaults
                    // assign.
                    assigning = defaults;
                }
                // With no defaults either, the metric gets no own value.
                if (assigning != null)
                {
                    value = assign(environment, metric, assigning, execTimes, totalTimes);
                }
            }
            // Removed so each contribution is counted once; sums for targets the walk never
            // reaches stay unused.
            BigDecimal contribution = rolledUp.remove(ref);
            if (contribution != null)
            {
                // Own value and contributions add: an own 2 and contributions of 3.5 give 5.5.
                value = value == null ? contribution : value.add(contribution);
            }
            if (value == null)
            {
                // No own value and no contribution: no sink call, no roll-up and no SLA check for
                // this metric.
                continue;
            }
            sink.metricValue(metric, value);
            if (metric.getRollupMetricRef() != null)
            {
                // The target is resolved the way SortedMetrics computed depth, and the value is
                // passed on before SLAs are checked.
                Reference<POType.Metric> rollupRef = Reference.prepend(ref.getDependencyPath(), metric.getRollupMetricRef());
                // A null multiplier passes the value unchanged; value 10 with multiplier 0.5 adds
                // 5 to the target's sum.
                BigDecimal rolled = metric.getRollupMultiplier() == null ? value : value.multiply(metric.getRollupMultiplier());
                BigDecimal sum = rolledUp.get(rollupRef);
                // Several metrics rolling into one target accumulate: 5 and 3 give 8.
                rolledUp.put(rollupRef, sum == null ? rolled : sum.add(rolled));
            }
            // Thresholds are chosen apart from the assignment: an item can assign by default yet
            // keep its own thresholds, and the other way round.
            SingleMetricSettings thresholds = own == null || own.getUseDefaultThresholds() ? defaults : own;
            // A null threshold leaves only conditions with a fixed target value able to match.
            evaluateSLAs(environment, target, ref, metric, thresholds == null ? null : thresholds.getThreshold(), value, sink);
        }
    }

    private static BigDecimal assign(EnvironmentAdapter environment, Metric metric, SingleMetricSettings settings,
        long[] execTimes, long[] totalTimes)
    {
        // Script and value both come from the assignment; with no assignment both are null, so a
        // value assignment yields null.
        String script = settings.getAssignment() == null ? null : settings.getAssignment().getScript();
        BigDecimal value = settings.getAssignment() == null ? null : settings.getAssignment().getValue();
        switch (settings.getAssignmentType())
        {
        case SingleMetricSettings.ASSIGNMENT_VALUE:
            return value;
        case SingleMetricSettings.ASSIGNMENT_SCRIPT:
            return environment.evaluateScript(script);
        case SingleMetricSettings.ASSIGNMENT_EXECUTION_TIME:
            // Milliseconds to seconds by moving the decimal point: 1500 becomes 1.500.
            return BigDecimal.valueOf(execTimes[metric.getTimeBasis()]).movePointLeft(3);
        case SingleMetricSettings.ASSIGNMENT_TOTAL_TIME:
            return BigDecimal.valueOf(totalTimes[metric.getTimeBasis()]).movePointLeft(3);
        case SingleMetricSettings.ASSIGNMENT_PARAMETRIC:
            return environment.evaluateParametricScript(script, value);
        default:
            // An unknown type yields no own value; the metric keeps only what rolls up into it.
            environment.warn("metric '" + metric.getName() + "' has no assignment of type " + settings.getAssignmentType());
            return null;
        }
    }

    private static void evaluateSLAs(EnvironmentAdapter environment, SLATargetReference target, Reference<POType.Metric> ref,
        Metric metric, MinExpMaxThreshold threshold, BigDecimal value, MetricSink sink)
    {
        // The SLAs returned can have conditions on other metrics too, so each condition is checked
        // again below.
        for (VersionedPOWrapper<POType.SLA, SLA> slaWrapper : environment.getMetricSLAs(ref))
        {
            for (SLACondition condition : slaWrapper.getPo().getConditions())
            {
                // sums and averages over time are the performance server's; here each single value
                if (!ref.equals(condition.getMetricRef()) || SLACondition.SCOPE_SUM.equals(condition.getScope())
                    || SLACondition.SCOPE_AVERAGE.equals(condition.getScope()) || !condition.getTargets().contains(target))
                {
                    // Skipped: conditions on another metric, of sum or average scope, or whose
                    // targets leave out this item.
                    continue;
                }
                BigDecimal targetValue = getTargetValue(condition, threshold);
                if (targetValue == null)
                {
                    environment.warn("SLA '" + slaWrapper.getPo().getName() + "' compares metric '" + metric.getName()
                        + "' with a threshold or value that is not set");
                    continue;
                }
                // compareTo ignores scale, so 1.0 and 1.00 compare equal.
                int comparison = value.compareTo(targetValue);
                // Any relation other than greater-than or less-than is treated as equality.
                boolean met = SLACondition.RELATION_GREATERTHAN.equals(condition.getRelation()) ? comparison > 0
                    : SLACondition.RELATION_LESSTHAN.equals(condition.getRelation()) ? comparison < 0 : comparison == 0;
                if (met)
                {
                    // how far the value lies from the target, relative to the target when it is not zero
                    BigDecimal distance = value.subtract(targetValue).abs();
                    // Value 120 against target 100 gives 0.2; against a zero target, value 5 gives
                    // 5.0.
                    double violationLevel = targetValue.signum() == 0 ? distance.doubleValue()
                        : distance.doubleValue() / targetValue.abs().doubleValue();
                    sink.metricThresholdSLATraversal(slaWrapper, violationLevel, metric, targetValue, value);
                }
            }
        }
    }

    /** The value the condition compares with; null when the threshold or value it needs is not set. */
    private static BigDecimal getTargetValue(SLACondition condition, MinExpMaxThreshold threshold)
    {
        // A fixed value target ignores the threshold entirely.
        Integer targetType = condition.getTargetType();
        if (SLACondition.TARGETTYPE_VALUE.equals(targetType))
        {
            return condition.getValue();
        }
        // Expected or maximum when the condition names them; the minimum for any other threshold
        // setting.
        BigDecimal thresholdValue = threshold == null ? null
            : SLACondition.THRESHOLD_EXPECTED.equals(condition.getThreshold()) ? threshold.getExpected()
            : SLACondition.THRESHOLD_MAXIMUM.equals(condition.getThreshold()) ? threshold.getMaximum()
            : threshold.getMinimum();
        // Equals-threshold returns the threshold as is; a missing threshold makes every
        // threshold-based type null.
        if (thresholdValue == null || SLACondition.TARGETTYPE_EQUALSTHRESHOLD.equals(targetType))
        {
            return thresholdValue;
        }
        boolean percentage = SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD.equals(targetType)
            || SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD.equals(targetType);
        // Percentage types take their offset from the percentage, the others from the condition's
        // value.
        BigDecimal offset = percentage ? condition.getPercentage() : condition.getValue();
        if (offset == null)
        {
            return null;
        }
        if (percentage)
        {
            // A percentage of the threshold: threshold 200 and percentage 10 give 2000, moved two
            // places to 20.00.
            offset = thresholdValue.multiply(offset).movePointLeft(2);
        }
        // The two below types subtract (200 − 20 = 180); every other type adds (220).
        return SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD.equals(targetType)
            || SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD.equals(targetType) ? thresholdValue.subtract(offset)
            : thresholdValue.add(offset);
    }

    /**
     * One call per context reached, with its dependency path from the root.
     */
    private interface Visitor
    {
        void visit(DependencyPath path, VersioningContext context) throws AlraNoException;
    }

    /** Visits the context and every toolkit it depends on, nearest first. */
    private static void visit(VersioningContext root, final Visitor visitor) throws AlraNoException
    {
        final AlraNoException[] failure = new AlraNoException[1];
        ReferenceHelper.breadthFirstVisit(root, new ReferenceHelper.ContextPredicate()
        {
            public boolean visit(DependencyPath path, VersioningContext context)
            {
                try
                {
                    visitor.visit(path, context);
                    return false;
                }
                catch (AlraNoException e)
                {
                    failure[0] = e;
                    return true;
                }
            }
        });
        if (failure[0] != null)
        {
            throw failure[0];
        }
    }
}
