/*
 * Provides a shared name-uniqueness check for persisted objects, with data access supplied by a
 * subclass through getDAO. validate looks up the candidate's name through that DAO and, depending
 * on the object's record state, adds a name-not-unique error to the caller's collection. Objects
 * that are not AbstractPO instances, and record states other than 1 and 3, pass with no errors.
 * Any exception raised while getting the DAO or querying it is reported as one database-access
 * error rather than thrown.
 */
package com.alvilin.server.core.validator;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.AbstractDAO;
import com.alvilin.server.i18n.VEMessages;

import java.util.Collection;

public abstract class LibraryObjectServerSideValidator extends AbstractServerSideValidator
{
    /**
     * Each subclass returns the DAO for its object type. That DAO supplies the name to look up,
     * the ID stored under that name, and the type label used in the message.
     */
    protected abstract AbstractDAO getDAO() throws AlraNoException;

    public static final String MESSAGE_ID_NAME_NOT_UNIQUE = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_NAME_NOT_UNIQUE";
    public static final String MESSAGE_ID_DB_ACCESS_ERROR = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_DB_ACCESS_ERROR";

    public void validate(Object pInstance, Collection<ValidationError> pValErrorsColl)
    {

        if (pInstance instanceof AbstractPO)
        {
            AbstractPO poDp = (AbstractPO) pInstance;

            try
            {
                AbstractDAO dao = getDAO();

                // state 1: any stored object with this name is a clash
                if (poDp.getRecordState() == 1)
                {
                    // In this state any non-null ID from the lookup counts as a clash, even one
                    // equal to the candidate's own ID.
                    if (dao.getIdByName(dao.getName(poDp)) != null)
                    {
                        String msgParam1 = dao.getPOName();
                        String msgParam2 = dao.getName(poDp);
                        String message = VEMessages.getMessage(
                            "server.ejb.persistence.DefaultHandler.name_must_be_unique",
                            new Object[] { msgParam1, msgParam2 });
                        pValErrorsColl.add(
                            new ValidationError(
                                4,
                                (TWModelObject) pInstance,
                                "name",
                                MESSAGE_ID_NAME_NOT_UNIQUE,
                                message));
                    }
                }
                // state 3: a clash only if the name belongs to a different object
                else if (poDp.getRecordState() == 3)
                {
                    Object idObject = dao.getIdByName(dao.getName(poDp));
                    // Comparing against the candidate's own ID lets an object keep its own name.
                    // If the name is stored under ID 7 and the candidate's ID is 7, no error is
                    // added; if it is stored under ID 9, one error is added.
                    if (idObject != null && !idObject.equals(poDp.getId()))
                    {
                        String msgParam1 = dao.getPOName();
                        String msgParam2 = dao.getName(poDp);
                        String message = VEMessages.getMessage(
                            "server.ejb.persistence.DefaultHandler.name_must_be_unique",
                            new Object[] { msgParam1, msgParam2 });
                        pValErrorsColl.add(
                            new ValidationError(
                                4,
                                (TWModelObject) pInstance,
                                "name",
                                MESSAGE_ID_NAME_NOT_UNIQUE,
                                message));
                    }
                }
            }
            catch (Exception e)
            {
                // Every exception from the lookup, not only AlraNoException, becomes a single
                // database-access error. toString stands in for a null message.
                String message = e.getMessage() == null ? e.toString() : e.getMessage();
                pValErrorsColl.add(
                    new ValidationError(
                        4,
                        (TWModelObject) pInstance,
                        "name",
                        MESSAGE_ID_DB_ACCESS_ERROR,
                        message)
                );
            }
        }
    }
}
