// Stand-in for the pay service at https://pay-service.example, which can't be had here: tests only.
// It serves the key made at build time on 127.0.0.1:443; the test JVM resolves the name here and trusts that key.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Runs a local HTTPS server that takes signed orders and reports whether each is paid, and payment
 * changes only through a direct call. An order posts a form body: the signature is checked against
 * the shared key, the game_order_sn is reserved once, and a new order id is stored as unpaid. The
 * check endpoint reads order_id from the query string. Both maps are concurrent because the
 * server's threads and the test both touch them.
 */
public class PayService {

	private final String key;
	// game_order_sn -> order_id, and order_id -> paid
	private final Map<String, String> gameOrders = new ConcurrentHashMap<>();
	private final Map<String, Boolean> paid = new ConcurrentHashMap<>();

	public PayService(String key) throws Exception {
		this.key = key;
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance(new File("target/pay.p12"), password);
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		// Null trust managers and a null random source leave the JDK defaults in place.
		ssl.init(keys.getKeyManagers(), null, null);
		// Backlog 0 lets the system choose the queue length.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/order/index", this::order);
		server.createContext("/checkorder/index", this::checkOrder);
		server.start();
	}

	// The payment itself, which only a test makes
	public void markPaid(String orderId) {
		// replace changes only ids the order endpoint stored, so an unknown id gains no entry and
		// still reads as unpaid.
		paid.replace(orderId, true);
	}

	// Takes an order signed with MD5(super_user_id + platform_id + game_order_sn + game_id + random + key), once
	private void order(HttpExchange exchange) throws IOException {
		Map<String, String> p = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		// The id is drawn before the checks but stored only when both pass.
		String orderId = UUID.randomUUID().toString();
		// A missing field joins in as the text "null", so it still hashes but won't match a sign
		// made without it.
		if (!md5(p.get("super_user_id") + p.get("platform_id") + p.get("game_order_sn") + p.get("game_id")
				+ p.get("random") + key).equals(p.get("sign"))) {
			answer(exchange, "{\"code\":401,\"msg\":\"签名错误\"}");
		} else if (gameOrders.putIfAbsent(p.get("game_order_sn"), orderId) != null) {
			answer(exchange, "{\"code\":409,\"msg\":\"订单已存在\"}");
		} else {
			// A check landing between the reservation and this put falls back to unpaid.
			paid.put(orderId, false);
			answer(exchange, "{\"code\":200,\"msg\":\"下单成功\",\"data\":{\"order_id\":\"" + orderId + "\"}}");
		}
	}

	private void checkOrder(HttpExchange exchange) throws IOException {
		boolean isPaid = paid.getOrDefault(form(exchange.getRequestURI().getRawQuery()).get("order_id"), false);
		answer(exchange, isPaid ? "{\"code\":200,\"msg\":\"已支付\"}" : "{\"code\":402,\"msg\":\"未支付\"}");
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			// A pair without "=" maps the key to itself, and a repeated key keeps its last value.
			form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[kv.length - 1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static String md5(String s) throws IOException {
		try {
			// Signum 1 keeps the number positive and %032x restores leading zeros, so the hex
			// always has 32 digits.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		// The HTTP status is always 200, and the outcome is carried in the JSON code field.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
