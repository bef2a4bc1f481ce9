/*
 * Holds one sent request as two strings: its details and its date.
 */
package quatatra.com.easycoopay.Class;

public class RequestSendInfo {
    public String RequestDetails;
    public String Date;

    public String getRequestDetails() {
        return RequestDetails;
    }

    public void setRequestDetails(String requestDetails) {
        RequestDetails = requestDetails;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
