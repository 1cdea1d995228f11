/*
 * Drives MetricRuntime.evaluateTraversalMetrics for one traversal of an activity and records
 * everything it reports as plain strings. Helpers put Metric objects into an insertion-ordered
 * map, build the settings a metric or an item can carry, and register SLAs that have a single
 * condition. evaluate wraps the map in SortedMetrics, answers SLA lookups from the shared slas
 * mapping, fails on any script evaluation, and turns each metric value, SLA report and warning
 * into an entry of seen. The tests then compare seen with the expected values, rollups and
 * reports.
 */
package com.alvilin.core.metric;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.core.TWUUID;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.MultipleMetricSettings;
import com.alvilin.data.metric.SingleMetricSettings;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MetricRuntimeTest
{
    /**
     * Every metric, SLA target and activity in this class hangs off this one BPD reference;
     * activity uses item type 4, as do the metric configurations.
     */
    private final Reference<POType.BPD> bpdRef = Reference.getLocalReference(ID.get(POType.BPD, TWUUID.newUUID()));
    private final SLATargetReference activity = new SLATargetReference(4, bpdRef, "bpdid:1");
    /**
     * Filled by addSLA and read by getMetricSLAs, so SLAs must be added before evaluate runs.
     * JUnit builds a new instance for each test, so slas and seen start empty every time.
     */
    private final MetricRuntime.SLAMetricMapping slas = new MetricRuntime.SLAMetricMapping();
    private final List<String> seen = new ArrayList<String>();

    /**
     * Registers a metric in the map under its local reference and returns that reference. Only
     * item type 4 gets a configuration, with the given default settings and the bit field of
     * assignment types an item may choose.
     */
    private static Reference<POType.Metric> metric(Map<Reference<POType.Metric>, Metric> metrics, String guid, int timeBasis,
        SingleMetricSettings defaults, int validTypes)
    {
        Metric metric = new Metric();
        metric.setId(ID.get(POType.Metric, TWUUID.newUUID()));
        metric.setName(guid);
        metric.setGuid(guid);
        metric.setTimeBasis(timeBasis);
        MetricItemTypeConfiguration configuration = new MetricItemTypeConfiguration();
        configuration.setDefaultSettings(defaults);
        configuration.setValidAssignmentTypesBitField(validTypes);
        metric.setItemTypeConfiguration(4, configuration);
        Reference<POType.Metric> ref = Reference.getLocalReference(metric.getId());
        metrics.put(ref, metric);
        return ref;
    }

    /**
     * With a null maximum the metric keeps its default thresholds; otherwise it gets its own
     * maximum.
     */
    private static SingleMetricSettings settings(int assignmentType, BigDecimal value, BigDecimal maximum)
    {
        SingleMetricSettings settings = new SingleMetricSettings();
        settings.setUseDefaultAssignments(false);
        settings.setAssignmentType(assignmentType);
        MetricAssignment assignment = new MetricAssignment();
        assignment.setValue(value);
        settings.setAssignment(assignment);
        if (maximum != null)
        {
            settings.setUseDefaultThresholds(false);
            MinExpMaxThreshold threshold = new MinExpMaxThreshold();
            threshold.setMaximum(maximum);
            settings.setThreshold(threshold);
        }
        return settings;
    }

    private void evaluate(Map<Reference<POType.Metric>, Metric> metrics, MultipleMetricSettings itemSettings)
    {
        // The map's insertion order is not the order of evaluation: SortedMetrics puts a rollup
        // target after the metrics that feed it.
        final MetricRuntime.SortedMetrics sorted = new MetricRuntime.SortedMetrics(metrics);
        MetricRuntime.evaluateTraversalMetrics(new MetricRuntime.EnvironmentAdapter()
        {
            public MetricRuntime.SortedMetrics getSortedMetrics()
            {
                return sorted;
            }

            public Collection<VersionedPOWrapper<POType.SLA, SLA>> getMetricSLAs(Reference<POType.Metric> localMetricRef)
            {
                return slas.getSLAs(DependencyPath.EMPTY_PATH, localMetricRef);
            }

            public void warn(String message)
            {
                seen.add("warn");
            }

            // None of these metrics uses a script, so any call here fails the test.
            public BigDecimal evaluateScript(String script)
            {
                throw new AssertionError(script);
            }

            public BigDecimal evaluateParametricScript(String script, BigDecimal param)
            {
                throw new AssertionError(script);
            }
        }, activity, itemSettings, 3000L, 2000L, 1000L, 20000L, 15000L, 9000L, new MetricRuntime.MetricSink()
        {
            public void metricValue(Metric metric, BigDecimal value)
            {
                // stripTrailingZeros and toPlainString turn for example 29.000 into 29, so the
                // checks compare text regardless of scale.
                seen.add(metric.getGuid() + "=" + value.stripTrailingZeros().toPlainString());
            }

            public void metricThresholdSLATraversal(VersionedPOWrapper<POType.SLA, SLA> slaWrapper, double violationLevel,
                Metric metric, BigDecimal targetValue, BigDecimal value)
            {
                // Records the SLA name, the target value and the violation level as a rounded
                // percent; 0.333 gives 33.
                seen.add(slaWrapper.getPo().getName() + ":" + targetValue.stripTrailingZeros().toPlainString() + ":"
                    + Math.round(violationLevel * 100));
            }
        });
    }

    @Test
    public void valuesComeFromTheItemOrTheDefaultsAndRollUpBeforeTheirTarget()
    {
        Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        // inserted first, yet evaluated last: the others roll up into it
        Reference<POType.Metric> total = metric(metrics, "total", Metric.TIME_CLOCK, null, 1);
        // Calendar basis with default type 8 gives 15, from the 15000 argument, while a clock
        // metric gets 20 from 20000.
        Reference<POType.Metric> time = metric(metrics, "time", Metric.TIME_CALENDAR, settings(8, null, null), 0);
        Reference<POType.Metric> cost = metric(metrics, "cost", Metric.TIME_CLOCK, null, 1);
        // It has neither default nor item settings, so it reports no value, and seen holds only
        // three entries.
        metric(metrics, "unassigned", Metric.TIME_CLOCK, null, 1);
        metrics.get(time).setRollupMetricRef(total);
        metrics.get(cost).setRollupMetricRef(total);
        // cost's 7 counts twice in total: 15 + 7 × 2 = 29.
        metrics.get(cost).setRollupMultiplier(new BigDecimal("2"));

        MultipleMetricSettings itemSettings = new MultipleMetricSettings();
        // cost's bit field 1 lets this type 1 assignment stand, so cost reports the given 7.
        SingleMetricSettings ownCost = settings(1, new BigDecimal("7"), null);
        ownCost.setMetricRef(cost);
        itemSettings.getMetricSettings().add(ownCost);
        // an automatic metric (no assignment types to choose) keeps its default: total calendar time
        SingleMetricSettings ownTime = settings(1, new BigDecimal("99"), null);
        ownTime.setMetricRef(time);
        itemSettings.getMetricSettings().add(ownTime);

        evaluate(metrics, itemSettings);

        // Rollup order fixes only that total comes last, so the other two are removed by value,
        // whichever came first.
        assertEquals(3, seen.size());
        assertEquals("total=29", seen.get(2));
        seen.remove(2);
        seen.remove("time=15");
        seen.remove("cost=7");
        assertEquals(0, seen.size());
    }

    @Test
    public void singleValueConditionsOfTheTraversedActivityAreReported()
    {
        Map<Reference<POType.Metric>, Metric> metrics = new LinkedHashMap<Reference<POType.Metric>, Metric>();
        // Clock basis with default type 8 gives 20, and the conditions below measure against its
        // default maximum of 10.
        Reference<POType.Metric> time = metric(metrics, "time", Metric.TIME_CLOCK, settings(8, null, new BigDecimal("10")), 0);

        // Target 10 + 50 % = 15; 20 is above it, with violation level (20 − 15) / 15 ≈ 0.333,
        // reported as 33.
        addSLA("above", time, SLACondition.SCOPE_SINGLE, SLACondition.RELATION_GREATERTHAN,
            SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD, new BigDecimal("50"), activity);
        addSLA("below", time, null, SLACondition.RELATION_LESSTHAN, SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD,
            new BigDecimal("4"), activity);
        // No entry is expected for this sum-scope condition.
        addSLA("sum", time, SLACondition.SCOPE_SUM, SLACondition.RELATION_GREATERTHAN, SLACondition.TARGETTYPE_EQUALSTHRESHOLD,
            null, activity);
        // Its target is another activity id of the same BPD, so nothing is expected for it on this
        // traversal.
        addSLA("other", time, SLACondition.SCOPE_SINGLE, SLACondition.RELATION_GREATERTHAN,
            SLACondition.TARGETTYPE_EQUALSTHRESHOLD, null, new SLATargetReference(4, bpdRef, "bpdid:2"));
        addSLA("unset", time, SLACondition.SCOPE_SINGLE, SLACondition.RELATION_GREATERTHAN, SLACondition.TARGETTYPE_VALUE,
            null, activity);

        // With null item settings, time falls back to its default type 8 settings.
        evaluate(metrics, null);

        // 20 s against 10 s + 50 %: a third above the target; 20 s is not below 10 s - 4
        assertEquals("[time=20, above:15:33, warn]", seen.toString());
    }

    /**
     * Builds an SLA with one condition on the metric's maximum threshold and registers it in slas
     * under the empty path, where evaluate's getMetricSLAs looks it up. The amount is set as both
     * percentage and value, so the target type decides which of the two counts.
     */
    private void addSLA(String name, Reference<POType.Metric> metricRef, Integer scope, Integer relation, Integer targetType,
        BigDecimal amount, SLATargetReference target)
    {
        SLA sla = new SLA();
        sla.setName(name);
        SLACondition condition = new SLACondition();
        condition.setMetricRef(metricRef);
        condition.setScope(scope);
        condition.setRelation(relation);
        condition.setTargetType(targetType);
        condition.setThreshold(SLACondition.THRESHOLD_MAXIMUM);
        condition.setPercentage(amount);
        condition.setValue(amount);
        condition.getTargets().add(target);
        sla.getConditions().add(condition);
        slas.add(DependencyPath.EMPTY_PATH, metricRef, new VersionedPOWrapper<POType.SLA, SLA>(null, sla));
    }
}
