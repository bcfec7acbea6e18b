/*
 * Holds the single offset string that Result writes as its TimeZone element; the value is stored
 * as given, with no check of its form.
 */
package de.lanritro.x4.adapter.useridentity.beans;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The user's time zone, marshalled as a TimeZone element whose offset attribute holds an ISO 8601
 * duration such as "PT2H" (or, in a debug run, the configured text as it is).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TimeZone {

    @XmlAttribute(name = "offset")
    private String offset;

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
