package com.norvilor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend (www.norvilor.com, m.norvilor.com and the *.example hosts that
 * the code names), JDK only. A GET answers the document stored in the data folder for the path
 * and query (see stubs/server/README.md); the endpoints that change data change the stored
 * documents. HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443 with a keytool certificate; the hosts
 * file and the trust store for the client JVM are written beside the key store.
 */
public final class BackendServer {

	static final String PASS = "changeit";
	/** Query parameters that differ from device to device; a document may ignore them. */
	static final Set<String> DEVICE_PARAMS = Set.of("device", "token", "country", "currency", "lang", "legacyToken");
	/** Team levels and variations in the order CreateUscoreMatchActivity numbers them from 1. */
	static final String[] LEVELS = {"1st Team", "2nd Team", "3rd Team", "4th Team", "5th Team", "6th Team", "U21",
			"SCT", "U20", "U19", "U18", "U17", "U16", "JCT", "U15", "U14", "U13", "U12", "U11", "U10", "U9", "U8", "U7"};
	static final String[] VARIATIONS = {"A", "B", "C", "D", "E", "F"};
	/** Points of the scoring event types (R.array.uscore_event_types): try, penalty, conversion, drop goal, penalty tries. */
	static final Map<String, Integer> POINTS = Map.of("1", 5, "2", 3, "6", 2, "10", 3, "11", 7, "15", 7);
	static final int SQUAD_SIZE = 23;
	static final int HALF_LENGTH = 40;

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService pool;
	private static Path data;
	private static boolean log;

	private BackendServer() {
	}

	/** Usage: BackendServer [dataDir [netDir]]; defaults stubs/server/data and target/net. */
	public static void main(String[] args) throws Exception {
		log = true;
		Path net = Path.of(args.length > 1 ? args[1] : "target/net");
		start(Path.of(args.length > 0 ? args[0] : "stubs/server/data"), net);
		System.out.println("Serving " + data + " on http://127.0.0.1:80 and https://127.0.0.1:443");
		System.out.println("Client JVM: -Djdk.net.hosts.file=" + net.resolve("hosts") + " -Djavax.net.ssl.trustStore="
				+ net.resolve("truststore.p12") + " -Djavax.net.ssl.trustStorePassword=" + PASS + " -Djavax.net.ssl.trustStoreType=PKCS12");
		Thread.currentThread().join();
	}

	/**
	 * Starts both servers (once) on dataDir. netDir gets server.p12, truststore.p12 and hosts,
	 * made again when the host names in src/main (or -Dbackend.src) changed.
	 */
	public static synchronized void start(Path dataDir, Path netDir) throws Exception {
		if (http != null) return;
		data = dataDir.toAbsolutePath().normalize();
		Files.createDirectories(data);
		prepareNet(netDir);
		char[] pw = PASS.toCharArray();
		// Robolectric puts Conscrypt first. SunJSSE would then take Conscrypt's X25519 key pair
		// generator, which refuses the JDK's parameters, so the server keeps to the NIST curves;
		// and its TLS classes must be initialised without Conscrypt (network-notes.md).
		if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1,secp521r1");
		Provider conscrypt = Security.getProvider("Conscrypt");
		int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
		if (conscrypt != null) Security.removeProvider("Conscrypt");
		SSLContext ctx;
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(netDir.resolve("server.p12"))) {
				ks.load(in, pw);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			kmf.init(ks, pw);
			ctx = SSLContext.getInstance("TLS", "SunJSSE");
			ctx.init(kmf.getKeyManagers(), null, null);
			ctx.createSSLEngine();
		} finally {
			if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
		}
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		try {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ctx));
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (IOException e) {
			stop();
			throw e;
		}
		for (HttpServer s : List.of(http, https)) {
			s.createContext("/", BackendServer::handle);
			s.setExecutor(pool);
			s.start();
		}
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (https != null) https.stop(0);
		if (pool != null) pool.shutdownNow();
		http = null;
		https = null;
		pool = null;
	}

	// ---- key store, trust store and hosts file ----

	private static void prepareNet(Path net) throws Exception {
		Files.createDirectories(net);
		Path src = Path.of(System.getProperty("backend.src", "src/main"));
		Path hostsFile = net.resolve("hosts");
		if (!Files.isDirectory(src)) {
			if (Files.exists(hostsFile) && Files.exists(net.resolve("truststore.p12"))) return;
			throw new IOException("No " + src.toAbsolutePath() + " to find the host names in: start from the project folder or set -Dbackend.src");
		}
		Set<String> hosts = new TreeSet<>();
		Pattern url = Pattern.compile("https?://([A-Za-z0-9.-]+)");
		try (Stream<Path> files = Files.walk(src)) {
			for (Path f : files.filter(f -> f.toString().matches(".*\\.(java|kt|xml)")).collect(Collectors.toList())) {
				Matcher m = url.matcher(Files.readString(f, UTF_8));
				while (m.find()) {
					String h = m.group(1).toLowerCase();
					if (h.endsWith(".example") || h.equals("norvilor.com") || h.endsWith(".norvilor.com")) hosts.add(h);
				}
			}
		}
		String lines = "127.0.0.1 localhost\n" + hosts.stream().map(h -> "127.0.0.1 " + h + "\n").collect(Collectors.joining());
		if (Files.exists(net.resolve("server.p12")) && Files.exists(net.resolve("truststore.p12"))
				&& Files.exists(hostsFile) && Files.readString(hostsFile).equals(lines)) return;
		for (String f : List.of("server.p12", "server.pem", "truststore.p12")) Files.deleteIfExists(net.resolve(f));
		String san = hosts.stream().map(h -> "DNS:" + h).collect(Collectors.joining(","));
		keytool(net, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=www.norvilor.com", "-ext", "SAN=" + san, "-keystore", "server.p12", "-storetype", "PKCS12",
				"-storepass", PASS, "-keypass", PASS);
		keytool(net, "-exportcert", "-alias", "server", "-keystore", "server.p12", "-storepass", PASS, "-rfc", "-file", "server.pem");
		keytool(net, "-importcert", "-noprompt", "-alias", "server", "-file", "server.pem", "-keystore", "truststore.p12",
				"-storetype", "PKCS12", "-storepass", PASS);
		Files.writeString(hostsFile, lines);
	}

	private static void keytool(Path dir, String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(Path.of(System.getProperty("java.home"), "bin", "keytool").toString());
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), UTF_8);
		if (p.waitFor() != 0) throw new IOException("keytool " + args[0] + " failed: " + out);
	}

	// ---- HTTP ----

	private static synchronized void handle(HttpExchange ex) {
		int code = 500;
		byte[] out = new byte[0];
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		String raw = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
		try {
			Map<String, String> p = form(raw);
			byte[] bytes = ex.getRequestBody().readAllBytes();
			String body = new String(bytes, UTF_8);
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) p.putAll(form(body));
			byte[] reply;
			if (method.equals("GET") || method.equals("HEAD")) {
				// coupons answer only a request that carries its API key header
				reply = path.startsWith("api/v2/coupons/") && ex.getRequestHeaders().getFirst("Authorization") == null ? null : get(path, raw, p);
			} else if (method.equals("POST")) {
				Object r = path.startsWith("sdk/") ? sdkUpload(path, type, bytes) : post(path, p, body);
				reply = r == null ? null : Json.write(r).getBytes(UTF_8);
			} else {
				reply = null;
			}
			code = reply == null ? 404 : 200;
			out = reply == null ? new byte[0] : reply;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (log) System.out.println(method + " " + ex.getRequestURI() + " -> " + code);
		try {
			ex.getResponseHeaders().set("Content-Type", contentType(out));
			ex.getResponseHeaders().set("Cache-Control", "no-cache");
			ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(out)) + "\"");
			boolean empty = out.length == 0 || method.equals("HEAD");
			ex.sendResponseHeaders(code, empty ? -1 : out.length);
			if (!empty) ex.getResponseBody().write(out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static String contentType(byte[] b) {
		String head = new String(b, 0, Math.min(b.length, 8), UTF_8).trim();
		if (head.startsWith("{") || head.startsWith("[")) return "application/json; charset=utf-8";
		if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
		if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
		if (head.startsWith("GIF8")) return "image/gif";
		if (head.startsWith("<")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	static Map<String, String> form(String s) {
		Map<String, String> m = new LinkedHashMap<>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			m.put(URLDecoder.decode(k, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
		}
		return m;
	}

	// ---- stored documents ----

	/** The file of a path: data/path, or data/path/index when the path ends in / or names a folder. */
	static Path file(String path) {
		Path f = data.resolve(path).normalize();
		if (!f.startsWith(data)) throw new IllegalArgumentException(path);
		return path.isEmpty() || path.endsWith("/") || Files.isDirectory(f) ? f.resolve("index") : f;
	}

	/** The raw query without the dropped parameters, sorted by name. */
	static String query(String raw, Set<String> drop) {
		return Arrays.stream(raw.split("&")).filter(s -> !s.isEmpty() && !drop.contains(URLDecoder.decode(s.split("=")[0], UTF_8)))
				.sorted().collect(Collectors.joining("&"));
	}

	static Path withQuery(Path f, Map<String, String> q) {
		String s = q.entrySet().stream().map(e -> URLEncoder.encode(e.getKey(), UTF_8) + "=" + URLEncoder.encode(e.getValue(), UTF_8))
				.sorted().collect(Collectors.joining("&"));
		return f.resolveSibling(f.getFileName() + "?" + s);
	}

	/** The stored file for a GET: the query-specific file, then the one without device parameters, then the plain one. */
	static Path find(String path, String raw, boolean[] exact) {
		Path base = file(path);
		String q1 = query(raw, Set.of("device"));
		String q2 = query(raw, DEVICE_PARAMS);
		List<Path> candidates = new ArrayList<>();
		if (!q1.isEmpty()) candidates.add(base.resolveSibling(base.getFileName() + "?" + q1));
		if (!q2.isEmpty() && !q2.equals(q1)) candidates.add(base.resolveSibling(base.getFileName() + "?" + q2));
		candidates.add(base);
		for (int i = 0; i < candidates.size(); i++) {
			if (Files.isRegularFile(candidates.get(i))) {
				exact[0] = i == 0 && !q1.isEmpty();
				return candidates.get(i);
			}
		}
		return null;
	}

	static Object read(Path f) throws IOException {
		return Files.isRegularFile(f) ? Json.parse(Files.readString(f, UTF_8)) : null;
	}

	static void write(Path f, Object json) throws IOException {
		Files.createDirectories(f.getParent());
		Files.writeString(f, Json.write(json), UTF_8);
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> readMap(Path f) throws IOException {
		Object o = read(f);
		return o instanceof Map ? (Map<String, Object>) o : null;
	}

	/** A copy without the private "_" keys; an object with "_picks" gets the asking token's pick as "pselection". */
	@SuppressWarnings("unchecked")
	static Object present(Object o, String token) {
		if (o instanceof List) return ((List<Object>) o).stream().map(v -> present(v, token)).collect(Collectors.toList());
		if (!(o instanceof Map)) return o;
		Map<String, Object> m = (Map<String, Object>) o;
		Map<String, Object> copy = new LinkedHashMap<>();
		m.forEach((k, v) -> {
			if (!k.startsWith("_")) copy.put(k, present(v, token));
		});
		if (m.get("_picks") instanceof Map && token != null && ((Map<String, Object>) m.get("_picks")).containsKey(token))
			copy.put("pselection", ((Map<String, Object>) m.get("_picks")).get(token));
		return copy;
	}

	// ---- GET ----

	static byte[] get(String path, String raw, Map<String, String> p) throws IOException {
		String[] s = path.split("/");
		String token = p.get("token");
		Object computed = null;
		if (path.equals("api/match/uscore-live-popular-list")) {
			computed = popular();
		} else if (path.matches("api/match/favourites/?")) {
			computed = favourites(token);
		} else if (path.matches("api/match/(comments4|comments2)/[^/]+") && matchDoc(s[3]) != null) {
			computed = comments(s[3], p.get("event"));
		} else if (path.matches("api/match/(view2|view2token|view)/[^/]+") && readMap(record(s[3])) != null) {
			Map<String, Object> view = view(readMap(record(s[3])));
			if (!s[2].equals("view2")) view.put("im_owner", token != null && token.equals(view.get("_token")));
			computed = view;
		} else if (path.matches("api/(league|club)/matches/[^/]+")) {
			computed = leagueMatches(path, raw, s[1], s[3]);
		} else if (path.equals("api/token/combined")) {
			computed = combined(path, raw, token);
		} else if (path.matches("api/poty/selected/?") && token != null) {
			computed = potySelected(p.get("round"), token);
		}
		if (computed != null) return Json.write(present(computed, token)).getBytes(UTF_8);
		if (path.matches("api/(league|club)/matches/[^/]+")) return null;

		boolean[] exact = new boolean[1];
		Path f = find(path, raw, exact);
		if (f == null) return null;
		byte[] bytes = Files.readAllBytes(f);
		if (!contentType(bytes).startsWith("application/json")) return bytes;
		Object json = present(Json.parse(new String(bytes, UTF_8)), token);
		String q = p.get("q");
		if (!exact[0] && q != null && json instanceof List) {
			// a search answered from the unfiltered document keeps the entries that contain the text
			json = ((List<?>) json).stream().filter(e -> e instanceof Map && ((Map<?, ?>) e).values().stream()
					.anyMatch(v -> v instanceof String && ((String) v).toLowerCase().contains(q.toLowerCase()))).collect(Collectors.toList());
		}
		return Json.write(json).getBytes(UTF_8);
	}

	// ---- YouScore matches: one record each, in api/match/view2/<id> ----

	static Path record(String id) {
		return data.resolve("api/match/view2").resolve(id).normalize();
	}

	static List<Map<String, Object>> records() throws IOException {
		List<Map<String, Object>> list = new ArrayList<>();
		Path dir = data.resolve("api/match/view2");
		if (!Files.isDirectory(dir)) return list;
		try (Stream<Path> files = Files.list(dir)) {
			for (Path f : files.filter(f -> f.getFileName().toString().matches("\\d+")).sorted().collect(Collectors.toList())) {
				Map<String, Object> m = readMap(f);
				if (m != null) list.add(m);
			}
		}
		return list;
	}

	/** The match document that votes and comments change: the YouScore record or the stored official view2token. */
	static Path matchDoc(String id) {
		Path r = record(id);
		if (Files.isRegularFile(r)) return r;
		Path f = data.resolve("api/match/view2token").resolve(id).normalize();
		return Files.isRegularFile(f) ? f : null;
	}

	static Map<String, Object> view(Map<String, Object> r) throws IOException {
		Map<String, Object> v = new LinkedHashMap<>(r);
		v.put("fav_count", followers(str(r.get("id"))));
		v.put("progress", progress(r));
		return v;
	}

	static Map<String, Object> summary(Map<String, Object> r) throws IOException {
		Map<String, Object> s = new LinkedHashMap<>();
		view(r).forEach((k, v) -> {
			if (!(v instanceof Map || v instanceof List)) s.put(k, v);
		});
		return s;
	}

	/** Minutes into the current half: counted from the status change while a half runs (2, 3). */
	static long progress(Map<String, Object> r) {
		long status = num(r.get("status"), 1);
		long half = num(r.get("half_length"), HALF_LENGTH);
		if (status == 2 || status == 3) return Math.min(half, (now() - num(r.get("_half_start"), now())) / 60);
		return status == 4 || status == 5 ? half : 0;
	}

	static Object popular() throws IOException {
		List<Map<String, Object>> all = records();
		Comparator<Map<String, Object>> byKickoff = Comparator.comparingLong(r -> num(r.get("kickoff"), 0));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("live", summaries(all.stream().filter(r -> Set.of(2L, 3L, 5L).contains(num(r.get("status"), 1))).sorted(byKickoff)));
		out.put("upcoming", summaries(all.stream().filter(r -> num(r.get("status"), 1) == 1).sorted(byKickoff)));
		out.put("latest", summaries(all.stream().filter(r -> num(r.get("status"), 1) == 4).sorted(byKickoff.reversed())));
		return out;
	}

	static List<Object> summaries(Stream<Map<String, Object>> records) throws IOException {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> r : records.collect(Collectors.toList())) list.add(summary(r));
		return list;
	}

	/** The YouScore matches a token created or follows (favourite type 4). */
	static Object favourites(String token) throws IOException {
		Set<String> followed = followed(token);
		return summaries(records().stream().filter(r -> token != null && token.equals(r.get("_token")) || followed.contains(str(r.get("id"))))
				.sorted(Comparator.comparingLong(r -> num(r.get("kickoff"), 0))));
	}

	/** league/matches and club/matches: the stored file plus the YouScore matches of that league or club. */
	static Object leagueMatches(String path, String raw, String kind, String id) throws IOException {
		Path f = find(path, raw, new boolean[1]);
		Object stored = f == null ? null : read(f);
		List<Object> list = new ArrayList<>(stored instanceof List ? (List<?>) stored : List.of());
		list.addAll(summaries(records().stream().filter(r -> kind.equals("club") ? id.equals(str(r.get("club1_id"))) || id.equals(str(r.get("club2_id"))) : id.equals(str(r.get("league_id"))))));
		return stored == null && list.isEmpty() ? null : list;
	}

	/** token/combined: the stored document with the token's favourites and YouScore matches. */
	static Object combined(String path, String raw, String token) throws IOException {
		Path f = find(path, raw, new boolean[1]);
		Map<String, Object> out = f == null ? null : readMap(f);
		if (out == null) out = new LinkedHashMap<>();
		Map<String, Object> fav = token == null ? null : readMap(favouritesFile(token));
		if (fav == null && !(out.get("favourite-home") instanceof Map)) {
			fav = result(true);
			fav.put("favourites", new ArrayList<>());
		}
		if (fav != null) out.put("favourite-home", fav);
		out.put("match-favourites", favourites(token));
		out.putIfAbsent("club-favourites", new ArrayList<>());
		return out;
	}

	static Object comments(String id, String event) throws IOException {
		List<Object> list = new ArrayList<>();
		long latest = 0;
		for (Object c : thread(readMap(matchDoc(id)))) {
			Map<?, ?> m = (Map<?, ?>) c;
			if (event == null || event.equals(str(m.get("match_event_id")))) {
				list.add(c);
				latest = Math.max(latest, num(m.get("added"), 0));
			}
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("comments", new ArrayList<>(List.of(list)));
		out.put("latest_update", String.valueOf(latest));
		return out;
	}

	/** The comments of a match document, kept as its "comments" array's first element. */
	@SuppressWarnings("unchecked")
	static List<Object> thread(Map<String, Object> doc) {
		if (!(doc.get("comments") instanceof List) || ((List<Object>) doc.get("comments")).isEmpty())
			doc.put("comments", new ArrayList<>(List.of(new ArrayList<>())));
		return (List<Object>) ((List<Object>) doc.get("comments")).get(0);
	}

	/** poty/selected: the token's picks for the round, or its latest picks when no round is named; {} before any. */
	static Object potySelected(String round, String token) throws IOException {
		Path index = file("api/poty/selected/");
		if (round != null) {
			Map<String, Object> picks = readMap(withQuery(index, Map.of("round", round, "token", token)));
			return picks == null ? new LinkedHashMap<>() : picks;
		}
		if (!Files.isDirectory(index.getParent())) return new LinkedHashMap<>();
		String suffix = "&" + withQuery(index, Map.of("token", token)).getFileName().toString().replaceFirst("^index\\?", "");
		try (Stream<Path> files = Files.list(index.getParent())) {
			Path latest = files.filter(f -> f.getFileName().toString().startsWith("index?round=") && f.getFileName().toString().endsWith(suffix))
					.max(Comparator.comparingLong(f -> f.toFile().lastModified())).orElse(null);
			Map<String, Object> picks = latest == null ? null : readMap(latest);
			return picks == null ? new LinkedHashMap<>() : picks;
		}
	}

	// ---- favourites, kept per token in api/token/favourite-home?token=<token> ----

	static Path favouritesFile(String token) {
		return withQuery(file("api/token/favourite-home"), Map.of("token", token));
	}

	@SuppressWarnings("unchecked")
	static Set<String> followedIn(Map<String, Object> doc) {
		Set<String> ids = new TreeSet<>();
		if (doc != null && doc.get("favourites") instanceof List)
			for (Object o : (List<Object>) doc.get("favourites")) {
				Map<String, Object> f = (Map<String, Object>) o;
				if ("4".equals(str(f.get("entity_type")))) ids.add(str(f.get("entity_id")));
			}
		return ids;
	}

	static Set<String> followed(String token) throws IOException {
		return token == null ? Set.of() : followedIn(readMap(favouritesFile(token)));
	}

	static long followers(String matchId) throws IOException {
		Path dir = file("api/token/favourite-home").getParent();
		if (!Files.isDirectory(dir)) return 0;
		long n = 0;
		try (Stream<Path> files = Files.list(dir)) {
			for (Path f : files.filter(f -> f.getFileName().toString().startsWith("favourite-home?")).collect(Collectors.toList()))
				if (followedIn(readMap(f)).contains(matchId)) n++;
		}
		return n;
	}

	// ---- POST ----

	static Object post(String path, Map<String, String> p, String body) throws IOException {
		String[] s = path.split("/");
		String token = p.get("token");
		if (path.equals("api/match/create2")) return create(p);
		if (path.equals("api/match/duplicate")) return duplicate(p.get("match_id"), token);
		if (path.matches("api/match/(team-vote|comment)/[^/]+/?")) {
			Path f = matchDoc(s[3]);
			if (f == null) return result(false);
			Map<String, Object> doc = readMap(f);
			if (s[2].equals("team-vote")) vote(doc, token, p.get("team_id"));
			else comment(doc, token, p);
			write(f, doc);
			return result(true);
		}
		if (path.matches("api/match/(set-score|status-change|add-event|events2-delete|updatesquad|push-squad|edit|delete)/[^/]+/?"))
			return owned(s[2], s[3], p);
		if (path.equals("api/poty/select")) {
			write(withQuery(file("api/poty/selected/"), Map.of("round", p.getOrDefault("round", ""), "token", token)), Json.parse(p.get("data")));
			return result(true);
		}
		if (path.matches("api/league/predict/[^/]+")) return predict(s[3], token, p.get("data"));
		if (path.equals("api/token/settings-set")) return settings(token, p);
		if (path.equals("api/token/favourite-set")) return favouriteSet(token, p);
		if (path.equals("api/v2/app-auth")) return appAuth(body);
		if (path.equals("api/iap/validate")) return receipt(p.get("purchase_token"));
		return null;
	}

	/**
	 * The push SDK's posts to the URLs of its settings file (app-message/<code>.json): a user's
	 * registration (JSON) is kept as sdk/<kind>/<Username>, an uploaded log (multipart) as
	 * sdk/<kind>/<Username>/<n>, n counting from 1.
	 */
	@SuppressWarnings("unchecked")
	static Object sdkUpload(String path, String type, byte[] body) throws IOException {
		Path dir = data.resolve(path).normalize();
		if (!dir.startsWith(data)) return null;
		if (type != null && type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.replaceFirst(".*boundary=", "");
			Map<String, byte[]> parts = new LinkedHashMap<>();
			for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
				if (head < 0 || !name.find() || name.start() > head) continue;
				parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(ISO_8859_1));
			}
			if (!parts.containsKey("file") || !parts.containsKey("Username")) return null;
			Path user = dir.resolve(new String(parts.get("Username"), UTF_8)).normalize();
			if (!user.getParent().equals(dir)) return null;
			Files.createDirectories(user);
			long n;
			try (Stream<Path> files = Files.list(user)) {
				n = files.count() + 1;
			}
			Files.write(user.resolve(String.valueOf(n)), parts.get("file"));
			return result(true);
		}
		Map<String, Object> user = (Map<String, Object>) Json.parse(new String(body, UTF_8));
		Path f = dir.resolve(str(user.get("Username"))).normalize();
		if (user.get("Username") == null || !f.getParent().equals(dir)) return null;
		write(f, user);
		return result(true);
	}

	static Map<String, Object> result(boolean ok) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", ok);
		return m;
	}

	/** create2: with check=1 the same fixture (teams, within a day) already scored gives "matches"; otherwise a new record. */
	static Object create(Map<String, String> p) throws IOException {
		String t1 = teamName(p.get("home_club"), p.get("team1_number"), p.get("team1_number_variation"));
		String t2 = teamName(p.get("away_club"), p.get("team2_number"), p.get("team2_number_variation"));
		long kickoff = num(p.get("time"), now());
		if ("1".equals(p.get("check"))) {
			SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			List<Object> same = new ArrayList<>();
			for (Map<String, Object> r : records()) {
				if (t1.equalsIgnoreCase(str(r.get("team1_name"))) && t2.equalsIgnoreCase(str(r.get("team2_name")))
						&& Math.abs(num(r.get("kickoff"), 0) - kickoff) < 86400) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("id", r.get("id"));
					m.put("name", t1 + " Vs " + t2 + " - " + fmt.format(new Date(num(r.get("kickoff"), 0) * 1000)));
					if (!"null".equals(str(r.get("owner_name")))) m.put("token", new LinkedHashMap<>(Map.of("name", r.get("owner_name"))));
					same.add(m);
				}
			}
			if (!same.isEmpty()) return new LinkedHashMap<>(Map.of("matches", same));
		}
		long id = nextMatchId();
		long team = maxStored(Set.of("team1_id", "team2_id"));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", id);
		setLeague(r, p.get("league"));
		r.put("league_group_id", null);
		r.put("team1_id", team + 1);
		r.put("team2_id", team + 2);
		r.put("team1_name", t1);
		r.put("team2_name", t2);
		r.put("club1_id", idByName("api/club", p.get("home_club")));
		r.put("club2_id", idByName("api/club", p.get("away_club")));
		r.put("t1_number", p.getOrDefault("team1_number", "null"));
		r.put("t1_variation", p.getOrDefault("team1_number_variation", "null"));
		r.put("t2_number", p.getOrDefault("team2_number", "null"));
		r.put("t2_variation", p.getOrDefault("team2_number_variation", "null"));
		r.put("team1_colour1", p.getOrDefault("team1_colour1", "null"));
		r.put("team2_colour1", p.getOrDefault("team2_colour1", "null"));
		r.put("gender", p.getOrDefault("gender", "1"));
		r.put("team1_score", 0);
		r.put("team2_score", 0);
		r.put("status", 1);
		r.put("half_length", HALF_LENGTH);
		r.put("kickoff", kickoff);
		r.put("tz_offset", 0);
		r.put("kickoff_confirmed", 1);
		r.put("weekend_confirmed", 1);
		r.put("stadium_id", 0);
		r.put("stadium_name", "");
		r.put("referee_name", "");
		r.put("campaign_id", "null");
		Map<String, Object> campaign = new LinkedHashMap<>();
		for (String tab : List.of("Home", "Squad", "Event", "Twitter", "News", "Chat", "Table")) campaign.put(tab, "null");
		r.put("campaign", campaign);
		r.put("owner_name", "null");
		if (p.containsKey("lat")) r.put("lat", p.get("lat"));
		if (p.containsKey("long")) r.put("long", p.get("long"));
		r.put("events", new ArrayList<>());
		r.put("comments", new ArrayList<>(List.of(new ArrayList<>())));
		r.put("team1_squad", squad());
		r.put("team2_squad", squad());
		r.put("vote", stats(0, 0));
		r.put("_token", p.get("token"));
		write(record(String.valueOf(id)), r);
		return new LinkedHashMap<>(Map.of("id", String.valueOf(id)));
	}

	/** duplicate: the same fixture, teams and squads as a new, not yet started match of the asking token. */
	@SuppressWarnings("unchecked")
	static Object duplicate(String matchId, String token) throws IOException {
		Map<String, Object> src = matchId == null ? null : readMap(record(matchId));
		if (src == null) return result(false);
		long id = nextMatchId();
		Map<String, Object> r = new LinkedHashMap<>(src);
		r.keySet().removeIf(k -> k.startsWith("_"));
		r.put("id", id);
		r.put("team1_score", 0);
		r.put("team2_score", 0);
		r.put("status", 1);
		r.put("owner_name", "null");
		r.put("events", new ArrayList<>());
		r.put("comments", new ArrayList<>(List.of(new ArrayList<>())));
		r.put("vote", stats(0, 0));
		r.remove("squad_announced");
		r.put("_token", token);
		write(record(String.valueOf(id)), r);
		return new LinkedHashMap<>(Map.of("match_id", String.valueOf(id)));
	}

	/** The changes only the match's creator may make. */
	@SuppressWarnings("unchecked")
	static Object owned(String action, String id, Map<String, String> p) throws IOException {
		Path f = record(id);
		Map<String, Object> r = readMap(f);
		if (r == null || p.get("token") == null || !p.get("token").equals(r.get("_token"))) return result(false);
		Map<String, Object> reply = result(true);
		List<Object> events = (List<Object>) r.get("events");
		switch (action) {
			case "delete":
				Files.delete(f);
				return reply;
			case "set-score":
				r.put("team1_score", num(p.get("team1score"), 0));
				r.put("team2_score", num(p.get("team2score"), 0));
				break;
			case "status-change":
				r.put("status", num(p.get("status_id"), num(r.get("status"), 1)));
				if (Set.of(2L, 3L).contains(num(r.get("status"), 1))) r.put("_half_start", now());
				break;
			case "add-event": {
				Map<String, Object> e = new LinkedHashMap<>();
				long next = 0;
				for (Object o : events) next = Math.max(next, num(((Map<String, Object>) o).get("id"), 0));
				e.put("id", next + 1);
				e.put("event_type_id", p.getOrDefault("event_id", "0"));
				e.put("team_id", p.getOrDefault("team_id", "0"));
				e.put("minute", p.getOrDefault("minute", "0"));
				e.put("player_id", "0");
				e.put("position_id", p.getOrDefault("position_id", "0"));
				e.put("extra_position_id", p.getOrDefault("extra_position_id", "0"));
				e.put("x", num(p.get("x"), 0));
				e.put("y", num(p.get("y"), 0));
				e.put("comment_count", 0);
				e.put("added", now());
				score(r, e, 1);
				events.add(e);
				events.sort(Comparator.comparingLong(o -> num(((Map<String, Object>) o).get("minute"), 0)));
				running(r);
				break;
			}
			case "events2-delete": {
				Object gone = events.stream().filter(o -> str(((Map<String, Object>) o).get("id")).equals(p.get("event_id"))).findFirst().orElse(null);
				if (gone == null) return result(false);
				events.remove(gone);
				score(r, (Map<String, Object>) gone, -1);
				running(r);
				break;
			}
			case "updatesquad": {
				Map<String, Object> sq = (Map<String, Object>) Json.parse(p.getOrDefault("squad", "{}"));
				names((List<Object>) r.get("team1_squad"), (Map<String, Object>) sq.get("home"));
				names((List<Object>) r.get("team2_squad"), (Map<String, Object>) sq.get("away"));
				break;
			}
			case "push-squad":
				r.put("squad_announced", now());
				break;
			case "edit":
				r.put("kickoff", num(p.get("time"), num(r.get("kickoff"), 0)));
				if (p.containsKey("league")) setLeague(r, p.get("league"));
				if (p.get("lat") != null) r.put("lat", p.get("lat"));
				if (p.get("long") != null) r.put("long", p.get("long"));
				reply.put("kickoff", str(r.get("kickoff")));
				break;
			default:
				return null;
		}
		write(f, r);
		return reply;
	}

	static void score(Map<String, Object> r, Map<String, Object> e, int sign) {
		int points = POINTS.getOrDefault(str(e.get("event_type_id")), 0);
		String key = str(e.get("team_id")).equals(str(r.get("team1_id"))) ? "team1_score" : "team2_score";
		r.put(key, Math.max(0, num(r.get(key), 0) + sign * points));
	}

	/** Each event's "running" score, counted through the events in order. */
	@SuppressWarnings("unchecked")
	static void running(Map<String, Object> r) {
		long a = 0, b = 0;
		for (Object o : (List<Object>) r.get("events")) {
			Map<String, Object> e = (Map<String, Object>) o;
			int points = POINTS.getOrDefault(str(e.get("event_type_id")), 0);
			if (str(e.get("team_id")).equals(str(r.get("team1_id")))) a += points;
			else b += points;
			e.put("running", a + " - " + b);
		}
	}

	@SuppressWarnings("unchecked")
	static void names(List<Object> squad, Map<String, Object> byPosition) {
		if (byPosition == null) return;
		byPosition.forEach((pos, name) -> {
			Map<String, Object> player = squad.stream().map(o -> (Map<String, Object>) o)
					.filter(m -> str(m.get("position_id")).equals(pos)).findFirst().orElse(null);
			if (player == null) {
				player = new LinkedHashMap<>(Map.of("position_id", pos));
				squad.add(player);
			}
			player.put("name", name);
		});
	}

	/** team-vote: one vote per token; vote.stats gives the shares of home (team1) and away. */
	@SuppressWarnings("unchecked")
	static void vote(Map<String, Object> doc, String token, String teamId) {
		Map<String, Object> votes = doc.get("_votes") instanceof Map ? (Map<String, Object>) doc.get("_votes") : new LinkedHashMap<>();
		votes.put(String.valueOf(token), teamId);
		doc.put("_votes", votes);
		long home = votes.values().stream().filter(v -> str(v).equals(str(doc.get("team1_id")))).count();
		Map<String, Object> vote = doc.get("vote") instanceof Map ? (Map<String, Object>) doc.get("vote") : new LinkedHashMap<>();
		vote.put("stats", stats(home, votes.size() - home).get("stats"));
		doc.put("vote", vote);
	}

	static Map<String, Object> stats(long home, long away) {
		long total = home + away;
		long pc = total == 0 ? 0 : Math.round(100.0 * home / total);
		Map<String, Object> stats = new LinkedHashMap<>();
		stats.put("home_pc", pc);
		stats.put("away_pc", total == 0 ? 0 : 100 - pc);
		return new LinkedHashMap<>(Map.of("stats", stats));
	}

	/** comment: added to the match's comments, with the display name and language from the token's settings. */
	@SuppressWarnings("unchecked")
	static void comment(Map<String, Object> doc, String token, Map<String, String> p) throws IOException {
		List<Object> thread = thread(doc);
		Map<String, Object> settings = token == null ? null : readMap(settingsFile(token));
		long next = 0;
		for (Object o : thread) next = Math.max(next, num(((Map<String, Object>) o).get("id"), 0));
		String event = p.get("event");
		Map<String, Object> c = new LinkedHashMap<>();
		c.put("id", next + 1);
		c.put("match_event_id", event == null || event.isEmpty() ? null : num(event, 0));
		c.put("comment", p.getOrDefault("comment", ""));
		c.put("added", now());
		c.put("facebook_id", "null");
		c.put("name", settings != null && settings.get("display_name") != null ? settings.get("display_name") : "null");
		c.put("type", 0);
		c.put("language", settings != null && settings.get("language") != null ? settings.get("language") : "en");
		c.put("commentator_id", "null");
		c.put("admin", token != null && token.equals(doc.get("_token")) ? 1 : 0);
		thread.add(c);
		if (c.get("match_event_id") != null && doc.get("events") instanceof List)
			for (Object o : (List<Object>) doc.get("events")) {
				Map<String, Object> e = (Map<String, Object>) o;
				if (str(e.get("id")).equals(event)) e.put("comment_count", num(e.get("comment_count"), 0) + 1);
			}
	}

	/** league predict: the token's pick per match, refused once a match has started; ptop_votes gives the most picked. */
	@SuppressWarnings("unchecked")
	static Object predict(String leagueId, String token, String data) throws IOException {
		Path f = file("api/league/predictor/" + leagueId);
		Object list = read(f);
		if (!(list instanceof List) || token == null || data == null) return result(false);
		Map<String, Object> picks = (Map<String, Object>) Json.parse(data);
		for (Map.Entry<String, Object> pick : picks.entrySet()) {
			Map<String, Object> m = ((List<Object>) list).stream().map(o -> (Map<String, Object>) o)
					.filter(o -> str(o.get("id")).equals(pick.getKey())).findFirst().orElse(null);
			if (m == null || num(m.get("status"), 1) != 1 || num(m.get("kickoff"), Long.MAX_VALUE) <= now()) return result(false);
			Map<String, Object> all = m.get("_picks") instanceof Map ? (Map<String, Object>) m.get("_picks") : new LinkedHashMap<>();
			all.put(token, str(pick.getValue()));
			m.put("_picks", all);
			Map<String, Long> counts = all.values().stream().collect(Collectors.groupingBy(Object::toString, Collectors.counting()));
			String top = counts.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
			m.put("ptop_votes", new LinkedHashMap<>(Map.of("selection", top)));
		}
		write(f, list);
		return result(true);
	}

	static Path settingsFile(String token) {
		return withQuery(file("api/token/settings-get"), Map.of("token", token));
	}

	/** settings-set: the token's settings-get document, first copied from the plain one; push flags as booleans. */
	static Object settings(String token, Map<String, String> p) throws IOException {
		if (token == null) return result(false);
		Path f = settingsFile(token);
		Map<String, Object> doc = readMap(f);
		if (doc == null) doc = readMap(file("api/token/settings-get"));
		if (doc == null) doc = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (e.getKey().equals("token")) continue;
			doc.put(e.getKey(), e.getKey().startsWith("push_") ? (Object) (e.getValue().equals("1") || e.getValue().equals("true")) : e.getValue());
		}
		write(f, doc);
		return result(true);
	}

	/** favourite-set: the "&entityid=<id>&entitytype=<type> " list becomes the token's favourite-home document. */
	static Object favouriteSet(String token, Map<String, String> p) throws IOException {
		if (token == null) return result(false);
		List<Object> favs = new ArrayList<>();
		for (String entry : p.getOrDefault("favourites", "").trim().split("\\s+")) {
			Map<String, String> f = form(entry);
			if (!f.containsKey("entityid")) continue;
			Map<String, Object> fav = new LinkedHashMap<>(Map.of("entity_id", f.get("entityid"), "entity_type", f.getOrDefault("entitytype", "")));
			// The app names clubs (type 5) by the name the server sends.
			Map<String, Object> club = "5".equals(f.get("entitytype")) ? readMap(file("api/club/view/" + f.get("entityid"))) : null;
			if (club != null) fav.put("name", club.get("name"));
			favs.add(fav);
		}
		Map<String, Object> doc = result(true);
		doc.put("favourites", favs);
		doc.put("_registration_id", p.get("registration_id"));
		write(favouritesFile(token), doc);
		return result(true);
	}

	/** v2/app-auth: one uuid per provider account, kept in api/v2/app-auth. */
	@SuppressWarnings("unchecked")
	static Object appAuth(String body) throws IOException {
		Map<String, Object> login = (Map<String, Object>) Json.parse(body);
		Path f = file("api/v2/app-auth");
		Map<String, Object> users = readMap(f);
		if (users == null) users = new LinkedHashMap<>();
		String key = login.get("providerCode") + ":" + login.get("providerId");
		Map<String, Object> user = users.get(key) instanceof Map ? (Map<String, Object>) users.get(key) : new LinkedHashMap<>();
		user.putAll(login);
		user.putIfAbsent("uuid", UUID.randomUUID().toString());
		users.put(key, user);
		write(f, users);
		return new LinkedHashMap<>(Map.of("uuid", user.get("uuid")));
	}

	/** iap/validate: the answer stored for the purchase token (api/iap/validate?purchase_token=<t>), else result false. */
	static Object receipt(String token) throws IOException {
		Object stored = token == null ? null : read(withQuery(file("api/iap/validate"), Map.of("purchase_token", token)));
		return stored != null ? stored : result(false);
	}

	// ---- helpers ----

	static String teamName(String club, String number, String variation) {
		String name = club == null ? "" : club;
		int n = (int) num(number, 0), v = (int) num(variation, 0);
		if (n >= 1 && n <= LEVELS.length) name += " " + LEVELS[n - 1];
		if (v >= 1 && v <= VARIATIONS.length) name += " " + VARIATIONS[v - 1];
		return name;
	}

	/** The league's id from the stored league searches or earlier matches, or a new one. */
	static void setLeague(Map<String, Object> r, String name) throws IOException {
		Object id = idByName("api/league", name);
		long max = 0;
		for (Map<String, Object> m : records()) {
			if (id.equals("null") && str(m.get("league_name")).equalsIgnoreCase(String.valueOf(name))) id = m.get("league_id");
			max = Math.max(max, num(m.get("league_id"), 0));
		}
		r.put("league_id", id.equals("null") ? Math.max(max, maxSearchId("api/league")) + 1 : id);
		r.put("league_name", name == null ? "null" : name);
	}

	/** The id of the entry with this name in the stored search documents of dir (api/league or api/club), or "null". */
	static Object idByName(String dir, String name) throws IOException {
		for (Map<?, ?> e : searchEntries(dir))
			if (name != null && name.equalsIgnoreCase(str(e.get("name")))) return num(e.get("id"), 0);
		return "null";
	}

	static long maxSearchId(String dir) throws IOException {
		return searchEntries(dir).stream().mapToLong(e -> num(e.get("id"), 0)).max().orElse(0);
	}

	static List<Map<?, ?>> searchEntries(String dir) throws IOException {
		List<Map<?, ?>> list = new ArrayList<>();
		Path d = data.resolve(dir);
		if (!Files.isDirectory(d)) return list;
		try (Stream<Path> files = Files.list(d)) {
			for (Path f : files.filter(f -> f.getFileName().toString().startsWith("search")).collect(Collectors.toList())) {
				Object o = read(f);
				if (o instanceof List) for (Object e : (List<?>) o) if (e instanceof Map) list.add((Map<?, ?>) e);
			}
		}
		return list;
	}

	/** The largest value of the keys, or numeric file name, in the stored match documents and lists (api/match, api/<x>/matches). */
	static long maxStored(Set<String> keys) throws IOException {
		Path api = data.resolve("api");
		if (!Files.isDirectory(api)) return 0;
		long max = 0;
		List<Path> files;
		try (Stream<Path> walk = Files.walk(api)) {
			files = walk.filter(Files::isRegularFile).filter(f -> api.relativize(f).toString().matches("match/.*|[^/]+/matches/.*"))
					.collect(Collectors.toList());
		}
		for (Path f : files) {
			String name = f.getFileName().toString().split("\\?")[0];
			if (keys.contains("id") && name.matches("\\d{1,18}") && api.relativize(f).startsWith("match")) max = Math.max(max, Long.parseLong(name));
			Object o;
			try {
				o = read(f);
			} catch (RuntimeException e) {
				continue;
			}
			for (Object e : o instanceof List ? (List<?>) o : List.of(o == null ? "" : o))
				if (e instanceof Map) for (String k : keys) max = Math.max(max, num(((Map<?, ?>) e).get(k), 0));
		}
		return max;
	}

	static long nextMatchId() throws IOException {
		return maxStored(Set.of("id")) + 1;
	}

	static List<Object> squad() {
		List<Object> squad = new ArrayList<>();
		for (int i = 1; i <= SQUAD_SIZE; i++) squad.add(new LinkedHashMap<>(Map.of("position_id", String.valueOf(i), "name", "")));
		return squad;
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String str(Object o) {
		if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
		return String.valueOf(o);
	}

	static long num(Object o, long def) {
		try {
			return o == null ? def : o instanceof Number ? ((Number) o).longValue() : Long.parseLong(o.toString().trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A small JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Long or Double. */
	static final class Json {
		private final String s;
		private int i;

		private Json(String s) {
			this.s = s;
		}

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			j.ws();
			if (j.i != text.length()) throw j.error();
			return v;
		}

		private IllegalArgumentException error() {
			return new IllegalArgumentException("bad JSON at " + i);
		}

		private void ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
		}

		private boolean skip(char c) {
			ws();
			if (i < s.length() && s.charAt(i) == c) {
				i++;
				return true;
			}
			return false;
		}

		private Object value() {
			ws();
			if (i >= s.length()) throw error();
			char c = s.charAt(i);
			if (c == '{') {
				i++;
				Map<String, Object> m = new LinkedHashMap<>();
				if (skip('}')) return m;
				do {
					ws();
					String k = string();
					if (!skip(':')) throw error();
					m.put(k, value());
				} while (skip(','));
				if (!skip('}')) throw error();
				return m;
			}
			if (c == '[') {
				i++;
				List<Object> a = new ArrayList<>();
				if (skip(']')) return a;
				do a.add(value()); while (skip(','));
				if (!skip(']')) throw error();
				return a;
			}
			if (c == '"') return string();
			for (String word : List.of("true", "false", "null")) {
				if (s.startsWith(word, i)) {
					i += word.length();
					return word.equals("null") ? null : Boolean.valueOf(word);
				}
			}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
			String n = s.substring(start, i);
			if (n.isEmpty()) throw error();
			return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
		}

		private String string() {
			if (i >= s.length() || s.charAt(i) != '"') throw error();
			i++;
			StringBuilder b = new StringBuilder();
			while (true) {
				if (i >= s.length()) throw error();
				char c = s.charAt(i++);
				if (c == '"') return b.toString();
				if (c != '\\') {
					b.append(c);
					continue;
				}
				char e = s.charAt(i++);
				switch (e) {
					case 'n': b.append('\n'); break;
					case 't': b.append('\t'); break;
					case 'r': b.append('\r'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
					default: b.append(e);
				}
			}
		}

		static String write(Object v) {
			StringBuilder b = new StringBuilder();
			write(b, v);
			return b.toString();
		}

		private static void write(StringBuilder b, Object v) {
			if (v instanceof Map) {
				b.append('{');
				String sep = "";
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
					b.append(sep);
					quote(b, String.valueOf(e.getKey()));
					b.append(':');
					write(b, e.getValue());
					sep = ",";
				}
				b.append('}');
			} else if (v instanceof List) {
				b.append('[');
				String sep = "";
				for (Object o : (List<?>) v) {
					b.append(sep);
					write(b, o);
					sep = ",";
				}
				b.append(']');
			} else if (v instanceof String) {
				quote(b, (String) v);
			} else {
				b.append(v instanceof Double ? str(v) : String.valueOf(v));
			}
		}

		private static void quote(StringBuilder b, String s) {
			b.append('"');
			for (char c : s.toCharArray()) {
				if (c == '"' || c == '\\') b.append('\\').append(c);
				else if (c == '\n') b.append("\\n");
				else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			b.append('"');
		}
	}
}
