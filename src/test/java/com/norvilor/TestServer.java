package com.norvilor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norvilor.model.Match;
import com.norvilor.server.BackendServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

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

	/** Idles the main looper until done holds, for about ten seconds at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// counted steps of 20 ms, not the wall clock, which may jump here
		for (int step = 0; step < 500 && !done.getAsBoolean(); step++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** The shown TextView under v whose text is the given one, or null. */
	public static TextView shown(View v, String text) {
		if (v == null || !v.isShown()) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return (TextView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = shown(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** The row that the shown fixtures list's adapter builds for the given match, or null while the list lacks it. */
	public static View fixtureRow(View root, String matchId) {
		StickyListHeadersListView list = fixtures(root);
		ListAdapter a = list == null ? null : list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) instanceof Match && matchId.equals(((Match) a.getItem(i)).getId())) return a.getView(i, null, new FrameLayout(root.getContext()));
		}
		return null;
	}

	private static StickyListHeadersListView fixtures(View v) {
		if (v instanceof StickyListHeadersListView && ((StickyListHeadersListView) v).getAdapter() != null && v.isShown()) return (StickyListHeadersListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				StickyListHeadersListView found = fixtures(((ViewGroup) v).getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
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
