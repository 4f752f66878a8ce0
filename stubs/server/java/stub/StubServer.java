/*
 * Stand-in server for the consumer app (not the utility's real back end).
 * One process on this machine answering https on ports 443 and 8443 for every host the
 * app names (stubs/server/hosts.txt, certificate stubs/server/stub.p12). Each answer is
 * computed from the request and from the data it holds: the seed files in
 * stubs/server/data, loaded at start, and what the app posts, kept in memory.
 * Run: java -cp <test class path> stub.StubServer <ip> <stubs/server dir>
 * It stops when its standard input closes (the test run that started it ended).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** One endpoint: answers a request whose path ends with its pattern. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** An area of the stand-in: registers its endpoints. */
    public interface Api {
        void register(StubServer server);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    public final Store store;

    public StubServer(Store store) {
        this.store = store;
    }

    /** method: GET, POST or null for any; pathEnd: a regular expression the path must end with. */
    public void on(String method, String pathEnd, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathEnd + "$"), handler));
    }

    Response dispatch(Request request) throws Exception {
        for (Route route : routes) {
            if ((route.method == null || route.method.equals(request.method))
                    && route.path.matcher(request.path).find()) {
                return route.handler.handle(request);
            }
        }
        return Response.text(404, "no endpoint " + request.path);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            Request request = Request.read(exchange);
            response = dispatch(request);
            System.out.println(request.method + " " + request.host + request.path + " -> " + response.status);
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.text(500, String.valueOf(e));
        }
        byte[] body = response.body;
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        String ip = args[0];
        Path dir = Path.of(args[1]);
        StubServer server = new StubServer(new Store(dir.resolve("data")));
        for (Api api : Apis.ALL) {
            api.register(server);
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(dir.resolve("stub.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int port : new int[] {443, 8443}) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, port), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl) {
                @Override
                public void configure(HttpsParameters params) {
                    params.setProtocols(new String[] {"TLSv1.2"});
                }
            });
            https.createContext("/", server::serve);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
        System.out.println("stand-in server ready on " + ip);
        System.out.flush();
        while (System.in.read() != -1) {
            // runs until the parent closes our input
        }
        System.exit(0);
    }
}
