/*
 * Builds the text the property editor shows from three sources: the web service set as its data,
 * the library's versioning context and the server configuration. It returns null, so no address is
 * shown, when the web service, its name or the context is missing.
 */
package com.alvilin.client.ae.forms.webservice.editors;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.common.versioning.VersionDetails;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.persistence.common.versioning.VersioningUtils;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.ServerConfig;

/**
 * The address of the web service's WSDL on the server, as its inbound web services take it:
 * /alrano/webservices/[process app acronym]/[snapshot name/][web service name][extension]?wsdl
 * (a branch tip has no snapshot name); shown, not edited.
 */
public class WebServiceWSDLURIPropertyEditor extends SelectableTextPropertyEditor
{
    @Override
    protected Object getPropertyValue()
    {
        WebService webService = (WebService) getData();
        VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        if (webService == null || webService.getName() == null || context == null)
        {
            return null;
        }
        ServerConfig server = TWConfiguration.getInstance().getServer();
        StringBuilder uri = new StringBuilder("http://").append(server.getHost()).append(':').append(server.getHttpPort())
            .append("/alrano/webservices/").append(VersioningUtils.getProject(context).getShortName()).append('/');
        // Only a context that is not a branch tip adds the snapshot name, read from the version
        // details, as one more path segment.
        if (!context.isTip())
        {
            VersionDetails details = AlraNoLibraryModel.getRepositoryServerNode().getVersionDetails(context);
            uri.append(details.getSnapshotName()).append('/');
        }
        // The web service name, the configured web service extension and the ?wsdl query end the
        // address, in that order.
        return uri.append(webService.getName()).append(TWConfiguration.getInstance().getCommon().getWebservices().getExtention())
            .append("?wsdl").toString();
    }
}
