/*
 * Ten threads each act as a server, each with its own PKGeneratorVersion1 over one shared key
 * table core, drawing single keys and blocks under a fresh table name. Every key goes into one
 * concurrent set. The set's size must equal the number of keys handed out, which holds only if no
 * key was given twice.
 */
package com.alvilin.server.core;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.delegate.PKGeneratorDelegate;
import com.alvilin.core.Registry;
import com.alvilin.server.launcher.ServerLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Key generators of several servers reserve their key blocks from the one lsw_pri_key table at the
 * same time.
 */
public class PKGeneratorVersion1Test
{
    @BeforeClass
    public static void startServer() throws Exception
    {
        ServerLauncher.startForTests();
    }

    @Test(timeout = 60000)
    public void generatorsSharingTheKeyTableNeverHandOutOneKeyTwice() throws Exception
    {
        final PKGeneratorDelegate keyTable = Registry.getInstance().getEjbCore("PKGeneratorCore", PKGeneratorDelegate.class);
        // A random table name keeps this run's keys apart from any rows earlier runs left in
        // lsw_pri_key.
        final String table = "TEST_" + UUID.randomUUID();
        // The set drops duplicates, so a key handed out twice leaves the size below the count.
        final Set<BigDecimal> keys = ConcurrentHashMap.newKeySet();
        ExecutorService servers = Executors.newFixedThreadPool(10);
        List<Future<Integer>> handedOut = new ArrayList<Future<Integer>>();
        for (int server = 0; server < 10; server++) {
            handedOut.add(servers.submit(new Callable<Integer>() {
                public Integer call() throws Exception {
                    PKGeneratorVersion1 generator = new PKGeneratorVersion1(keyTable);
                    for (int round = 0; round < 5; round++) {
                        keys.add(generator.getNextPK(table));
                        keys.addAll(generator.getNextPKs(120, table));
                        keys.addAll(generator.getNextPKs(49, table));
                    }
                    // Each round draws 1 + 120 + 49 = 170 keys, so five rounds give 850 per thread
                    // and 8500 in all.
                    return 5 * 170;
                }
            }));
        }
        int total = 0;
        for (Future<Integer> count : handedOut) {
            // get waits for each thread and rethrows any failure it had, so the total only forms
            // when every thread finished.
            total += count.get();
        }
        servers.shutdown();
        assertEquals(total, keys.size());
    }
}
