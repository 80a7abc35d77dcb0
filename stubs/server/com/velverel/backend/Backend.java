// Stand-in for the app's backend, which can't be had: the remote-database connector (POST /rdc,
// named SQL commands from commands.properties) and the HTTP API (/sendotp, /paymentlink) on the
// JDK HttpServer at 127.0.0.1, with H2 in memory (schema.sql). /sendotp writes to an outbox file,
// the stand-in for the SMS/mail gateway; /checkout is the stand-in for the payment gateway's page.
package com.velverel.backend;

import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4x.object.B4XEncryption;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.SecureRandom;
import java.sql.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
	/** The app's utils._secret_key: OTP codes are stored encrypted as utils._encryptpassword does. */
	static final String SECRET_KEY = "YOUR_SECRET_KEY";
	private static final Pattern JSON_PAIR = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-+\\w.]+)");
	private final String jdbc = "jdbc:h2:mem:velverel" + UUID.randomUUID().toString().replace("-", "")
			+ ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";
	private final Properties commands = new Properties();
	private final SecureRandom random = new SecureRandom();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend");
		t.setDaemon(true);
		return t;
	});
	private final HttpServer server;
	private final File outbox;

	private interface Endpoint {
		void handle(HttpExchange ex) throws Exception;
	}

	private Backend(int port) throws Exception {
		try (InputStream in = Backend.class.getResourceAsStream("/commands.properties");
				Reader schema = new InputStreamReader(Backend.class.getResourceAsStream("/schema.sql"), StandardCharsets.UTF_8);
				Connection c = connect()) {
			commands.load(in);
			org.h2.tools.RunScript.execute(c, schema);
		}
		outbox = File.createTempFile("velverel-outbox-", ".txt");
		outbox.deleteOnExit();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(pool);
		route("/rdc", "POST", this::rdc);
		route("/sendotp", "GET", this::sendOtp);
		route("/paymentlink", "POST", this::paymentLink);
		route("/checkout", "GET", this::checkout);
		server.start();
	}

	/** Starts a backend with a fresh database; port 0 takes any free port. */
	public static Backend start(int port) throws Exception {
		return new Backend(port);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	/** The OTP outbox: one line "email TAB code" per code sent. */
	public File outbox() {
		return outbox;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
		update("SHUTDOWN");
	}

	/** Runs a query, for tests: one map (column name to value) per row. */
	public List<Map<String, Object>> query(String sql, Object... params) {
		try (Connection c = connect(); PreparedStatement st = prepare(c, sql, Arrays.asList(params)); ResultSet rs = st.executeQuery()) {
			List<Map<String, Object>> rows = new ArrayList<>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
					row.put(rs.getMetaData().getColumnLabel(i), rs.getObject(i));
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs an update, for tests and the endpoints; returns the rows affected. */
	public int update(String sql, Object... params) {
		try (Connection c = connect(); PreparedStatement st = prepare(c, sql, Arrays.asList(params))) {
			return st.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 17178);
		System.out.println("Backend at " + b.url() + " (connector " + b.url() + "/rdc, OTP outbox " + b.outbox() + ")");
		Thread.currentThread().join();
	}

	private Connection connect() throws SQLException {
		return org.h2.Driver.load().connect(jdbc, new Properties());
	}

	private static PreparedStatement prepare(Connection c, String sql, List<?> params) throws SQLException {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++)
			st.setObject(i + 1, params.get(i));
		return st;
	}

	private PreparedStatement command(Connection c, Object command) throws SQLException {
		Map<?, ?> cmd = (Map<?, ?>) command;
		String sql = commands.getProperty(String.valueOf(cmd.get("name")));
		if (sql == null)
			throw new IllegalArgumentException("Unknown command: " + cmd.get("name"));
		return prepare(c, sql, (List<?>) cmd.get("parameters"));
	}

	private void route(String path, String method, Endpoint endpoint) {
		server.createContext(path, ex -> {
			try {
				if (!ex.getRequestMethod().equals(method))
					send(ex, 405, "text/plain", method + " only");
				else
					endpoint.handle(ex);
			} catch (Exception e) {
				send(ex, 500, "text/plain", e.getMessage() != null ? e.getMessage() : e.toString());
			} finally {
				ex.close();
			}
		});
	}

	private static void send(HttpExchange ex, int status, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + (body instanceof byte[] ? "" : "; charset=utf-8"));
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	/** The connector: method "query" runs the first command, "batch" runs every command as an update in one transaction. */
	private void rdc(HttpExchange ex) throws Exception {
		Map<?, ?> req = (Map<?, ?>) new B4XSerializator().ConvertBytesToObject(ex.getRequestBody().readAllBytes());
		List<?> cmds = (List<?>) req.get("commands");
		List<Object> columns = new ArrayList<>(), rows = new ArrayList<>();
		try (Connection c = connect()) {
			if ("query".equals(req.get("method"))) {
				try (PreparedStatement st = command(c, cmds.get(0))) {
					int limit = req.get("limit") instanceof Number ? ((Number) req.get("limit")).intValue() : 0;
					if (limit > 0)
						st.setMaxRows(limit);
					try (ResultSet rs = st.executeQuery()) {
						int n = rs.getMetaData().getColumnCount();
						for (int i = 1; i <= n; i++)
							columns.add(rs.getMetaData().getColumnLabel(i));
						while (rs.next()) {
							Object[] row = new Object[n];
							for (int i = 0; i < n; i++)
								row[i] = rs.getObject(i + 1);
							rows.add(row);
						}
					}
				}
			} else if ("batch".equals(req.get("method"))) {
				c.setAutoCommit(false);
				int affected = 0;
				try {
					for (Object cmd : cmds)
						try (PreparedStatement st = command(c, cmd)) {
							affected += st.executeUpdate();
						}
					c.commit();
				} catch (Exception e) {
					c.rollback();
					throw e;
				}
				columns.add("affected");
				rows.add(new Object[] { affected });
			} else
				throw new IllegalArgumentException("Unknown method: " + req.get("method"));
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("columns", columns);
		reply.put("rows", rows);
		send(ex, 200, "application/octet-stream", new B4XSerializator().ConvertObjectToBytes(reply));
	}

	/** A new 6-digit code for the user with that e-mail, stored encrypted; the "gateway" appends it to the outbox. */
	private void sendOtp(HttpExchange ex) throws Exception {
		String email = params(ex.getRequestURI().getRawQuery()).getOrDefault("email", "");
		String code = String.format("%06d", random.nextInt(1000000));
		String stored = new StringUtils().EncodeBase64(new B4XEncryption().Encrypt(code.getBytes(StandardCharsets.UTF_8), SECRET_KEY));
		if (update("UPDATE users SET otp_code = ? WHERE email = ?", stored, email) == 0) {
			send(ex, 404, "text/plain", "Unknown e-mail: " + email);
			return;
		}
		synchronized (outbox) {
			Files.writeString(outbox.toPath(), email + "\t" + code + "\n", StandardOpenOption.APPEND);
		}
		send(ex, 200, "application/json", "{\"status\": true, \"message\": \"OTP sent\"}");
	}

	/** Records the order the app posts as JSON (unpaid) and answers with the checkout page's URL. */
	private void paymentLink(HttpExchange ex) throws Exception {
		Map<String, String> order = new HashMap<>();
		Matcher m = JSON_PAIR.matcher(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		while (m.find())
			if (m.group(3) != null || !m.group(2).equals("null"))
				order.put(unescape(m.group(1)), m.group(3) != null ? unescape(m.group(3)) : m.group(2));
		String email = order.getOrDefault("email", ""), amount = order.getOrDefault("amount", "");
		if (email.isEmpty() || amount.isEmpty()) {
			send(ex, 200, "application/json", "{\"status\": false, \"message\": \"Email and amount are required\"}");
			return;
		}
		String ref = "VV" + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
		update("INSERT INTO orders (reference, email, user_id, amount, package_id, code, units, route_id, is_bundle, status, date_created) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'unpaid', UNIX_TIMESTAMP())", ref, email, number(order.get("user_id")),
				Double.parseDouble(amount), number(order.get("ticket_package_id")), order.getOrDefault("ticket_code", ""),
				number(order.get("ticket_unit")), number(order.get("route_id")), Boolean.parseBoolean(order.get("is_bundle")));
		send(ex, 200, "application/json", "{\"payment_url\": \"" + url() + "/checkout?reference=" + ref + "\"}");
	}

	/** The payment gateway's stand-in page: shows the order and that it is unpaid; nothing here pays it. */
	private void checkout(HttpExchange ex) throws Exception {
		List<Map<String, Object>> found = query("SELECT o.*, r.name AS route_name FROM orders o LEFT JOIN routes r ON r.id = o.route_id "
				+ "WHERE o.reference = ?", params(ex.getRequestURI().getRawQuery()).getOrDefault("reference", ""));
		if (found.isEmpty()) {
			send(ex, 404, "text/html", "<!DOCTYPE html><html><body><h1>Unknown payment reference</h1></body></html>");
			return;
		}
		Map<String, Object> o = found.get(0);
		String status = String.valueOf(o.get("status"));
		StringBuilder rows = new StringBuilder();
		for (String[] r : new String[][] { { "Reference", "reference" }, { "E-mail", "email" }, { "Package", "code" },
				{ Boolean.TRUE.equals(o.get("is_bundle")) ? "Route" : "Units", Boolean.TRUE.equals(o.get("is_bundle")) ? "route_name" : "units" } })
			rows.append("<tr><th>").append(r[0]).append("</th><td>").append(html(o.get(r[1]))).append("</td></tr>");
		send(ex, 200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Checkout</title></head><body>"
				+ "<h1>Checkout</h1><table>" + rows + "<tr><th>Amount</th><td>&#8358; " + String.format(Locale.ROOT, "%,.2f", o.get("amount"))
				+ "</td></tr><tr><th>Status</th><td id=\"status\">" + status.substring(0, 1).toUpperCase() + status.substring(1)
				+ "</td></tr></table><p>Test gateway: no payment can be made here.</p></body></html>");
	}

	private static int number(String s) {
		return s == null || s.isEmpty() ? 0 : (int) Double.parseDouble(s);
	}

	private static Map<String, String> params(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}

	private static String unescape(String s) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				ch = s.charAt(++i);
				if (ch == 'u') {
					ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
					i += 4;
				} else
					ch = ch == 'n' ? '\n' : ch == 't' ? '\t' : ch == 'r' ? '\r' : ch == 'b' ? '\b' : ch == 'f' ? '\f' : ch;
			}
			b.append(ch);
		}
		return b.toString();
	}

	private static String html(Object o) {
		return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
