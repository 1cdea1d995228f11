/*
 * Checks ReferenceHelper.sortDependencies on a small graph, given as a map from each item to the
 * ids it depends on. Acyclic items must come out in order with dependencies first. Items in a
 * cycle, whether a two-item cycle or a self-loop, go to the cyclic set instead. An id that is only
 * a dependency, with no entry of its own, appears in neither result.
 */
package com.alvilin.client.persistence.common.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The save order of copied or moved items: dependencies first, cycles apart. */
public class ReferenceHelperSortTest
{
    @Test
    public void itemsComeAfterTheirDependenciesAndCyclesGoApart()
    {
        ID a = TWUUID.newID(POType.BPD), b = TWUUID.newID(POType.TWProcess), c = TWUUID.newID(POType.TWClass);
        ID d = TWUUID.newID(POType.BPD), e = TWUUID.newID(POType.BPD), self = TWUUID.newID(POType.TWClass);
        ID outside = TWUUID.newID(POType.TWClass);
        Map<ID, Set<ID>> dependencies = new HashMap<ID, Set<ID>>();
        dependencies.put(a, set(b, outside));   // a -> b -> c
        dependencies.put(b, set(c));
        dependencies.put(c, set());
        // d also depends on a, yet both d and e are expected in cyclic only, not in sorted.
        dependencies.put(d, set(e, a));         // d <-> e, both on a
        dependencies.put(e, set(d));
        dependencies.put(self, set(self));

        List<ID> sorted = new ArrayList<ID>();
        Set<ID> cyclic = new HashSet<ID>();
        // The call fills sorted and cyclic in place.
        ReferenceHelper.sortDependencies(dependencies, sorted, cyclic);

        // The order is exact: c needs nothing, b needs c, and a needs b.
        assertEquals(Arrays.asList(c, b, a), sorted);
        assertEquals(set(d, e, self), cyclic);
        // outside has no key in the map, so it is expected in neither result.
        assertTrue(!sorted.contains(outside));
    }

    private static Set<ID> set(ID... ids)
    {
        return new HashSet<ID>(Arrays.asList(ids));
    }
}
