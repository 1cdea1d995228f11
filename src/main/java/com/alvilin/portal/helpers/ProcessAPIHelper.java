/*
 * Forwards portal calls about process instances, help requests, comments, documents and special
 * tasks to a ProcessAPIFacadeDelegate. One shared instance is built when the class loads, and each
 * method asks the factory for a delegate through getDelegate, then passes arguments and results
 * through unchanged. Any AlraNoException reaches the caller as thrown. Apart from the logger and
 * the singleton, no state is kept between calls, and only getSpecialTasks logs.
 */
package com.alvilin.portal.helpers;

import com.alvilin.client.delegate.ProcessAPIFacadeDelegate;
import com.alvilin.client.delegate.ProcessAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentShell;
import com.alvilin.psapi.data.ColumnSorter;
import com.alvilin.psapi.data.Task;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ProcessAPIHelper wrapper around the ProcessAPIFacadeDelegate.
 *
 */
public class ProcessAPIHelper {

	private static final Logger log = Logger.getLogger(ProcessAPIHelper.class);

	/**
	 * Built eagerly at class load, so getInstance never returns null and needs no lazy locking.
	 */
	private static ProcessAPIHelper instance = new ProcessAPIHelper();

	/**
	 * Protected, so code outside the package and its subclasses can get an instance only from
	 * getInstance.
	 */
	protected ProcessAPIHelper() {
	}

	public static ProcessAPIHelper getInstance() {
		return instance;
	}

	/**
	 * Create a new ProcessAPIFacadeDelegate via
	 * the ProcessAPIFacadeDelegateFactory
	 */
	private ProcessAPIFacadeDelegate getDelegate() {
		// Runs on every public call, so no delegate is held in a field and each operation uses
		// whatever the factory returns at that moment.
		return ProcessAPIFacadeDelegateFactory.getInstance().newInstance();
	}

	public void abortInstance(BigDecimal instanceId) throws AlraNoException {
		getDelegate().abortInstance(instanceId);
	}

	/**
	 * The bulk methods return the delegate's int as is; nothing here checks it against the size of
	 * instanceIds.
	 */
	public int abortInstances(Collection instanceIds)
			throws AlraNoException {
		return getDelegate().abortInstances(instanceIds);
	}

	public void changeInstanceDueDate(BigDecimal instanceId, Calendar dueDate)
			throws AlraNoException {
		getDelegate().changeInstanceDueDate(instanceId, dueDate);
	}

	public int changeInstancesDueDate(Collection instanceIds, Calendar dueDate)
			throws AlraNoException {
		return getDelegate().changeInstancesDueDate(instanceIds, dueDate);
	}

	public Collection getInstanceStatuses() throws AlraNoException {
		return getDelegate().getInstanceStatuses();
	}

	public void resumeInstance(BigDecimal instanceId) throws AlraNoException {
		getDelegate().resumeInstance(instanceId);
	}

	public int resumeInstances(Collection instanceIds)
			throws AlraNoException {
		return getDelegate().resumeInstances(instanceIds);
	}

	public void suspendInstance(BigDecimal instanceId)
			throws AlraNoException {
		getDelegate().suspendInstance(instanceId);
	}

	public int suspendInstances(Collection instanceIds)
			throws AlraNoException {
		return getDelegate().suspendInstances(instanceIds);
	}

	public void replyHelpRequest(BigDecimal helprequestid, String description)
			throws AlraNoException {
		getDelegate()
				.replyHelpRequest(helprequestid, description);

	}

	public void ignoreHelpRequest(BigDecimal helprequestid, String description)
			throws AlraNoException {
		getDelegate().ignoreHelpRequest(helprequestid, description);
	}

	public void addComment(BigDecimal instanceid, String comment)
			throws AlraNoException {
		getDelegate().addComment(instanceid, comment);
	}

	public void createDocument(Document document) throws AlraNoException {
		getDelegate().createDocument(document);
	}

	/**
	 * Goes through updateDocument, so creating a version and updating a document reach the
	 * delegate by the same call.
	 */
	public void createDocumentVersion(Document document)
			throws AlraNoException {
		updateDocument(document);
	}

	/**
	 * Calls the delegate's createDocumentVersion, not a separate update, so each update is stored
	 * as a new version.
	 */
	public void updateDocument(Document document) throws AlraNoException {
		getDelegate().createDocumentVersion(document);
	}

	public void addHelpRequest(BigDecimal instanceid, String sendto,
			String description) throws AlraNoException {
		getDelegate().addHelpRequest(instanceid,
				sendto, description);
	}

	public Collection<DocumentShell> getDocumentsByBPDInstanceId(
			BigDecimal bpdInstanceId) throws AlraNoException {
		return getDelegate().getDocumentsByBPDInstanceId(bpdInstanceId);
	}

	public Collection<DocumentShell> getDocumentVersions(BigDecimal parentDocId)
			throws AlraNoException {
		return getDelegate().getDocumentVersions(parentDocId);
	}

	/**
	 * Both boolean flags and the properties map go to the delegate as given; how matching works is
	 * decided there.
	 */
	public Collection<DocumentShell> getDocumentsByProperties(
			BigDecimal bpdInstanceId, Map<String, String> properties,
			boolean matchAllProperties, boolean matchAllDocuments)
			throws AlraNoException {
		return getDelegate().getDocumentsByProperties(bpdInstanceId, properties,
				matchAllProperties, matchAllDocuments);
	}

	public Collection<Task> getSpecialTasks(BigDecimal instanceid,
			ColumnSorter columnSorter) throws AlraNoException {

		// The guard keeps the debug call from running when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("getSpecialTasks: BEGIN");

		// A AlraNoException skips the END log and reaches the caller unchanged.
		Collection<Task> result = getDelegate()
				.getSpecialTasks(instanceid, columnSorter);

		if (log.isDebugEnabled())
			log.debug("getSpecialTasks: END");

		return result;
	}
}
