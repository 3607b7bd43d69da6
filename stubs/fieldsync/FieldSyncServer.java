// Stand-in for the field-sync server, which can't be had here. Over one folder it serves the app's
// HTTP API on the JDK's HttpServer (get_token, create_folder, mobile_create_user) and SFTP on
// Apache MINA SSHD, at 127.0.0.1:22 since JSch's getSession(user, host) takes that port.
package fieldsync;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class FieldSyncServer implements Closeable {

	// File names posted with a token this server issued, each with its farmer's name
	public final Map<String, String> posted_names = new ConcurrentHashMap<>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final HttpServer http;
	private final SshServer sftp;

	// Hands out tokens for field_code only; the SFTP login is user / password
	public FieldSyncServer(Path root, String field_code, String user, String password) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/get_token", exchange -> {
			String token = "false";
			if (field_code.equals(form(exchange).get("unique_code"))) {
				token = UUID.randomUUID().toString();
				tokens.add(token);
			}
			answer(exchange, 200, token);
		});
		http.createContext("/create_folder", exchange -> {
			Files.createDirectories(root.resolve(form(exchange).get("nin")));
			answer(exchange, 200, "true");
		});
		http.createContext("/mobile_create_user", exchange -> {
			Map<String, String> form = form(exchange);
			String auth = exchange.getRequestHeaders().getFirst("Authorization");
			if (auth != null && tokens.contains(auth.replaceFirst("^Bearer ", ""))) {
				posted_names.put(form.get("file"), form.get("farmer_name"));
				answer(exchange, 200, "true");
			} else {
				answer(exchange, 401, "false");
			}
		});
		http.start();

		sftp = SshServer.setUpDefaultServer();
		sftp.setHost("127.0.0.1");
		sftp.setPort(22);
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sftp.setPasswordAuthenticator((login, pass, session) -> user.equals(login) && password.equals(pass));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sftp.start();
	}

	// This server's host key as the app's Config.known_hosts line
	public String known_hosts() throws IOException, GeneralSecurityException {
		return "127.0.0.1 " + PublicKeyEntry.toString(sftp.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, int code, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void close() throws IOException {
		http.stop(0);
		sftp.stop(true);
	}
}
