/*
 * The StyledText is read-only, and refresh builds its whole content again. It disposes the
 * embedded child controls, makes a new ContentBuilder and lets the content source fill it. Then it
 * sets the text, styles each range and places each object's embedded control over its range. The
 * builder gets a callback that queues one refresh on the UI thread, so requests made before that
 * refresh runs become one. A click is mapped to a text offset and then to the builder's object
 * there.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.EmbeddedActiveText;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import java.util.List;
import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GlyphMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows a model as a sentence that its content source makes: plain text and active objects,
 * underlined; a click on an object shows its hover of choices (not when read-only). The sentence
 * is made again when its content asks for it (the model changed) and at refresh.
 */
public class SentenceEditor extends AbstractPropertyEditor
{
    protected StyledText textWidget;
    private ContentSource contentSource;
    private ContentBuilder builder;
    /**
     * True while a refresh is waiting in asyncExec.
     */
    private boolean refreshQueued;

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);
        textWidget = new StyledText(parent, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        textWidget.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        textWidget.addListener(SWT.MouseUp, new Listener()
        {
            public void handleEvent(Event event)
            {
                SimpleSentenceHover object = objectAt(event.x, event.y);
                // Read-only or disabled editors show no hover.
                if (object != null && isEnabled() && !isReadOnly())
                {
                    object.showHover(true);
                }
            }
        });
        // With no content source yet, this gives an empty sentence.
        refresh();
    }

    private SimpleSentenceHover objectAt(int x, int y)
    {
        if (builder == null)
        {
            return null;
        }
        try
        {
            // getOffsetAtLocation throws IllegalArgumentException for a point between or past
            // characters.
            return builder.getObjectAt(textWidget.getOffsetAtLocation(new Point(x, y)));
        }
        catch (IllegalArgumentException e)
        {
            return null; // not over a character
        }
    }

    public void setContentSource(ContentSource contentSource)
    {
        this.contentSource = contentSource;
        // Before createControl, refresh returns at once; createControl refreshes again.
        refresh();
    }

    public ContentSource getContentSource()
    {
        return contentSource;
    }

    /** Makes the sentence again from the content source. */
    @Override
    public void refresh()
    {
        if (textWidget == null || textWidget.isDisposed())
        {
            return;
        }
        // The previous sentence's embedded controls are children of the text widget and are
        // disposed before the content is built again.
        for (Control embedded : textWidget.getChildren())
        {
            embedded.dispose();
        }
        // The builder's callback does not refresh at once; it queues a refresh.
        builder = new ContentBuilder(textWidget, new Runnable()
        {
            public void run()
            {
                queueRefresh();
            }
        });
        if (contentSource != null)
        {
            contentSource.generateContent(builder);
        }
        textWidget.setText(builder.getText());
        List<int[]> ranges = builder.getRanges();
        // One style per range, and the object of the same index is taken below, so the builder's
        // ranges and objects must be of equal size and order.
        StyleRange[] styles = new StyleRange[ranges.size()];
        for (int i = 0; i < styles.length; i++)
        {
            // Each range is its start offset and its length.
            styles[i] = new StyleRange(ranges.get(i)[0], ranges.get(i)[1], textWidget.getDisplay().getSystemColor(SWT.COLOR_DARK_BLUE), null);
            styles[i].underline = true;
            EmbeddedActiveText embedded = builder.getObjects().get(i).getEmbedded();
            // A length of zero is skipped, which also keeps the division below from dividing by
            // zero.
            if (embedded != null && ranges.get(i)[1] > 0)
            {
                // the text under a control is as wide as the control
                Point size = embedded.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
                // Width per character rounds up: a control 50 wide over 4 characters gives (50 +
                // 3) / 4 = 13, so 52 pixels cover it; ascent is the control's height.
                styles[i].metrics = new GlyphMetrics(size.y, 0, (size.x + ranges.get(i)[1] - 1) / ranges.get(i)[1]);
                styles[i].underline = false;
            }
        }
        textWidget.setStyleRanges(styles);
        textWidget.redraw();
        for (int i = 0; i < styles.length; i++)
        {
            final SimpleSentenceHover object = builder.getObjects().get(i);
            if (object.getEmbedded() != null)
            {
                Control control = object.getEmbedded().getControl();
                // Placed after setStyleRanges, so the offset's location reflects the widened
                // glyphs.
                control.setLocation(textWidget.getLocationAtOffset(ranges.get(i)[0]));
                control.setSize(control.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                // A click on a control does not reach the text widget's listener, so each control
                // gets its own.
                control.addListener(SWT.MouseUp, new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        if (isEnabled() && !isReadOnly())
                        {
                            object.showHover(true);
                        }
                    }
                });
            }
        }
        // The parent is laid out again, as the sentence's height can change.
        textWidget.getParent().layout(true);
        fireResized();
    }

    private void queueRefresh()
    {
        // A refresh already waiting, or a missing or disposed widget, adds none.
        if (refreshQueued || textWidget == null || textWidget.isDisposed())
        {
            return;
        }
        refreshQueued = true;
        textWidget.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                // Cleared before refreshing, so a request made during the refresh queues another.
                refreshQueued = false;
                refresh();
            }
        });
    }

    public Control getControl()
    {
        return textWidget;
    }
}
