/*
 * Each document from the zip, or else the single parsed XML, is first upgraded in memory by
 * upgrade, which collects warnings and uncommitted objects. Only after every document has been
 * upgraded does importModel take write access at the branch tip. There, importObject handles each
 * root child: getHandler picks the handler, an existing object is matched by name, and the
 * conflict settings decide whether to skip it, overlay it or create it. Warnings from every step
 * end up in the one ImportResult.
 */
package com.alvilin.expimp;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoCallable;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ExportImportHandlerConfig;
import com.alvilin.core.config.server.TwxUpgradeTransformationConfig;
import com.alvilin.expimp.handler.SimpleExportHandler;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * Imports legacy (pre-7) export files into a branch: each document is first brought to the
 * current format by the configured legacy upgrade steps, then each of its root objects is saved
 * by the export handler of its type, as its conflict instructions say.
 */
public class ExportImportManager
{
    private final ExportImportContext exportImportContext;

    public ExportImportManager(VersioningContext versioningContext)
    {
        // Of this context, importModel uses only the branch id; objects are always written at that
        // branch's tip.
        this.exportImportContext = new PSExportImportContext(versioningContext);
    }

    public ExportImportContext getExportImportContext()
    {
        return exportImportContext;
    }

    /**
     * The export handler configured for the type (by export name), working in the context; null
     * when the type has none.
     */
    public static SimpleExportHandler getHandler(String exportName, VersioningContext context) throws ExportImportException
    {
        // The first config whose type matches wins. A new handler is built on every call, so
        // handlers share no state between objects.
        for (ExportImportHandlerConfig config : TWConfiguration.getInstance().getServer().getExportImport().getHandler())
        {
            if (config.getType().equals(exportName))
            {
                try
                {
                    SimpleExportHandler handler = (SimpleExportHandler) Class.forName(config.getClassName()).getDeclaredConstructor().newInstance();
                    handler.setVersioningContext(context);
                    return handler;
                }
                catch (Exception e)
                {
                    // Any failure inside the try becomes an ExportImportException: a missing
                    // class, a class that is not a SimpleExportHandler, or a throwing constructor.
                    throw ExportImportException.asExportImportException(e);
                }
            }
        }
        return null;
    }

    public ImportResult importModel(final TWImportInfo importInfo) throws AlraNoException
    {
        // A zip takes priority over the plain XML definition.
        final List<Element> documents = importInfo.getProcessDefinitionsZip() != null
                ? ExportImportUtil.getRootElements(importInfo.getProcessDefinitionsZip())
                : Collections.singletonList(ExportImportUtil.parse(importInfo.getPreMaxwell_processDefinitionXML()));
        final List<String> warnings = new ArrayList<String>();
        final List uncommitted = new ArrayList();
        for (Element document : documents)
        {
            LegacyExportImportUpgradeContext upgradeContext = new LegacyExportImportUpgradeContext(document);
            // A failing upgrade throws here, before the write access begins, so nothing from any
            // document has been saved yet.
            upgrade(upgradeContext);
            warnings.addAll(upgradeContext.getWarningList());
            uncommitted.addAll(upgradeContext.getUncommittedPOList());
        }
        VersioningContext context = exportImportContext.getVersioningContext();
        VersionedAccess.get().writeAccess(VersioningContext.forTipOfBranch(context.getBranchId()), new AlraNoCallable<Void, AlraNoException>()
        {
            public Void call() throws AlraNoException
            {
                VersioningContext tip = VersionedAccess.get().getThreadVersioningContext();
                for (Element document : documents)
                {
                    // Loops over a copy, so a handler that detaches or moves the element cannot
                    // disturb the iteration.
                    for (Object child : new ArrayList(document.getChildren()))
                    {
                        importObject(importInfo, (Element) child, tip, warnings);
                    }
                }
                return null;
            }
        });
        // Null rather than an empty list when no document left uncommitted objects.
        return new ImportResult(warnings, uncommitted.isEmpty() ? null : uncommitted);
    }

    private void importObject(TWImportInfo importInfo, Element element, VersioningContext tip, List<String> warnings) throws AlraNoException
    {
        RootXMLObject object = ExportImportUtil.toRootXMLObject(element);
        // Children that are not root objects are skipped without a warning.
        if (object == null)
        {
            return;
        }
        SimpleExportHandler handler = getHandler(object.getType().getExportName(), tip);
        if (handler == null)
        {
            // A type without a handler becomes a warning, and the import goes on.
            warnings.add("No import handler for " + object.getType().getExportName() + " " + object.getName());
            return;
        }
        handler.setManager(this);
        AbstractPO existing = null;
        // The name must match exactly. Unnamed objects never match, and when several match, the
        // last one found is used.
        for (Object po : handler.findAll())
        {
            if (po instanceof NamedPO && object.getName() != null && object.getName().equals(((NamedPO) po).getName()))
            {
                existing = (AbstractPO) po;
            }
        }
        // The defaults apply only when a match exists: 2 overlays it, 1 skips the object, and any
        // other value creates a new object beside it.
        boolean overlay = existing != null && importInfo.getDefaultConflictResolution() == 2;
        boolean exclude = existing != null && importInfo.getDefaultConflictResolution() == 1;
        String newName = null;
        List<ImportConflictInstruction> instructions = importInfo.getConflictInstructions(object.getXmlId());
        if (instructions != null)
        {
            // Any instruction list, even an empty one, cancels a default exclude but keeps a
            // default overlay.
            exclude = false;
            for (ImportConflictInstruction instruction : instructions)
            {
                // Renames build on the name so far. For "Order", action 4 with "New" then action 5
                // with "V2" gives "NewOrderV2". After an action 1, the object stays excluded
                // whatever follows.
                String name = newName != null ? newName : object.getName();
                switch (instruction.getAction())
                {
                    case 1: exclude = true; break;
                    case 2: overlay = existing != null; break;
                    case 3: newName = instruction.getValue(); break;
                    case 4: newName = instruction.getValue() + name; break;
                    case 5: newName = name + instruction.getValue(); break;
                    default: break;
                }
            }
        }
        if (exclude)
        {
            return;
        }
        // A new name cancels the overlay, so a renamed object is always created. The overlay's
        // preparation warnings are gathered before the overlay itself runs.
        if (overlay && newName == null)
        {
            warnings.addAll(handler.prepareOverlay(existing.getId(), element));
            handler.overlay(existing.getId(), element);
        }
        else
        {
            handler.create(element, newName, false);
        }
    }

    /**
     * Runs every configured legacy step from the entry of the document's build version on; a
     * document of this build's version, or without one, is left as it is.
     */
    private void upgrade(LegacyExportImportUpgradeContext upgradeContext) throws AlraNoException
    {
        String buildVersion = upgradeContext.getRootElement().getAttributeValue("buildVersion");
        // Versions are compared as exact strings.
        if (buildVersion == null || BuildIdentifier.getVersion().equals(buildVersion))
        {
            return;
        }
        TwxUpgradeTransformationConfig[] steps = TWConfiguration.getInstance().getServer().getExportImport().getLegacyUpgradeTransformation();
        int pos = -1;
        // The loop stops at the first step whose start version equals the document's.
        for (int i = 0; i < steps.length && pos == -1; i++)
        {
            if (buildVersion.equals(steps[i].getStartBuildVersion()))
            {
                pos = i;
            }
        }
        if (pos == -1)
        {
            // The message's second argument is left empty.
            throw new ExportImportException(Messages.getMessage("expimp.ExportImportManager.cannot_find_twx_upgrade_transformation",
                    LocaleUtils.getCurrentUserLocale(), new Object[] { buildVersion, "" }));
        }
        // Every later step runs in its configured order, whatever its own start version. With
        // steps A, B, C and a document at B's start, B then C run. Steps without a class name are
        // skipped.
        for (int i = pos; i < steps.length; i++)
        {
            if (steps[i].getClassName() != null)
            {
                try
                {
                    ((LegacyExportImportUpgradeTransformation) Class.forName(steps[i].getClassName()).getDeclaredConstructor().newInstance()).upgrade(upgradeContext, this);
                }
                catch (AlraNoException e)
                {
                    // An AlraNoException, including an ExportImportException, is rethrown as it
                    // is. Only other exceptions are wrapped.
                    throw e;
                }
                catch (Exception e)
                {
                    throw ExportImportException.asExportImportException(e);
                }
            }
        }
    }
}
