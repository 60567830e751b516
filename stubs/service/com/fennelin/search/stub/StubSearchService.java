// Stand-in for the search services that the SDK calls, which can't be reached here: suggestions
// (port 7890), hot words and display reports (port 80), on 127.0.0.1, over a short word list of
// its own. stubs/hosts points the services' names at it. It is not the real search service.
package com.fennelin.search.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubSearchService {

	/** The words and their types; type 1 marks a business word. */
	private static final String[][] WORDS = { { "fennel tea", "0" }, { "fennel seeds", "1" },
			{ "weather today", "0" }, { "weekend trips", "0" }, { "world cup", "0" },
			{ "fennel soup", "0" }, { "phone deals", "1" }, { "train tickets", "0" },
			{ "fennel salad", "0" }, { "fennel bulbs", "0" }, { "running shoes", "1" } };

	/** One map per display report, with its cid, sqid and showtype. */
	private static final List<Map<String, String>> reports = new CopyOnWriteArrayList<Map<String, String>>();

	private static HttpServer suggestionServer;

	/** Starts both servers once per JVM; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (suggestionServer != null) {
			return;
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/roll.htm", StubSearchService::roll);
		server.createContext("/searchshow.png", StubSearchService::report);
		server.start();
		suggestionServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 7890), 0);
		suggestionServer.createContext("/sg.htm", StubSearchService::suggest);
		suggestionServer.start();
	}

	public static List<Map<String, String>> getReports() {
		return reports;
	}

	/** The words that start with q, at most c of them. */
	private static void suggest(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		String prefix = params.getOrDefault("q", "");
		List<String> items = new ArrayList<String>();
		for (String[] word : WORDS) {
			if (word[0].startsWith(prefix) && items.size() < count(params)) {
				items.add("{\"content\": \"" + word[0] + "\"}");
			}
		}
		reply(exchange, "[" + String.join(", ", items) + "]");
	}

	/** At most c words, with their types. */
	private static void roll(HttpExchange exchange) throws IOException {
		int count = count(params(exchange));
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < WORDS.length && i < count; i++) {
			items.add("{\"word\": \"" + WORDS[i][0] + "\", \"type\": " + WORDS[i][1] + "}");
		}
		reply(exchange, "[" + String.join(", ", items) + "]");
	}

	private static void report(HttpExchange exchange) throws IOException {
		Map<String, String> params = params(exchange);
		params.keySet().retainAll(List.of("cid", "sqid", "showtype"));
		reports.add(params);
		reply(exchange, "");
	}

	private static int count(Map<String, String> params) {
		return Integer.parseInt(params.getOrDefault("c", "10"));
	}

	private static Map<String, String> params(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(keyValue[0], keyValue.length < 2 ? "" : URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
		}
		return params;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
