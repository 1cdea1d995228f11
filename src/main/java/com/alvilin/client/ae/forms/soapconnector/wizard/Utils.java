package com.alvilin.client.ae.forms.soapconnector.wizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceList;

/**
 * The registry addresses the explorer wizard connected to, newest first, kept in the user's
 * preferences (java.util.prefs, which need no running plug-in) for its address combo.
 */
public class Utils
{
    private static final String INQUIRY_URLS_PREFKEY = "tw.webservices.explorer.inquiryURLs";
    private static final String SEPARATOR = "\n";
    private static final int MAX_URLS = 10;

    public static String[] getInquiryURLComboValues()
    {
        String stored = store().get(INQUIRY_URLS_PREFKEY, "");
        return stored.length() == 0 ? new String[0] : stored.split(SEPARATOR);
    }

    public static void addValueToInquiryURLCombo(String inquiryURL)
    {
        List<String> urls = new ArrayList<String>(Arrays.asList(getInquiryURLComboValues()));
        urls.remove(inquiryURL);
        urls.add(0, inquiryURL);
        store().put(INQUIRY_URLS_PREFKEY, String.join(SEPARATOR, urls.subList(0, Math.min(MAX_URLS, urls.size()))));
    }

    /** The names of the services a UDDI search found, in its order. */
    public static String[] getServicesNames(ServiceList serviceList)
    {
        Vector<?> infos = serviceList.getServiceInfos().getServiceInfoVector();
        String[] names = new String[infos.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = ((ServiceInfo) infos.get(i)).getDefaultNameString();
        }
        return names;
    }

    private static Preferences store()
    {
        return Preferences.userNodeForPackage(Utils.class);
    }
}
