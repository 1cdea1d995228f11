/*
 * Opens the designer's library items in their editors and finds the item editors already open. A
 * static block maps each item type to an editor id and to the load handler that reads its model.
 * openAlraNoItem first looks for an editor already open on the item; otherwise it reads the model
 * in a server job and opens the editor with a TWEditorInput once the job hands the model back. The
 * lookups walk every page of every workbench window.
 */
package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.BPDLoadHandler;
import com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetLoadHandler;
import com.alvilin.client.ae.forms.exposedprocessvalue.ExposedProcessValueLoadHandler;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetLoadHandler;
import com.alvilin.client.ae.forms.processapp.ProcessAppSettingsLoadHandler;
import com.alvilin.client.ae.forms.resource.model.ResourceAEModel;
import com.alvilin.client.ae.forms.scoreboard.ScoreboardLoadHandler;
import com.alvilin.client.ae.forms.webservice.WebServiceLoadHandler;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.sm.forms.service.ServiceLoadHandler;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.AuthorizationDeniedException;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The designer's item editors open in the workbench's windows.
 */
public class TWEditorsRegistry
{
    /**
     * Made eagerly when the class loads; the maps are static, so every caller shares one mapping
     * and the instance holds no state.
     */
    private static final TWEditorsRegistry instance = new TWEditorsRegistry();

    /** The editor of each item type an editor edits (plugin.xml), and how its model is read. */
    private static final Map<POType, String> EDITOR_IDS = new HashMap<POType, String>();
    /**
     * Keyed by the same types as EDITOR_IDS, so a type with an editor id always has a handler;
     * openAlraNoItem relies on that when it checks only the id. Each handler is one instance
     * shared by every load of its type.
     */
    private static final Map<POType, LoadHandler> LOAD_HANDLERS = new HashMap<POType, LoadHandler>();

    /**
     * Each of the 18 types goes into both maps together; a new type needs both puts, or
     * openAlraNoItem either skips it or calls load on a null handler.
     */
    static
    {
        EDITOR_IDS.put(POType.ProjectDefaults, "com.alvilin.client.ae.forms.processapp.ProcessAppSettingsEditor");
        LOAD_HANDLERS.put(POType.ProjectDefaults, new ProcessAppSettingsLoadHandler());
        EDITOR_IDS.put(POType.EnvironmentVariableSet, "com.alvilin.client.ae.forms.environmentvariable.EnvironmentVariableSetEditor");
        LOAD_HANDLERS.put(POType.EnvironmentVariableSet, new EnvironmentVariableSetLoadHandler());
        EDITOR_IDS.put(POType.ManagedAsset, "com.alvilin.client.ae.forms.managedasset.ManagedAssetEditor");
        LOAD_HANDLERS.put(POType.ManagedAsset, new ManagedAssetLoadHandler());
        EDITOR_IDS.put(POType.BPD, "com.alvilin.client.ae.forms.bpd.MPBPDEditor");
        LOAD_HANDLERS.put(POType.BPD, new BPDLoadHandler());
        EDITOR_IDS.put(POType.Epv, "com.alvilin.client.ae.forms.exposedprocessvalue.ExposedProcessValueEditor");
        LOAD_HANDLERS.put(POType.Epv, new ExposedProcessValueLoadHandler());
        EDITOR_IDS.put(POType.WebService, "com.alvilin.client.ae.forms.webservice.WebServiceEditor");
        LOAD_HANDLERS.put(POType.WebService, new WebServiceLoadHandler());
        EDITOR_IDS.put(POType.SLA, "com.alvilin.client.ae.forms.sla.SLAEditor");
        LOAD_HANDLERS.put(POType.SLA, new com.alvilin.client.ae.forms.sla.SLALoadHandler());
        EDITOR_IDS.put(POType.TWProcess, "com.alvilin.client.ae.sm.forms.service.MPServiceEditor");
        LOAD_HANDLERS.put(POType.TWProcess, new ServiceLoadHandler());
        EDITOR_IDS.put(POType.Scoreboard, "com.alvilin.client.ae.forms.scoreboard.ScoreboardEditor");
        LOAD_HANDLERS.put(POType.Scoreboard, new ScoreboardLoadHandler());
        EDITOR_IDS.put(POType.UCA, "com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentEditor");
        LOAD_HANDLERS.put(POType.UCA, new com.alvilin.client.ae.forms.undercoveragent.UnderCoverAgentLoadHandler());
        EDITOR_IDS.put(POType.TrackingGroup, "com.alvilin.client.ae.forms.trackinggroup.TrackingGroupEditor");
        LOAD_HANDLERS.put(POType.TrackingGroup, new com.alvilin.client.ae.forms.trackinggroup.TrackingGroupLoadHandler());
        EDITOR_IDS.put(POType.Participant, "com.alvilin.client.ae.forms.participant.ParticipantEditor");
        LOAD_HANDLERS.put(POType.Participant, new com.alvilin.client.ae.forms.participant.ParticipantLoadHandler());
        EDITOR_IDS.put(POType.Layout, "com.alvilin.client.ae.forms.resource.ScoreboardLayoutEditor");
        LOAD_HANDLERS.put(POType.Layout, new com.alvilin.client.ae.forms.resource.ResourceLoadHandler());
        EDITOR_IDS.put(POType.OrgChart, "com.alvilin.client.ae.forms.resource.OrgChartMPEditor");
        LOAD_HANDLERS.put(POType.OrgChart, new com.alvilin.client.ae.forms.resource.OrgChartLoadHandler());
        EDITOR_IDS.put(POType.TWClass, "com.alvilin.client.ae.forms.variabletype.VariableTypeEditor");
        LOAD_HANDLERS.put(POType.TWClass, new com.alvilin.client.ae.forms.variabletype.VariableTypeLoadHandler());
        EDITOR_IDS.put(POType.Connector, "com.alvilin.client.ae.forms.soapconnector.SOAPConnectorEditor");
        LOAD_HANDLERS.put(POType.Connector, new com.alvilin.client.ae.forms.soapconnector.SOAPConnectorLoadHandler());
        EDITOR_IDS.put(POType.IC, "com.alvilin.client.ae.forms.integrationdefinition.IntegrationDefinitionEditor");
        LOAD_HANDLERS.put(POType.IC, new com.alvilin.client.ae.forms.integrationdefinition.IntegrationDefinitionLoadHandler());
        EDITOR_IDS.put(POType.ResourceBundleGroup, "com.alvilin.client.ae.forms.rbg.ResourceBundleGroupEditor");
        LOAD_HANDLERS.put(POType.ResourceBundleGroup, new com.alvilin.client.ae.forms.rbg.ResourceBundleGroupLoadHandler());
    }

    public static TWEditorsRegistry getInstance()
    {
        return instance;
    }

    /** The item editors of every page of every window. */
    public List<TWEditor> getAllAlraNoEditors()
    {
        List<TWEditor> editors = new ArrayList<TWEditor>();
        for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows())
        {
            for (IWorkbenchPage page : window.getPages())
            {
                for (IEditorReference reference : page.getEditorReferences())
                {
                    // getEditor(false) does not create an editor the workbench has not made yet;
                    // it returns null, which fails the instanceof test, so such editors are left
                    // out of this list and of every lookup built on it.
                    IEditorPart part = reference.getEditor(false);
                    if (part instanceof TWEditor)
                    {
                        editors.add((TWEditor) part);
                    }
                }
            }
        }
        return editors;
    }

    /**
     * The open item editors whose isDirty is true, in the order getAllAlraNoEditors finds them;
     * empty when none has unsaved changes.
     */
    public List<TWEditor> getAllDirtyAlraNoEditors()
    {
        List<TWEditor> dirty = new ArrayList<TWEditor>();
        for (TWEditor editor : getAllAlraNoEditors())
        {
            if (editor.isDirty())
            {
                dirty.add(editor);
            }
        }
        return dirty;
    }

    /**
     * Opens the editor of the item's type on it (the one open on it comes to the front); its
     * model is read from the server in a job. An item of a type no editor edits opens nothing.
     */
    public void showOpenOrOpenAlraNoItemEditor(TWLibraryItem item)
    {
        openAlraNoItem(item);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void openAlraNoItem(final TWLibraryItem item)
    {
        // The page is taken when the request is made, and the editor opens on that page once the
        // model arrives, even if another window is active by then.
        final IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        // Checked before any load, so asking again for an open item only brings its editor forward
        // and reads nothing from the server.
        TWEditor open = getOpenAlraNoItemEditor(item);
        if (open != null)
        {
            page.activate((IEditorPart) open);
            return;
        }
        final String editorId = EDITOR_IDS.get(item.getType());
        final LoadHandler handler = LOAD_HANDLERS.get(item.getType());
        // A type with no entry opens nothing and shows no message; the handler looked up above
        // goes unused in that case.
        if (editorId == null)
        {
            return;
        }
        new TWServerJob<AEEditorModel>(item.getDisplayName())
        {
            protected AEEditorModel doServerOperation(IProgressMonitor monitor) throws Exception
            {
                // Reads the item's model with its type's handler; the editor opens only after this
                // returns a model.
                return handler.load(item);
            }

            protected void doUpdateUI(AEEditorModel model)
            {
                try
                {
                    // Inputs on the same library item are equal, so if two requests for one item
                    // both load, the workbench activates the first editor instead of opening a
                    // second.
                    page.openEditor(new TWEditorInput(model, item), editorId(editorId, model));
                }
                catch (PartInitException e)
                {
                    // A failure to open the editor goes to the job's own exception handling, not
                    // to the caller of openAlraNoItem.
                    handleException(e);
                }
            }
        }.schedule();
    }

    /** A layout with a page address or parameters opens in the coach layout editor; other layouts are scoreboard layouts. */
    private static String editorId(String editorId, AEEditorModel model)
    {
        // Example: a layout with no url and no properties keeps the scoreboard id passed in; the
        // same layout with a url, or with one property, opens in the coach layout editor. Models
        // of other classes keep the id.
        if (model instanceof ResourceAEModel)
        {
            Layout layout = ((ResourceAEModel) model).getLayout();
            // Either a url or at least one property is enough; getProperties must return a
            // collection, not null, for this test to run.
            if (layout.getUrl() != null || !layout.getProperties().isEmpty())
            {
                return "com.alvilin.client.ae.forms.resource.CoachLayoutEditor";
            }
        }
        return editorId;
    }

    /** The editor open on the item; null when none is. */
    public TWEditor getOpenAlraNoItemEditor(TWLibraryItem item)
    {
        // item.equals(null) is false, so an editor with no library item never matches; the first
        // match in window, page and editor order wins.
        for (TWEditor editor : getAllAlraNoEditors())
        {
            if (item.equals(editor.getEditorLibraryItem()))
            {
                return editor;
            }
        }
        return null;
    }

    /** Whether the user may change the item of the active editor (false with none active). */
    public boolean isActiveEditorWritable()
    {
        // PlatformUI.getWorkbench fails when no workbench is running, so that case answers false
        // without calling it; a window with no active page also means no active editor.
        IWorkbenchWindow window = PlatformUI.isWorkbenchRunning() ? PlatformUI.getWorkbench().getActiveWorkbenchWindow() : null;
        IEditorPart editor = window == null || window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
        if (!(editor instanceof TWEditor))
        {
            return false;
        }
        try
        {
            // The policy answers by throwing: a normal return means saving is allowed. Only a
            // denial becomes false; any other exception reaches the caller.
            AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(((TWEditor) editor).getEditorLibraryItem());
            return true;
        }
        catch (AuthorizationDeniedException e)
        {
            return false;
        }
    }
}
