package inapp.util;

/**
 * In-app billing helper. Only the response descriptions that IabResult uses are kept here.
 */
public class IabHelper {
    // Billing response codes 0 to 8, in order.
    private static final String[] RESPONSE_DESC = {
            "0:OK",
            "1:User Canceled",
            "2:Service Unavailable",
            "3:Billing Unavailable",
            "4:Item Unavailable",
            "5:Developer Error",
            "6:Error",
            "7:Item Already Owned",
            "8:Item Not Owned"
    };

    /**
     * Returns the description of a billing response code, or "Unknown response" for any other.
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSE_DESC.length) {
            return RESPONSE_DESC[code];
        }
        return code + ":Unknown response";
    }
}
