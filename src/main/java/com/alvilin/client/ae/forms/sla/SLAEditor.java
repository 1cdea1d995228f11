/*
 * Shows an SLA as a column of headed sentence editors on a white body. createPartControl builds
 * the body and calls reflectNewAEEditorModel, which takes the SLAAEModel from the editor input and
 * rebuilds every sentence. Each rebuild disposes the old widgets, then adds a heading and a
 * SentenceEditor for each condition and one last pair for the trigger. The FormToolkit is made on
 * the first rebuild and disposed with the editor, and the read-only state reaches sentences
 * already shown as well as those made later.
 */
package com.alvilin.client.ae.forms.sla;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.sla.model.ConditionSentence;
import com.alvilin.client.ae.forms.sla.model.TriggerSentence;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.data.sla.SLACondition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The editor of an SLA: each of its conditions (ConditionSentence) and its trigger
 * (TriggerSentence) as a sentence whose active words offer their choices. A change runs as an undoable operation and makes the editor dirty; a save
 * stores the SLA through the library.
 */
public class SLAEditor extends TWAbstractEditor
{
    private SLAAEModel model;
    private Composite body;
    private FormToolkit formToolkit;
    private final List<SentenceEditor> sentences = new ArrayList<SentenceEditor>();

    public AEEditorModel getAEEditorModel()
    {
        return model;
    }

    @Override
    public void reflectNewAEEditorModel()
    {
        // The input must be a TWEditorInput holding an SLAAEModel, or a cast throws.
        model = (SLAAEModel) ((TWEditorInput) getEditorInput()).getModel();
        super.reflectNewAEEditorModel();
        // Does nothing if called before createPartControl has made the body.
        showSentences();
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        body = new Composite(parent, SWT.NONE);
        body.setLayout(new GridLayout(1, false));
        body.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
        // Runs after the body exists, so the first call already builds the sentences.
        reflectNewAEEditorModel();
    }

    private void showSentences()
    {
        if (body == null || body.isDisposed())
        {
            return;
        }
        for (org.eclipse.swt.widgets.Control child : body.getChildren())
        {
            child.dispose();
        }
        // The list is emptied together with the widgets, so setReadOnly reaches only live editors.
        sentences.clear();
        SLA sla = model.getSLA();
        if (formToolkit == null)
        {
            // Made once and reused by every later rebuild until dispose.
            formToolkit = new FormToolkit(body.getDisplay());
        }
        TWToolkit toolkit = new TWToolkit(formToolkit, body.getDisplay());
        // An SLA with no conditions still shows the trigger heading and its sentence.
        for (SLACondition condition : sla.getConditions())
        {
            heading(Messages.SLAEditor_condition);
            sentences.add(sentence(toolkit, new ConditionSentence(this, condition, sla)));
        }
        heading(Messages.SLAEditor_trigger);
        sentences.add(sentence(toolkit, new TriggerSentence(this, sla.getTrigger())));
        // Lays out the new children, as they were added after the body's last layout.
        body.layout(true);
    }

    private void heading(String text)
    {
        Label label = new Label(body, SWT.NONE);
        label.setText(text);
        label.setBackground(body.getBackground());
        label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
    }

    private SentenceEditor sentence(TWToolkit toolkit, com.alvilin.client.ae.widgets.complex.sentence.ContentSource content)
    {
        SentenceEditor editor = new SentenceEditor();
        editor.createControl(body, toolkit, new HashMap());
        // Each new sentence starts with the editor's current read-only state.
        editor.setReadOnly(isReadOnly());
        editor.setContentSource(content);
        return editor;
    }

    @Override
    public void setReadOnly(boolean readOnly)
    {
        super.setReadOnly(readOnly);
        for (SentenceEditor sentence : sentences)
        {
            sentence.setReadOnly(readOnly);
        }
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    @Override
    public void dispose()
    {
        // This editor made the toolkit, so it disposes it here; setting it to null keeps a second
        // dispose call from touching it again.
        if (formToolkit != null)
        {
            formToolkit.dispose();
            formToolkit = null;
        }
        super.dispose();
    }

    public void setFocus()
    {
        if (body != null && !body.isDisposed())
        {
            body.setFocus();
        }
    }
}
