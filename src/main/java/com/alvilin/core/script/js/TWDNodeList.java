package com.alvilin.core.script.js;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Scriptable;

/**
 * A list of XML nodes (elements of a TWDDocument or TWDElement) as a script sees it.
 */
public class TWDNodeList extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private List list = new ArrayList();

    public String getClassName() {
        return "TWDNodeList";
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    public int jsGet_length() {
        return list.size();
    }

    @Override
    public Object get(int index, Scriptable start) {
        return index >= 0 && index < list.size() ? Utilities.getValueFromType(list.get(index), this) : NOT_FOUND;
    }
}
