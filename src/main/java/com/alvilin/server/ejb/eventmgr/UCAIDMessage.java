package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.jdom.Element;

/**
 * An indirect message targeted to a particular UCA. It may carry a root
 * VersioningContext, which may be null.
 * <p>
 * In XML the UCA id is stored in the ucaId attribute; the rootContext
 * attribute is only written when a root context is present.
 */
public class UCAIDMessage extends IndirectMessageReason {

  private final ID<POType.UCA> ucaId;
  private static final String TAG_ROOT_CONTEXT = "rootContext";
  private static final String TAG_UCA_ID = "ucaId";

  private final VersioningContext rootContext;

  public UCAIDMessage(String processAppShortName, ID<POType.UCA> ucaId, VersioningContext rootContext) {
    super(UCASchedulingReason.Type.UCAIDMessage, processAppShortName);
    // The UCA id is required, unlike the root context, which may be null.
    if (ucaId == null) {
      throw new IllegalArgumentException("ucaId may not be null");
    }
    this.rootContext = rootContext;
    this.ucaId = ucaId;
  }

  public ID<POType.UCA> getUcaId() {
    return ucaId;
  }

  public VersioningContext getRootContext() {
    return rootContext;
  }

  /**
   * A missing or empty rootContext attribute gives a null root context, matching toXML, which
   * omits it when null. Fields common to all reasons are read by readFromXML after construction.
   */
  static UCAIDMessage createFromXML(Element element) {
    String shortName = getShortName(element);
    ID<POType.UCA> ucaId = POType.UCA.cast(ID.fromExternalString(element.getAttributeValue(TAG_UCA_ID)));
    VersioningContext rootContext = null;
    String versionStr = element.getAttributeValue(TAG_ROOT_CONTEXT);
    if ((versionStr != null) && (!versionStr.equals(""))) {
      rootContext = VersioningContext.fromExternalString(versionStr);
    }
    UCAIDMessage rc = new UCAIDMessage(shortName, ucaId, rootContext);
    rc.readFromXML(element);
    return rc;
  }

  protected void toXML(Element element) {
    super.toXML(element);
    if (rootContext != null) {
      element.setAttribute(TAG_ROOT_CONTEXT, VersioningContext.toExternalString(rootContext));
    }
    element.setAttribute(TAG_UCA_ID, ID.toExternalString(ucaId));
  }
}
