package com.alvilin.ant;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.expimp.ImportConflictInstruction;
import com.alvilin.expimp.RootXMLObject;
import com.alvilin.expimp.TWImportInfo;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.utility.ApplicationServerPlatform;
import com.alvilin.utility.CipherHelper;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarFile;

import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;
import org.apache.tools.ant.AntClassLoader;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.EnumeratedAttribute;
import org.apache.tools.ant.types.FileSet;
import org.exolab.castor.xml.Unmarshaller;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

public class ImportTask extends Task {
    static private final Logger logger = Logger.getLogger(ImportTask.class);

    private String userName;
    private String password;
    private boolean ignoreExceptions;
    private String ruleFile;
    private String destination;
    private boolean deploy;

    private List<Property> properties = new ArrayList<Property>();
    // conflict resolution codes: 1 = exclude, 2 = overlay
    private int defaultConflictResolution = 1;
    private List<FileSet> filesets = new ArrayList<FileSet>();

    /**
     * Fills in the environment name only when none was given, so a value passed with -D wins over
     * the authoring default.
     */
    public ImportTask() {
        if (System.getProperty("com.alvilin.core.TWEnvironment.environmentName") == null)
            System.setProperty("com.alvilin.core.TWEnvironment.environmentName",
                    "AUTHORING_ENVIRONMENT");
    }

    public static void main(String args[]) {
        new ImportTask().mainInternal(args);
    }

    /**
     * Arguments are the file to import, then an optional deploy flag, then an optional rules file.
     * Credentials come from the bootstrap.user and bootstrap.password system properties.
     */
    protected void mainInternal(String args[]) {
        if(args.length == 0) {
            printUsage();
            System.exit(1);
        }

        userName = System.getProperty("bootstrap.user");
        password = System.getProperty("bootstrap.password");

        // parseBoolean gives true only for "true" in any case; other text or a missing argument
        // means no deploy.
        deploy = args.length > 1 && Boolean.parseBoolean(args[1]);
        ruleFile = args.length > 2 ? args[2] : null;

        if(logger.isDebugEnabled()) {
            logger.debug("IMPORTING...  " + args[0] + " with " + userName);
        }
        // bootstrap into the client layer so we can talk to the EJB's
        ServiceLocator.setDefaultUser(userName);
        ServiceLocator.setDefaultPassword(password);

        // Must run before importFile, because a rules file may overwrite
        // defaultConflictResolution, which the V6.x path reads when it builds TWImportInfo. A
        // missing or unreadable rules file gives null, and the import carries on without rules.
        TWImportRules importRules = getRules(ruleFile);
        String filePathName = args[0];

        try {

            // initialize the service locator immediately to prevent
            // authentication problems for WebSphere 6.1
            ServiceLocator.getDefaultInstance();
            // On this platform the cached subject is dropped so each run logs in again. A null
            // subject after the forced login becomes a LoginException, which the catch below wraps
            // in a BuildException.
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Need to clear default subject so that each
                // import task gets a fresh subject
                ServiceLocator.clearDefaultSubject();
                // force a login attempt
                if (ServiceLocator.getDefaultSubject() == null) {
                    throw new LoginException("Authentication failure");
                }
            }

            // Nothing on this path sets destination, so a V6.x file reaches
            // getDestinationVersioningContext with null and fails there with a BuildException.
            File importFile = new File(filePathName);
            importFile(importRules, importFile);

            if(logger.isDebugEnabled()) {
                logger.debug("Import sucessfully.....");
                logger.debug("END: execute(): Completed sucessfully.");
            }
        } catch(BuildException err) {
            logger.error("Exception: " + err, err);
            err.printStackTrace();
            throw err;
        } catch(Exception err) {
            logger.error("Exception: " + err, err);
            err.printStackTrace();
            throw new BuildException(err);
        }
    }

    private void printUsage() {
        if(logger.isDebugEnabled()) {
            logger.debug("\nUsage: java -cp <classpath> " +
                this.getClass().getName() + " <filename.twx>\n");
        }
    }

    public void addFileset(FileSet fs) {
        filesets.add(fs);
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    /**
     * Stores the decrypted form in the same field as setPassword, so whichever setter runs last
     * wins.
     */
    public void setEncryptPassword(String password) {
        this.password = CipherHelper.getAlranoInstance().decrypt(password);
    }
    /**
     * A rules file that sets its own default later overrides this value.
     */
    public void setDefaultConflictResolution(DefaultConflictResolutionEnum resolution) {
        this.defaultConflictResolution = resolution.getConflictResolution();
    }
    public void setRuleFile(String ruleFile) {
        this.ruleFile = ruleFile;
    }
    public void addProperty(Property property) {
        properties.add(property);
    }
    public void setIgnoreExceptions(boolean ignoreExceptions) {
        this.ignoreExceptions = ignoreExceptions;
    }
    public void setDestination(String destination) {
        this.destination = destination;
    }
    public void setDeploy(boolean deploy) {
        this.deploy = deploy;
    }

    
    public void execute() throws BuildException {
        if(logger.isDebugEnabled()) {
            logger.debug("BEGIN: execute() - username = " + userName);
            logger.debug("IMPORTING...");
        }

        // Set properties.
        for(Property property : properties) {
            // Set before the service locator and platform lookups below, so those can see them.
            // They are not restored afterwards and stay for later tasks in the same JVM. A null
            // name or value makes System.setProperty throw NullPointerException.
            System.setProperty(property.getName(), property.getValue());
            if(logger.isDebugEnabled()) {
                logger.debug("Setting property " + property.getName() + " to value " +
                        property.getValue());
            }
        }

        // As rules objects are present in com.alvilin package
        // but task runs under AntClassLoader.

        // Set the Thread Context Class Loader to use the AntClassLoader
        // because the imports in the rules file need to be found
        AntClassLoader antClassLoader = null;
        // Only when loaded by Ant's own loader; otherwise the context loader is left as is and
        // nothing is reset in finally.
        if (getClass().getClassLoader() instanceof AntClassLoader) {
            antClassLoader = (AntClassLoader) getClass().getClassLoader();
            antClassLoader.setThreadContextLoader();
        }

        // bootstrap into the client layer so we can talk to the EJB's
        ServiceLocator.setDefaultUser(userName);
        ServiceLocator.setDefaultPassword(password);

        // Called after the context loader switch, so Castor can find the rule classes while
        // unmarshalling.
        TWImportRules importRules = getRules(ruleFile);

        try {

            // initialize the service locator immediately to prevent
            // authentication problems for WebSphere 6.1
            ServiceLocator.getDefaultInstance();
            if (ApplicationServerPlatform.WEBSPHERE61.equals(ApplicationServerPlatform.valueOfFromProperty())) {
                // Need to clear default subject so that each
                // import task gets a fresh subject
                ServiceLocator.clearDefaultSubject();
                // force a login attempt
                if (ServiceLocator.getDefaultSubject() == null) {
                    throw new LoginException("Authentication failure");
                }
            }

            for(final Object fileset : filesets) {
                final FileSet fs = (FileSet)fileset;
                // getIncludedFiles returns paths relative to the scanner's base directory, hence
                // new File(basedir, fileName).
                final DirectoryScanner ds = fs.getDirectoryScanner(getProject());
                final File basedir = ds.getBasedir();
                final String[] files = ds.getIncludedFiles();
                for(final String fileName : files) {
                    final File file = new File(basedir, fileName);
                    importFile(importRules, file);
                }
            }

            if(logger.isDebugEnabled()) {
                logger.debug("END: execute(): Completed sucessfully.");
            }
        } catch(BuildException err) {
            logger.error("Exception: " + err, err);
            err.printStackTrace();
            throw err;
        } catch(Exception err) {
            // Anything else, including LoginException and checked import failures, is wrapped so
            // Ant stops the build with a BuildException. BuildExceptions above pass through
            // unwrapped.
            logger.error("Exception: " + err, err);
            err.printStackTrace();
            throw new BuildException(err);
        } finally {
            // Reset the Thread Context Class Loader
            if (antClassLoader != null) {
                // Restored even when an import fails, so later work on this thread does not keep
                // the Ant loader.
                antClassLoader.resetThreadContextLoader();
            }
        }

    }

    /**
     * Imports one file. It counts as a V7 package only if it opens as a jar holding
     * META-INF/package.xml; anything else goes down the V6.x path. With ignoreExceptions a failure
     * is logged and the next file continues; otherwise it is rethrown.
     */
    private void importFile(TWImportRules importRules, File file) throws Exception {
        try {
            log("File: " + file);
            if (isThunderdomeExport(file)) {
                // V7 exports
                log("Type: Alrano V7");
                ExportImportPackage archive = new ExportImportPackage(file);
                RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
                // Nothing here passes destination, the rules or defaultConflictResolution to the
                // V7 import. The returned context is what the dependency fix and the deploy work
                // on.
                VersioningContext context = rsDelegate.importPackage(archive, false);
                fixAdhocReportsDependency(context);
                // deploy applies only to V7 packages; the V6.x path never deploys.
                if (deploy) {
                    log("Action: Deploy");
                    temporaryDeploy(context);
                }
            } else {
                // V6 exports
                log("Type: Alrano V6.x");
                // Rules are applied after the definitions load, because matching needs the objects
                // found in the file.
                TWImportInfo importInfo = new TWImportInfo(defaultConflictResolution, null);
                importInfo.loadProcessDefinitions(file);
                if (importRules != null)
                    processImportRules(importRules, importInfo);
                RepositoryServicesDelegate rsDelegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
                VersioningContext context = getDestinationVersioningContext(rsDelegate, destination);
                rsDelegate.importModel(context, importInfo);
                // Every successful V6.x import adds a snapshot named "Initial Import" to the
                // destination branch.
                rsDelegate.createSnapshot(context.getBranchId(), "Initial Import", "Imported from " + file);
            }
            log("File " + file + " imported successfully.");
        } catch (Exception ex) {
            // Only a short message is logged here. The exception detail is logged by the caller
            // when rethrown, and not at all when ignoreExceptions is set.
            log("File " + file + " failed.", org.apache.tools.ant.Project.MSG_ERR);
            if (ignoreExceptions)
                return;
            throw ex;
        }
    }

    /**
     * Runs after every V7 import but acts only when the imported branch has the fixed UUID below.
     * It then adds a dependency from the legacy ad-hoc versioning context on the imported
     * snapshot. If an existing dependency's target already equals the imported context, nothing is
     * added, so importing the same package again adds no duplicate.
     */
    private void fixAdhocReportsDependency(VersioningContext context) throws AlraNoException {
        // checks if the imported branch is the Ad-Hoc Reports one - if so, adds a project
        // dependency on it to the legacy ad-hoc versioning context
        if (ID.getUUID(context.getBranchId()).equals("0798815e-0346-4ef4-8946-ab4301c9f340")) {
            ID<POType.Snapshot> snapshotId = RuntimeServicesDelegateFactory.getInstance().newInstance().getLegacyAdhocVersioningContext().getSnapshotId();
            // Uses the latest snapshot in the legacy context's branch, not the exact stored
            // snapshot.
            VersioningContext legacyAdhocVC = VersioningContext.forLatestSnapshotInSameBranch(snapshotId, true);
            List<ProjectDependency> existingDependency = ProjectDependencyFactory.getInstance().findAll(legacyAdhocVC);
            for (ProjectDependency dep : existingDependency) {
                if (dep.getTarget().equals(context))
                    return;
            }
            RepositoryServicesDelegateFactory.getInstance().newInstance().addProjectDependency(legacyAdhocVC,
                    context.getSnapshotId());
        }
    }

    /**
     * PROPAGATION_REQUIRED joins a transaction already open on this thread or starts a new one. On
     * failure the transaction is rolled back and the error rethrown as a AlraNoException;
     * commit is reached only when preparePlayback succeeds.
     */
    private void temporaryDeploy(VersioningContext context) throws AlraNoException {
        PlatformTransactionManager txManager = Registry.getInstance()
                .getObject("transactionManager", PlatformTransactionManager.class);
        DefaultTransactionDefinition def = new DefaultTransactionDefinition();
        def.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
        
        TransactionStatus status = txManager.getTransaction(def);
        try {
            ClientServicesDelegateFactory.getInstance().newInstance().preparePlayback(context, false);
        } catch (Exception ex) {
            txManager.rollback(status);
            throw AlraNoException.asAlraNoException(ex);
        }
        txManager.commit(status);        
    }

    /**
     * Any failure to open the file, such as a file that is not a zip archive, gives false. The jar
     * is closed in every case, and close errors are ignored.
     */
    private boolean isThunderdomeExport(File file) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(file);
            return jarFile.getJarEntry("META-INF/package.xml") != null;
        } catch (Exception ex) {
            return false;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * destination has the form project or project/branch, where project is a short name.
     * "Sales/dev" picks branch dev of project Sales, "Sales" picks the first branch findByProject
     * returns, and in "a/b/c" the "c" is ignored. A null or blank destination fails at once.
     */
    private VersioningContext getDestinationVersioningContext(RepositoryServicesDelegate rsDelegate, String destination) throws AlraNoException {
        if (destination == null || destination.trim().length() == 0) {
            throw new BuildException("No destination project/branch specified.");
        }

        String[] dests = destination.split("/");
        String projectName = dests[0];
        String branchName = null;
        if(dests.length > 1) {
            branchName = dests[1];
        }

        if ("-test".equals(destination)) {
            projectName = "test";
        }        
        Project project = ProjectFactory.getInstance().findByShortName(projectName);
        Branch branch;
        if (project == null) {
            // Only this comparison ignores case; any other unknown project fails. For "-test" a
            // project with short name test and a branch named main is created.
            if ("-test".equalsIgnoreCase(destination)) {
                Pair<Project,Branch> newProject = rsDelegate.createNewProject("test", "main", "test", "", false);
                project = newProject.getFirst();
                branch = newProject.getSecond();
            } else {
                throw new BuildException("Wrong destination project/branch specified. Project/branch value: " + destination);
            }
        } else {
            List<Branch> branches = BranchFactory.getInstance().findByProject(project.getProjectId());
            branch = branches.get(0);
            if (branchName != null) {
                for (Branch matchingBranch : branches) {
                    // Branch names match ignoring case. An unmatched branch name falls back to the
                    // first branch instead of failing.
                    if (matchingBranch.getName().equalsIgnoreCase(branchName)) {
                        branch = matchingBranch;
                        break;
                    }                
                }
            }                
        }
        log("Destination: " + project.getName() + " [" + project.getShortName() + "], " + branch.getName() + "[" + ID.toExternalString(branch.getId()) + "]");
        // The import goes on top of the branch's latest snapshot.
        return VersioningContext.forLatestSnapshot(branch.getId(), true);
    }

    /**
     * Returns null when no file is given or it cannot be read or parsed; such errors are only
     * logged. As a side effect it may change defaultConflictResolution, overriding the task
     * attribute. "Overlay" in any case sets 2, and an unknown value keeps the previous setting.
     */
    private TWImportRules getRules(String ruleFile) {
        TWImportRules rules = null;
        if(ruleFile == null || ruleFile.length() == 0) {
            if(logger.isDebugEnabled()) logger.debug("No rules file specified");
            return rules;
        }
        FileReader reader = null;
        try {
            reader = new FileReader(ruleFile);
            rules = (TWImportRules) Unmarshaller.unmarshal(TWImportRules.class, reader);

            // Set IO.defaultConflictResolution if set in rule file
            if (rules.getDefaultConflictResolution() == null) {
                if(logger.isDebugEnabled()) logger.debug("Rules file has NOT set Default Conflict Resolution");
            }
            else {
                if (rules.getDefaultConflictResolution().equalsIgnoreCase("overlay")) {
                    defaultConflictResolution = 2;
                    if(logger.isDebugEnabled()) logger.debug("Rules file has set Default Conflict Resolution to OVERLAY");
                }
                else if (rules.getDefaultConflictResolution().equalsIgnoreCase("exclude")) {
                    defaultConflictResolution = 1;
                    if(logger.isDebugEnabled()) logger.debug("Rules file has set Default Conflict Resolution to EXCLUDE");
                }
                else {
                    logger.error("Rules file has set Default Conflict Resolution to invalid value, ignoring. Valid values are" +
                            " overlay or exclude");
                }
            }
        }
        catch(Exception err) {
            logger.error("Cannot read Import Rules: " + err, err);
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }
        return rules;
    }

    private void processImportRules(TWImportRules importRules, TWImportInfo importInfo)
            throws ExportImportException {
        // Pre-process the Import Rules.
        // In order to support renaming of objects, we end up having to pre-process the
        // import rules in order to get the objects names to use in the import
        Rule[] rules = importRules.getRule();
        if(rules == null) {
            return;
        }

        Collection rootXMLObjects;
        // Objects come from the zip of process definitions when present, otherwise from the
        // pre-Maxwell XML.
        if(importInfo.getProcessDefinitionsZip() != null) {
            rootXMLObjects = ExportImportUtil.getRootXMLObjects(importInfo.getProcessDefinitionsZip());
        } else {
            rootXMLObjects = ExportImportUtil.getRootXMLObjects(importInfo.getPreMaxwell_processDefinitionXML());
        }

        // Store the valid Import Rules of Objects here.
        ArrayList<Rule> objectRules = new ArrayList<Rule>();
        // Invalid rules are filtered and logged once here, not once per object.
        for(Rule rule : rules) {
            if(!isRuleValid(rule)) {
                logger.error("Rule " + rule + " is not valid, ignoring");
            } else {
                objectRules.add(rule);
            }
        }
        HashMap<String,String> objectsProcessed = new HashMap<String, String>();
        // For each Root XML Object in the import, process it
        for(Object rootXMLObject : rootXMLObjects) {
            RootXMLObject reo = (RootXMLObject) rootXMLObject;
            String xmlId = reo.getXmlId();
            String name = reo.getName();
            POType type = reo.getType();
            processObjectImportRules(importInfo, objectRules, objectsProcessed, xmlId, name, type);
        }
    }

    /**
     * Every rule that matches the object adds an instruction, so several matching rules give
     * several instructions for the same xmlId. Name and type are compared case-sensitively.
     */
    private void processObjectImportRules(TWImportInfo importInfo, ArrayList<Rule> objectRules, HashMap<String, String> objectsProcessed, String xmlId, String name, POType type) {
        // Loop over each filter to see if it applies to the current XML object
        for(Rule rule : objectRules) {
            String ruleName = rule.getName();
            if(ruleName == null) {
                continue;
            }
            // Only the part after the last separator is compared, so a folder rule "Top/Sub/Leaf"
            // matches an object named "Leaf". The '/' check comes first: a\b/c becomes c, while
            // a/b\c becomes b\c.
            if(ruleName.indexOf('/') != -1) {
                ruleName = ruleName.substring(ruleName.lastIndexOf('/') + 1);
            } else if(ruleName.indexOf('\\') != -1) {
                ruleName = ruleName.substring(ruleName.lastIndexOf('\\') + 1);
            }
            // We've got an object rule here, see if the rule's name matches the name
            // of the object we're processing and the rule type matches the type of
            // the object we're processing
            if(ruleName.equals(name) &&
                    rule.getType().equals(type.getExportName())) {
                if(logger.isDebugEnabled()) {
                    logger.debug("An object rule (" + rule + ") matches import object name=\""
                            + name + "\" of type=" + type);
                }
                // Apply the rule to the current object if its operation is valid
                int actionCode = getConflictActionCode(rule.getOperation());

                // Unknown operations give -1 and are skipped with a warning; isRuleValid does not
                // check that an operation is known.
                if(actionCode > 0) {
                    if(logger.isDebugEnabled()) {
                        logger.debug("Invoking object rule " + rule);
                    }
                    ImportConflictInstruction ici = new ImportConflictInstruction(actionCode,
                            rule.getValue());
                    importInfo.addConflictInstruction(xmlId, ici);
                    objectsProcessed.put(xmlId, "1");
                } else {
                    logger.warn("Invalid object rule operation " + rule.getOperation() +
                            ", ignoring. Valid operations are overlay, exclude, rename, rename-prefix and rename-suffix");
                }
            }
        }
    }

    // Maps a rule operation to its conflict resolution code, -1 if unknown
    private int getConflictActionCode(String actionString) {
        // Matching here is case-sensitive, unlike the default conflict resolution in the rules
        // file. Codes 1 and 2 are the same exclude and overlay codes that
        // defaultConflictResolution uses.
        int actionCode = -1;

        if(actionString.equals("rename")) {
            actionCode = 3;
        }
        else if(actionString.equals("rename-prefix")) {
            actionCode = 4;
        }
        else if(actionString.equals("rename-suffix")) {
            actionCode = 5;
        }
        else if(actionString.equals("overlay")) {
            actionCode = 2;
        }
        else if(actionString.equals("exclude")) {
            actionCode = 1;
        }
        return actionCode;
    }

    /**
     * A rule needs a type and an operation, and the three rename operations also need a value that
     * is not blank. The name is not checked here.
     */
    private boolean isRuleValid(Rule rule) {
        boolean isValid = true;

        if(rule.getType() == null) {
            isValid = false;
        }
        else if(rule.getOperation() == null) {
            isValid = false;
        }
        else if(rule.getOperation().equals("rename")
                || rule.getOperation().equals("rename-prefix")
                || rule.getOperation().equals("rename-suffix")) {

            if(rule.getValue() == null || rule.getValue().trim().length() == 0) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Maps exclude to 1 and overlay to 2, the same codes getRules and getConflictActionCode use.
     */
    public static class DefaultConflictResolutionEnum extends EnumeratedAttribute {
        @Override
        public String[] getValues() {
            return new String[] { "exclude", "overlay" };
        }
        public int getConflictResolution() {
            if ("exclude".equalsIgnoreCase(getValue())) {
                return 1;
            } else if ("overlay".equalsIgnoreCase(getValue())) {
                return 2;
            } else {
                throw new RuntimeException("Unknown resolution: " + getValue());
            }
        }
    }

    /**
     * Nested property element; execute copies it into the JVM system properties.
     */
    public static class Property {
        private String name;
        private String value;

        public String getName() {
            return name;
        }
        public void setName(String name) {
            this.name = name;
        }
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
    }

    public static class Folder {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String toString() {
            return "Folder(" + name + ")";
        }
    }

    /************************************************************************
     * The TW Import rules as specified in the rules file
     ***********************************************************************/
    @SuppressWarnings("unused")
    public static class TWImportRules {

        /**
         * null when the rules file does not set it, which getRules treats as no override.
         */
        private String defaultConflictResolution = null;
        /**
         * processImportRules returns early only on null; an empty array matches nothing.
         */
        private Rule[] rule = null;


        /**
         * Get conflict resolution value to use if matching import rule not found. Value can
         * have one of these values: overlay, exclude.
         * @return Conflict resolution value to use if matching import rule not found
         */
        public String getDefaultConflictResolution() { return defaultConflictResolution; }

        /**
         * Set conflict resolution value to use if matching import rule not found.
         * @param defaultConflictResolution Conflict resolution value to use if matching import
         * rule not found
         */
        public void setDefaultConflictResolution(String defaultConflictResolution) {
            this.defaultConflictResolution = defaultConflictResolution;
        }

        /**
         * Get array of import rules. This value can be null or of zero length for no import rules.
         * @return Array of import rules
         */
        public Rule[] getRule() {
            return rule;
        }

        /**
         * Set array of import rules.
         * @param rule Array of import rules
         */
        public void setRule(Rule[] rule) {
            this.rule = rule;
        }
    }

    /************************************************************************
     * The TW import rule as specified in the rules file
     ***********************************************************************/
    public static class Rule {

        private String name = null;
        private String type = null;
        private String operation = null;
        private String value = null;

        /**
         * Get name of the object to be imported. For folders this is the full path name of the
         * folder. For other objects this is the object name.
         * @return Name of the object to be imported
         */
        public String getName() { return name; }

        /**
         * Set name of the object to be imported. For folders this is the full path name of the
         * folder. For other objects this is the object name.
         * @param name Name of the object to be imported
         */
        public void setName(String name) { this.name = name; }

        /**
         * Get operation to be performed. Value can be exclude, overlay, rename, rename-prefix
         * or rename-suffix.
         * @return Operation to be performed
         */
        public String getOperation() { return operation; }

        /**
         * Set operation to be performed. Value can be exclude, overlay, rename, rename-prefix
         * or rename-suffix.
         * @param operation Operation to be performed
         */
        public void setOperation(String operation) { this.operation = operation; }

        /**
         * Get type of object to be imported, matched against the export name of the object's type.
         * @return Type of object to be imported
         */
        public String getType() { return type; }

        /**
         * Set type of object to be imported.
         * @param type Type of object to be imported
         */
        public void setType(String type) { this.type = type; }

        /**
         * For operations rename, rename-prefix and rename-suffix, this is the value to be used.
         * For rename this is the new name. For rename-prefix this is the prefix to add to
         * the name. For rename-suffix this is the suffix to add to the name.
         * @return New name for rename, prefix for rename-prefix and suffix for rename-suffix
         */
        public String getValue() { return value; }

        /**
         * Set value for operations rename, rename-prefix and rename-suffix.
         * @param value New name for rename, prefix for rename-prefix and suffix for rename-suffix
         */
        public void setValue(String value) { this.value = value; }

        public String toString() {
            return "name=" + name + ", type=" + type + ", operation=" + operation +
                    ", value=" + value;
        }

    }


}
