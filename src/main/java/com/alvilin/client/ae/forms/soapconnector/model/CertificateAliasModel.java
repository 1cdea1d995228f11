/*
 * Builds the combo choices for a trusted certificate once, in the constructor. It opens the trust
 * store file named by the JVM properties, keeps the aliases of certificate entries, sorts them and
 * puts an empty string first. The same list serves as keys and values, and the default index 0
 * selects the empty choice.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The aliases of the trusted certificates (the server certificates a request is encrypted for) in the key store the JVM's javax.net.ssl.trustStore setting names (none
 * without it), sorted, after an empty choice.
 */
public class CertificateAliasModel implements ComboEditorContentProvider
{
    private static final Logger logger = Logger.getLogger(CertificateAliasModel.class);

    private final List<String> aliases = new ArrayList<String>();

    public CertificateAliasModel()
    {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file != null)
        {
            // try-with-resources closes the file even when loading fails.
            try (InputStream in = new FileInputStream(file))
            {
                // Without a trustStoreType property, the platform's default key store type is
                // used.
                KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType()));
                String password = System.getProperty("javax.net.ssl.trustStorePassword");
                // When no password property is set, null is passed, and the store is loaded
                // without its integrity being checked.
                store.load(in, password == null ? null : password.toCharArray());
                for (String alias : Collections.list(store.aliases()))
                {
                    // Only trusted certificate entries are kept; private key entries in the same
                    // file are skipped.
                    if (store.isCertificateEntry(alias))
                    {
                        aliases.add(alias);
                    }
                }
                Collections.sort(aliases);
            }
            catch (Exception e)
            {
                // Any failure is logged and not rethrown, so construction still succeeds with at
                // least the empty choice.
                logger.warn("Cannot read the key store " + file, e);
            }
        }
        // It is inserted after sorting so that the empty choice stays at index 0, the default.
        aliases.add(0, "");
    }

    public List getComboKeys()
    {
        return aliases;
    }

    public List getComboValues()
    {
        return aliases;
    }

    public int getDefaultValue()
    {
        return 0;
    }
}
