/*
 * Builds the service editor's GEF palette in two parts: a model part and a coach part. The model
 * part holds a control group with the selection and connection tools, then one drawer per registry
 * drawer that has items. The coach part holds section and control drawers read from a
 * templates.txt listing under the web app prefix, plus a variables drawer fed from the editor's
 * service. Top-level IDs carry a MODEL_GROUP or COACH_GROUP prefix, so adjustPaletteVisibility can
 * show one part and then apply a keyword filter whose map is kept on the root. createPalette must
 * run first, because it records those keywords and the diagram default entry on the root.
 */
package com.alvilin.client.ae.sm.forms.service.palette;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.model.GenerateCoachTemplate;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.view.CoachTool;
import com.alvilin.client.ae.sm.forms.service.view.VariableTool;
import com.alvilin.client.ae.util.PaletteHelper;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.schema.coachdesigner.ControlDocument;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteEntry;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.jface.resource.ImageDescriptor;

public class ServiceEditorPaletteFactory {

    private static final Logger logger = Logger.getLogger(ServiceEditorPaletteFactory.class);
    /**
     * Modes for adjustPaletteVisibility; with any other value the switch matches nothing, so no
     * top-level entry changes before the keyword filter runs.
     */
    public static final int SHOW_NO_PALETTE = 0;
    public static final int SHOW_MODEL_PALETTE = 1;
    public static final int SHOW_COACH_PALETTE = 2;

    /**
     * Only the root's direct children are checked against the group prefixes; nested entries are
     * reached only by the later keyword filter. When setDefault is false the default entry stays
     * null whatever the mode.
     */
    public static void adjustPaletteVisibility(int itemsToShow, ServiceEditorPaletteRoot root, Set<String> filterKeywords, boolean setDefault) {
        List<PaletteEntry> items = root.getChildren();
        // turn all entries on
        setEntryVisibility(items, true);
        // Clearing the default first lets each case choose it; in model mode it is restored from
        // the diagram default that createControlGroup stored.
        root.setDefaultEntry(null);

        switch (itemsToShow) {
            case SHOW_NO_PALETTE:
                setEntryVisibility(items, false);
                if (setDefault)
                    root.setDefaultEntry(null);
                break;

            case SHOW_MODEL_PALETTE:
                // Switching from coach to model, a visible "COACH_GROUPVariables" drawer is
                // hidden, while a hidden drawer such as "MODEL_GROUPFoo" is shown again. The bare
                // "MODEL_GROUP" control group also matches startsWith. Visible entries skip the
                // second test through continue.
                for (PaletteEntry entry : items) {
                    if (entry.isVisible()) {
                        if (entry.getId().startsWith(COACH_GROUP)) {
                            entry.setVisible(false);
                        }
                        continue;
                    }
                    if (entry.getId().startsWith(MODEL_GROUP)) {
                        entry.setVisible(true);
                    }
                }
                if (setDefault)
                    root.setDefaultEntry(root.getDiagramPaletteDefaultEntry());
                break;
            case SHOW_COACH_PALETTE:
                // Mirror of the model case: visible model groups, including the control group, are
                // hidden and hidden coach drawers are shown.
                for (PaletteEntry entry : items) {
                    if (entry.isVisible()) {
                        if (entry.getId().startsWith(MODEL_GROUP)) {
                            entry.setVisible(false);
                        }
                        continue;
                    }
                    if (entry.getId().startsWith(COACH_GROUP)) {
                        entry.setVisible(true);
                    }
                }
                if (setDefault)
                    root.setDefaultEntry(null);
                break;
        }

        // apply the keyword filter to the whole tree
        filterVisibility(root, root, filterKeywords);
    }

    /**
     * Go through everything from the root down
     * and set visibility for everything. Heavy handed but maybe this
     * shouldn't need to be efficient.
     */
    private static void filterVisibility(ServiceEditorPaletteRoot root, PaletteEntry entry, Set<String> filterKeywords) {
        // Entries with no keywords in the root's map keep whatever visibility they have; visible
        // stays true for them, so the walk still descends into their children.
        boolean visible = true;
        String entryKeywords = root.getPaletteEntryFilterKeywords().get(entry);
        if (entryKeywords != null) {

            // A keyworded entry is shown only if some filter keyword is a substring of its keyword
            // string, e.g. keywords "ajax db" with filter {"db"} stays visible. An empty filter
            // set hides every keyworded entry, and a null set fails as soon as one is met.
            visible = false;
            for (String keyword : filterKeywords) {
                if (entryKeywords.indexOf(keyword) >= 0) {
                    visible = true;
                    break;
                }
            }
            entry.setVisible(visible);
        }
        // Children of a container that the filter just hid are not visited, so their own
        // visibility is left as it was.
        if (visible && entry instanceof PaletteContainer) {
            for (PaletteEntry childEntry : ((PaletteContainer) entry).getChildren()) {
                filterVisibility(root, childEntry, filterKeywords);
            }

        }
    }

    /**
     * Only entries that are currently visible are changed, so an entry already hidden stays hidden
     * even when visible is true.
     */
    private static void setEntryVisibility(List<PaletteEntry> items, boolean visible) {
        for (PaletteEntry entry : items) {
            if (entry.isVisible()) {
                entry.setVisible(visible);
            }
        }
    }

    /**
     * The control group always comes first; registry drawers follow in registry order, and drawers
     * with no items are dropped.
     */
    private static List<PaletteContainer> createCategories(ServiceEditorPaletteRoot root) {
        List<PaletteContainer> categories = new ArrayList<PaletteContainer>();
        categories.add(createControlGroup(root));
        for (Iterator iter = TWPaletteItemRegistry.getInstance().getDrawers().iterator(); iter.hasNext();) {
            TWPaletteItemRegistry.TWDrawerDescriptor desc = (TWPaletteItemRegistry.TWDrawerDescriptor) iter.next();

            PaletteContainer container = createComponentsDrawer(root, desc);
            if (container != null) {
                categories.add(container);
            }
        }
        return categories;
    }

    /**
     * Prefix that marks model entries for adjustPaletteVisibility; the control group uses it alone
     * and registry drawers append their drawer name.
     */
    private static final String MODEL_GROUP = "MODEL_GROUP";

    private static PaletteContainer createComponentsDrawer(ServiceEditorPaletteRoot root, TWPaletteItemRegistry.TWDrawerDescriptor desc) {
        ImageDescriptor basicDrawerIcon = getImageDescriptor(SMConstants.IMAGE_PALETTE_16x16);
        PaletteDrawer drawer = new PaletteDrawer(desc.getName(), basicDrawerIcon);
        // The drawer name goes into the ID, so two registry drawers with the same name get the
        // same ID.
        drawer.setId(MODEL_GROUP + desc.getName());
        drawer.setInitialState(PaletteHelper.translateInitialState(desc.getState()));
        List<PaletteEntry> entries = new ArrayList<PaletteEntry>();
        for (Iterator iter = TWPaletteItemRegistry.getInstance().getItems(desc.getId()).iterator(); iter.hasNext();) {
            TWPaletteItemRegistry.TWItemDescriptor item = (TWPaletteItemRegistry.TWItemDescriptor) iter.next();

            // Icons come from the item's own extension plugin, looked up through the modeler
            // plugin's theme.
            ImageDescriptor smallIcon = ServiceModelerPlugin.getServiceModelerPlugin().getThemePaletteImageDescriptor(
                    item.getExtPluginId(), item.getSmallIconString());
            ImageDescriptor largeIcon = ServiceModelerPlugin.getServiceModelerPlugin().getThemePaletteImageDescriptor(
                    item.getExtPluginId(), item.getIconString());
            ServiceItemCreationTemplate creationTemplate = new ServiceItemCreationTemplate(item.getName(), item.getCommandClass(),
                    item.getId());

            CombinedTemplateCreationEntry currentEntry = new CombinedTemplateCreationEntry(item.getName(), item.getToolTip(),
                    creationTemplate, new ServiceItemsCreationFactory(item.getName(), creationTemplate), smallIcon, largeIcon);
            // Item IDs are the plain item names without a group prefix; adjustPaletteVisibility
            // never reads them, because it tests only top-level entries.
            currentEntry.setId(item.getName());

            // This map is what filterVisibility reads; if an item's filter is null, get later
            // returns null and the entry is treated as unfiltered.
            root.getPaletteEntryFilterKeywords().put(currentEntry, item.getFilter());
            entries.add(currentEntry);
        }
        // The drawer is filled before the size check, but an empty drawer is returned as null and
        // never added to the root.
        drawer.addAll(entries);
        if (entries.size() > 0) {
            return drawer;
        }
        return null;
    }

    /**
     * Looks the image up by its ID in the service modeler plugin.
     */
    public static ImageDescriptor getImageDescriptor(String alranoID) {
        return ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(alranoID);
    }

    /**
     * Group of fixed tools; its exact MODEL_GROUP ID hides it in coach mode.
     */
    private static PaletteContainer createControlGroup(ServiceEditorPaletteRoot root) {
        PaletteGroup controlGroup = new PaletteGroup(Messages.ServiceEditorPaletteFactory_controlGroup_label);
        controlGroup.setId(MODEL_GROUP);

        SelectionToolEntry entry = new SelectionToolEntry();
        ImageDescriptor image = getImageDescriptor(SMConstants.IMAGE_SELECTION_TOOL_32x32);
        entry.setSmallIcon(image);
        entry.setLargeIcon(image);
        entry.setLabel(Messages.service_palette_selectionTool_label);
        entry.setDescription(Messages.service_palette_selectionTool_description);
        entry.setToolClass(SelectionTool.class);
        controlGroup.add(entry);
        // The selection tool is stored twice: as the live default and as the diagram default that
        // model mode restores after adjustPaletteVisibility clears it.
        root.setDiagramPaletteDefaultEntry(entry);
        root.setDefaultEntry(entry);

        // Sequence-flow connection tool built with a null factory argument, using the same line
        // image for small and large icons.
        controlGroup.add(new ConnectionCreationToolEntry(Messages.service_palette_sequenceFlow_label,
                Messages.service_palette_sequenceFlow_description, null, getImageDescriptor(SMConstants.IMAGE_LINE_TOOL_32x32),
                getImageDescriptor(SMConstants.IMAGE_LINE_TOOL_32x32)));
        return controlGroup;
    }

    /**
     * Coach drawers in order: sections, controls, variables; createPalette appends them after all
     * model categories.
     */
    private static List<PaletteDrawer> createPaletteSections(ServiceEditor serviceEditor) {

        List<PaletteDrawer> list = new ArrayList<PaletteDrawer>();

        list.add(ServiceEditorPaletteFactory.createPaletteCategory(Messages.ServiceEditorPaletteFactory_paletteSections_sections,
                "/coachdesigner/sectionTemplates", new SectionEntryCreator()));
        list.add(ServiceEditorPaletteFactory.createPaletteCategory(Messages.ServiceEditorPaletteFactory_paletteSections_controls,
                "/coachdesigner/controlTemplates", new ControlEntryCreator()));
        list.add(ServiceEditorPaletteFactory.createVariablesCategory(serviceEditor));
        return list;
    }

    /**
     * Prefix that marks coach drawers; each drawer appends its title or "Variables".
     */
    private static final String COACH_GROUP = "COACH_GROUP";

    /**
     * The constructor registers the drawer with the editor, and it has no children until
     * setService runs. rebuild dereferences service, so setService must come before any update
     * call.
     */
    public static class PaletteVariableDrawer extends PaletteDrawer {
        TWProcess service;

        public PaletteVariableDrawer(ServiceEditor serviceEditor) {
            super(Messages.ServiceEditorPaletteFactory_paletteVariable_label);
            serviceEditor.setVariableDrawer(this);
        }

        /**
         * Rebuilds the full child list from the current service each time; setChildren replaces
         * the old tools rather than merging with them.
         */
        private void rebuild() {
            Set<ID<POType.ProcessParameter>> parameterIDs = CollectionsFactory.newHashSet();
            List<VariableTool> children = CollectionsFactory.newArrayList();

            Map<String, VariableTool> toolsByName = CollectionsFactory.newHashMap();

            // Parameters are deduplicated both by ID and by name. For params A(id1), A(id2),
            // B(id3) only two tools are made, and the second A instead calls setVariableType(0) on
            // the first A's tool. A later parameter with a repeated ID is skipped.
            for (TWProcessParameter param : service.getProcessParameters()) {
                if (!parameterIDs.contains(param.getId())) {
                    // a parameter whose name is already used updates the existing tool instead of adding one
                    if (toolsByName.containsKey(param.getName())) {
                        VariableTool variableTool = toolsByName.get(param.getName());
                        variableTool.setVariableType(0);
                        continue;
                    }

                    VariableTool variableTool = new VariableTool(param, "tw.local");
                    children.add(variableTool);
                    parameterIDs.add(param.getId());
                    toolsByName.put(param.getName(), variableTool);
                }
            }

            Set<ID<POType.ProcessVariable>> variableIds = new HashSet<ID<POType.ProcessVariable>>();
            // Variables are deduplicated by ID only, so a variable sharing a parameter's name
            // still gets its own tool; all tools use the "tw.local" prefix.
            for (TWProcessVariable var : service.getProcessVariables()) {
                if (!variableIds.contains(var.getId())) {
                    VariableTool variableTool = new VariableTool(var, "tw.local");
                    children.add(variableTool);
                    variableIds.add(var.getId());
                }
            }
            this.setChildren(children);
        }

        /**
         * Storing the service and rebuilding at once keeps the tools in step with the service that
         * was set.
         */
        public void setService(TWProcess service) {
            this.service = service;
            rebuild();
        }

        /**
         * Re-reads the stored service's parameters and variables, so it assumes setService has
         * already run.
         */
        public void update() {
            rebuild();
        }
    }

    private static PaletteDrawer createVariablesCategory(ServiceEditor serviceEditor) {

        PaletteVariableDrawer drawer = new PaletteVariableDrawer(serviceEditor);
        drawer.setId(COACH_GROUP + "Variables");

        return drawer;
    }

    /**
     * Reads templates.txt line by line and skips blank lines, lines starting with "#" and lines
     * not ending in ".xml". For "Two Column.xml" the file URL ends in "Two_Column.xml", but the
     * name passed on keeps the space.
     */
    private static PaletteDrawer createPaletteCategory(String paletteTitle, String directoryName, EntryCreator creator) {
        PaletteDrawer drawer = new PaletteDrawer(paletteTitle, null);
        drawer.setId(COACH_GROUP + paletteTitle);
        try {
            String prefix = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
            URL url = new URL(prefix + directoryName + "/templates.txt");
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(url.openStream()));
                String templateName;
                while ((templateName = br.readLine()) != null) {
                    templateName = templateName.trim();
                    if (templateName.length() > 0 && !templateName.startsWith("#") && templateName.endsWith(".xml")) {
                        String fileName = templateName.replace(' ', '_');
                        createEntry(drawer, creator, templateName, new URL(prefix + directoryName + "/" + fileName));
                    }
                }
            }
            finally {
                if (br != null) {
                    br.close();
                }
            }
        }
        catch (Throwable e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
        }
        return drawer;
    }

    private static void createEntry(PaletteDrawer drawer, EntryCreator creator, String templateName, URL url) {
        // Safe to cut four characters because the caller only passes names ending in ".xml"; "Two
        // Column.xml" becomes "Two Column".
        String name = templateName.substring(0, templateName.length() - 4); // remove the .xml extension
        PaletteEntry entry = creator.createEntry(name, url);
        // The creators return null when a template can't be read or parsed, so a bad template is
        // skipped rather than stopping the drawer.
        if (entry != null) {
            drawer.add(entry);
        }
    }

    /**
     * The root's direct children are exactly these prefixed groups and drawers, which is what
     * adjustPaletteVisibility relies on.
     */
    public static ServiceEditorPaletteRoot createPalette(ServiceEditor serviceEditor) {

        ServiceEditorPaletteRoot rootPalette = new ServiceEditorPaletteRoot();

        rootPalette.addAll(createCategories(rootPalette));
        rootPalette.addAll(createPaletteSections(serviceEditor));
        return rootPalette;
    }

    /**
     * Strategy that turns one template name and URL into a palette entry, or null on failure.
     */
    private static abstract class EntryCreator {
        abstract PaletteEntry createEntry(String name, URL url);
    }

    /**
     * Parses the XML straight from the URL with no macro replacement, uses the raw name as the
     * label and passes 3 to CoachTool.
     */
    private static class ReportEntryCreator extends EntryCreator {

        PaletteEntry createEntry(String name, URL url) {

            if (logger.isDebugEnabled()) logger.debug("ReportEntryCreator.createEntry(name=" + name + ", url=" + url.getPath() + ") ");

            try {
                ControlDocument control = ControlDocument.Factory.parse(url); // just so we can get the documentation and icon string
                String doc = control.getControl().getDocumentation();
                String imstr = control.getControl().getPaletteIcon();
                ImageDescriptor im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                        SMConstants.IMAGE_COACHDESIGN_COMPOSITE);
                // The composite image is the fallback when the template names no palette icon.
                if (imstr != null) {
                    im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);
                }
                return new CoachTool(name, doc, im, im, 3, control.getControl());
            }
            catch (Exception e) {
                logger.error(e.toString(), e);
                return null;
            }
        }

    }

    /**
     * Sections read their documentation and icon from the control's section element, not the
     * control itself, and pass 2 to CoachTool.
     */
    private static class SectionEntryCreator extends EntryCreator {

        PaletteEntry createEntry(String name, URL url) {

            if (logger.isDebugEnabled()) logger.debug("SectionEntryCreator.createEntry(name=" + name + ", url=" + url.getPath() + ") ");

            try {
                ControlDocument section = null;
                // get the control xml from the templates and replace all the macros with the locale
                // specific words.
                String xmlTemplate = GenerateCoachTemplate.readURL(url);
                String localeXML = GenerateCoachTemplate.generateTemplate(xmlTemplate);
                // The template is parsed only after its macros have been replaced with
                // locale-specific text.
                section = ControlDocument.Factory.parse(localeXML);

                // Throwing sends a null parse result down the same logged path as other failures,
                // which ends in returning null.
                if (null == section) {
                    throw new Exception("No url loaded, will not work as expected...");
                }

                String doc = section.getControl().getSection().getDocumentation();
                String imstr = section.getControl().getSection().getPaletteIcon();
                ImageDescriptor im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                        SMConstants.IMAGE_COACHDESIGN_SECTION1);
                if (imstr != null) {
                    im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);
                }
                // The label is a message key built from the name: "Two Column-Wide" becomes
                // "CoachTemplate_Two_Column_Wide".
                return new CoachTool(Messages.getString("CoachTemplate_" + name.replace(' ', '_').replace('-', '_')), doc, im, im,
                        2, section.getControl());
            }
            catch (Exception e) {
                logger.error(e.toString(), e);
            }
            return null;
        }

    }

    /**
     * Same flow as sections, but documentation and icon come from the control element, 1 is passed
     * to CoachTool, and failures are printed to standard error instead of logged.
     */
    private static class ControlEntryCreator extends EntryCreator {

        PaletteEntry createEntry(String name, URL url) {

            if (logger.isDebugEnabled()) logger.debug("ControlEntryCreator.createEntry(name=" + name + ", url=" + url.getPath() + ") ");

            try {
                ControlDocument control = null;
                // get the control xml from the templates and replace all the macros with the locale
                // specific words.
                String xmlTemplate = GenerateCoachTemplate.readURL(url);
                String localeXML = GenerateCoachTemplate.generateTemplate(xmlTemplate);
                // Parsing follows the same macro replacement as sections, so labels and text in
                // the template are locale-specific.
                control = ControlDocument.Factory.parse(localeXML);

                if (null == control) {
                    throw new Exception("No url loaded, will not work as expected...");
                }

                String doc = control.getControl().getDocumentation();

                String imstr = control.getControl().getPaletteIcon();
                ImageDescriptor im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(
                        SMConstants.IMAGE_COACHDESIGN_COMPOSITE);
                if (imstr != null) {
                    im = ServiceModelerPlugin.getServiceModelerPlugin().getImageDescriptor(imstr);
                }
                // Uses the same message-key scheme as sections, with spaces and hyphens turned
                // into underscores.
                return new CoachTool(Messages.getString("CoachTemplate_" + name.replace(' ', '_').replace('-', '_')), doc, im, im,
                        1, control.getControl());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
