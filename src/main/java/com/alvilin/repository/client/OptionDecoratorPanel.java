package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.FocusPanel;

/**
 * A framed option the user can click or point at, holding one widget.
 */
public class OptionDecoratorPanel extends FocusPanel
{
    public OptionDecoratorPanel()
    {
        setStyleName("optionDecoratorPanel");
    }
}
