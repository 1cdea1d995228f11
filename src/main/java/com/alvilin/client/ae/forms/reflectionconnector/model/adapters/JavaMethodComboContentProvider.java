/*
 * Supplies the entries of a combo editor that picks a Java method from a list of method metadata
 * elements. setClassMetaData replaces the list with a leading null followed by the given elements,
 * then notifies every registered listener so the combo can reload. Keys and display values stay
 * index-aligned, with index 0 meaning no method.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jdom.Element;

public class JavaMethodComboContentProvider implements ComboEditorDynamicContentProvider  {
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();
    private List<Element> methodsList = CollectionsFactory.<Element>newArrayList();


    /**
     * The argument must not be null, since addAll is called on it. For example, two method
     * elements m1 and m2 give keys [null, m1, m2] and values [none, m1's displayName, m2's
     * displayName].
     */
    public void setClassMetaData(List<Element> methodsList) {
        this.methodsList = CollectionsFactory.newArrayList();
        this.methodsList.add(null);
        this.methodsList.addAll(methodsList);

        // Listeners are notified only after the new list is fully built, so any reload they
        // trigger sees the complete keys.
        Iterator<ContentChangeListener> iterator = listeners.iterator();

        while (iterator.hasNext()) {
            ContentChangeListener contentChangeListener = iterator.next();
            contentChangeListener.contentChanged();
        }
    }

    public void addContentChangeListener(ContentChangeListener listener) {
        this.listeners.add(listener);
    }

    public void dispose() {

    }

    public void removeContentChangeListener(ContentChangeListener listener) {
        listeners.remove(listener);
    }

    public List getComboKeys() {
        return methodsList;
    }

    public List<String> getComboValues() {
        List<String> result = CollectionsFactory.<String>newArrayList();

        Iterator<Element> iter = methodsList.iterator();
        // Before the first setClassMetaData call the list is empty, so no values are returned, not
        // even the none entry.
        if (!iter.hasNext()) {
            return result;
        }
        // skip the null
        iter.next();
        // display the "none" entry in its place
        result.add(Messages.FormText_text_none);


        while(iter.hasNext()) {
            Element element = iter.next();
            // JDOM returns null here when the element has no displayName child, so that entry's
            // value would be null.
            result.add(element.getChildText("displayName"));
        }
        return result;
    }


    public Element getElementFromIndex(int index) {
        return methodsList.get(index);
    }

    public List<Element> getMethodsList() {
        return methodsList;
    }

    /**
     * Index 0 holds the null key, so the combo starts on the none entry.
     */
    public int getDefaultValue() {
        return 0;
    }
}
