package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * A part of a sentence: it puts its text and its active objects into the builder.
 */
public interface ContentSource
{
    void generateContent(ContentBuilder builder);
}
