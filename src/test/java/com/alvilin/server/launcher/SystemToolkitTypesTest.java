/*
 * Creates a new process app as a user allowed to make one, then sets the thread's versioning
 * context to the tip of its Main branch. It then creates a TWTimeSchedule by name alone and checks
 * that its periods property is a list whose class resolves to TWTimePeriod.
 */
package com.alvilin.server.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWObject;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.expimp.TestPackages;

import org.junit.Test;

/**
 * A new process app finds the system toolkit's types by name: a TWTimeSchedule holds a list of
 * TWTimePeriods.
 */
public class SystemToolkitTypesTest
{
    private static final String USER = "systemTypesTest";

    @Test
    public void newProcessAppFindsTheSystemTypes() throws Exception
    {
        ServerLauncher.startForTests();
        final String n = Long.toString(System.nanoTime() % 100000);
        TestPackages.allowToCreateProcessApps(USER);
        TestPackages.asUser(USER, () -> {
            Branch branch = (Branch) TestPackages.repository().createNewProject("Types " + n, "Main", "TYP" + n, "", false).getSecond();
            // createObject resolves type names through the thread's versioning context, so it must
            // be set to the new branch before the lookup.
            alrano.TWObjectFactory.setThreadVersioningContext(VersioningContext.forTipOfBranch(branch.getBranchId()));
            // The cast goes through Object because the declared return type of createObject cannot
            // be cast straight to TWObject.
            TWObject schedule = (TWObject) (Object) alrano.TWObjectFactory.createObject("TWTimeSchedule");

            TWClassProperty periods = schedule.getDeclaredPropertyByName("periods");
            assertTrue(periods.isArrayProperty());
            // The property's class reference is resolved in the versioning context of the
            // schedule's own class.
            assertEquals("TWTimePeriod", TWClassFactory.getInstance().findByPrimaryKey(schedule.getTWClass().getVersioningContext(),
                periods.getClassRef()).getName());
        });
    }
}
