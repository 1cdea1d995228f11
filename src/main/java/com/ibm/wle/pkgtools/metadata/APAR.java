/*
 * Binds by field access, so JAXB writes the id as an XML attribute of one APAR entry and the
 * description as its child element.
 */
package com.ibm.wle.pkgtools.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One APAR (fix) in metadata.xml: its id and description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class APAR {

	@XmlAttribute
	private String id;
	private String description;

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
