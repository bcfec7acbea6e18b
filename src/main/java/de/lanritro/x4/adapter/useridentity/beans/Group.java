/*
 * Holds one group of the user as Result lists it, with both values written as XML attributes.
 */
package de.lanritro.x4.adapter.useridentity.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One group of the user, marshalled as a Group element with name and displayName attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Group {

    @XmlAttribute(name = "name")
    private String name;

    @XmlAttribute(name = "displayName")
    private String displayName;

    /**
     * JAXB needs a no-argument constructor to create instances.
     */
    public Group() {

    }

    public Group(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }
}
