package com.alvilin.component.common.worker;

import java.io.Serializable;

/**
 * What a caller hands back to a waiting step when it resumes the service, such as the values
 * posted from a coach's form; the workflow manager passes it on as the execution context's
 * shared data.
 */
public interface WorkerData extends Serializable
{
}
