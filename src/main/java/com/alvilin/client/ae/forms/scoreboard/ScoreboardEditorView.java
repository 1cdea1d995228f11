package com.alvilin.client.ae.forms.scoreboard;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.scoreboard.autogen.ScoreboardEditorViewAG;
import com.alvilin.client.persistence.Scoreboard;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * The view of the scoreboard editor; its header names the scoreboard.
 */
public class ScoreboardEditorView extends ScoreboardEditorViewAG
{
    public ScoreboardEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return scoreboard == null ? "" : scoreboard.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PROCESS_APP_32);
    }

    @Override
    protected void set_scoreboard(Scoreboard scoreboard)
    {
        super.set_scoreboard(scoreboard);
        setHeaderDetails();
    }

    /** The public APIs activity (the system id shown) is the workbench's: without it, in the designer's plain shell, the id stays shown. */
    @Override
    protected void activateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.activateActivityListeners();
        }
    }

    @Override
    protected void deactivateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.deactivateActivityListeners();
        }
    }

    @Override
    protected void updateActivity()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.updateActivity();
        }
    }
}
