package com.alvilin.expimp;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.LocaleUtils;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.TwxUpgradeTransformationConfig;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageDescriptor;
import com.alvilin.server.core.Messages;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class implements a part of the upgrade transformation mechanism used during imports from older .twx files.
 * </p>
 * <p>
 * The configured transformation steps convert data created by older versions of .twx files to the current format.
 * </p>
 * <p>
 * This class provides the base upgrade transformation class.
 * </p>
 */
public abstract class TWXUpgradeTransformation {
    private static final Logger logger = Logger.getLogger(TWXUpgradeTransformation.class);
    private TwxUpgradeTransformationConfig configuration;

    /**
     * Constructs a new <code>TWXUpgradeTransformation</code>.
     */
    public TWXUpgradeTransformation() {
    }

    /**
     * Returns the configuration used to invoke this upgrade transformation class.
     * 
     * @return the configuration used to invoke this upgrade transformation class.
     */
    public TwxUpgradeTransformationConfig getConfiguration() {
        return configuration;
    }

    /**
     * Sets the configuration used to invoke this upgrade transformation class.
     * 
     * @param configuration the configuration used to invoke this upgrade transformation class.
     */
    public void setConfiguration(TwxUpgradeTransformationConfig configuration) {
        this.configuration = configuration;
    }

    /**
     * Perform the upgrade. Child classes will implement this method to upgrade the provided package archive.
     * 
     * @param context the upgrade context holding the archive being upgraded.
     * @throws AlraNoException if the upgrade fails.
     */
    abstract public void upgrade(TWXUpgradeContext context) throws AlraNoException;

    /**
     * Examines the build number of the archive, and returns a <code>TWXUpgradeContext</code> with all upgrade transformations applied.
     * 
     * @param archive the export/import package being upgraded.
     * @return a <code>TWXUpgradeContext</code> with all upgrade transformations applied.
     * @throws AlraNoException if any error occurs.
     */
    public static TWXUpgradeContext upgradeToLatestVersionIfNeeded(ExportImportPackage archive) throws AlraNoException {
        TWXUpgradeContext cxt = new TWXUpgradeContext(archive);
        ExportImportPackageReader reader = archive.createReader();
        String buildVersion;
        String buildId;
        try {
            PackageDescriptor descriptor = reader.getDescriptor();
            buildVersion = descriptor.getBuildVersion();
            buildId = descriptor.getBuildId();
        } finally {
            // Only the descriptor is read here, and the reader is closed even when that read
            // fails.
            reader.close();
        }

        // No upgrade runs when the package has neither a version nor a build id. It also does not
        // run when its version matches this server's and its build id is either a development
        // build or equal to this server's build id. A package that carries only one of the two
        // values still goes through the search below.
        if (((buildVersion == null && buildId == null) || (BuildIdentifier.getVersion().equals(buildVersion) && BuildIdentifier.isDevelopmentBuild(buildId))) ||
            (BuildIdentifier.getVersion().equals(buildVersion) && BuildIdentifier.getBuildId().equals(buildId))) {
            return cxt;
        } else {
            TwxUpgradeTransformationConfig[] upgradeTransformations = TWConfiguration.getInstance().getServer().getExportImport().getTwxUpgradeTransformation();
            int pos = -1;
            for (int i = 0; i < upgradeTransformations.length; i++) {
                TwxUpgradeTransformationConfig current = upgradeTransformations[i];
                if (pos == -1) {
                    // The chain begins at the first configured entry whose start version equals
                    // the package version and whose start build id is unset or equal to the
                    // package build id. Later matching entries are ignored.
                    if (buildVersion != null && buildVersion.equals(current.getStartBuildVersion())) {
                        if (current.getStartBuildId() == null || current.getStartBuildId().equals(buildId)) {
                            pos = i;
                            break;
                        }
                    }
                }
            }
            if (pos == -1) {
                throw new ExportImportException(Messages.getMessage("expimp.ExportImportManager.cannot_find_twx_upgrade_transformation",
                        LocaleUtils.getCurrentUserLocale(),
                        new Object[] { buildVersion != null ? buildVersion : "", buildId != null ? buildId : "" }));
            }
            ArrayList<TWXUpgradeTransformation> transformations = CollectionsFactory.newArrayList();
            // Every entry from the match to the end of the array applies, in configured order, so
            // the array has to list steps oldest first.
            for (int i = pos; i < upgradeTransformations.length; i++) {
                TwxUpgradeTransformationConfig current = upgradeTransformations[i];
                // An entry without a class name can still mark a starting point, but it adds no
                // step.
                if (current.getClassName() != null) {
                    try {
                        // All steps are created before any of them runs. A missing class, a class
                        // that is not a subclass, or one without a usable no-argument constructor
                        // therefore fails the import before the context changes.
                        TWXUpgradeTransformation transformation = Class.forName(current.getClassName()).asSubclass(TWXUpgradeTransformation.class).newInstance();
                        transformation.setConfiguration(current);
                        transformations.add(transformation);
                    } catch (Exception ex) {
                        throw ExportImportException.asExportImportException(ex);
                    }
                }
            }
            if (transformations.size() == 0) {
                return cxt;
            }
            if (logger.isDebugEnabled()) {
                logger.debug("Found older verion of import file. buildVersion = " + buildVersion + ", buildId = " + buildId + ", applying transformations: " + transformations);
            }
            try {
                // Steps share one context, and each sees the output of the steps before it. The
                // first failure stops the rest.
                for (TWXUpgradeTransformation transformation : transformations) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Executing upgrade transformation: " + transformation);
                    }
                    transformation.upgrade(cxt);
                }
            } catch (AlraNoException e) {
                throw ExportImportException.asExportImportException(e);
            }
            return cxt;
        }
    }

}
