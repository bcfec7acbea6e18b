/*
 * JAXB bean for a keyed JSON array claim, marshalled as a ComplexClaim element whose key attribute
 * is the JSON key. ClaimConverter creates it only for an array stored under an object key, so its
 * name is set. Arrays nested directly in arrays are flattened into their parent and never get one.
 * Scalar members appear as Entry elements without a key. Member objects appear as ComplexClaim
 * children. The add methods append in call order, which follows the JSON array's index order.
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
public class ClaimArray implements Claim {

    @XmlAttribute(name = "key")
    private String name;

    /**
     * Filled with key-less elements by ClaimConverter, so their key attribute stays empty.
     */
    @XmlElement(name = "Entry")
    private List<ClaimElement> claimEls = new ArrayList<>();

    /**
     * Stays empty when filled by ClaimConverter, which flattens nested arrays instead of adding
     * them here.
     */
    @XmlElement(name = "ComplexClaim")
    private List<ClaimArray> claimArrays = new ArrayList<>();

    @XmlElement(name = "ComplexClaim")
    private List<ClaimObject> claimObjects = new ArrayList<>();

    @XmlAttribute(name = "type")
    private static final String TYPE = "array";

    /**
     * No-argument constructor for JAXB; the name stays null.
     */
    public ClaimArray() {

    }

    public ClaimArray(String name) {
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

    public void addElement(ClaimElement element) {
        this.claimEls.add(element);
    }

    public void addArray(ClaimArray arr) {
        this.claimArrays.add(arr);
    }

    public void addClaimObject(ClaimObject obj) {
        this.claimObjects.add(obj);
    }
}
