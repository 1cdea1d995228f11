/*
 * Copies a RecordCounts statistics object into a new RecordCountsView, field by field. The public
 * assembleView casts its argument and hands it to the typed overload, which does the copy; the
 * message resources and locale are not consulted here.
 */
package com.alvilin.web.performanceserver.views;

import com.alvilin.server.tracking.statistics.RecordCounts;
import com.alvilin.web.performanceserver.util.PerformanceServerWebException;

import java.util.Locale;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.MessageResources;

public class RecordCountsViewAssembler extends ViewAssembler {
	public RecordCountsViewAssembler(MessageResources messageResources, Locale locale) {
		super(messageResources, locale);
	}

	@Override
	public View assembleView(Object viewElement) throws JspException, PerformanceServerWebException {
		// A non-RecordCounts argument throws ClassCastException; null passes the cast and fails
		// with NullPointerException at the overload's first getter.
		return assembleView((RecordCounts) viewElement);
	}
	
	RecordCountsView assembleView(RecordCounts counts) throws JspException, PerformanceServerWebException {
		RecordCountsView view = new RecordCountsView();
		
		view.setSystemCount(counts.getSystemCount());
		view.setTaskCount(counts.getTaskCount());
		view.setTimingIntervalBoundsCount(counts.getTimingIntervalBoundsCount());
		view.setTimingIntervalCount(counts.getTimingIntervalCount());
		view.setTimingIntervalValueCount(counts.getTimingIntervalValueCount());
		view.setTrackedFieldCount(counts.getTrackedFieldCount());
		view.setTrackedFieldUseCount(counts.getTrackedFieldUseCount());
		view.setTrackedValueCount(counts.getTrackedValueCount());
		view.setTrackingGroupCount(counts.getTrackingGroupCount());
		view.setTrackingPointCount(counts.getTrackingPointCount());
		view.setTrackingPointValueCount(counts.getTrackingPointValueCount());
		
		// Each source entry becomes a new view entry in iteration order, so the view shares no
		// RecordCounts.ViewCount objects.
		for (RecordCounts.ViewCount vc : counts.getViewCounts()) {
			view.addViewCount(vc.getName(), vc.getCount());
		}
		
		return view;
	}

}
