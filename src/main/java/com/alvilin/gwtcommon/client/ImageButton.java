package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;

/**
 * An action link with an icon: the icon comes from the style name given (its background image),
 * the text follows it.
 */
public class ImageButton extends Composite
{
    private final HTML link;

    public ImageButton(String text, String iconStyle)
    {
        FlowPanel panel = new FlowPanel();
        panel.setStyleName("imageButton");
        HTML icon = new HTML("&nbsp;");
        icon.setStyleName("imageButtonIcon");
        icon.addStyleName(iconStyle);
        panel.add(icon);
        link = new HTML();
        link.setText(text);
        link.setStyleName("imageButtonText");
        panel.add(link);
        initWidget(panel);
    }

    public void addClickListener(ClickListener listener)
    {
        link.addClickListener(listener);
    }
}
