/*
 * Declares the engine's task operations that TaskServicesDelegateDefault routes to the in-process
 * core or to the TaskServices bean. The parameters are named only by their positions. The two
 * createTasks overloads differ by arity and types: the sixteen-argument form has a
 * DueDateSpecification where the other has a String, and it adds two boolean flags.
 */
package com.alvilin.client.delegate;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.taskservices.TaskFilter;
import com.alvilin.server.taskservices.DueDateSpecification;

/**
 * The engine's tasks: created for the activities of process instances, modified, found and, for tests, deleted.
 */
public interface TaskServicesDelegate
{
    /**
     * Both overloads answer a raw List whose element type the signature does not fix.
     */
    java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, DueDateSpecification __p8, String __p9, BasedReference __p10, java.util.Map __p11, String[] __p12, boolean __p13, boolean __p14, BasedReference __p15, BasedReference __p16) throws AlraNoException;

    java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, String __p8, BasedReference __p9, java.util.Map __p10, String[] __p11, BasedReference __p12, BasedReference __p13) throws AlraNoException;

    /**
     * Answers a raw List of the tasks that the given TaskFilter selects.
     */
    java.util.List findTasks(TaskFilter p1) throws AlraNoException;

    void deleteAllTasksForTestingOnly() throws AlraNoException;

    /**
     * Void, with nine positional arguments; the sixth is a DueDateSpecification.
     */
    void modifyTask(java.math.BigDecimal __p1, java.math.BigDecimal __p2, ID __p3, java.math.BigDecimal __p4, String __p5, DueDateSpecification __p6, java.math.BigDecimal __p7, String __p8, String __p9) throws AlraNoException;
}
