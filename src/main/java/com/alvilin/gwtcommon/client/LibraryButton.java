package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.Button;

/**
 * A button of the consoles' popups and panels, styled as theirs; a disabled one ignores clicks.
 */
public class LibraryButton extends Button
{
    public LibraryButton()
    {
        this("");
    }

    public LibraryButton(String text)
    {
        this(text, false);
    }

    public LibraryButton(String text, boolean disabled)
    {
        super(text);
        setStyleName("libraryButton");
        enable(!disabled);
    }

    public void enable(boolean enabled)
    {
        setEnabled(enabled);
        if (enabled)
            removeStyleName("libraryButtonDisabled");
        else
            addStyleName("libraryButtonDisabled");
    }
}
