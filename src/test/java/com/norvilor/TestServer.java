package com.norvilor;

import com.norvilor.server.BackendServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the replacement backend on a fresh copy of the example data. A test class that reaches the app's
 * hosts calls it before anything in the JVM uses TLS, since the trust store is read at that first use.
 */
public final class TestServer {

	private TestServer() {
	}

	public static Path start() throws Exception {
		Path data = Files.createTempDirectory("server-data");
		copy(Path.of("stubs/server/data"), data);
		BackendServer.start(data, Path.of("target/net"));
		return data;
	}

	public static void stop() {
		BackendServer.stop();
	}

	/** Android creates the manifest's content providers before the app starts; Robolectric leaves that to the host. */
	public static void installProviders() {
		Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.norvilor.FacebookInitProvider");
		Robolectric.setupContentProvider(com.belrefen.provider.OpenBackInitProvider.class, "com.norvilor.openbackinitprovider");
	}

	static void copy(Path from, Path to) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f)) Files.createDirectories(t);
				else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
