/*
 * Exposes the task services as a session bean. Every business method packs its arguments into a
 * lambda and passes it, with the core method's name, to handleEjbCall. handleEjbCall opens a
 * timing period, lets EjbServerUtils run the lambda with this bean's logger and session context,
 * and closes the period in a finally. The core is looked up in the Registry under the name
 * TaskServicesCore on each call rather than kept in a field. The lifecycle callbacks do nothing,
 * and sessionContext is the only per-instance state.
 */
package com.alvilin.server.ejb.taskservices;

import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.client.delegate.TaskServicesDelegate;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.instrumentation.CommonServerInstrumentations;
import com.alvilin.server.ejb.EjbServerUtils;
import com.alvilin.server.taskservices.DueDateSpecification;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;

/**
 * Session bean in front of TaskServicesCore. Each method times the call and forwards it to the core
 * through EjbServerUtils.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class TaskServicesBean implements SessionBean
{
    // Static, so one logger is shared by all instances and handed to EjbServerUtils on every call.
    protected static final Category logger = Category.getInstance(TaskServicesBean.class.getName());

    // Stays null until the container calls setSessionContext; handleEjbCall passes it on as it is.
    protected SessionContext sessionContext = null;

    public void setSessionContext(SessionContext sessionContext) throws EJBException, RemoteException
    {
        this.sessionContext = sessionContext;
    }

    public void ejbCreate() throws CreateException
    {
    }

    public void ejbRemove() throws EJBException
    {
    }

    public void ejbActivate() throws EJBException, RemoteException
    {
    }

    public void ejbPassivate() throws EJBException, RemoteException
    {
    }

    /**
     * Runs one call of the core, timed under the core method's name.
     */
    protected <T> T handleEjbCall(String method, EjbServerUtils.EjbCallExecutor<T> executor) throws AlraNoException
    {
        // The label joins the core name and the method name, so both createTasks overloads are
        // timed under one label. Ending the period in the finally closes it even when the call
        // throws.
        final int _period = CommonServerInstrumentations.ejbCall.begin("TaskServicesCore." + method);
        try
        {
            return EjbServerUtils.handleEjbCall(executor, logger, sessionContext);
        }
        finally
        {
            CommonServerInstrumentations.ejbCall.end(_period);
        }
    }

    // Fetched anew on each call, so no reference to the core is held between calls.
    private static TaskServicesDelegate getCore()
    {
        return Registry.getInstance().getEjbCore("TaskServicesCore", TaskServicesDelegate.class);
    }

    public java.util.List createTasks(final VersioningContext __p1, final DependencyPath __p2, final java.math.BigDecimal __p3, final BPDTokenSnapshot __p4, final String[] __p5, final ID __p6, final String __p7, final DueDateSpecification __p8, final String __p9, final BasedReference __p10, final java.util.Map __p11, final String[] __p12, final boolean __p13, final boolean __p14, final BasedReference __p15, final BasedReference __p16) throws RemoteException, AlraNoException
    {
        // All sixteen arguments go through in order to the core overload that turns __p8, a
        // due-date specification, into a due timestamp.
        return handleEjbCall("createTasks", () -> getCore().createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13, __p14, __p15, __p16));
    }

    public java.util.List createTasks(final VersioningContext __p1, final DependencyPath __p2, final java.math.BigDecimal __p3, final BPDTokenSnapshot __p4, final String[] __p5, final ID __p6, final String __p7, final String __p8, final BasedReference __p9, final java.util.Map __p10, final String[] __p11, final BasedReference __p12, final BasedReference __p13) throws RemoteException, AlraNoException
    {
        // This form has no due-date specification; the core fills that slot with null.
        return handleEjbCall("createTasks", () -> getCore().createTasks(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9, __p10, __p11, __p12, __p13));
    }

    public java.util.List findTasks(final TaskFilter p1) throws RemoteException, AlraNoException
    {
        // The filter goes to the core unchanged and its list is returned as it is.
        return handleEjbCall("findTasks", () -> getCore().findTasks(p1));
    }

    public void deleteAllTasksForTestingOnly() throws RemoteException, AlraNoException
    {
        // The void core call is wrapped in a lambda returning null so it fits the generic
        // executor, and the null result is dropped.
        handleEjbCall("deleteAllTasksForTestingOnly", () -> {
            getCore().deleteAllTasksForTestingOnly();
            return null;
        });
    }

    // Arguments follow the core's order: task id, user, priority, group, subject, due date,
    // closedBy, activity name, status. The core leaves a field unchanged when its argument is
    // null.
    public void modifyTask(final java.math.BigDecimal __p1, final java.math.BigDecimal __p2, final ID __p3, final java.math.BigDecimal __p4, final String __p5, final DueDateSpecification __p6, final java.math.BigDecimal __p7, final String __p8, final String __p9) throws RemoteException, AlraNoException
    {
        handleEjbCall("modifyTask", () -> {
            getCore().modifyTask(__p1, __p2, __p3, __p4, __p5, __p6, __p7, __p8, __p9);
            return null;
        });
    }
}
