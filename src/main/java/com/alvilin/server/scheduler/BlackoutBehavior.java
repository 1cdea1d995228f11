package com.alvilin.server.scheduler;

/**
 * What happens to a task whose time falls in a blackout period: it runs once, or once for each time it missed, after the blackout. Code 0 in lsw_em_task means none.
 */
public enum BlackoutBehavior
{
    EXECUTE_ONE_AFTER_BLACKOUT(1),
    EXECUTE_MANY_AFTER_BLACKOUT(2);

    private final int code;

    private BlackoutBehavior(int code)
    {
        this.code = code;
    }

    /** The code stored in the scheduler's tables. */
    public int getCode()
    {
        return code;
    }

    /**
     * @return null for code 0, which lsw_em_task holds for a task without a blackout behavior
     */
    public static BlackoutBehavior fromCode(int code)
    {
        if (code == 0) {
            return null;
        }
        for (BlackoutBehavior value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        throw new IllegalArgumentException("No BlackoutBehavior of code " + code);
    }
}
