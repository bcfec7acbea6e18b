/*
 * Leaf bean for a scalar claim, holding the JSON key and the toString form of the JSON value. Its
 * Claim add methods only print a message to standard output and discard their argument.
 * ClaimConverter never uses an element as a container. The nested claimEls list can be filled only
 * through addEl, which ClaimConverter never calls, so elements it builds have no children.
 */
package de.lanritro.x4.adapter.useridentity.beans.claims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ClaimElement")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClaimElement implements Claim {

    @XmlAttribute(name = "key")
    private String name;

    @XmlElement(name = "Claim")
    private List<ClaimElement> claimEls = new ArrayList<>();

    /**
     * Always a string, because ClaimConverter stores the toString result even for numbers and
     * booleans.
     */
    @XmlAttribute(name = "value")
    private String value;

    public ClaimElement() {

    }

    /**
     * name is null for members of a JSON array.
     */
    public ClaimElement(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    /**
     * The only way to add children; it is separate from the Claim methods below.
     */
    public void addEl(ClaimElement el) {
        this.claimEls.add(el);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void addElement(ClaimElement element) {
        System.out.println("Tried to call addElement on Element!");
    }

    @Override
    public void addArray(ClaimArray arr) {
        System.out.println("Tried to call addArray on Element!");
    }

    @Override
    public void addClaimObject(ClaimObject obj) {
        System.out.println("Tried to call addObject on Element!");
    }

}
