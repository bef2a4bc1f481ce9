/*
 * Plain holder for one notification; its fields are public and the getters and setters only read
 * and write them, so both routes see the same values.
 */
package quatatra.com.easycoopay.Class;

/**
 * One notification with its title, body and date, all as strings.
 */
public class NotificationInfo {
    public String title;
    public String body;
    public String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
