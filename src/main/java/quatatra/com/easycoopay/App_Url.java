package quatatra.com.easycoopay;

/**
 * Address of the cooperative's SOAP web service. The port comes from the setting coop.port (the
 * stub service of stubs/ listens there on this machine).
 */
public class App_Url {
    public static String main_url = "http://localhost:" + System.getProperty("coop.port", "8089") + "/WebServices.asmx";
}
