package com.ibm.bpm.pal;

/**
 * Whether a container's tip is deployed for playback.
 */
public enum State
{
    Undeployed, Deployed
}
