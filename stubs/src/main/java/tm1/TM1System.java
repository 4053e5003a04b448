package tm1;

import com.ibm.json.java.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.Base64;
import static java.net.HttpURLConnection.*;

/** Stand-in for a TM1 system: admin service and servers of a data file. Args: adminPort dataFile. */
public class TM1System {
	public static HttpServer start(int adminPort, Reader data) throws IOException {
		JSONArray servers = new JSONArray();
		for (Object item : (JSONArray) JSONObject.parse(data).get("servers")) {
			JSONObject server = (JSONObject) item, entry = new JSONObject();
			entry.put("Name", server.get("Name"));
			entry.put("Host", "localhost");
			// Every server is reported as localhost without SSL here, while a TM1 admin host
			// reports each server's own host and SSL setting.
			entry.put("HTTPPortNumber", serve(0, exchange -> { // ActiveSession and Cubes, for its users only
				String authorization = exchange.getRequestHeaders().getFirst("Authorization");
				String[] user = (authorization == null ? ":" : new String(Base64.getDecoder().decode(authorization.substring(6)))).split(":", 2);
				if (user.length < 2 || !user[1].equals(((JSONObject) server.get("users")).get(user[0]))) {
					reply(exchange, HTTP_UNAUTHORIZED, "User", null);
				} else if (exchange.getRequestURI().getPath().endsWith("ActiveSession")) {
					reply(exchange, HTTP_OK, "User", user[0]);
				} else {
					reply(exchange, HTTP_OK, "value", server.get("cubes"));
				}
			}).getAddress().getPort());
			entry.put("UsingSSL", false);
			servers.add(entry);
		}
		// Any path under /api/v1/ gets the server list here, unlike TM1, which serves only known
		// paths and applies $select and $expand.
		return serve(adminPort, exchange -> reply(exchange, HTTP_OK, "value", servers)); // Servers
	}

	static HttpServer serve(int port, HttpHandler handler) throws IOException {
		var server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api/v1/", handler);
		server.start();
		return server;
	}

	static void reply(HttpExchange exchange, int status, String name, Object value) throws IOException {
		var body = new JSONObject();
		body.put(name, value);
		byte[] bytes = body.serialize().getBytes("UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new FileReader(args[1]));
	}
}
