/*
 * Gives a process's own documents their own API over the instance-document store. Writes and
 * single reads go to the instance-document delegate. The lists and the delete query
 * LSW_BPD_INSTANCE_DOCUMENT directly and keep only rows whose BPD_ID is set. The lists fetch only
 * DOC_IDs, then load each full document through the delegate in byIds.
 */
package com.alvilin.server.ejb.api;

import com.alvilin.client.delegate.BPDDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegate;
import com.alvilin.client.delegate.BPDInstanceDocumentAPIDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.data.BpdDocument;
import com.alvilin.data.Document;
import com.alvilin.server.CoreBean;
import com.alvilin.server.RegistryConstants;
import com.alvilin.utility.spring.TransactionType;

import java.util.List;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.transaction.annotation.Propagation;

/**
 * The documents of processes: kept with the instance documents (BPDInstanceDocumentAPICore) under
 * their BPD_ID, versioned the same way.
 */
@CoreBean(ejbImplClassName = "com.alvilin.server.ejb.api.BPDDocumentAPIBean")
public class BPDDocumentAPICore implements BPDDocumentAPIDelegate
{
    private static BPDInstanceDocumentAPIDelegate documents()
    {
        return BPDInstanceDocumentAPIDelegateFactory.getInstance().newInstance();
    }

    private static SimpleJdbcTemplate jdbc()
    {
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocument(BpdDocument document) throws AlraNoException
    {
        documents().createDocument(document);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void createDocumentVersion(BpdDocument document) throws AlraNoException
    {
        documents().createDocumentVersion(document);
    }

    @TransactionType(propagation = Propagation.REQUIRED)
    public void deleteDocumentById(long id) throws AlraNoException
    {
        // Properties go first because their subquery needs the document row to still exist with a
        // BPD_ID; deleting the document first would leave its properties behind. The same id is
        // bound twice, once per placeholder.
        jdbc().update("delete from LSW_BPD_INSTANCE_DOC_PROPS where DOC_ID = ? and DOC_ID in"
            + " (select DOC_ID from LSW_BPD_INSTANCE_DOCUMENT where DOC_ID = ? and BPD_ID is not null)", id, id);
        // The BPD_ID guard means an instance document's id deletes nothing and raises no error.
        jdbc().update("delete from LSW_BPD_INSTANCE_DOCUMENT where DOC_ID = ? and BPD_ID is not null", id);
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public BpdDocument getDocumentById(long id) throws AlraNoException
    {
        // An instance's document is no process document: none is found.
        Document document = documents().getDocumentById(id);
        // Nothing is caught here, so an exception the delegate raises for an unknown id passes
        // through; only a found non-process document becomes null.
        return document instanceof BpdDocument ? (BpdDocument) document : null;
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public BpdDocument[] getDocumentVersionsByBPDId(long bpdId) throws AlraNoException
    {
        // Every version of every document of the process, grouped by parent and ascending by
        // version: parents 10 (versions 1, 2) and 20 (version 1) come back as 10/1, 10/2, 20/1.
        return byIds(jdbc().getJdbcOperations().queryForList(
            "select DOC_ID from LSW_BPD_INSTANCE_DOCUMENT where BPD_ID = ? order by PARENT_ID, VERSION", Long.class, bpdId));
    }

    @TransactionType(propagation = Propagation.SUPPORTS)
    public BpdDocument[] getDocumentsByBPDId(long bpdId) throws AlraNoException
    {
        // Only the newest version under each parent is kept; the max is taken across all of the
        // parent's rows, whatever their BPD_ID.
        return byIds(jdbc().getJdbcOperations().queryForList("select DOC_ID from LSW_BPD_INSTANCE_DOCUMENT D where BPD_ID = ?"
            + " and VERSION = (select max(VERSION) from LSW_BPD_INSTANCE_DOCUMENT V where V.PARENT_ID = D.PARENT_ID) order by PARENT_ID",
            Long.class, bpdId));
    }

    private static BpdDocument[] byIds(List<Long> ids) throws AlraNoException
    {
        // One delegate load per id, each bringing its data and properties; an empty id list gives
        // an empty array.
        BpdDocument[] result = new BpdDocument[ids.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = (BpdDocument) documents().getDocumentById(ids.get(i).longValue());
        return result;
    }
}
