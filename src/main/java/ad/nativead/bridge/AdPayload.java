/*
 * Holds one native ad's identifiers and display details and turns them into a JSON string. The
 * constructor fills the placement and link fields, setDetails adds title, description, icon and ad
 * type afterwards, and toJsonString writes all eight fields under keys that the string decoders
 * produce each time it runs.
 */
package ad.nativead.bridge;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPayload {
    public String posId;
    public int adType;
    public String clickUrl;
    public String deeplink;
    public String description;
    public String iconUrl;
    public String unitId;
    public String title;

    public AdPayload(String posId, String unitId, String clickUrl, String deeplink) {
        this.posId = posId;
        this.unitId = unitId;
        this.clickUrl = clickUrl;
        this.deeplink = deeplink;
    }

    public void setDetails(String title, String description, String iconUrl, int adType) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.adType = adType;
    }

    /**
     * org.json drops a key whose value is null, so fields never set (for example, if setDetails
     * was not called) are missing from the output. adType is an int, so it is always written, as 0
     * if unset.
     */
    public String toJsonString() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(new byte[]{}, 141), adType);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 34), title);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 222), description);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 250), iconUrl);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 4), posId);
            jsonObject.put(StringDecryptor.decode(new byte[]{}, 116), unitId);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 176), clickUrl);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 213), deeplink);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getUnitId() {
        return unitId;
    }
}
