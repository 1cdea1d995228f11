package com.alvilin.server.scheduler;

/**
 * The state of a scheduled task, as stored in lsw_em_task.status.
 */
public enum TaskStatus
{
    SCHEDULED(0),
    ACQUIRED(1),
    EXECUTING(2);

    private final int code;

    private TaskStatus(int code)
    {
        this.code = code;
    }

    /** The code stored in the scheduler's tables. */
    public int getCode()
    {
        return code;
    }

    /** The status as the status report names it. */
    public String getName()
    {
        return name().toLowerCase();
    }

    public static TaskStatus fromCode(int code)
    {
        for (TaskStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("No TaskStatus of code " + code);
    }
}
