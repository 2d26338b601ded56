/*
 * Stand-in for the app's web servers (auction-mall, mall, shop, freight, api, logistics, api.logistics, findcar
 * .example): one HTTPS server on 127.0.0.1:443 over an in-memory store seeded from the seed*.json files beside it. The app's
 * URLs stay as written; the JVM's hosts file (hosts) maps those names here and the trust store (truststore.p12)
 * trusts this server's certificate (server.p12). Each area of the app registers its endpoints in its own *Routes class.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: answers a request with a reply. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpsServer server;
    public static Store store;

    private StubServer() {
    }

    public static File dir() {
        return new File(System.getProperty("stub.server.dir", "stubs/server"));
    }

    /** Registers an endpoint by path ("/auctionApi/reg"), or by host and path ("mall.example/simple/login"). */
    public static void route(String key, Handler handler) {
        ROUTES.put(key, handler);
    }

    /** Starts the server once per process, with a freshly seeded store. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        AuctionAccountRoutes.register();
        AuctionLiveRoutes.register();
        AuctionMarketRoutes.register();
        FreightRoutes.register();
        AuctionHallRoutes.register();
        AuctionMineRoutes.register();
        FreightOrderRoutes.register();
        LogisticsRoutes.register();
        AuctionOrderRoutes.register();
        AuctionHomeRoutes.register();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(dir(), "server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Listens where the hosts file puts the app's hosts (127.0.0.1 unless -Dstub.hosts names another file).
        InetAddress address = InetAddress.getByName("auction-mall.example");
        server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        log("listening on https://" + address.getHostAddress() + ":443");
    }

    /** Drops everything the app changed: the store is seeded again. */
    public static synchronized void reset() throws Exception {
        store = Store.load(dir());
        Sms.clear();
    }

    public static void log(String message) {
        System.out.println("[stub-server] " + message);
    }

    private static void serve(HttpExchange exchange) {
        Reply reply;
        try {
            Req req = Req.parse(exchange);
            Handler handler = ROUTES.get(req.host + req.path);
            if (handler == null) {
                handler = ROUTES.get(req.path);
            }
            if (handler == null && req.path.startsWith("/uploads/")) {
                byte[] file = store.uploads.get(req.path.substring("/uploads/".length()));
                handler = r -> file == null ? Reply.status(404, "no such file") : Reply.bytes("image/jpeg", file);
            }
            if (handler == null) {
                log("no endpoint " + req.host + req.path);
                reply = Reply.status(404, "no such endpoint");
            } else {
                synchronized (StubServer.class) {
                    reply = handler.handle(req);
                }
                log(req.method + " " + req.host + req.path + " " + req.form + " -> " + reply.preview());
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        try {
            for (Map.Entry<String, List<String>> header : reply.headers.entrySet()) {
                exchange.getResponseHeaders().put(header.getKey(), header.getValue());
            }
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
