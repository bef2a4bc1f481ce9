/*
 * Stub of the cooperative's SOAP web service (namespace "WebServices"), which can't be had here.
 * It listens on loopback only, keeps its state in memory, seeded from the plain data file
 * stubs/service/coop-data.txt, and answers the methods the app calls the way the app reads them:
 * <MethodResult> holds the status block (STATUS_CODE, MESSAGE) and then named fields, or a list
 * with one element per row. It also serves the files of stubs/service/files (the cooperative's logo).
 * Start: java -cp target/test-classes:target/classes coopstub.CoopStubService  (port from -Dcoop.port, default 8089)
 */
package coopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class CoopStubService {

    public final CoopData data;
    private final HttpServer server;
    private final File files;

    public CoopStubService(int port, File dataFile) throws IOException {
        data = CoopData.load(dataFile);
        files = new File(dataFile.getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the service on a port from the setting coop.port (0 takes a free one) with the default data file. */
    public static CoopStubService start(int port) throws IOException {
        CoopStubService service = new CoopStubService(port, new File(System.getProperty("coop.data", "stubs/service/coop-data.txt")));
        service.server.start();
        return service;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CoopStubService service = start(Integer.parseInt(System.getProperty("coop.port", "8089")));
        System.out.println("Cooperative stub service on " + service.baseUrl() + "WebServices.asmx");
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] answer;
        int status = 200;
        String type = "text/xml; charset=utf-8";
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                File file = new File(files, new File(exchange.getRequestURI().getPath()).getName());
                if (!file.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                answer = Files.readAllBytes(file.toPath());
                type = file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                answer = envelope(call(readBody(exchange.getRequestBody()))).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + Xml.escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static Element readBody(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        Node body = document.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private String call(Element request) {
        String method = request.getLocalName();
        Map<String, String> params = new LinkedHashMap<>();
        for (Node n = request.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                params.put(n.getLocalName(), n.getTextContent());
            }
        }
        Xml result;
        synchronized (data) {
            result = new CoopMethods(data, baseUrl()).call(method, params);
        }
        return "<" + method + "Response xmlns=\"WebServices\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>";
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }
}
