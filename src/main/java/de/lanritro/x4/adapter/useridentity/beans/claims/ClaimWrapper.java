/*
 * Root of a claims tree, marshalled as a Claims element without a key. fillUserData passes it to
 * ClaimConverter with the token payload. The payload's top-level scalars land in claimEls, and its
 * nested objects and arrays land in the ComplexClaim lists. The finished tree is stored on the
 * Result through setClaims. The setters replace whole lists, and the add methods append to
 * whichever list is current.
 */
package de.lanritro.x4.adapter.useridentity.beans.claims;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Claims")
@XmlAccessorType(XmlAccessType.FIELD)
public class ClaimWrapper implements Claim {

    /**
     * Top-level scalars of the token payload, each keyed by its JSON field name.
     */
    @XmlElement(name = "Claim")
    private List<ClaimElement> claimEls = new ArrayList<>();

    @XmlElement(name = "ComplexClaim")
    private List<ClaimArray> claimArrays = new ArrayList<>();

    @XmlElement(name = "ComplexClaim")
    private List<ClaimObject> claimObjects = new ArrayList<>();

    public ClaimWrapper() {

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
