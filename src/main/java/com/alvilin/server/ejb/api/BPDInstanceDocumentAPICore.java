/*
 * Stores and reads versioned documents with JDBC. createDocument and updateDocument assign a new
 * key and version number, then share insert, which writes the document row and one property row
 * per entry. Reads come in two weights: getDocumentById returns the content bytes and property
 * map, while shells serves the lists and leaves both out. Both read paths fill their objects
 * through map. BpdDocument and plain Document take the same code and are told apart only by
 * whether BPD_ID is set.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.core.UserInfo;
import com.alvilin.data.BpdDocument;
import com.alvilin.data.Document;
import com.alvilin.data.DocumentData;
import com.alvilin.data.DocumentShell;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.core.UserCore;
import com.alvilin.utility.spring.TransactionType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The documents of process instances (LSW_BPD_INSTANCE_DOCUMENT, one row a version, with their
 * properties in LSW_BPD_INSTANCE_DOC_PROPS; a process's own documents, BpdDocuments, are kept there
 * too, under their BPD_ID). A new document is its own parent, version 1; a new
 * version takes the next number under its parent. An instance's documents are the latest
 * versions; with hideInPortal those hidden in the portal are left out.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.BPDInstanceDocumentAPIBean")
public class BPDInstanceDocumentAPICore implements BPDInstanceDocumentAPIDelegate
{
    private static final String TABLE = "LSW_BPD_INSTANCE_DOCUMENT";
    /**
     * Shared by insert and both readers; insert's placeholders follow this order, so a column
     * added here needs a value in the same place there.
     */
    private static final String SHELL_COLUMNS = "DOC_ID, PARENT_ID, VERSION, BPD_INSTANCE_ID, DOC_NAME, FILE_NAME, FILE_TYPE,"
        + " CONTENT_TYPE, AUTHOR_ID, AUTHORED_DTG, HIDE_IN_PORTAL";
    /** The latest version of each document. */
    private static final String LATEST = "VERSION = (select max(V.VERSION) from " + TABLE + " V where V.PARENT_ID = " + TABLE
        + ".PARENT_ID)";

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocument(Document document) throws AlraNoException
    {
        long id = PKGeneratorSingleton.getInstance().getNextPK(TABLE).longValue();
        // Set before insert because insert binds getParentID, so the first row's PARENT_ID equals
        // its own DOC_ID.
        document.setParentID(id);
        insert(id, 1, document);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void updateDocument(Document document) throws AlraNoException
    {
        // coalesce turns "no rows" into 0, which is how an unknown parent is detected. With
        // versions 1 and 2 under parent 10 this reads 2, and the new row, under a new key, becomes
        // version 3.
        int version = jdbc().queryForInt("select coalesce(max(VERSION), 0) from " + TABLE + " where PARENT_ID = ?",
            document.getParentID());
        if (version == 0)
            throw new AlraNoException("No document " + document.getParentID());
        insert(PKGeneratorSingleton.getInstance().getNextPK(TABLE).longValue(), version + 1, document);
    }

    private void insert(long id, int version, Document document)
    {
        // The document passed in is changed in place, so the caller sees the key, version and
        // timestamp that were stored.
        document.setDocID(id);
        document.setVersion(version);
        document.setAuthoredDTG(new Timestamp(System.currentTimeMillis()));
        UserInfo author = document.getAuthor();
        // Thirteen placeholders: the eleven shell columns, then DATA and BPD_ID. A missing author
        // or author id is stored as null. BPD_ID is filled only for a BpdDocument, which is how
        // getDocumentById picks the class back.
        jdbc().update("insert into " + TABLE + " (" + SHELL_COLUMNS + ", DATA, BPD_ID) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
            id, document.getParentID(), version, document.getBpdInstanceID(), document.getDocName(), document.getFileName(),
            document.getFileType(), document.getContentType(),
            author == null || author.getUserId() == null ? null : ID.getBigDecimal(author.getUserId()), document.getAuthoredDTG(),
            document.getHideInPortal(), document.getDocumentData(),
            document instanceof BpdDocument ? Long.valueOf(((BpdDocument) document).getBpdId()) : null);
        // A null property map writes no property rows; each version gets its own copies under its
        // own DOC_ID.
        if (document.getProperties() != null)
        {
            for (Map.Entry<String, String> property : document.getProperties().entrySet())
                jdbc().update("insert into LSW_BPD_INSTANCE_DOC_PROPS (DOC_ID, NAME, VALUE) values (?, ?, ?)", id,
                    property.getKey(), property.getValue());
        }
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public Document getDocumentById(long documentId) throws AlraNoException
    {
        List<Document> found = jdbc().query("select " + SHELL_COLUMNS + ", DATA, BPD_ID from " + TABLE + " where DOC_ID = ?",
            new ParameterizedRowMapper<Document>() {
                public Document mapRow(ResultSet rs, int row) throws SQLException
                {
                    Document document;
                    // getObject is tested rather than getLong, since getLong would turn a null
                    // BPD_ID into 0.
                    if (rs.getObject("BPD_ID") != null)
                    {
                        BpdDocument bpdDocument = new BpdDocument();
                        bpdDocument.setBpdId(rs.getLong("BPD_ID"));
                        document = bpdDocument;
                    }
                    else
                        document = new Document();
                    map(rs, document);
                    // Only this query reads the content bytes; the list queries leave DATA out.
                    document.setDocumentData(rs.getBytes("DATA"));
                    return document;
                }
            }, documentId);
        // An unknown id throws here, before any property query runs.
        if (found.isEmpty())
            throw new AlraNoException("No document " + documentId);
        Map<String, String> properties = new HashMap<String, String>();
        // Properties are read by this exact DOC_ID, so an older version keeps its own set.
        for (Map<String, Object> property : jdbc().queryForList("select NAME, VALUE from LSW_BPD_INSTANCE_DOC_PROPS where DOC_ID = ?",
            documentId))
            properties.put((String) property.get("NAME"), (String) property.get("VALUE"));
        found.get(0).setProperties(properties);
        return found.get(0);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<DocumentShell> getDocumentVersions(long parentId) throws AlraNoException
    {
        return shells("PARENT_ID = ? order by VERSION", parentId);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId) throws AlraNoException
    {
        // Passing false keeps documents that are hidden in the portal.
        return getDocumentsByInstance(bpdInstanceId, false);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<DocumentShell> getDocumentsByInstance(long bpdInstanceId, boolean hideInPortal) throws AlraNoException
    {
        // With hideInPortal false the first test is true, and every latest version of the instance
        // is kept. With true, rows whose HIDE_IN_PORTAL is true drop out, while a null flag still
        // counts as shown because "is not true" holds for it.
        return shells(LATEST + " and BPD_INSTANCE_ID = ? and (? = false or HIDE_IN_PORTAL is not true) order by PARENT_ID",
            bpdInstanceId, hideInPortal);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocumentVersion(Document document) throws AlraNoException
    {
        // Same path as updateDocument: the next version under the document's parent id.
        updateDocument(document);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public List<DocumentShell> getDocumentsByProperties(long bpdInstanceId, Map<String, String> properties, boolean matchAllProperties,
        boolean matchAllDocuments) throws AlraNoException
    {
        StringBuilder where = new StringBuilder(LATEST);
        List<Object> args = new ArrayList<Object>();
        // With matchAllDocuments the instance filter is skipped, and latest versions across all
        // instances are searched.
        if (!matchAllDocuments)
        {
            where.append(" and BPD_INSTANCE_ID = ?");
            args.add(bpdInstanceId);
        }
        List<String> matches = new ArrayList<String>();
        // One EXISTS test per property, each binding a name and then a value, so args stay in
        // placeholder order.
        for (Map.Entry<String, String> property : properties.entrySet())
        {
            matches.add("exists (select 1 from LSW_BPD_INSTANCE_DOC_PROPS P where P.DOC_ID = " + TABLE + ".DOC_ID and P.NAME = ? and P.VALUE = ?)");
            args.add(property.getKey());
            args.add(property.getValue());
        }
        // An empty map adds no test. For {a=1, b=2} with matchAllProperties false the clause is
        // (exists a=1 or exists b=2); with true, both must hold.
        if (!matches.isEmpty())
            where.append(" and (").append(String.join(matchAllProperties ? " and " : " or ", matches)).append(")");
        return shells(where.append(" order by PARENT_ID").toString(), args.toArray());
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public DocumentShell[] getDocumentsByBPDInstanceId(long bpdInstanceId) throws AlraNoException
    {
        return getDocumentsByInstance(bpdInstanceId).toArray(new DocumentShell[0]);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public DocumentShell[] getDocumentVersionsByBPDInstanceId(long bpdInstanceId) throws AlraNoException
    {
        // Every version, not only the latest, ordered by parent and then by version.
        return shells("BPD_INSTANCE_ID = ? order by PARENT_ID, VERSION", bpdInstanceId).toArray(new DocumentShell[0]);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteDocument(long parentId) throws AlraNoException
    {
        // Properties go first because their subquery finds the doc ids through the document rows
        // about to be deleted.
        jdbc().update("delete from LSW_BPD_INSTANCE_DOC_PROPS where DOC_ID in (select DOC_ID from " + TABLE + " where PARENT_ID = ?)",
            parentId);
        jdbc().update("delete from " + TABLE + " where PARENT_ID = ?", parentId);
    }

    private List<DocumentShell> shells(String where, Object... args)
    {
        return jdbc().query("select " + SHELL_COLUMNS + " from " + TABLE + " where " + where, new ParameterizedRowMapper<DocumentShell>() {
            public DocumentShell mapRow(ResultSet rs, int row) throws SQLException
            {
                // the attachment servlet's search filter matches a document's name as its title
                DocumentData shell = map(rs, new DocumentData());
                shell.setTitle(shell.getDocName());
                return shell;
            }
        }, args);
    }

    private static <T extends DocumentShell> T map(ResultSet rs, T shell) throws SQLException
    {
        shell.setDocID(rs.getLong("DOC_ID"));
        shell.setParentID(rs.getLong("PARENT_ID"));
        shell.setVersion(rs.getInt("VERSION"));
        // getLong and getInt give 0 for a SQL null, so a row without an instance reads back with
        // instance id 0.
        shell.setBpdInstanceID(rs.getLong("BPD_INSTANCE_ID"));
        shell.setDocName(rs.getString("DOC_NAME"));
        shell.setFileName(rs.getString("FILE_NAME"));
        shell.setFileType(rs.getLong("FILE_TYPE"));
        shell.setContentType(rs.getString("CONTENT_TYPE"));
        BigDecimal authorId = rs.getBigDecimal("AUTHOR_ID");
        if (authorId != null)
            shell.setAuthor(UserCore.getUserInfoObject(authorId));
        shell.setAuthoredDTG(rs.getTimestamp("AUTHORED_DTG"));
        // A null flag reads as false, matching the filter's treatment of null as shown.
        shell.setHideInPortal(rs.getBoolean("HIDE_IN_PORTAL"));
        return shell;
    }
}
