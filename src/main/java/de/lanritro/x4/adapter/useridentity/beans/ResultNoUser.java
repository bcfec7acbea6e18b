package de.lanritro.x4.adapter.useridentity.beans;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The empty identity document returned when no user is logged in.
 */
@XmlRootElement(name = "UserIdentity")
public class ResultNoUser {

}
