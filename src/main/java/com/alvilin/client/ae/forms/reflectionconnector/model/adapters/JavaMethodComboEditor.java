package com.alvilin.client.ae.forms.reflectionconnector.model.adapters;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;

import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.jdom.Element;

/**
 * The methods of a Java connector's class, as the server's class metadata gives them (a method
 * element each, none first), in a combo box; its content provider is a JavaMethodComboContentProvider.
 */
public class JavaMethodComboEditor extends ComboPropertyEditor
{
    @Override
    public JavaMethodComboContentProvider getContentProvider()
    {
        return (JavaMethodComboContentProvider) super.getContentProvider();
    }

    public void setMethodsList(List<Element> methods)
    {
        getContentProvider().setClassMetaData(methods);
    }

    /** The methods of the combo's rows, none (null) first. */
    public List<Element> getMethodList()
    {
        return getContentProvider().getMethodsList();
    }

    public Combo getCombo()
    {
        return combo;
    }

    /** The method of the selected row; null for none. */
    public Element getSelectedMethod()
    {
        int index = combo.getSelectionIndex();
        return index < 0 || index >= getMethodList().size() ? null : getContentProvider().getElementFromIndex(index);
    }
}
