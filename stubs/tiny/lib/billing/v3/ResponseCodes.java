// Stand-in for the store's in-app billing engine (tiny.lib.billing.v3): answers unpaid.
package tiny.lib.billing.v3;

/**
 * Store response codes; their order matches BillingHelper.ResponseCode.
 */
public final class ResponseCodes {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_UNAVAILABLE = 2;
    public static final int BILLING_UNAVAILABLE = 3;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ERROR = 6;

    private ResponseCodes() {
    }

    public static String getResponseText(int code) {
        switch (code) {
            case OK:
                return "OK";
            case USER_CANCELED:
                return "Purchase canceled";
            case SERVICE_UNAVAILABLE:
                return "Store service unavailable";
            case BILLING_UNAVAILABLE:
                return "Billing unavailable";
            case ITEM_UNAVAILABLE:
                return "Item not available for purchase";
            case DEVELOPER_ERROR:
                return "Developer error";
            case ERROR:
                return "Error";
            default:
                return "Unknown response code " + code;
        }
    }
}
