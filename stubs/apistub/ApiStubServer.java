package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's API server: a small JDK HttpServer on 127.0.0.1 that serves the endpoints
 * the app calls from in-memory state ({@link StubState}), seeded from a plain data file.
 * Endpoint groups (see {@link EndpointGroups}) register handlers by method and path; a path may be
 * exact or a template with {name} segments, and doubled slashes are ignored.
 */
public final class ApiStubServer {

    /** System property overriding the seed file; the default is relative to the project root. */
    public static final String SEED_PROPERTY = "apistub.seed";
    public static final String DEFAULT_SEED = "stubs/apistub/seed.json";

    /** Answers a request. */
    public interface Handler {
        Reply handle(StubRequest req);
    }

    /** Answers a request made with a valid member token. */
    public interface MemberHandler {
        Reply handle(StubRequest req, Member member);
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;
        final boolean template;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = normalize(path).split("/");
            this.handler = handler;
            this.template = path.contains("{");
        }

        /** Path parameters when this route matches, else null. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    params.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final StubState state;
    private final List<Route> routes = new ArrayList<>();

    private ApiStubServer(HttpServer http, StubState state) {
        this.http = http;
        this.state = state;
        this.executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::dispatch);
    }

    /** Starts on the given port (0 = any free port) with the seed file of {@link #SEED_PROPERTY}. */
    public static ApiStubServer start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty(SEED_PROPERTY, DEFAULT_SEED)));
    }

    public static ApiStubServer start(int port, Path seedFile) throws IOException {
        StubState state = StubState.fromSeed(seedFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiStubServer server = new ApiStubServer(http, state);
        EndpointGroups.registerAll(server);
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public StubState state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public synchronized void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    /** Like {@link #on}, but a missing, unknown or expired authToken is answered with "login::expired". */
    public void onMember(String method, String path, MemberHandler handler) {
        on(method, path, req -> {
            Member member = state.memberByToken(req.authToken());
            return member == null ? Reply.loginExpired() : handler.handle(req, member);
        });
    }

    /** Drops the leading slash and empty segments: "/a//b/" becomes "a/b". */
    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
    }

    private synchronized Route find(String method, String[] path, Map<String, String> params) {
        Route found = null;
        for (Route r : routes) {
            Map<String, String> p = r.match(method, path);
            if (p != null && (found == null || found.template && !r.template)) {
                found = r;
                params.clear();
                params.putAll(p);
            }
        }
        return found;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String method = exchange.getRequestMethod();
            String path = normalize(exchange.getRequestURI().getRawPath());
            Map<String, String> params = new HashMap<>();
            Route route = find(method, path.split("/"), params);
            if (route == null) {
                System.out.println("[api-stub] no handler for " + method + " " + path);
                reply = Reply.status(404, "no handler for " + method + " " + path);
            } else {
                StubRequest req = new StubRequest(exchange, params, exchange.getRequestBody().readAllBytes());
                synchronized (state) {
                    reply = route.handler.handle(req);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Runs the stand-in by hand: {@code [port] [seed file]}, port 8089 by default. */
    public static void main(String[] args) throws Exception {
        if (args.length > 1) {
            System.setProperty(SEED_PROPERTY, args[1]);
        }
        ApiStubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[api-stub] serving " + server.baseUrl());
        Thread.currentThread().join();
    }
}
