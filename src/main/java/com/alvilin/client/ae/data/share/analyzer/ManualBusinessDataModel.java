/*
 * Extends the generated business-data model with a fixed table of relative time ranges and their
 * message labels, and pairs each constraint list change with an event. setTimeRangeString stores
 * the string and also sets the matching TimeRange. The add and remove methods fire an event after
 * changing the list.
 */
package com.alvilin.client.ae.data.share.analyzer;

import com.alvilin.analysis.time.RelativeTimeRange;
import com.alvilin.analysis.time.TimeRange;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.utility.collections.CollectionBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ManualBusinessDataModel extends ManualBusinessDataModelAutoGen
{
  private static final Map timeRangeLabels = new HashMap(23);

  private static final Map timeRanges = new HashMap(23);

  static
  {
    timeRangeLabels.put(RelativeTimeRange.LAST_YEAR, Messages.BPDDataFiltersAdapter_label_3);
    timeRangeLabels.put(RelativeTimeRange.THIS_YEAR, Messages.BPDDataFiltersAdapter_label_4);
    timeRangeLabels.put(RelativeTimeRange.LAST_QUARTER, Messages.BPDDataFiltersAdapter_label_5);
    timeRangeLabels.put(RelativeTimeRange.THIS_QUARTER, Messages.BPDDataFiltersAdapter_label_6);
    timeRangeLabels.put(RelativeTimeRange.LAST_MONTH, Messages.BPDDataFiltersAdapter_label_7);
    timeRangeLabels.put(RelativeTimeRange.THIS_MONTH, Messages.BPDDataFiltersAdapter_label_8);
    timeRangeLabels.put(RelativeTimeRange.LAST_WEEK, Messages.BPDDataFiltersAdapter_label_9);
    timeRangeLabels.put(RelativeTimeRange.THIS_WEEK, Messages.BPDDataFiltersAdapter_label_10);
    
    // timeRanges is filled only here, by CollectionBuilder.reverseMap from timeRangeLabels.
    CollectionBuilder.reverseMap(timeRangeLabels,timeRanges);
  }

  public Object getKeyForTimeRangeLabels(Object key)
  {
    return timeRanges.get(key);
  }

  public ManualBusinessDataModel()
  {
    super();
    // Starting with an empty list lets add and remove work without a null check.
    setBusinessDataConstraints(new ArrayList());
  }

  public void setTimeRangeString(String v)
  {
    super.setTimeRangeString(v);
    // A string with no entry in timeRanges gives null, so the time range is cleared while the
    // string itself is still stored.
    setTimeRange((TimeRange) timeRanges.get(v));
  }

  public void addBusinessDataConstraint(BusinessDataConstraint bdConstraint)
  {
    getBusinessDataConstraints().add(bdConstraint);
    fireObjectAdded(bdConstraint);
  }

  public void removeBusinessDataConstraint(BusinessDataConstraint bdConstraint)
  {
    getBusinessDataConstraints().remove(bdConstraint);
    // The event fires even when the constraint was not in the list, because the result of remove
    // is ignored.
    fireObjectRemoved(bdConstraint);
  }
}
