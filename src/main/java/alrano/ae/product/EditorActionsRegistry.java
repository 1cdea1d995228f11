package alrano.ae.product;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The editor actions contributed to the workbench's editors (extension point
 * org.eclipse.ui.editorActions), as the editor presentation shows them: each contribution's target
 * editor and its actions, an action optionally naming the page of a multi-page editor it belongs to
 * (attribute activePage).
 */
public class EditorActionsRegistry
{
    public static final String EXTENSION_POINT = "org.eclipse.ui.editorActions";

    private final List<EditorContribution> editorContributions = new ArrayList<EditorContribution>();

    public EditorActionsRegistry()
    {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT))
        {
            if ("editorContribution".equals(element.getName()))
            {
                List<EditorAction> actions = new ArrayList<EditorAction>();
                for (IConfigurationElement action : element.getChildren("action"))
                {
                    actions.add(new EditorAction(action.getAttribute("id"), action.getAttribute("activePage")));
                }
                editorContributions.add(new EditorContribution(element.getAttribute("targetID"), actions));
            }
        }
    }

    public List<EditorContribution> getEditorContributions()
    {
        return editorContributions;
    }

    /** The actions contributed to the editors of one id. */
    public static class EditorContribution
    {
        private final String targetID;
        private final List<EditorAction> actions;

        EditorContribution(String targetID, List<EditorAction> actions)
        {
            this.targetID = targetID;
            this.actions = actions;
        }

        public String getTargetID()
        {
            return targetID;
        }

        public List<EditorAction> getActions()
        {
            return actions;
        }
    }

    /** One contributed action: its id and the page it belongs to (null or empty: every page). */
    public static class EditorAction
    {
        private final String id;
        private final String activePage;

        EditorAction(String id, String activePage)
        {
            this.id = id;
            this.activePage = activePage;
        }

        public String getId()
        {
            return id;
        }

        public String getActivePage()
        {
            return activePage;
        }
    }
}
