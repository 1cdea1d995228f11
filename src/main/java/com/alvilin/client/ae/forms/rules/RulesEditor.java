package com.alvilin.client.ae.forms.rules;

import com.alvilin.client.ae.forms.rules.editors.IRuleEditorPage;
import com.alvilin.client.ae.forms.rules.model.RuleData;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * The rules editor, a page of the service editor that hosts one rule page: the page builds its
 * controls here and edits the rule it is given; its changes are commands of the service editor,
 * which saves the service.
 */
public class RulesEditor extends EditorPart
{
    private final MPServiceEditor mpServiceEditor;
    private final IRuleEditorPage page;

    public RulesEditor(MPServiceEditor mpServiceEditor, IRuleEditorPage page)
    {
        this.mpServiceEditor = mpServiceEditor;
        this.page = page;
    }

    public MPServiceEditor getMPServiceEditor()
    {
        return mpServiceEditor;
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        setSite(site);
        setInput(input);
    }

    public void createPartControl(Composite parent)
    {
        page.createControl(parent, this);
    }

    /** Hands the page the rule it edits. */
    public void setRuleData(RuleData ruleData)
    {
        page.setRuleData(ruleData);
    }

    public void setFocus()
    {
        if (page.getRootControl() != null)
        {
            page.getRootControl().setFocus();
        }
    }

    public void dispose()
    {
        page.dispose();
        super.dispose();
    }

    public boolean isDirty()
    {
        return false;
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }
}
