/*
 * Starts at most one loopback HTTP server, on the first porta call and on a port the system picks,
 * and keeps it for every later call and test; url builds localhost addresses on it.
 */
package br.com.zallenor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Serves the test resources under /feeds on localhost by request path, whether asked directly or
 * in proxy form, and 404 where there is none.
 */
public class ServidorFeeds {

	private static HttpServer server;

	/**
	 * Synchronized so that two first callers cannot both see no server and start two.
	 */
	public static synchronized int porta() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", exchange -> {
				// Only the path picks the resource, so a query string changes the URL but not the
				// file, and a proxy-form request for any host is served by its path alone.
				InputStream in = ServidorFeeds.class.getResourceAsStream("/feeds" + exchange.getRequestURI().getPath());
				byte[] body = in == null ? null : in.readAllBytes();
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null)
					exchange.getResponseBody().write(body);
				exchange.close();
			});
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static String url(String path) throws IOException {
		return "http://localhost:" + porta() + path;
	}
}
