package com.alvilin.client.ae.forms.webservice;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.webservice.autogen.WebServiceEditorViewAG;
import com.alvilin.client.persistence.WebService;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

/**
 * The view of the web service editor: the web service's operations and the address of its WSDL
 * follow the web service shown.
 */
public class WebServiceEditorView extends WebServiceEditorViewAG
{
    public WebServiceEditorView(TWToolkit twtoolkit)
    {
        super(twtoolkit);
    }

    @Override
    protected String getEditorName()
    {
        return webService == null ? "" : webService.getName();
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_RUN_SERVICE_16x16);
    }

    @Override
    protected void set_webService(WebService webService)
    {
        super.set_webService(webService);
        if (getOperations() != null)
        {
            getOperations().setData(webService);
        }
        refreshWSDLURI();
        setHeaderDetails();
    }

    /** The public APIs activity (the system id shown) is the workbench's: without it, in the designer's plain shell, the id stays shown. */
    @Override
    protected void activateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.activateActivityListeners();
        }
    }

    @Override
    protected void deactivateActivityListeners()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.deactivateActivityListeners();
        }
    }

    @Override
    protected void updateActivity()
    {
        if (PlatformUI.isWorkbenchRunning())
        {
            super.updateActivity();
        }
    }

    /** Shows the address of the WSDL again (the library's context or the web service's name changed). */
    public void refreshWSDLURI()
    {
        if (getWsdlURI() != null)
        {
            getWsdlURI().setData(webService);
        }
    }
}
