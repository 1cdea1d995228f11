/*
 * Hands out a new EJBWorkflowManagerDelegateDefault on each newInstance call from one eagerly
 * built shared factory. Fresh instances are needed because each delegate keeps its own bean.
 */
package com.alvilin.component.common.workflow;

/**
 * Makes workflow manager delegates, one a run.
 */
public class EJBWorkflowManagerDelegateFactory
{
    private static final EJBWorkflowManagerDelegateFactory instance = new EJBWorkflowManagerDelegateFactory();

    public static EJBWorkflowManagerDelegateFactory getInstance()
    {
        return instance;
    }

    public EJBWorkflowManagerDelegate newInstance()
    {
        return new EJBWorkflowManagerDelegateDefault();
    }
}
