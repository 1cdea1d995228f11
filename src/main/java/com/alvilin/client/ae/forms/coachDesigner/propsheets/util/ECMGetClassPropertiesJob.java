/*
 * Server job that fetches the property definitions of a document class from a remote repository.
 * It wraps the configured environment variable names for the repository URL and id in tw.env
 * expressions, puts them in one map with the username and, when given as script, the password, and
 * evaluates that map against the process. The results are read back from the same map to build the
 * connection details, and the remote document API is then asked for the properties of className.
 * The class is abstract, so a subclass is needed to run it.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.wsconnector.WSConnectorJSUtils;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegate;
import com.alvilin.client.delegate.RemoteDocumentAPIDelegateFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.common.BasedReference;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.ICIConnectionInfo;
import com.alvilin.data.RemoteDocumentProperty;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ECMGetClassPropertiesJob extends TWServerJob<List<RemoteDocumentProperty>> {

    private TWProcess process;
    /**
     * True when the password is a script expression to evaluate instead of a literal.
     */
    private boolean isPasswordJs;
    /**
     * Used unchanged as the password when isPasswordJs is false.
     */
    private String originalPassword;
    private String className;
    private String urlVarName;
    private String repoIdVarName;
    private String username;
    private String password;
    
    private static final String URL_PROPERTY = "url";
    private static final String REPOSITORY_ID_PROPERTY = "repositoryId";
    private static final String USERNAME_PROPERTY = "username";
    private static final String PASSWORD_PROPERTY = "password";
    
    protected ECMGetClassPropertiesJob(TWProcess process, String urlVarName, String repoIdVarName, String username, String password, boolean isPasswordJs, String itemClass) {
        super("Retrieving class properties");
        this.process = process;
        this.isPasswordJs = isPasswordJs;
        this.originalPassword = password;
        this.className = itemClass;
        this.urlVarName = urlVarName;
        this.repoIdVarName = repoIdVarName;
        this.username = username;
        this.password = password;       
    }
    
    @Override
    protected List<RemoteDocumentProperty> doServerOperation(IProgressMonitor monitor) throws Exception {
        // For urlVarName "ecmUrl" this becomes <#=tw.env.ecmUrl#>, so the URL is read from that
        // environment variable.
        String urlEnvVarName = "<#=tw.env." + urlVarName + "#>";
        String repoEnvVarName = "<#=tw.env." + repoIdVarName + "#>";
        
        Map<String, String> values = CollectionsFactory.newHashMap();
        values.put(URL_PROPERTY, urlEnvVarName);
        values.put(REPOSITORY_ID_PROPERTY, repoEnvVarName);
        // The username always goes through evaluation, so it may itself be an expression.
        values.put(USERNAME_PROPERTY, username);
        // A literal password stays out of the map, so it is never evaluated.
        if (isPasswordJs) {
            values.put(PASSWORD_PROPERTY, password);
        }
        WSConnectorJSUtils.evaluateJSValues(process, values);
        // The evaluated results are read back from the same map under the same keys.
        String urlValue = values.get(URL_PROPERTY);
        String repoIdValue = values.get(REPOSITORY_ID_PROPERTY);
        String usernameValue = values.get(USERNAME_PROPERTY);
        String passwordValue = isPasswordJs ? values.get(PASSWORD_PROPERTY) : originalPassword;
        
        ICIConnectionInfo connectionInfo = new ICIConnectionInfo(urlValue, repoIdValue, usernameValue, passwordValue );
        
        RemoteDocumentAPIDelegate remoteDocumentAPIDelegate = RemoteDocumentAPIDelegateFactory.getInstance().newInstance();

        // The process reference is resolved in the process's own versioning context, and both are
        // passed to the remote lookup.
        VersioningContext context = process.getVersioningContext();
        BasedReference<POType.TWProcess> processRef =
            BasedReference.get(context, Reference.getLocalReference(process.getId()));
        return remoteDocumentAPIDelegate.getClassProperties(connectionInfo, className, context, processRef);
    }

}
