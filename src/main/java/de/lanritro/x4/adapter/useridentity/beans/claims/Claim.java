/*
 * Container contract that ClaimConverter fills while mirroring JSON into claim beans.
 */
package de.lanritro.x4.adapter.useridentity.beans.claims;

public interface Claim {

    public void addElement(ClaimElement element);

    public void addArray(ClaimArray arr);

    public void addClaimObject(ClaimObject obj);

}
