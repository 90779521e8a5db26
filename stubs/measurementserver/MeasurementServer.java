/*
 * Stand-in for the network-measurement servers that the measurement SDK's config points at: an
 * HTTP server that serves test files of the size named in the path ("/100KB", "/1MB"), takes
 * uploads (PUT) and export posts (POST), and a UDP echo server for the server response test.
 * Started by the tests on this machine; the SDK reaches it only through the URLs of its config.
 */
package measurementserver;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MeasurementServer {

	private final ServerSocket http;
	private final DatagramSocket udp;
	private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
	private volatile long uploadedBytes;
	private volatile int echoed;

	/** Listens on address: HTTP on a free port, UDP echo on udpPort. */
	public MeasurementServer(InetAddress address, int udpPort) throws IOException {
		udp = new DatagramSocket(udpPort, address);
		http = new ServerSocket(0, 50, address);
		thread(new Runnable() {
			@Override
			public void run() {
				serveHttp();
			}
		});
		thread(new Runnable() {
			@Override
			public void run() {
				echo();
			}
		});
	}

	private static void thread(Runnable r) {
		Thread t = new Thread(r, "MeasurementServer");
		t.setDaemon(true);
		t.start();
	}

	public int getHttpPort() {
		return http.getLocalPort();
	}

	public long getUploadedBytes() {
		return uploadedBytes;
	}

	public int getEchoedPackets() {
		return echoed;
	}

	/** The bodies of the POST requests received, in order. */
	public List<String> getPosts() {
		return new ArrayList<String>(posts);
	}

	public void close() {
		try {
			http.close();
		} catch (IOException ignored) {
		}
		udp.close();
	}

	private void echo() {
		byte[] buf = new byte[2048];
		while (!udp.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				udp.receive(p);
				udp.send(new DatagramPacket(p.getData(), p.getLength(), p.getSocketAddress()));
				echoed++;
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serveHttp() {
		while (!http.isClosed()) {
			try {
				final Socket s = http.accept();
				thread(new Runnable() {
					@Override
					public void run() {
						handle(s);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	private void handle(Socket s) {
		try {
			InputStream in = s.getInputStream();
			String request = line(in);
			long length = 0;
			for (String h = line(in); !h.isEmpty(); h = line(in)) {
				if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
					length = Long.parseLong(h.substring(15).trim());
				}
			}
			String[] parts = request.split(" ");
			OutputStream out = new BufferedOutputStream(s.getOutputStream());
			if ("GET".equals(parts[0])) {
				long size = size(parts[1].substring(parts[1].lastIndexOf('/') + 1));
				if (size < 0) {
					out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
				} else {
					out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
							+ "\r\nConnection: close\r\n\r\n").getBytes("US-ASCII"));
					byte[] chunk = new byte[8192];
					for (long sent = 0; sent < size; sent += chunk.length) {
						out.write(chunk, 0, (int) Math.min(chunk.length, size - sent));
					}
				}
			} else {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				long read = 0;
				while (read < length) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, length - read));
					if (n < 0) {
						break;
					}
					read += n;
					if ("POST".equals(parts[0])) {
						body.write(buf, 0, n);
					}
				}
				if ("POST".equals(parts[0])) {
					posts.add(body.toString("UTF-8"));
				} else {
					uploadedBytes += read;
				}
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nOK".getBytes("US-ASCII"));
			}
			out.flush();
			s.close();
		} catch (IOException | RuntimeException e) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** Bytes of a test file name: "100KB", "1MB", "1GB" (1 KB = 1024 bytes); -1 for another name. */
	static long size(String name) {
		try {
			long unit = name.endsWith("GB") ? 1L << 30 : name.endsWith("MB") ? 1L << 20 : name.endsWith("KB") ? 1L << 10 : -1;
			return unit < 0 ? -1 : Long.parseLong(name.substring(0, name.length() - 2)) * unit;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}
}
