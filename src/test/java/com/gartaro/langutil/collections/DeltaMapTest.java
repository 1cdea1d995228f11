/*
 * Builds a delta over a plain map and a second delta over the first, then merges them. The test
 * checks the merged view and the second delta's view, that the base and the first delta are
 * unchanged, and how the merge records each key.
 */
package com.gartaro.langutil.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The changes a snapshot holds over the snapshot before it: a delta never changes its base, and a
 * delta over a delta merges into one delta over the first base (DeltaSnapshotContext).
 */
public class DeltaMapTest
{
    @Test
    public void chainedDeltasMergeOverTheFirstBase()
    {
        Map<String, String> base = new HashMap<String, String>();
        base.put("kept", "0");
        base.put("changed", "0");
        base.put("removed", "0");
        DeltaMap<String, String> first = new DeltaMap<String, String>(base);
        // Seen through first: kept 0, changed 1, added 1, with removed hidden. That gives size 3,
        // checked at the end.
        first.put("changed", "1");
        first.remove("removed");
        first.put("added", "1");
        DeltaMap<String, String> second = new DeltaMap<String, String>(first);
        // Seen through second: added is gone again, removed is back as 2 and changed is 2, so the
        // view is kept 0, changed 2, removed 2.
        second.remove("added");
        second.put("removed", "2");
        second.put("changed", "2");

        // Over the base, removed goes from 0 to 2 and counts as a change, not as a removal. added
        // appears and then disappears, so it leaves no trace.
        DeltaMap<String, String> merged = first.add(second);

        Map<String, String> expected = new HashMap<String, String>();
        expected.put("kept", "0");
        expected.put("changed", "2");
        expected.put("removed", "2");
        assertEquals(expected, new HashMap<String, String>(merged));
        assertEquals(expected, new HashMap<String, String>(second));
        // The base still holds 0, so neither delta wrote through to it.
        assertEquals("0", base.get("changed"));
        assertEquals("0", merged.getOriginalValue("removed"));
        assertEquals(Collections.emptySet(), merged.getRemovedKeys());
        assertEquals(Collections.emptyMap(), merged.getAdditionalValues());
        // first still hides removed even though second put it back on top of first.
        assertNull(first.get("removed"));
        assertFalse(first.containsKey("removed"));
        assertEquals(3, first.size());
    }
}
