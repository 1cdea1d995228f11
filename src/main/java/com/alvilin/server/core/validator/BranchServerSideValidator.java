/*
 * Checks that a branch's name does not clash, ignoring case, with the name of another branch in
 * the same project, and adds a ValidationError to the caller's collection for each clash. Sibling
 * branches are read through the BranchFactory singleton. A branch with no name is not checked, and
 * a lookup failure reported as AlraNoException becomes one database-access error instead of being
 * thrown.
 */
package com.alvilin.server.core.validator;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.i18n.VEMessages;

import java.util.Collection;
import java.util.List;

public class BranchServerSideValidator extends AbstractServerSideValidator
{

    /**
     * Both message IDs are built from LibraryObjectServerSideValidator's class name, so they hold
     * the same strings as that class's constants.
     */
    public static final String MESSAGE_ID_NAME_NOT_UNIQUE = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_NAME_NOT_UNIQUE";
    public static final String MESSAGE_ID_DB_ACCESS_ERROR = LibraryObjectServerSideValidator.class.getName() +
      ".MESSAGE_ID_DB_ACCESS_ERROR";

    public void validate(Object pInstance, Collection<ValidationError> pValErrorsColl)
    {

        // The cast throws ClassCastException for any object that is not a Branch.
        Branch wspace = (Branch) pInstance;

        if (wspace.getName() == null)
        {
            return;
        }

        BranchFactory wf = BranchFactory.getInstance();
        try
        {
            List<Branch> wspaces = wf.findByProject(wspace.getProjectId());
            for (Branch w: wspaces)
            {
                String uname = w.getName();
                if (uname != null)
                {
                    // The candidate is excluded by branch ID, and names are compared ignoring
                    // case, so an existing "Main" in the project flags a candidate named "main".
                    // Each matching sibling adds its own error, so two such siblings give two
                    // errors.
                    if (!w.getBranchId().equals(wspace.getBranchId()) &&
                        uname.equalsIgnoreCase(wspace.getName()))
                    {
                        String msgParam1 = "Workspace";
                        String msgParam2 = wspace.getName();
                        String message = VEMessages.getMessage(
                            "server.ejb.persistence.DefaultHandler.name_must_be_unique",
                            new Object[] { msgParam1, msgParam2 });
                        pValErrorsColl.add(
                            new ValidationError(
                                4,
                                wspace,
                                "name",
                                MESSAGE_ID_NAME_NOT_UNIQUE,
                                message));
                    }
                }
            }
        }
        catch (AlraNoException twe)
        {
            String message = twe.getMessage() != null ? twe.getMessage() : twe.toString();
            pValErrorsColl.add(
                new ValidationError(
                    4,
                    wspace,
                    "name",
                    MESSAGE_ID_DB_ACCESS_ERROR,
                    message)
            );
        }
    }
}
