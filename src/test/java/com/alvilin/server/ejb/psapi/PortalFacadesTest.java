/*
 * Starts an order instance for a new clerk through SearchAPIFacadeTest.startOrders. Then, as that
 * clerk, it checks the current user and the view right and suspends the instance through three
 * facade delegates, and finally reads the instance's execution status back as 6.
 */
package com.alvilin.server.ejb.psapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.AuthorizationAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.ProcessAPIFacadeDelegateFactory;
import com.alvilin.client.delegate.UserGroupAPIFacadeDelegateFactory;
import com.alvilin.client.persistence.BPDInstanceFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The portal-facing facades run as their calling user through their beans: the user knows itself,
 * may view its instance and suspends it.
 */
public class PortalFacadesTest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test
    public void callerSuspendsTheInstanceItMayView() throws Exception
    {
        // A new clerk name per run, so the user and its instance belong to this test alone.
        final String clerk = "facades" + Long.toString(System.nanoTime(), 36);
        final BigDecimal id = SearchAPIFacadeTest.startOrders(clerk, "Acme").get(0);
        TestPackages.asUser(clerk, () -> {
            assertEquals(clerk, UserGroupAPIFacadeDelegateFactory.getInstance().newInstance().getCurrentUser().getUserName());
            assertTrue(AuthorizationAPIFacadeDelegateFactory.getInstance().newInstance().canViewInstance(id));
            ProcessAPIFacadeDelegateFactory.getInstance().newInstance().suspendInstance(id);
        });
        // Read outside asUser, straight from the factory, so the status reflects what the facade
        // call stored.
        assertEquals(Integer.valueOf(6), BPDInstanceFactory.getInstance().findByPrimaryKey(ID.get(POType.BPDInstance, id)).getExecutionStatus());
    }
}
