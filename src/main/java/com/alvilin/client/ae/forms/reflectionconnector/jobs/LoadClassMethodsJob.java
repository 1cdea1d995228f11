/*
 * Fetches the reflection metadata for one named class from the repository server and returns it as
 * a JDOM element, as the result of a server job labelled with the load-class-methods message. The
 * server operation delegates straight to getMetaData. That method takes the library versioning
 * context from the repository server node, asks a newly obtained reflection-services delegate for
 * the class metadata, and converts the reply with Elements.toElement.
 */
package com.alvilin.client.ae.forms.reflectionconnector.jobs;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.BusinessDelegateException;
import com.alvilin.client.delegate.ReflectionServicesDelegateFactory;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Elements;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

public abstract class LoadClassMethodsJob extends TWServerJob<Element> {
    private static final Logger logger = Logger.getLogger(LoadClassMethodsJob.class);
    private String className;

    public LoadClassMethodsJob(String className) {
        super(Messages.LoadClassMethodsJob_loadClassMethods);
        this.className = className;
    }

    protected Element doServerOperation(IProgressMonitor monitor) throws Exception {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: doServerOperation()");
        return getMetaData();
    }


    protected Element getMetaData() throws Exception {
        try {
            logger.debug("getting class metadata for class " + className);
            // The versioning context is read on every call, so the lookup uses whatever library
            // context the server node holds at that moment.
            VersioningContext context = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
            Element methodMetaData = Elements.toElement(ReflectionServicesDelegateFactory.getInstance().newInstance()
                    .getClassMetaData(context, className));
            return methodMetaData;

        } catch (BusinessDelegateException e) {
            // A delegate failure caused by ClassNotFoundException becomes an unchecked
            // RuntimeException that names the class, and the original exception is not attached;
            // any other delegate failure is rethrown unchanged.
            if (e.getCause() instanceof ClassNotFoundException) {
                throw new RuntimeException("Could not load class: " + className);
            }
            throw e;
        }
    }


}
