package com.ibm.bpm.pal;

/**
 * What a process app's containers can do on the server: run (Standard), also deploy their tips
 * for playback (Advanced), and also monitor them (AdvancedMonitor).
 */
public enum Capability
{
    Standard, Advanced, AdvancedMonitor
}
