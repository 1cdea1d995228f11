/*
 * As one named user, builds a runtime error for an instance id and a BPD reference invented for
 * the run and inserts it through the RuntimeErrorAPI bean. It then reads the error back by
 * instance id and in the full list, deletes it, and expects a lookup by its id to fail. No process
 * instance or BPD is stored; the error carries only their ids.
 */
package com.alvilin.server.ejb.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.data.RuntimeError;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;

import java.util.Arrays;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runtime errors of process instances recorded and read back through the RuntimeErrorAPI bean of
 * the server the launcher starts.
 */
public class RuntimeErrorAPITest
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    /**
     * Looks the home up in JNDI, narrows it and creates a new bean object on every call.
     */
    private static RuntimeErrorAPIInterface bean() throws Exception
    {
        return ((RuntimeErrorAPIHome) PortableRemoteObject.narrow(new InitialContext().lookup("ejb/RuntimeErrorAPI"),
            RuntimeErrorAPIHome.class)).create();
    }

    @Test
    public void errorsAreRecordedReadBackAndDeleted() throws Exception
    {
        TestPackages.asUser("runtimeErrorTest", () -> {
            // A number below one billion taken from the nano time gives an instance id that
            // differs between runs, so the lookup by instance id finds this error.
            ID<POType.BPDInstance> instanceId = ID.get(POType.BPDInstance, System.nanoTime() % 1000000000L);
            // A random UUID gives a BPD id that names no stored process; the read-back must return
            // this same reference as its source reference.
            Reference<POType.BPD> bpdRef = Reference.getLocalReference(ID.get(POType.BPD, TWUUID.newUUID()));
            RuntimeError error = new RuntimeError();
            error.setInstanceId(instanceId);
            error.setErrorMessage("Division by zero");
            error.setBpdRef(bpdRef);
            error.setSourceName("Compute");
            // The Java trace is given as an exception and read back as text, which must contain
            // the exception's message.
            error.setJavaTrace(new ArithmeticException("/ by zero"));
            bean().insertError(error);

            RuntimeError read = bean().findErrorByInstanceId(instanceId);
            assertEquals("Division by zero", read.getErrorMessage());
            assertEquals(bpdRef, read.getSourceRef());
            assertEquals("Compute", read.getSourceName());
            assertTrue(read.getJavaTrace(), read.getJavaTrace().contains("/ by zero"));
            // No JavaScript trace was set, and it reads back as an empty string rather than null.
            assertEquals("", read.getJsTrace());
            // logged a moment ago, to the time of day
            assertTrue(String.valueOf(read.getTimestamp()), Math.abs(System.currentTimeMillis() - read.getTimestamp().getTime()) < 60000);
            // The new error must appear among all errors, matched by its id.
            assertTrue(Arrays.stream(bean().findAllErrors()).anyMatch(e -> e.getErrorId() == read.getErrorId()));

            // After the delete, a lookup by the same id is expected to throw AlraNoException.
            bean().deleteError(read.getErrorId());
            try
            {
                bean().findErrorById(read.getErrorId());
                fail("a deleted error was found");
            }
            catch (AlraNoException expected)
            {
            }
        });
    }
}
