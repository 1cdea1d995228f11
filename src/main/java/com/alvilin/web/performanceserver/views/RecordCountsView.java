/*
 * Holds a snapshot of record totals for display: eleven independent int counters, each with a
 * plain getter and setter, plus an ordered list of named per-view counts.
 * RecordCountsViewAssembler fills one instance by calling every setter and then calling
 * addViewCount once per source entry. Nothing here computes or checks the values, so a counter
 * that is never set reads as 0.
 */
package com.alvilin.web.performanceserver.views;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.io.Serializable;
import java.util.List;

public class RecordCountsView implements View {
	
	private int systemCount;
	private int timingIntervalCount;
	private int taskCount;
	private int trackingGroupCount;
	private int trackingPointCount;
	private int trackedFieldCount;
	private int timingIntervalBoundsCount;
	private int trackedFieldUseCount;
	private int trackingPointValueCount;
	private int trackedValueCount;
	private int timingIntervalValueCount;
	/**
	 * Entries are appended in call order and never removed here; the list is created with the view
	 * so addViewCount has a target from the start.
	 */
	private List<ViewCount> viewCounts = CollectionsFactory.newArrayList();
	
	public int getSystemCount() {
		return systemCount;
	}

	public void setSystemCount(int systemCount) {
		this.systemCount = systemCount;
	}

	public int getTimingIntervalCount() {
		return timingIntervalCount;
	}

	public void setTimingIntervalCount(int timingIntervalCount) {
		this.timingIntervalCount = timingIntervalCount;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getTrackingGroupCount() {
		return trackingGroupCount;
	}

	public void setTrackingGroupCount(int trackingGroupCount) {
		this.trackingGroupCount = trackingGroupCount;
	}

	public int getTrackingPointCount() {
		return trackingPointCount;
	}

	public void setTrackingPointCount(int trackingPointCount) {
		this.trackingPointCount = trackingPointCount;
	}

	public int getTrackedFieldCount() {
		return trackedFieldCount;
	}

	public void setTrackedFieldCount(int trackedFieldCount) {
		this.trackedFieldCount = trackedFieldCount;
	}

	public int getTimingIntervalBoundsCount() {
		return timingIntervalBoundsCount;
	}

	public void setTimingIntervalBoundsCount(int timingIntervalBoundsCount) {
		this.timingIntervalBoundsCount = timingIntervalBoundsCount;
	}

	public int getTrackedFieldUseCount() {
		return trackedFieldUseCount;
	}

	public void setTrackedFieldUseCount(int trackedFieldUseCount) {
		this.trackedFieldUseCount = trackedFieldUseCount;
	}

	public int getTrackingPointValueCount() {
		return trackingPointValueCount;
	}

	public void setTrackingPointValueCount(int trackingPointValueCount) {
		this.trackingPointValueCount = trackingPointValueCount;
	}

	public int getTrackedValueCount() {
		return trackedValueCount;
	}

	public void setTrackedValueCount(int trackedValueCount) {
		this.trackedValueCount = trackedValueCount;
	}

	public int getTimingIntervalValueCount() {
		return timingIntervalValueCount;
	}

	public void setTimingIntervalValueCount(int timingIntervalValueCount) {
		this.timingIntervalValueCount = timingIntervalValueCount;
	}
	
	/**
	 * Wraps the pair in a new ViewCount and appends it; duplicate names are kept as separate
	 * entries, and neither name nor count is validated.
	 */
	public void addViewCount(String viewName, int count) {
		viewCounts.add(new ViewCount(viewName, count));
	}
	
	/**
	 * Returns the live list rather than a copy, so a caller that adds or removes entries changes
	 * what this view will show.
	 */
	public List<ViewCount> getViewCounts() {
		return viewCounts;
	}

	/**
	 * Static nested class, so instances hold no reference to the RecordCountsView that
	 * created them.
	 */
	public static class ViewCount implements Serializable {
		/**
		 * Set only by the constructor and never changed afterwards, so an entry keeps its name and
		 * count once created.
		 */
		private String name;
		private int count;
		
		public ViewCount(String name, int count) {
			super();
			this.name = name;
			this.count = count;
		}
		
		public String getName() {
			return name;
		}
		public int getCount() {
			return count;
		}
	}
}
