package com.ibm.wle.pkgtools.metadata;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root of metadata.xml: the fix pack an iFix applies to, the APARs it delivers, its dependencies
 * and the APARs already installed. The lists are live: callers add to them.
 */
@XmlRootElement(name = "aparInstallation")
@XmlAccessorType(XmlAccessType.FIELD)
public class APARInstallation {

	@XmlAttribute
	private String fixPack;
	private List<APAR> apar = new ArrayList<APAR>();
	private Dependencies dependencies;
	private List<APAR> installedApar = new ArrayList<APAR>();

	public void setFixPack(String fixPack) {
		this.fixPack = fixPack;
	}

	public List<APAR> getApar() {
		return apar;
	}

	public void setDependencies(Dependencies dependencies) {
		this.dependencies = dependencies;
	}

	public List<APAR> getInstalledApar() {
		return installedApar;
	}
}
