/*
 * Holds the user name, open id and auth token from a login as public mutable fields; toString
 * joins them after decoded label strings, quoting each value and closing with a brace.
 */
package app.account.manager;

import app.crypto.util.StringDecoder;
import app.sdk.login.api.vivo.LoginMarker;

public class AccountInfo implements LoginMarker {
    public String userName;
    public String openId;
    public String authToken;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return StringDecoder.decode(new byte[]{}, 146) + this.authToken + '\'' + StringDecoder.decode(new byte[]{}, 65) + this.openId + '\'' + StringDecoder.decode(new byte[]{}, 57) + this.userName + '\'' + '}';
    }
}
