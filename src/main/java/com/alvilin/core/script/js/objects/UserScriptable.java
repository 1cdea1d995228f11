package com.alvilin.core.script.js.objects;

import com.alvilin.client.persistence.UserFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.AbstractTypeAwareScriptableObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 * Script-side wrapper for a user, exposed to JavaScript as TWUser, the sibling of TWRole. It holds
 * the user id and, when its maker knows it, the user name; a wrapper made from the id alone loads
 * the name from the store when asked.
 */
public class UserScriptable extends AbstractTypeAwareScriptableObject {

    private static final long serialVersionUID = 1L;

    private ID<POType.User> id = null;
    private String name = null;

    @Override
    public String getClassName() {
        return "TWUser";
    }

    /**
     * Scripts cannot create users with new; instances are made on the Java side through setId.
     */
    public static Scriptable jsConstructor(Context cx, Object[] args, Function ctorObj, boolean inNewExpr) {
        throw Context.reportRuntimeError("Cannot instantiate Object");
    }

    public ID<POType.User> getId() {
        return id;
    }

    public void setId(ID<POType.User> id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() throws AlraNoException {
        if (name == null && id != null) {
            name = UserFactory.getInstance().findByPrimaryKey(id).getUserName();
        }
        return name;
    }

    public int jsGet_id() {
        return ID.getBigDecimal(id).intValue();
    }

    public String jsGet_name() throws AlraNoException {
        return getName();
    }
}
