/*
 * Appends its fixed text to the builder each time the sentence is made, adding no active object.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * Plain text of a sentence.
 */
public class TextContent implements ContentSource
{
    private final String text;

    public TextContent(String text)
    {
        this.text = text;
    }

    public void generateContent(ContentBuilder builder)
    {
        builder.text(text);
    }
}
