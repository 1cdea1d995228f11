package com.alvilin.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** DBMessages runs from its start, reading its bundle; a database message is told to the user in other words, others stay. */
public class DBMessagesTest
{
    @Test
    public void mainRunsAndKnownMessagesAreReworded()
    {
        DBMessages.main(new String[0]);
        assertEquals("Another user changed the same data at the same time. Try again.",
            DBMessages.getUserMessage(" ERROR: could not serialize access due to concurrent update\n"));
        assertEquals("ERROR: relation \"x\" does not exist", DBMessages.getUserMessage("ERROR: relation \"x\" does not exist"));
    }
}
