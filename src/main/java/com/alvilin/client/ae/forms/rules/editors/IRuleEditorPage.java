package com.alvilin.client.ae.forms.rules.editors;

import com.alvilin.client.ae.forms.rules.RulesEditor;
import com.alvilin.client.ae.forms.rules.model.RuleData;

import org.eclipse.swt.widgets.Composite;

/**
 * A page of the rules editor: it builds its controls in the editor's parent, is given the rule it
 * edits, and is disposed with the editor.
 */
public interface IRuleEditorPage
{
    void createControl(Composite parent, RulesEditor rulesEditor);

    Composite getRootControl();

    void setRuleData(RuleData ruleData);

    void dispose();
}
