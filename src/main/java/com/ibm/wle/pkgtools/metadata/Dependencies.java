package com.ibm.wle.pkgtools.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The APARs an installation needs first (prerequisite) and the ones it cannot go with
 * (exclusionRequisite). The lists are live: callers add to them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Dependencies {

	private List<String> prerequisite = new ArrayList<String>();
	private List<String> exclusionRequisite = new ArrayList<String>();

	public List<String> getPrerequisite() {
		return prerequisite;
	}

	public List<String> getExclusionRequisite() {
		return exclusionRequisite;
	}
}
