/*
 * JAXB bean for a JSON object claim, marshalled as ComplexClaim with a key attribute. Its name is
 * the JSON key, or null when the object is a member of an array. Scalar fields become Claim
 * children with their own keys. Nested arrays and objects become ComplexClaim children, each
 * filled recursively by ClaimConverter after being attached here. Unlike ClaimArray, scalar
 * children are named Claim rather than Entry, and each carries a key.
 */
package de.lanritro.x4.adapter.useridentity.beans.claims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ComplexClaim")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClaimObject implements Claim {

    @XmlAttribute(name = "key")
    private String name;

    /**
     * Receives one ClaimElement for each scalar key of the JSON object, in the order the object's
     * key set was iterated.
     */
    @XmlElement(name = "Claim")
    private List<ClaimElement> claimEls = new ArrayList<>();

    @XmlElement(name = "ComplexClaim")
    private List<ClaimArray> claimArrays = new ArrayList<>();

    @XmlElement(name = "ComplexClaim")
    private List<ClaimObject> claimObjects = new ArrayList<>();

    @XmlAttribute(name = "type")
    private static final String TYPE = "object";

    public ClaimObject() {

    }

    /**
     * A null name comes from ClaimConverter when the object sits inside a JSON array.
     */
    public ClaimObject(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ClaimElement> getClaimEls() {
        return claimEls;
    }

    /**
     * Replaces the list outright; later addElement calls append to the new list.
     */
    public void setClaimEls(List<ClaimElement> claimEls) {
        this.claimEls = claimEls;
    }

    public List<ClaimArray> getClaimArrays() {
        return claimArrays;
    }

    public void setClaimArrays(List<ClaimArray> claimArrays) {
        this.claimArrays = claimArrays;
    }

    public List<ClaimObject> getClaimObjects() {
        return claimObjects;
    }

    public void setClaimObjects(List<ClaimObject> claimObjects) {
        this.claimObjects = claimObjects;
    }

    @Override
    public void addElement(ClaimElement element) {
        this.claimEls.add(element);
    }

    @Override
    public void addArray(ClaimArray arr) {
        this.claimArrays.add(arr);
    }

    @Override
    public void addClaimObject(ClaimObject obj) {
        this.claimObjects.add(obj);
    }

}
