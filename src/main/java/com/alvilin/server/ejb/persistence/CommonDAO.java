/*
 * Base for DAOs over one persistent-object type: subclasses supply the type and a display name,
 * and the helpers hand ID generation to the shared PKGeneratorSingleton and turn null checks into
 * AlraNoException with text looked up through Messages. The name from getPOName is the first
 * message argument in the id-null and not-found helpers.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.math.BigDecimal;
import java.util.List;

public abstract class CommonDAO<T extends POType>
{
  public static final BigDecimal INITIAL_VERSION = BigDecimal.valueOf(1);
  public static final BigDecimal VERSION_INCREMENT = BigDecimal.valueOf(1);

  public abstract T getPOType();

  public abstract String getPOName();

  /**
   * Generate a new ID of a given type.
   */
  protected <X extends POType.WithNumericID<X>> ID<X> generateId(X type) throws AlraNoException {
    return PKGeneratorSingleton.getInstance().getNewId(type);
  }

  /**
   * Same call as the numeric overload; Java picks between them by the type's bound, WithNumericID
   * or WithUUID.
   */
  protected <X extends POType.WithUUID<X>> ID<X> generateId(X type) throws AlraNoException {
    return PKGeneratorSingleton.getInstance().getNewId(type);
  }

  /**
   * Gets count IDs in one call to the generator instead of count separate calls.
   */
  protected <X extends POType<X>> List<ID<X>> getNewIds(int count, X type) throws AlraNoException {
    return PKGeneratorSingleton.getInstance().getNewIds(count, type);
  }

  protected void assertIdNotNull(Object id) throws AlraNoException {
    assertNotNull(id, "server.ejb.persistence.AbstractDAO.id_is_null", new Object[] {getPOName(), id});
  }

  /**
   * A null map here is reported as "not found" for the given id, not as a bad argument.
   */
  protected void assertMapNotNull(Object map, Object id) throws AlraNoException {
    assertNotNull(map, "server.ejb.persistence.AbstractDAO.not_found", new Object[] {getPOName(), id});
  }

  protected String getNotFoundMessage(Object id) throws AlraNoException {
    return Messages.getMessage("server.ejb.persistence.AbstractDAO.not_found", new Object[] {getPOName(), id});
  }

  /**
   * Passes only the key, so the message gets no arguments; use the three-argument form when the
   * text needs the PO name or id.
   */
  protected void assertNotNull(Object id, String messageKey) throws AlraNoException {
    if (id == null) {
      throw new AlraNoException(Messages.getMessage(messageKey));
    }
  }

  protected void assertNotNull(Object id, String messageKey, Object[] args) throws AlraNoException {
    if (id == null) {
      throw new AlraNoException(Messages.getMessage(messageKey, args));
    }
  }
}
