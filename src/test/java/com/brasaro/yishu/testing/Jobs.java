package com.brasaro.yishu.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasaro.yishu.standin.StandInServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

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
		try {
			server.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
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
