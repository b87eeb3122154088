// Part of the stand-in for the shop server: the real server can't be had, so tests and the start command
// run this one in-process on 127.0.0.1:80 (stubs/hosts maps the app's host names there). It answers the
// act/op pairs the app sends with the fields the app reads, working on the state in Db (seed.json).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

@SuppressWarnings("unchecked")
public class ShopServer {
	/** An act/op handler: returns the "datas" value (or a Raw answer); throws Req.Fail or Req.NeedLogin. */
	public interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** A non-JSON answer. */
	public static class Raw {
		final int status;
		final String type;
		final byte[] body;

		public Raw(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Raw html(String html) {
			return new Raw(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static final String HOST = "http://api.shop.example";
	public static final String IMG = HOST + "/data/upload/";
	private static final String PROP = "stubserver.http";
	private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
	private static Db db;
	private static final HttpHandler HTTP = new HttpHandler() {
		public void handle(HttpExchange ex) throws IOException {
			serve(ex);
		}
	};

	static {
		// the areas; a new area adds its register() call here
		Frame.register();
		Member.register();
		Goods.register();
		Orders.register();
		Distribution.register();
		PinBi.register();
		Aftersale.register();
		Records.register();
		O2O.register();
	}

	/** Registers the handler of "act/op" (a request without op counts as op "index"). */
	public static void on(String actOp, Handler h) {
		HANDLERS.put(actOp, h);
	}

	/** Binds 127.0.0.1:80 once per JVM (daemon threads) and loads the seed data. */
	public static synchronized void start() {
		if (db == null) reset();
		// The HttpServer is kept in the system properties: a class loaded by another class loader
		// (another Robolectric sandbox) takes over the same server with its own handler and state.
		Object prev = System.getProperties().get(PROP);
		if (prev instanceof HttpServer) {
			if (System.getProperties().get(PROP + ".handler") != HTTP) {
				((HttpServer) prev).removeContext("/");
				((HttpServer) prev).createContext("/", HTTP);
				System.getProperties().put(PROP + ".handler", HTTP);
			}
			return;
		}
		final Exception[] err = new Exception[1];
		Thread t = new Thread(new Runnable() {
			public void run() { // a daemon thread, so that the server's own threads are daemons too
				try {
					HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
					s.createContext("/", HTTP);
					s.setExecutor(Executors.newCachedThreadPool(r -> {
						Thread d = new Thread(r, "stubserver");
						d.setDaemon(true);
						return d;
					}));
					s.start();
					System.getProperties().put(PROP, s);
					System.getProperties().put(PROP + ".handler", HTTP);
				} catch (Exception e) {
					err[0] = e;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (err[0] != null) throw new RuntimeException("stand-in server: cannot bind 127.0.0.1:80", err[0]);
	}

	/** Reloads the seed data, dropping all state (keys, codes, carts, orders...). */
	public static synchronized void reset() {
		db = new Db((Map<String, Object>) Json.parse(readSeed()));
	}

	public static synchronized Db db() {
		if (db == null) reset();
		return db;
	}

	private static String readSeed() {
		try {
			String p = System.getProperty("stubserver.seed");
			File f = p != null ? new File(p) : null;
			for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); f == null && d != null; d = d.getParentFile()) {
				File c = new File(d, "stubs/server/seed.json");
				if (c.isFile()) f = c;
			}
			if (f == null) throw new IOException("stubs/server/seed.json not found from " + System.getProperty("user.dir"));
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The full URL of an upload name from the seed ("" stays ""). */
	public static String img(Object name) {
		String n = name == null ? "" : name.toString();
		return n.isEmpty() || n.startsWith("http") ? n : IMG + n;
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			String path = u.getPath();
			Map<String, String> p = new LinkedHashMap<String, String>();
			form(u.getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (body.length > 0 && (ct == null || ct.contains("urlencoded")))
				form(new String(body, StandardCharsets.UTF_8), p);
			Object answer;
			if (path.endsWith("/index.php")) {
				answer = api(p);
			} else if (path.matches(".*\\.(png|jpg|jpeg|gif)")) {
				answer = new Raw(200, "image/png", png(path));
			} else {
				answer = Frame.page(path, p);
			}
			Raw r = answer instanceof Raw ? (Raw) answer
					: new Raw(200, "application/json; charset=UTF-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
			ex.getResponseHeaders().set("Content-Type", r.type);
			ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
			OutputStream os = ex.getResponseBody();
			os.write(r.body);
			os.close();
		} catch (Throwable e) {
			e.printStackTrace();
			byte[] b = ("{\"code\":500,\"datas\":{\"error\":\"" + e + "\"}}").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		}
	}

	/** Parses a query string or form body into p (UTF-8). */
	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		// a raw (not %-encoded) UTF-8 query arrives as one char per byte
		boolean bytes = true;
		for (int i = 0; i < s.length() && bytes; i++) bytes = s.charAt(i) < 256;
		if (bytes) s = new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			try {
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (Exception e) {
				p.put(k, v);
			}
		}
	}

	/** Answers one act/op call as the envelope. */
	private static Object api(Map<String, String> p) {
		String act = p.containsKey("act") ? p.get("act") : "index";
		String op = p.containsKey("op") && !p.get("op").isEmpty() ? p.get("op") : "index";
		Handler h = HANDLERS.get(act + "/" + op);
		if (h == null) {
			System.err.println("stand-in server: no handler for act=" + act + "&op=" + op + " " + p);
			return new Raw(404, "application/json; charset=UTF-8",
					Json.write(error(404, "unknown act/op: " + act + "/" + op)).getBytes(StandardCharsets.UTF_8));
		}
		synchronized (ShopServer.class) {
			Req r = new Req(act, op, p, db());
			try {
				Object datas = h.handle(r);
				if (datas instanceof Raw) return datas;
				Map<String, Object> env = Json.obj("code", 200, "hasmore", false, "page_total", 1);
				env.putAll(r.env);
				env.put("datas", datas);
				return env;
			} catch (Req.NeedLogin e) {
				return Json.obj("code", 400, "login", "0", "datas", Json.obj("error", "请登录"));
			} catch (Req.Fail e) {
				return error(400, e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				return error(400, String.valueOf(e));
			}
		}
	}

	public static Map<String, Object> error(int code, String msg) {
		return Json.obj("code", code, "datas", Json.obj("error", msg));
	}

	/** A small solid PNG whose colour follows the name. */
	static byte[] png(String name) throws IOException {
		int w = 16, h = 16, c = name.hashCode();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(0x40 | (c >> 16) & 0xbf);
				raw.write(0x40 | (c >> 8) & 0xbf);
				raw.write(0x40 | c & 0xbf);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw.toByteArray());
		d.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int n = data.length;
		out.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long v = crc.getValue();
		out.write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
	}
}
