package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the company's feed server, which can't be had here. It serves the data files kept
 * in stubs/ by the request's path (GET /code/customer_list.xml answers stubs/code/customer_list.xml)
 * on a free loopback port. The app's URLs stay as written: useAsProxy() points the JVM's
 * http.proxyHost and http.proxyPort at this server, so every host name reaches it.
 */
public class FeedServer {

	private final HttpServer server;
	private final Path root;

	public FeedServer() throws IOException {
		this(Paths.get("stubs"));
	}

	/** Serves the files under root instead, for a feed with other contents. */
	public FeedServer(Path root) throws IOException {
		this.root = root;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			boolean found = Files.isRegularFile(file);
			byte[] body = found ? Files.readAllBytes(file) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}
}
