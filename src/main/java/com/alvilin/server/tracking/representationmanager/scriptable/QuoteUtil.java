package com.alvilin.server.tracking.representationmanager.scriptable;

/** Quotes SQL identifiers for the representation manager's templates. */
final class QuoteUtil
{
    private QuoteUtil()
    {
    }

    /** The identifier in double quotes, its quotes doubled; null stays null. */
    static String quoteIdentifier(String identifier)
    {
        return identifier == null ? null : '"' + identifier.replace("\"", "\"\"") + '"';
    }
}
