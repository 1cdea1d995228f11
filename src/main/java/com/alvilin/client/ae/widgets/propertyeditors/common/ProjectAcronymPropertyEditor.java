package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;

/**
 * The acronym of a process app or toolkit: acronyms are unique, so an acronym another process app
 * holds is refused (the tooltip says what an acronym is), unless it is the one the app stored.
 */
public class ProjectAcronymPropertyEditor extends FreeTextPropertyEditor
{
    private String currentProjectAcronym;
    private boolean dirty;

    /** The acronym the process app holds on the server. */
    public void setCurrentProjectAcronym(String acronym)
    {
        this.currentProjectAcronym = acronym;
    }

    @Override
    public void updateValue()
    {
        String acronym = textWidget.getText().trim();
        if (acronym.length() > 0 && !acronym.equals(currentProjectAcronym))
        {
            Project other = ProjectFactory.getInstance().findQuietlyByShortName(acronym);
            if (other != null)
            {
                fireInputRejected((String) settings.get("tooltip"));
                setValue(getValue());
                return;
            }
        }
        super.updateValue();
    }

    @Override
    protected void valueChanged(Object newValue)
    {
        dirty = true;
        super.valueChanged(newValue);
    }

    /** Whether the acronym changed since the editor was last saved. */
    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
        if (!dirty)
        {
            currentProjectAcronym = (String) getValue();
        }
    }
}
