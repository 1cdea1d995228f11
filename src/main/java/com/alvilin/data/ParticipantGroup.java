package com.alvilin.data;

import java.io.Serializable;

/**
 * A participant group of a process application as shown to the process admin, passed to the
 * ParticipantGroups bean to compare with its default.
 */
public class ParticipantGroup implements Serializable
{
    private static final long serialVersionUID = 1L;
}
