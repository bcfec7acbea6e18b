/*
 * Mirrors an org.json value tree into claim beans by walking it recursively and filling a
 * caller-supplied Claim container in place. Scalars become ClaimElement leaves, nested JSON
 * objects become ClaimObject children and nested JSON arrays become ClaimArray children, each
 * created, attached to its parent and then filled by a recursive call. Object keys become the
 * names of the children. Array members get a null name.
 */
package de.lanritro.x4.adapter.useridentity;

import de.lanritro.x4.adapter.useridentity.beans.claims.Claim;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimArray;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimElement;
import de.lanritro.x4.adapter.useridentity.beans.claims.ClaimObject;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClaimConverter {

    /**
     * The converter keeps no fields, so this single instance can be shared by all callers.
     */
    protected static final ClaimConverter INSTANCE = new ClaimConverter();

    /**
     * Inputs that are neither JSONObject nor JSONArray add nothing to result.
     */
    public void jsonToClaim(Object obj, Claim result) {
        if (obj instanceof JSONObject) {
            JSONObject jObj = (JSONObject) obj;
            Set<String> keySet = jObj.keySet();
            for (String k : keySet) {
                Object opt = jObj.opt(k);
                // Keys whose opt value is null are skipped without adding anything.
                if (opt == null) {
                    continue;
                }

                if (opt instanceof JSONArray) {
                    ClaimArray arr = new ClaimArray(k);
                    result.addArray(arr);
                    jsonToClaim(opt, arr);
                } else if (opt instanceof JSONObject) {
                    ClaimObject cObj = new ClaimObject(k);
                    result.addClaimObject(cObj);
                    jsonToClaim(opt, cObj);
                } else {
                    result.addElement(new ClaimElement(k, opt.toString()));
                }
            }

        } else if (obj instanceof JSONArray) {
            JSONArray jArr = (JSONArray) obj;
            for (int i = 0; i < jArr.length(); i++) {
                Object object = jArr.get(i);
                // A nested array inside an array gets no container of its own; its members are
                // added to the same result. For example, [1,[2,3]] yields three elements in one
                // container.
                if (object instanceof JSONArray) {
                    jsonToClaim(object, result);
                } else if (object instanceof JSONObject) {
                    ClaimObject cObj = new ClaimObject(null);
                    result.addClaimObject(cObj);
                    jsonToClaim(object, cObj);
                } else {
                    // Array scalars carry no key, so the element's name is null.
                    result.addElement(new ClaimElement(null, object.toString()));
                }
            }
        }
    }

}
