package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;

/**
 * The graphical viewer of the service editor: the diagram's actions reach the editor through it.
 */
public class ServiceGraphicalViewer extends TWDiagramGraphicalViewer
{
    public ServiceGraphicalViewer(ServiceEditor serviceEditor)
    {
        super(serviceEditor);
    }

    public ServiceEditor getEditor()
    {
        return (ServiceEditor) getTWDiagramEditor();
    }
}
