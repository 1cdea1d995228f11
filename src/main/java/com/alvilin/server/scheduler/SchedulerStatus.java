package com.alvilin.server.scheduler;

/**
 * The state of a scheduler instance, as stored in lsw_em_instance.status (the codes of
 * SchedulerAdministrator's STATUS_IS_ constants: started, paused, shut down, disabled).
 */
public enum SchedulerStatus
{
    ACTIVE(0),
    PAUSED(1),
    DISCONNECTED(2),
    DISABLED(3);

    private final int code;

    private SchedulerStatus(int code)
    {
        this.code = code;
    }

    /** The code stored in the scheduler's tables. */
    public int getCode()
    {
        return code;
    }

    public static SchedulerStatus fromCode(int code)
    {
        for (SchedulerStatus value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("No SchedulerStatus of code " + code);
    }
}
