package quatatra.com.easycoopay.Notepad;

/**
 * A note of the notes table: its text and when it was written.
 */
public class Note {
    private String note;
    private String timestamp;

    public Note(String note, String timestamp) {
        this.note = note;
        this.timestamp = timestamp;
    }

    public String getNote() {
        return note;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
