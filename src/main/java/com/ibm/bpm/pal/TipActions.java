package com.ibm.bpm.pal;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.Map;

/**
 * The lifecycle actions on branch tips: the changes made to a tip (dependencies, snapshots) are
 * recorded for playback, and a tip deployed for playback can be undeployed.
 */
public class TipActions extends LifecycleActions
{
    private final Map<Container, State> states = CollectionsFactory.newConcurrentHashMap();

    public void fireAddDependency(Container source, Container target) throws PALException
    {
        record(source, "add dependency " + target);
    }

    public void fireUpdateDependency(Container source, Container target) throws PALException
    {
        record(source, "update dependency " + target);
    }

    public void fireRemoveDependency(Container source, Container target) throws PALException
    {
        record(source, "remove dependency " + target);
    }

    public void fireSnapshotPD(Container source, String name, String description) throws PALException
    {
        record(source, "snapshot " + name + ": " + description);
    }

    public State getState(Container container)
    {
        State state = states.get(container);
        return state == null ? State.Undeployed : state;
    }

    public void undeploy(Container container, String reason, String user) throws PALException
    {
        states.put(container, State.Undeployed);
        record(container, "undeploy");
    }
}
