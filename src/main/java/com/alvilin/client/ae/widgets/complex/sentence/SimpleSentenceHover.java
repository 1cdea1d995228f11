package com.alvilin.client.ae.widgets.complex.sentence;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * An active object of a sentence: a piece of text that, clicked, shows a hover (a small shell
 * under the pointer) of the choices its provider adds (options, the current one marked; commands;
 * property editors of the model), or a custom hover of its own.
 */
public class SimpleSentenceHover
{
    /** Adds the choices of an object to its hover. */
    public interface HoverProvider
    {
        void addToHover(HoverBuilder builder);
    }

    /** Fills the hover itself. */
    public interface CustomHover
    {
        void showHover(HoverShell container, boolean focus);
    }

    private final ContentBuilder contentBuilder;
    private final String text;
    private final HoverProvider provider;
    private final CustomHover customHover;
    private EmbeddedActiveText embedded;

    public SimpleSentenceHover(ContentBuilder builder, String text, HoverProvider provider)
    {
        this.contentBuilder = builder;
        this.text = text;
        this.provider = provider;
        this.customHover = null;
    }

    public SimpleSentenceHover(ContentBuilder builder, String text, CustomHover customHover)
    {
        this.contentBuilder = builder;
        this.text = text;
        this.provider = null;
        this.customHover = customHover;
    }

    /** The object is a control in the sentence, standing over the text it keeps. */
    public SimpleSentenceHover(ContentBuilder builder, EmbeddedActiveText embedded, HoverProvider provider)
    {
        this(builder, embedded.getText(), provider);
        this.embedded = embedded;
    }

    public String getText()
    {
        return text;
    }

    /** The control of the object; null for text. */
    public EmbeddedActiveText getEmbedded()
    {
        return embedded;
    }

    /** Shows the hover under the pointer; it closes when an option or command is chosen. */
    public HoverShell showHover(boolean focus)
    {
        HoverShell shell = new HoverShell(contentBuilder.getHost().getShell());
        GridLayout layout = new GridLayout(3, false);
        shell.setLayout(layout);
        shell.setLocation(shell.getDisplay().getCursorLocation());
        if (customHover != null)
        {
            customHover.showHover(shell, focus);
            if (!shell.isDisposed() && !shell.isVisible())
            {
                shell.dispose(); // the custom hover showed a popup of its own
            }
        }
        else
        {
            provider.addToHover(new HoverBuilder(shell));
            shell.pack();
            shell.open();
        }
        return shell;
    }

    /**
     * A value given in a property editor of the hover: the model object's property is set, as an
     * operation of the context when there is one.
     */
    protected void updateObjectProperty(OperationContext context, PropertyChangeEvent evt, TWPropertyEditor editor, TWModelObject object)
    {
        TWModelObjectContentHelper.setTWModelObjectProperty(context, object, editor.getPropertyName(), evt.getNewValue());
    }

    /** Puts the choices into the hover's shell. */
    public class HoverBuilder
    {
        private final HoverShell shell;
        private TWToolkit toolkit;

        HoverBuilder(HoverShell shell)
        {
            this.shell = shell;
        }

        public HoverShell getShell()
        {
            return shell;
        }

        public void addOption(String text, ContentPredicate selected, Runnable action)
        {
            addOption(text, selected.evaluate(), action);
        }

        public void addOption(String text, boolean selected, Runnable action)
        {
            Button option = new Button(shell, SWT.RADIO);
            option.setText(text);
            option.setSelection(selected);
            span(option);
            choose(option, action);
        }

        public void addCommand(String text, Runnable action)
        {
            Button command = new Button(shell, SWT.PUSH | SWT.FLAT);
            command.setText(text);
            span(command);
            choose(command, action);
        }

        public void addSeparator()
        {
            span(new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL));
        }

        public TWPropertyEditor addTWPropertyEditor(TWModelObject object, String propertyName, Class editorClass, Map settings)
        {
            return addTWPropertyEditor(null, object, propertyName, editorClass, settings);
        }

        /** An editor of the object's property; a value given in it sets the property. */
        public TWPropertyEditor addTWPropertyEditor(final OperationContext context, final TWModelObject object, String propertyName,
            Class editorClass, Map settings)
        {
            final TWPropertyEditor editor;
            try
            {
                editor = (TWPropertyEditor) editorClass.newInstance();
            }
            catch (Exception e)
            {
                throw new IllegalArgumentException(editorClass.getName(), e);
            }
            Map all = new HashMap(settings);
            all.put("name", propertyName);
            all.put("propertyName", propertyName);
            if (toolkit == null)
            {
                final FormToolkit formToolkit = new FormToolkit(shell.getDisplay());
                toolkit = new TWToolkit(formToolkit, shell.getDisplay());
                shell.addListener(SWT.Dispose, new Listener()
                {
                    public void handleEvent(Event event)
                    {
                        formToolkit.dispose();
                    }
                });
            }
            editor.createControl(shell, toolkit, all);
            editor.setData(object);
            editor.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent evt)
                {
                    updateObjectProperty(context, evt, editor, object);
                }
            });
            return editor;
        }

        private void span(org.eclipse.swt.widgets.Control control)
        {
            control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        }

        private void choose(Button button, final Runnable action)
        {
            button.addListener(SWT.Selection, new Listener()
            {
                public void handleEvent(Event event)
                {
                    if (event.widget instanceof Button && (((Button) event.widget).getStyle() & SWT.RADIO) != 0
                        && !((Button) event.widget).getSelection())
                    {
                        return;
                    }
                    shell.close();
                    action.run();
                }
            });
        }
    }
}
