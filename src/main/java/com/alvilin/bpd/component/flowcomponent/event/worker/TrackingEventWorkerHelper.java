package com.alvilin.bpd.component.flowcomponent.event.worker;

import com.gartaro.annotation.serialization.Persisted;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.common.worker.BPDFlowComponentWorkerContext;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventAction;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackedVariableUseImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.runtime.engine.BPDExecutionContext;
import com.alvilin.bpd.runtime.engine.WorkResult;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.TrackedVariable;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.TrackingGroupFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.VersionedPOWrapper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.trackingpoint.worker.TrackedValuesRecord;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.objects.TWDateSCR;
import com.alvilin.core.util.DateFormatRegistry;
import com.alvilin.server.core.Messages;
import com.alvilin.server.queue.TransferQueue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Action to send data to the performance server instance.
 */
@Persisted
public class TrackingEventWorkerHelper
		extends EventWorkerHelper
{
	private static final Logger logger = Logger.getLogger(TrackingEventWorkerHelper.class);

	/**
	 * Returns the date format used for tracked date values.
	 *
	 * @return date format used for tracked date values.
	 */
	private DateFormat getDateFormat() {
		// The 'Z' is literal text, not a zone pattern, so the formatter must stay in UTC for the
		// suffix to be true. "SSS" prints three millisecond digits: 5 ms gives ".005" and 123
		// ms gives ".123".
		return DateFormatRegistry.getInstance().getDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "UTC");
	}


	@Override
	WorkResult processIntermediateAction(BPDFlowComponentWorkerContext context, BPDEvent bpdEvent, BPDEventAction action, boolean isAttached)
			throws AlraNoException {
		if (logger.isDebugEnabled()) {
			logger.debug("TrackingEventWorkerHelper.processIntermediateAction ");
		}
		BPDExecutionContext execContext = context.getBPDExecutionTreeNode().findBPDExecutionContext();
		// Both process tracking and performance server communication must be on. Otherwise nothing
		// is recorded, but the base action below still runs.
		if (execContext.isTrackingEnabled() && TWConfiguration.getInstance().getCommon().getPerformanceServerCommunication().isEnabled()) {
			BPDTrackingEventActionImpl trackingImpl = (BPDTrackingEventActionImpl) action.getImplementation();
			VersioningContext versioningContext = context.getBPDExecutionTreeNode().getVersioningContext();
			VersionedPOWrapper<POType.TrackingGroup, TrackingGroup> groupWrapper = TrackingGroupFactory.getInstance().findWrapperByPrimaryKey(versioningContext, trackingImpl.getTrackingGroupId());
			TrackedValuesRecord trackedValuesRecord = new TrackedValuesRecord(execContext, null);
			trackedValuesRecord.setGroupExternalUniqueId(groupWrapper.getPo().getExternalUniqueId());
			trackedValuesRecord.setGroupVersioningContext(groupWrapper.getVersioningContext());
			trackedValuesRecord.setPointExternalUniqueId(trackingImpl.getExternalUniqueId());
			trackedValuesRecord.setPointVersioningContext(versioningContext);
			// The timestamp is taken once, before any expression is evaluated, so every value in
			// this record shares one time.
			trackedValuesRecord.setWhen(new Timestamp(System.currentTimeMillis()));
			// Build a map of the tracked vars on the tracking group
			Map<ID<POType.TrackedVariable>, TrackedVariable> trackedVarMap = CollectionsFactory.newHashMap();
			// Keyed by tracked variable id. If the group held duplicate ids, the last one would
			// win.
			for (TrackedVariable tv: groupWrapper.getPo().getTrackedVariables()) {
				trackedVarMap.put(tv.getTrackedVariableId(), tv);
			}
			// Now look up the tracked vars on the point and merge the two.
			for (Iterator<?> i = trackingImpl.getTrackedVariableUses().iterator(); i.hasNext();) {
				BPDTrackedVariableUseImpl point = (BPDTrackedVariableUseImpl) i.next();
				// Disabled uses are skipped silently.
				if (!point.isEnabled()) {
					continue;
				}
				TrackedVariable tv = trackedVarMap.get(point.getTrackedVariableId());
				// Uses whose variable no longer exists in the group are skipped rather than
				// failing the event.
				if (tv == null) {
					continue;
				}
				String value = null;
				// Any evaluation or conversion failure aborts the whole event with a runtime
				// exception, so nothing is queued for partial records.
				try {
					Object computedValue = context.evaluateExpression(point.getValueExpression(),
							Messages.getMessage("bpd.runtime.engine.js.FlowObjectExecutionTreeNode.tracked_field_expression_evaluation", LocaleUtils.getCurrentUserLocale(), new Object[0]));
					value = transformComputedValue(tv, computedValue);
				} catch (Exception e) {
					logger.warn(Messages.getMessage("com.alvilin.bpd.component.flowcomponent.event.worker.error.evaluation.expression", new Object[] {point.getValueExpression()}), e);
					throw new AlraNoRuntimeException(Messages.getMessage("bpd.runtime.engine.js.FlowObjectExecutionTreeNode.tracked_field_expression_evaluation", LocaleUtils.getCurrentUserLocale(), new Object[0]), e);
				}
				if (logger.isDebugEnabled()) {
					logger.debug("Sending value of '" + value + "' for field '" + tv.getName() + "' of type '" + tv.getType().trim() + "'.");
				}
				// A null value is still added, so undefined or null results are sent as empty
				// fields. The type is trimmed here only; the stored form is padded.
				trackedValuesRecord.addValue(tv.getExternalUniqueId(), tv.getType().trim(), value);
			}
			// The record is fully built even for a disabled group; in that case it is only logged
			// at info level.
			if (groupWrapper.getPo().getIsEnabled()) {
				// Put this guy in the queue for processing (immediately)
				new TransferQueue().queueForTransfer(trackedValuesRecord, 0);
			} else {
				if (logger.isInfoEnabled()) {
					logger.info(Messages.getMessage("com.alvilin.bpd.component.flowcomponent.event.worker.tracking.group.disabled", new Object[] {groupWrapper.getPo().getName(), trackedValuesRecord.toString()}));
				}
			}
		}
		// Always called, whether or not anything was tracked.
		return super.processIntermediateAction(context, bpdEvent, action, isAttached);
	}

	/**
	 * Takes the computed value object and performs the appropriate conversions to
	 * transform it into a string. If the value isn't in a supported type it
	 * throws an exception.
	 *
	 * @param tv the tracked variable definition
	 * @param computedValue the raw computed value that is expected to be a string, number, or date.
	 * @return the string for this computed value
	 * @throws AlraNoException if the computed value isn't an expected type.
	 */
	private String transformComputedValue(TrackedVariable tv, Object computedValue) throws AlraNoException {
		if (logger.isDebugEnabled()) {
			logger.debug("transformComputedValue(" + computedValue + ")");
		}
		// Undefined and null map to null before any type check, so they never raise a type error.
		if (computedValue == JavaScriptContext.getUndefinedValue() || computedValue == null) {
			return null;
		}
		String value = null;
		String type = tv.getType();
		// Types are compared in their stored, space-padded eight-character form. Trimming here
		// would break every match.
		if (type.equals("string  ")) {
			value = JavaScriptContext.toString(computedValue);
		} else if (type.equals("number  ")) {
			// Make sure its in a form that a BigDecimal converter can convert
			try {
				// This parse only validates, and its result is discarded. The text sent is
				// computedValue.toString(), not the string that was validated.
				new BigDecimal(JavaScriptContext.toString(computedValue));
			} catch (NumberFormatException e) {
				throw AlraNoException.asAlraNoException(e);
			}
			value = computedValue.toString();
		} else if (type.equals("datetime")) {
			if (computedValue instanceof TWDateSCR) {
				// The cast truncates any fractional milliseconds.
				long ms = (long) JavaScriptContext.toNumber(computedValue);
				value = getDateFormat().format(new Date(ms));
			} else if (computedValue instanceof Calendar) {
				long millis = ((Calendar) computedValue).getTimeInMillis();
				value = getDateFormat().format(new Date(millis));
			} else {
				// Only TWDateSCR and Calendar are accepted; a date held as text is rejected.
				throw new AlraNoException("VALUE_IS_NOT_A_DATE : " + computedValue);
			}
		} else {
			throw new AlraNoException("UNKNOWN_TRACKED_VARIABLE_TYPE : " + type);
		}
		return value;
	}
}
