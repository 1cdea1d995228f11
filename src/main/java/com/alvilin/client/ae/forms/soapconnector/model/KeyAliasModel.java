/*
 * Builds the combo choices for a signing key once, in the constructor. It opens the key store file
 * named by the JVM properties, keeps the aliases of key entries, sorts them and puts an empty
 * string first. The same list is returned as keys and values, and index 0, the empty choice, is
 * the default.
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
 * The aliases of the private keys (the client certificates a request is signed with) in the key store the JVM's javax.net.ssl.keyStore setting names (none
 * without it), sorted, after an empty choice.
 */
public class KeyAliasModel implements ComboEditorContentProvider
{
    private static final Logger logger = Logger.getLogger(KeyAliasModel.class);

    private final List<String> aliases = new ArrayList<String>();

    public KeyAliasModel()
    {
        String file = System.getProperty("javax.net.ssl.keyStore");
        if (file != null)
        {
            // The stream is closed by try-with-resources whether or not loading succeeds.
            try (InputStream in = new FileInputStream(file))
            {
                // If keyStoreType is not set, KeyStore.getDefaultType() supplies the type.
                KeyStore store = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
                String password = System.getProperty("javax.net.ssl.keyStorePassword");
                // A missing password property becomes a null password, which loads the store
                // without an integrity check.
                store.load(in, password == null ? null : password.toCharArray());
                for (String alias : Collections.list(store.aliases()))
                {
                    // isKeyEntry keeps key entries only; trusted certificate entries are left out.
                    if (store.isKeyEntry(alias))
                    {
                        aliases.add(alias);
                    }
                }
                Collections.sort(aliases);
            }
            catch (Exception e)
            {
                // Errors such as a missing file or a wrong password are only logged; the
                // constructor does not throw.
                logger.warn("Cannot read the key store " + file, e);
            }
        }
        // Added last, at position 0, so sorting cannot move it away from the default index.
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
