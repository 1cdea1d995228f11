package com.alvilin.client.ae.forms.soapconnector.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ItemEditorsTest;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.server.eai.wsrr.WebSphereRegistryRestClient;

import javax.wsdl.Definition;
import javax.xml.namespace.QName;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Assume;
import org.junit.Test;

import registry.standin.ServiceRegistryServer;

/**
 * The SOAP connector's web-services explorer under a display (Xvfb), against the stand-in service
 * registry on this machine: the registry's address given, a service found by a name pattern, and
 * the WSDL of the one chosen read from the address the wizard gives.
 */
public class WebServicesExplorerWizardTest
{
    @Test
    public void aServiceIsDiscoveredInTheRegistryAndItsWsdlRead() throws Exception
    {
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        String ns = "http://example.org/stock";
        ServiceRegistryServer registry = new ServiceRegistryServer("127.0.0.1", 0);
        registry.publish("stock.wsdl", "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:tns='" + ns + "' targetNamespace='" + ns + "'>"
            + "<portType name='StockPort'/><binding name='StockBinding' type='tns:StockPort'/>"
            + "<service name='StockQuoteService'><port name='StockPort' binding='tns:StockBinding'/></service></definitions>");
        registry.start();
        try
        {
            Shell parent = new Shell(Display.getDefault());
            WebServicesExplorerWizard wizard = new WebServicesExplorerWizard();
            WizardDialog dialog = new WizardDialog(parent, wizard);
            dialog.setBlockOnOpen(false);
            dialog.open();
            Shell shell = dialog.getShell();
            all(shell, Combo.class)[1].setText(registry.getRestRootURL());
            press(shell, IDialogConstants.NEXT_LABEL);
            assertTrue(wizard.getContainer().getCurrentPage() instanceof FindWSRRServicesPage);

            visible(shell, Text.class).setText("Stock.*");
            press(shell, Messages.Button_text_searchServices);
            org.eclipse.swt.widgets.List services = visible(shell, org.eclipse.swt.widgets.List.class);
            long end = System.currentTimeMillis() + 30000;
            while (services.getItemCount() == 0 && System.currentTimeMillis() < end)
            {
                if (!shell.getDisplay().readAndDispatch())
                {
                    Thread.sleep(20);
                }
            }
            assertEquals("StockQuoteService", services.getItem(0));
            press(shell, IDialogConstants.NEXT_LABEL);
            ServiceDetailsPage details = (ServiceDetailsPage) wizard.getContainer().getCurrentPage();
            assertEquals("StockQuoteService", details.getServiceDetails().getName());
            ItemEditorsTest.snapshot(shell, "target/web-services-explorer.png");

            Definition definition = WebSphereRegistryRestClient.getWSDLData(details.getServiceDetails().getWsdlURL());
            assertTrue(definition.getServices().containsKey(new QName(ns, "StockQuoteService")));
            shell.dispose();
        }
        finally
        {
            registry.stop();
        }
    }

    private static <W extends Control> W visible(Shell shell, Class<W> type)
    {
        for (W control : all(shell, type))
        {
            if (control.isVisible())
            {
                return control;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void press(Shell shell, String label)
    {
        for (Button button : all(shell, Button.class))
        {
            if (label.equals(button.getText()) && button.isVisible())
            {
                button.notifyListeners(SWT.Selection, null);
                while (shell.getDisplay().readAndDispatch())
                {
                }
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** The widgets of the class in the composite's tree, in order. */
    @SuppressWarnings("unchecked")
    private static <W extends Control> W[] all(Composite composite, Class<W> type)
    {
        java.util.List<W> found = new java.util.ArrayList<W>();
        collect(composite, type, found);
        return found.toArray((W[]) java.lang.reflect.Array.newInstance(type, found.size()));
    }

    private static <W extends Control> void collect(Composite composite, Class<W> type, java.util.List<W> found)
    {
        for (Control child : composite.getChildren())
        {
            if (type.isInstance(child))
            {
                found.add(type.cast(child));
            }
            if (child instanceof Composite)
            {
                collect((Composite) child, type, found);
            }
        }
    }
}
