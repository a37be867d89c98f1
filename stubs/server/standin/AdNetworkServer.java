/*
 * Stand-in for the ad network's servers (the ad API "ad.mh", click events "Event.mh", the config
 * service "config.mh"), which can't be had here. One HTTP server on this machine answers by path,
 * whatever host a request names: start() points the JVM's proxy settings at it, so the addresses
 * that the code names reach it unchanged. It also serves files put on it, and keeps every
 * request that it received.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AdNetworkServer {
	private final HttpServer server;
	private final Map<String, String> configs = new ConcurrentHashMap<String, String>();
	private final Map<String, String> ads = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final List<String> requests = new ArrayList<String>();

	private AdNetworkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (org.json.JSONException e) {
					throw new IOException(e);
				}
			}
		});
		server.start();
	}

	/** Starts the server and points the JVM's HTTP proxy at it. */
	public static AdNetworkServer start() throws IOException {
		AdNetworkServer adNetwork = new AdNetworkServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(adNetwork.server.getAddress().getPort()));
		return adNetwork;
	}

	/** An address of this server that is reached directly, not through the proxy. */
	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The config that the config service holds for this app id and ad type. */
	public void putConfig(String appId, int adType, String json) {
		configs.put(appId + "/" + adType, json);
	}

	/** The ad that the ad API serves to this app id. */
	public void putAd(String appId, String json) {
		ads.put(appId, json);
	}

	/** A file served at this path. */
	public void putFile(String path, byte[] body) {
		files.put(path, body);
	}

	/** Path and query of every request received, in order. */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException, org.json.JSONException {
		String path = exchange.getRequestURI().getRawPath();
		String query = exchange.getRequestURI().getRawQuery();
		synchronized (requests) {
			requests.add(query == null ? path : path + "?" + query);
		}
		Map<String, String> params = params(query);
		byte[] body = null;
		if (path.endsWith("/config.mh")) {
			String config = configs.get(params.get("appid") + "/" + params.get("adtype"));
			if (config != null) {
				String held = new JSONObject(config).getJSONObject("extra").optString("timestamp");
				// Nothing newer than the config the app holds: say so with an "rts" field.
				body = (held.equals(params.get("timestamp")) ? new JSONObject().put("rts", held).toString() : config)
						.getBytes("UTF-8");
			}
		} else if (path.endsWith("/ad.mh")) {
			String ad = ads.get(params.get("appid"));
			body = ad == null ? null : ad.getBytes("UTF-8");
		} else if (path.endsWith("/Event.mh")) {
			body = "{\"res\":\"ok\"}".getBytes("UTF-8");
		} else {
			body = files.get(path);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static Map<String, String> params(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return params;
	}
}
