package com.ibm.bpm.pal;

/**
 * The process app lifecycle: its tip and snapshot actions, and what the server lets containers do.
 * No runtime here deploys tips for playback, so every container runs with Standard capability.
 */
public class PAL
{
    public static final PAL INSTANCE = new PAL();

    private final TipActions tipActions = new TipActions();
    private final SnapshotActions snapshotActions = new SnapshotActions();
    private final Server server = new Server();

    public TipActions getTipActions()
    {
        return tipActions;
    }

    public SnapshotActions getSnapshotActions()
    {
        return snapshotActions;
    }

    public Server getServer()
    {
        return server;
    }

    /** The server's side of the lifecycle. */
    public static class Server
    {
        public Capability getContainerCapability(Container container)
        {
            return Capability.Standard;
        }
    }
}
