/*
 * Popup for creating a new security group. The inherited principal form edits the object returned
 * by getPrincipal, and submit sends its name and description to the service's createGroup. On
 * success the popup closes itself; on failure the error message is shown in a browser alert and
 * the popup stays open.
 */
package com.alvilin.processadmin.client.tools;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractPrincipalPopup;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.processadmin.client.AdminConsoleUtils;

public class CreateSecurityGroupPopup extends AbstractPrincipalPopup
{
    public CreateSecurityGroupPopup(Widget parent)
    {
        super(parent);
        rebuildPanel();
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractPrincipalPopup#getTitleText()
    */

    protected String getTitleText()
    {
        return AdminConsoleUtils.getMessages().getString("createGroupPopupTitle");
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractPrincipalPopup#getPrincipal()
    */

    protected ClientPrincipal getPrincipal()
    {
        return group;
    }

    /* (non-Javadoc)
    * @see com.alvilin.gwtcommon.client.AbstractPrincipalPopup#submit()
    */
    protected void submit()
    {
        // Only the name and description are sent; other fields of the edited principal are not
        // read here.
        AdminConsoleUtils.getProcessAdminService().createGroup(group.getName(), group.getDescription(), new AsyncCallback()
        {
            public void onFailure(Throwable caught)
            {
                //TODO: any special handling for duplicate group names and stuff?
                Window.alert(caught.getMessage());
            }

            public void onSuccess(Object result)
            {
                close();
            }

        });
    }

    /**
     * Blank principal per popup instance, handed to the form through getPrincipal so submit reads
     * what was typed. The initializer runs after the superclass constructor returns and before
     * rebuildPanel.
     */
    private ClientPrincipal group = new ClientPrincipal();

}
