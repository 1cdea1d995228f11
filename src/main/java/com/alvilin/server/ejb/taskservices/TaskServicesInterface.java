/*
 * Declares the remote business methods of the task services. Clients obtain it from
 * TaskServicesHome.create. Each method mirrors one of TaskServicesBean's with RemoteException
 * added. TaskServicesBean implements only SessionBean, not this interface, so a signature changed
 * here must be changed there by hand.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the TaskServices session bean: the methods its generated stub, tie and wrapper
 * carry.
 */
public interface TaskServicesInterface extends EJBObject
{
    /**
     * __p6, a group id, wins over the user names in __p5: with a group one task is created,
     * otherwise one task per user name. The returned list holds the new task ids as strings.
     */
    java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, DueDateSpecification __p8, String __p9, BasedReference __p10, java.util.Map __p11, String[] __p12, boolean __p13, boolean __p14, BasedReference __p15, BasedReference __p16) throws RemoteException, AlraNoException;

    /**
     * Same as above without a due-date specification; the core passes null for it.
     */
    java.util.List createTasks(VersioningContext __p1, DependencyPath __p2, java.math.BigDecimal __p3, BPDTokenSnapshot __p4, String[] __p5, ID __p6, String __p7, String __p8, BasedReference __p9, java.util.Map __p10, String[] __p11, BasedReference __p12, BasedReference __p13) throws RemoteException, AlraNoException;

    /**
     * Returns the tasks of the one process instance named in the filter.
     */
    java.util.List findTasks(TaskFilter p1) throws RemoteException, AlraNoException;

    void deleteAllTasksForTestingOnly() throws RemoteException, AlraNoException;

    /**
     * A null argument leaves that field of the task unchanged, and a group id in __p4 replaces any
     * user in __p2.
     */
    void modifyTask(java.math.BigDecimal __p1, java.math.BigDecimal __p2, ID __p3, java.math.BigDecimal __p4, String __p5, DueDateSpecification __p6, java.math.BigDecimal __p7, String __p8, String __p9) throws RemoteException, AlraNoException;
}
