/*
 * Collects the logged-in user's identity for marshalling to the UserIdentity XML document, written
 * in field order: user data, then language, time zone, groups and claims. Because of field access,
 * JAXB reads the fields directly and the accessors play no part in marshalling; the setters and
 * getGroups only serve to fill an instance.
 */
package de.lanritro.x4.adapter.useridentity.beans;

import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimWrapper;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The identity document of the current user. Fields left null are not written.
 */
@XmlRootElement(name = "UserIdentity")
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

    @XmlElement(name = "Username")
    private String username;

    @XmlElement(name = "Firstname")
    private String firstname;

    @XmlElement(name = "Lastname")
    private String lastname;

    @XmlElement(name = "Email")
    private String email;

    @XmlElement(name = "AccessToken")
    private String accessToken;

    @XmlElement(name = "SessionId")
    private String sessionId;

    @XmlElement(name = "Language")
    private String language;

    /**
     * Written as a nested TimeZone element that carries only an offset attribute.
     */
    @XmlElement(name = "TimeZone")
    private TimeZone timezone;

    /**
     * Starts as an empty list rather than null, so getGroups always gives a list that callers add
     * to; the Group elements are nested inside a Groups element.
     */
    @XmlElementWrapper(name = "Groups")
    @XmlElement(name = "Group")
    private List<Group> groups = new ArrayList<>();

    /**
     * Marshalled as a Claims element whose Claim and ComplexClaim children the test reads by key.
     */
    @XmlElement(name = "Claims")
    private ClaimWrapper claims;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Gives null until setTimezone has been called.
     */
    public TimeZone getTimezone() {
        return timezone;
    }

    public void setTimezone(TimeZone timezone) {
        this.timezone = timezone;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setClaims(ClaimWrapper claims) {
        this.claims = claims;
    }
}
