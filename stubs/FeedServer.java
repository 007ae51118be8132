/*
 * Stand-in for the feed hosts that LeitorTimer names, which cannot be reached here.
 * Run: java stubs/FeedServer.java PORT, from the project folder, then start the app with
 * -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT. A proxy-form GET of http://HOST/PATH
 * is answered with the file stubs/feeds/HOST/PATH, or 404 where there is none.
 */
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			Path file = Path.of("stubs", "feeds", String.valueOf(uri.getHost()), uri.getPath());
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			System.out.println(exchange.getRequestMethod() + " " + uri + (body == null ? " 404" : " 200"));
			if (body == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		System.out.println("FeedServer on port " + args[0]);
	}
}
