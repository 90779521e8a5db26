/*
 * Stand-in for the SDK's stats server (the "statsUrl" of the client config): a small HTTP server
 * on this machine that takes the form-encoded POST the SDK sends, "package=..;adid=..;clid=..;
 * country=..;version=..;apid=..;" followed by "event=..;time=..;adunitid=..;" for each event.
 * It keeps each event it was sent and answers 200; a request to another path answers 404, one that is
 * not a POST 405, and a body without the client's package or without events 400. Started by the
 * tests.
 */
package statsserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StatsServer {

	private static final String PATH = "/stats";
	private final ServerSocket socket;
	private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final List<String> contentTypes = Collections.synchronizedList(new ArrayList<String>());

	/** Listens on address at a free port. */
	public StatsServer(InetAddress address) throws IOException {
		socket = new ServerSocket(0, 50, address);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!socket.isClosed()) {
					try {
						Socket client = socket.accept();
						try {
							handle(client);
						} finally {
							client.close();
						}
					} catch (IOException e) {
						// closed, or a broken request: go on with the next one
					}
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/** The address that takes the stats. */
	public String getUrl() {
		return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + PATH;
	}

	/** The events received so far, each as its fields ("event", "time", "adunitid"). */
	public List<Map<String, String>> getEvents() {
		synchronized (events) {
			return new ArrayList<>(events);
		}
	}

	/** The Content-Type of each request. */
	public List<String> getContentTypes() {
		synchronized (contentTypes) {
			return new ArrayList<>(contentTypes);
		}
	}

	public void stop() throws IOException {
		socket.close();
	}

	private void handle(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		String requestLine = readLine(in);
		Map<String, String> headers = new LinkedHashMap<>();
		for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
			}
		}
		String body = new String(readBody(in, headers), "UTF-8");
		String[] request = requestLine == null ? new String[0] : requestLine.split(" ");
		if (request.length < 2 || !request[1].equals(PATH)) {
			respond(client, 404, "Not Found");
			return;
		}
		if (!request[0].equals("POST")) {
			respond(client, 405, "Method Not Allowed");
			return;
		}
		contentTypes.add(headers.get("content-type"));
		List<Map<String, String>> received = new ArrayList<>();
		Map<String, String> client0 = new LinkedHashMap<>();
		Map<String, String> current = null;
		for (String part : body.split(";")) {
			int eq = part.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = part.substring(0, eq);
			String value = part.substring(eq + 1);
			if (key.equals("event")) {
				current = new LinkedHashMap<>();
				received.add(current);
			}
			(current == null ? client0 : current).put(key, value);
		}
		if (!client0.containsKey("package") || received.isEmpty()) {
			respond(client, 400, "Bad Request");
			return;
		}
		events.addAll(received);
		respond(client, 200, "OK");
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0;
					size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
				copy(in, out, size);
				readLine(in);
			}
			readLine(in);
		} else if (headers.containsKey("content-length")) {
			copy(in, out, Integer.parseInt(headers.get("content-length")));
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("body ended early");
			}
			out.write(b);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c >= 0; c = in.read()) {
			if (c == '\n') {
				int end = sb.length();
				return end > 0 && sb.charAt(end - 1) == '\r' ? sb.substring(0, end - 1) : sb.toString();
			}
			sb.append((char) c);
		}
		return sb.length() > 0 ? sb.toString() : null;
	}

	private static void respond(Socket client, int code, String reason) throws IOException {
		OutputStream out = client.getOutputStream();
		out.write(("HTTP/1.1 " + code + " " + reason + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
		out.flush();
	}
}
