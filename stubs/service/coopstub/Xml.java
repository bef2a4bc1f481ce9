/*
 * Part of the cooperative stub service: builds the XML of a method's result.
 */
package coopstub;

public class Xml {

    private final StringBuilder text = new StringBuilder();

    /** A result whose first child is the status block. */
    public static Xml status(String code, String message) {
        Xml xml = new Xml();
        xml.text.append("<STATUS><STATUS_CODE>").append(code).append("</STATUS_CODE><MESSAGE>")
                .append(escape(message)).append("</MESSAGE></STATUS>");
        return xml;
    }

    public Xml field(String name, Object value) {
        text.append('<').append(name).append('>').append(value == null ? "" : escape(value.toString()))
                .append("</").append(name).append('>');
        return this;
    }

    public Xml open(String name) {
        text.append('<').append(name).append('>');
        return this;
    }

    public Xml close(String name) {
        text.append("</").append(name).append('>');
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }

    static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
