package com.brasaro.yishu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.brasaro.yishu.net.QueueHelp;
import com.brasaro.yishu.standin.StandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test side of the jobs: the stand-in server for each test ({@code @Rule public final Jobs jobs = new Jobs();})
 * and idling the main looper, its clock moving with real time, until the app has its answers.
 */
public class Jobs extends ExternalResource {

	private StandInServer server;

	public StandInServer server() {
		return server;
	}

	@Override
	protected void before() throws Throwable {
		server = new StandInServer();
	}

	@Override
	protected void after() {
		// The app's one request queue is stopped with the test. All gateway requests share one
		// URL, and Volley holds each behind the one in flight: a request cut off by this server's
		// stop would hold the next test's requests until its 50 s timeout. Its requests are
		// cancelled first, so that an answer or error still in flight is not delivered into the
		// next test.
		RequestQueue queue = ReflectionHelpers.getStaticField(QueueHelp.class, "queue");
		if (queue != null) {
			queue.cancelAll(request -> true);
			queue.stop();
			ReflectionHelpers.setStaticField(QueueHelp.class, "queue", null);
		}
		try {
			server.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Stops the stand-in's port 80: from then on it sees only what comes over https. */
	public void overHttpsOnly() {
		ReflectionHelpers.<com.sun.net.httpserver.HttpServer>getField(server, "http").stop(0);
	}

	/** Idles until the stand-in has seen a page-view beacon. */
	public void waitForBeacon() {
		idleUntil(() -> server.requests().stream().anyMatch(r -> r.uri.startsWith("/pv.gif?")));
	}

	/** Idles until done holds; fails after 15 s. */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			idleFor(10);
		}
	}

	/** Idles the main looper for about ms of real time. */
	public static void idleFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
	}
}
