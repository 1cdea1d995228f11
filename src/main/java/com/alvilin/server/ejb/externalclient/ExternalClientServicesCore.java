/*
 * Serves external clients that work on tasks outside the server. Task calls go through openTask,
 * which refuses a closed task. startTask then stamps the first read time, and completeTask reports
 * the outputs to the BPD engine, closes and saves the task, and attaches the sent documents to its
 * instance. exportXMLSchema builds an XML Schema for a type by walking its properties through
 * typeName, which shares one map of complex types across the recursion.
 */
package com.alvilin.server.ejb.externalclient;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.client.delegate.ExternalClientServicesDelegate;
import com.alvilin.client.delegate.ProcessSearchAPIDelegateFactory;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.Task;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.Document;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.psapi.data.Query;
import com.alvilin.psapi.data.SavedSearch;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.TaskCore;
import com.alvilin.server.core.TaskUtil;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.bpd.BPDEngineServicesCore;
import com.alvilin.server.psapi.dao.SavedSearchDAOImpl;
import com.alvilin.utility.spring.TransactionType;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The ExternalClientServices bean's core: external clients start processes, load and complete the
 * tasks they work on outside the server, run saved searches, and read the XML schema of a type. A task is completed
 * as the workflow manager completes one: the engine is told its outputs and the task is closed; a
 * closed task is refused.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.externalclient.ExternalClientServicesBean")
public class ExternalClientServicesCore implements ExternalClientServicesDelegate
{
    /**
     * Namespace URI of XML Schema, bound to the xs prefix in the exported schema.
     */
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    @TransactionType(propagation = Propagation.REQUIRED)
    public List<Map<String, Object>> executeSavedSearch(ID<POType.SavedSearch> savedSearchId, ClientInfo clientInfo, boolean useTotal)
        throws AlraNoException
    {
        // The saved search is looked up by the numeric value of its ID; a missing one raises the
        // SavedSearchDoesNotExist message with the ID.
        SavedSearch savedSearch = new SavedSearchDAOImpl().findSavedSearchByID(ID.getBigDecimal(savedSearchId).longValue());
        if (savedSearch == null)
        {
            throw new AlraNoException("server.ejb.api.SavedSearchDoesNotExist", new Object[] {savedSearchId});
        }
        // The stored query carries its own begin and end index, so the caller gets only that slice
        // of the results, run as the current user.
        Query query = Query.fromXmlString(savedSearch.getQuery());
        return ProcessSearchAPIDelegateFactory.getInstance().newInstance().executeQuery(query,
            SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null), query.getBeginIndex(), query.getEndIndex(), null,
            useTotal).getResults();
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public ID<POType.BPDInstance> startProcess(VersioningContext versioningContext, Reference<POType.BPD> processReference,
        Map<String, Object> inputValues, List<Document> dataObjects, ClientInfo clientInfo) throws AlraNoException
    {
        // The caller is the author of the documents it hands in.
        for (Document document : dataObjects == null ? List.<Document>of() : dataObjects)
            document.setAuthor(UserCore.getUserInfoObject(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
        // A null document list counts as empty; the engine's result data is wrapped as a BPD
        // instance ID.
        return ID.get(POType.BPDInstance, BPDEngineServicesCore.getInstance()
            .startBPD(versioningContext, processReference, inputValues, dataObjects).getData());
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public ExternalTaskData loadExternalTaskData(ID<POType.Task> taskId) throws AlraNoException
    {
        // Unlike startTask and completeTask, this does not go through openTask, so a closed task
        // can still be loaded.
        return new ExternalTaskData(TaskUtil.getTask(taskId));
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void startTask(ID<POType.Task> taskId, ID<POType.User> userId, ClientInfo clientInfo) throws AlraNoException
    {
        Task task = openTask(taskId);
        // Only the first start sets the read time and saves; a later start changes nothing, so the
        // earliest time is kept.
        if (task.getReadDatetime() == null)
        {
            task.setReadDatetime(new Timestamp(System.currentTimeMillis()));
            TaskUtil.saveTask(task);
        }
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void completeTask(ID<POType.Task> taskId, ID<POType.User> userId, Map<String, Object> outputValues,
        List<Document> inputDocuments, ClientInfo clientInfo) throws AlraNoException
    {
        // The engine is told first, then the task is closed and saved, and only then are the
        // documents stored.
        Task task = openTask(taskId);
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // Null outputs become an empty map. The activity's start is the read time, or now when the
        // task was never started: read at 10:00 and completed at 10:05 gives 10:00 to 10:05, while
        // a task never started gives 10:05 to 10:05.
        BPDEngineServicesCore.getInstance().activityExecutionCompleted(task.getBpdToken(), ID.getBigDecimal(userId), null,
            outputValues == null ? new LinkedHashMap<String, Object>() : outputValues, ID.getBigDecimal(taskId), true,
            task.getReadDatetime() == null ? now : task.getReadDatetime(), now);
        TaskCore.changeTaskStatus(TaskCore.STATUS_CLOSED, task, ID.getBigDecimal(userId));
        TaskUtil.saveTask(task);
        // The documents sent with the task are kept with its instance; the caller is their author.
        for (Document document : inputDocuments == null ? List.<Document>of() : inputDocuments)
        {
            document.setAuthor(UserCore.getUserInfoObject(SecurityDelegateFactory.getInstance().newInstance().getCurrentUserId(null)));
            // The documents go to the task's BPD instance, not to the task itself.
            document.setBpdInstanceID(ID.getBigDecimal(task.getBpdInstanceId()).longValue());
            BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance().createDocument(document);
        }
    }

    /** The task, unless it is closed (as the workflow manager, which resumes no closed task). */
    private static Task openTask(ID<POType.Task> taskId) throws AlraNoException
    {
        Task task = TaskUtil.getTask(taskId);
        // The message is built in the current user's locale and names the task's numeric ID.
        if (TaskCore.STATUS_CLOSED.equals(task.getStatus()))
            throw new AlraNoException(Messages.getMessage("server.ejb.externalclient.ExternalClientServicesCore.task_closed",
                LocaleUtils.getCurrentUserLocale(), ID.getBigDecimal(taskId)));
        return task;
    }

    /**
     * The schema of the type (read on the branch that last saved it): an element of the type's
     * name, and a complex type for it and for each complex type its properties use.
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String exportXMLSchema(ID<POType.TWClass> classId) throws AlraNoException
    {
        SimpleJdbcTemplate jdbc = (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
        // The newest version row of the type, by descending START_SEQ_NUM, gives the branch whose
        // tip the schema is read from.
        List<Map<String, Object>> rows = jdbc.queryForList("select BRANCH_ID from LSW_PO_VERSIONS where PO_TYPE = ? and PO_ID = ?"
            + " order by START_SEQ_NUM desc limit 1", POType.TWClass.getId(), ID.getDBValue(classId));
        // A type with no version row has no branch to read, so it is refused.
        if (rows.isEmpty())
            throw new AlraNoException("No type " + ID.toExternalString(classId));
        VersioningContext context = VersioningContext.forTipOfBranch(ID.get(POType.Branch, (String) rows.get(0).get("BRANCH_ID")));
        TWClass type = TWClassFactory.getInstance().findByPrimaryKey(context, Reference.getLocalReference(classId));
        // Keyed by type name; insertion order fixes the order in which complex types are written
        // after the root element.
        Map<String, String> complexTypes = new LinkedHashMap<String, String>();
        StringBuilder xsd = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xs:schema xmlns:xs=\"" + XSD + "\">\n");
        // typeName runs before the loop below, so complexTypes is full by the time it is read.
        xsd.append("  <xs:element name=\"").append(type.getName()).append("\" type=\"").append(typeName(context, type, complexTypes))
            .append("\"/>\n");
        for (String complexType : complexTypes.values())
            xsd.append(complexType);
        return xsd.append("</xs:schema>\n").toString();
    }

    /** The schema type of a type; a complex type's definition is added to complexTypes (once). */
    private static String typeName(VersioningContext context, TWClass type, Map<String, String> complexTypes) throws AlraNoException
    {
        if (type.isANY())
            return "xs:anyType";
        // A simple type takes the local part of its XSD type, under the xs prefix.
        if (!type.isComplexType())
            return "xs:" + type.getXSDType().getLocalPart();
        // A name already in the map, even one still being built, is only referred to, so each
        // complex type is written once.
        if (complexTypes.containsKey(type.getName()))
            return type.getName();
        // The empty placeholder goes in before the recursion, so a type that reaches itself again
        // (A has a B property, B has an A property) stops at the check above. Because putting an
        // existing key keeps its LinkedHashMap position, A is still written before B, although B
        // finishes first.
        complexTypes.put(type.getName(), "");
        StringBuilder complex = new StringBuilder("  <xs:complexType name=\"" + type.getName() + "\">\n    <xs:sequence>\n");
        for (TWClassProperty property : type.getDefinition().getProperties())
        {
            TWClass propertyType = TWClassFactory.getInstance().findByPrimaryKey(context, property.getClassRef());
            // Every property is optional, and an array property may repeat without bound.
            complex.append("      <xs:element name=\"").append(property.getName()).append("\" type=\"")
                .append(typeName(context, propertyType, complexTypes)).append("\" minOccurs=\"0\"")
                .append(property.isArrayProperty() ? " maxOccurs=\"unbounded\"" : "").append("/>\n");
        }
        // Replaces the placeholder with the finished definition.
        complexTypes.put(type.getName(), complex.append("    </xs:sequence>\n  </xs:complexType>\n").toString());
        return type.getName();
    }
}
