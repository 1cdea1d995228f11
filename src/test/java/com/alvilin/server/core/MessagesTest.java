/*
 * Checks message lookup by key: arguments fill the message's placeholders, with or without a
 * locale and with a trailing array, and an unknown key comes back unchanged.
 */
package com.alvilin.server.core;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class MessagesTest
{
    @Test
    public void fillsArgumentsIncludingATrailingArray()
    {
        assertEquals("Cache UserInfoCache is off", Messages.getMessage("core.cache.cacheOff", new Object[] {"UserInfoCache"}));
        assertEquals("Cannot create a new instance of TW",
                Messages.getMessage(Locale.ENGLISH, "core.script.js.new_instance_disallowed", "TW", new Object[0]));
    }

    @Test
    public void unknownKeyGivesTheKey()
    {
        assertEquals("no.such.key", Messages.getMessage("no.such.key", "x"));
    }
}
