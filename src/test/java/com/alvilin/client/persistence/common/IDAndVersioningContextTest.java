/*
 * Tests the external string forms of ID, Reference and VersioningContext, typed casts, and
 * resolution across dependency paths. A resolver installed in the static initializer answers every
 * branch, tip-snapshot and dependency lookup with the fixed ids below. Because of this, each
 * context conversion lands on BRANCH, TIP or TARGET. One test loads POType through a fresh class
 * loader to check that its types are known however the class is first reached.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;

import org.junit.Test;

public class IDAndVersioningContextTest
{
    /**
     * Fixed ids. DEPENDENCY is the only dependency the resolver below can follow.
     */
    private static final ID<POType.Branch> BRANCH = ID.get(POType.Branch, "0798815e-0346-4ef4-8946-ab4301c9f340");
    private static final ID<POType.Snapshot> TIP = ID.get(POType.Snapshot, "1b351583-e5cb-43b7-baee-340a63130ea7");
    private static final ID<POType.Snapshot> TARGET = ID.get(POType.Snapshot, "2c351583-e5cb-43b7-baee-340a63130ea7");
    private static final ID<POType.ProjectDependency> DEPENDENCY = ID.get(POType.ProjectDependency, "3d351583-e5cb-43b7-baee-340a63130ea7");

    static
    {
        // Installed in the static initializer, so it is in place before any test method runs. It
        // ignores the snapshot, branch and context it is given.
        VersioningContext.setResolver(new VersioningContext.Resolver()
        {
            public ID<POType.Branch> getBranchId(ID<POType.Snapshot> snapshotId)
            {
                return BRANCH;
            }

            public ID<POType.Snapshot> getTipSnapshotId(ID<POType.Branch> branchId)
            {
                return TIP;
            }

            public VersioningContext getDependencyTarget(VersioningContext context, ID<POType.ProjectDependency> dependencyId)
            {
                // Only DEPENDENCY resolves, to a snapshot context on TARGET. Any other dependency
                // yields null, which the broken-reference case relies on.
                return dependencyId.equals(DEPENDENCY) ? VersioningContext.forSnapshot(TARGET) : null;
            }
        });
    }

    @Test
    public void externalFormsRoundTripWithTheirType()
    {
        // The same user number as BigDecimal 1001.0 and as long 1001 is expected to give equal
        // ids.
        ID<POType.User> user = ID.get(POType.User, BigDecimal.valueOf(1001.0));
        assertEquals(ID.get(POType.User, 1001L), user);
        assertEquals(user, ID.fromExternalString(ID.toExternalString(user)));
        assertSame(POType.Branch, ID.fromExternalString(ID.toExternalString(BRANCH)).getType());
        // The external form is built by hand as the type's getId(), a dot, then the UUID.
        // Branch.cast then returns it typed as a Branch id.
        assertEquals(BRANCH, POType.Branch.cast(ID.fromExternalString(POType.Branch.getId() + "." + ID.getUUID(BRANCH))));
        // Same number, other type: the ids are expected to be unequal.
        assertFalse(ID.get(POType.UserGroup, 1001L).equals(user));

        // prepend puts a one-step dependency path in front of a local reference, and the round
        // trip must keep that path.
        Reference<POType.BPD> ref = Reference.prepend(new DependencyPath(Collections.singletonList(DEPENDENCY)),
            Reference.getLocalReference(ID.get(POType.BPD, "4e351583-e5cb-43b7-baee-340a63130ea7")));
        assertEquals(ref, Reference.fromExternalString(Reference.toExternalString(ref)));

        // Each kind of context must survive the string round trip: none, invalid, tip of branch,
        // snapshot flagged true, and plain snapshot.
        for (VersioningContext context : new VersioningContext[] {VersioningContext.none(), VersioningContext.invalid,
            VersioningContext.forTipOfBranch(BRANCH), VersioningContext.forSnapshot(TIP, true), VersioningContext.forSnapshot(TIP)})
        {
            assertEquals(context, VersioningContext.fromExternalString(VersioningContext.toExternalString(context)));
        }
        assertFalse(VersioningContext.invalid.equals(VersioningContext.none()));
    }

    /** A type of a nested holder, the first that a fresh class loader meets, loads POType and is known to it. */
    @Test
    public void typesLoadFirstThroughANestedHolderAreKnown() throws Exception
    {
        // The parent is null, so this loader does not reuse the test's loaded classes; it defines
        // its own POType and nested classes from the same code location.
        ClassLoader fresh = new URLClassLoader(new URL[] {POType.class.getProtectionDomain().getCodeSource().getLocation()}, null);
        // Perf is initialized before POType in the fresh loader. The field is read reflectively
        // because these classes are not the test's own.
        Object snapshot = Class.forName(POType.Perf.class.getName(), true, fresh).getField("Snapshot").get(null);
        // fromID(77) on the fresh POType is expected to return the very object read from
        // Perf.Snapshot.
        assertSame(snapshot, Class.forName(POType.class.getName(), true, fresh).getMethod("fromID", int.class).invoke(null, 77));
    }

    @Test(expected = ClassCastException.class)
    public void castRejectsAnIdOfAnotherType()
    {
        // The round-tripped id carries the Branch type, so Snapshot.cast is expected to throw
        // ClassCastException.
        POType.Snapshot.cast(ID.fromExternalString(ID.toExternalString(BRANCH)));
    }

    @Test
    public void tipContextsTurnIntoTheirTipSnapshotAndReferencesFollowDependencies()
    {
        VersioningContext tip = VersioningContext.forTipOfBranch(BRANCH);
        // A tip context names only a branch, so it has no snapshot id.
        assertNull(tip.getSnapshotId());
        // toSnapshot asks the resolver for the tip, giving TIP flagged true, which isTip reports
        // below.
        assertEquals(VersioningContext.forSnapshot(TIP, true), VersioningContext.toSnapshot(tip));
        // Since the resolver maps TIP to BRANCH, forRuntime with true gives the tip-of-branch
        // context, while with false it stays a plain snapshot context.
        assertEquals(tip, VersioningContext.forRuntime(TIP, true));
        assertEquals(VersioningContext.forSnapshot(TIP), VersioningContext.forRuntime(TIP, false));
        assertEquals(BRANCH, VersioningContext.forSnapshot(TIP).getBranchId());
        assertTrue(VersioningContext.forSnapshot(TIP, true).isTip());

        ID<POType.BPD> bpd = ID.get(POType.BPD, "4e351583-e5cb-43b7-baee-340a63130ea7");
        Reference<POType.BPD> ref = new Reference<POType.BPD>(new DependencyPath(Collections.singletonList(DEPENDENCY)), bpd);
        // Resolving through DEPENDENCY replaces the tip context with the resolver's TARGET context
        // and keeps the BPD id.
        assertEquals(new ResolvedID<POType.BPD>(VersioningContext.forSnapshot(TARGET), bpd), Reference.resolve(tip, ref));
        Reference<POType.BPD> broken = new Reference<POType.BPD>(new DependencyPath(Collections.singletonList(
            ID.get(POType.ProjectDependency, "5f351583-e5cb-43b7-baee-340a63130ea7"))), bpd);
        // The resolver returns null for this unknown dependency, and resolveQuietly is then
        // expected to return null.
        assertNull(Reference.resolveQuietly(tip, broken));
    }
}
