package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.EnvironmentVariableSetFactory;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.List;

/**
 * Offers the environment variables of the process app open in the library, by name: a document
 * control's connection names the variable that holds the content store's url (read as
 * tw.env.&lt;name&gt; when the connection is used). Nothing is chosen when the property has no value.
 */
public class ICIServerComboProvider implements ComboEditorContentProvider {

    private final List<String> names = CollectionsFactory.newArrayList();

    public ICIServerComboProvider() {
        EnvironmentVariableSet set = EnvironmentVariableSetFactory.getInstance()
                .find(AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext());
        if (set != null) {
            for (EnvironmentVariable variable : set.getEnvironmentVariables()) {
                names.add(variable.getName());
            }
        }
    }

    public List getComboKeys() {
        return names;
    }

    public List getComboValues() {
        return names;
    }

    public int getDefaultValue() {
        return -1;
    }
}
