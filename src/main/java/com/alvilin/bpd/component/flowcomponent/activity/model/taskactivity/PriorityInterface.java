package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * The priority of the tasks an activity makes: one of the priorities (type 0) or a JavaScript
 * expression computed when the task is made (type 1).
 */
public interface PriorityInterface
{
    ID<POType.Priority> getPriority();

    Integer getPriorityType();

    String getPriorityExpression();
}
