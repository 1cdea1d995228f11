/*
 * Declares the task manager operations that TaskDelegateDefault performs directly against the
 * database and that TaskDelegateFactory hands out.
 */
package com.alvilin.client.delegate;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UserPreference;
import com.alvilin.data.HKStatistics;
import com.alvilin.data.Task;
import com.alvilin.data.TaskAttachment;
import com.alvilin.data.TaskCreationResult;
import com.alvilin.data.TaskPriority;

import java.math.BigDecimal;

/**
 * The task manager's calls: new ad-hoc tasks, priorities, attachments and housekeeping.
 */
public interface TaskDelegate
{
    TaskCreationResult newTask(Task task, Boolean isForceSend, UserPreference userPreference) throws AlraNoException;

    TaskPriority[] getAllTaskPriority() throws AlraNoException;

    /**
     * Answers the new attachment's id. A Task that lists this attachment then has newTask link it.
     */
    BigDecimal newTaskAttachment(String fileName, String contentType, byte[] data) throws AlraNoException;

    TaskAttachment getTaskAttachmentData(BigDecimal attachmentId) throws AlraNoException;

    TaskAttachment[] getTaskAttachments(BigDecimal taskId) throws AlraNoException;

    HKStatistics getHouseKeepingStatistics() throws AlraNoException;

    /**
     * The int mode is passed through as is; this contract defines none of its values.
     */
    void doHouseKeeping(int mode) throws AlraNoException;

    void closeTask(BigDecimal taskId, UserPreference userPreference) throws AlraNoException;

    void deleteTask(BigDecimal taskId, UserPreference userPreference) throws AlraNoException;
}
