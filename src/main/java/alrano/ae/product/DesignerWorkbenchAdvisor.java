/*
 * Sets up the designer's workbench. Every new window opens on the repository perspective, and each
 * window gets its own DesignerActionBarAdvisor for its menus.
 */
package alrano.ae.product;

import com.alvilin.client.ae.RepositoryPerspective;

import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The designer's workbench: windows open on the repository perspective, with the designer's menus.
 */
public class DesignerWorkbenchAdvisor extends WorkbenchAdvisor
{
    public String getInitialWindowPerspectiveId()
    {
        return RepositoryPerspective.PERSPECTIVE_ID;
    }

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        // This anonymous window advisor overrides only the action bar advisor; everything else
        // keeps WorkbenchWindowAdvisor's defaults.
        return new WorkbenchWindowAdvisor(configurer) {
            public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBars)
            {
                return new DesignerActionBarAdvisor(actionBars);
            }
        };
    }
}
