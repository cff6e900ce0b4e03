package com.garnolin.restrobazar;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The host's part for tests and the start: Apache HTTP classes come from httpclient rather than
 * the sandbox, and the backend stub (stubs/backend) runs in its own process while the JVM lives.
 */
public class RestroRunner extends RobolectricTestRunner {

    private static boolean started;

    public RestroRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startBackend();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient")
                .build();
    }

    private static synchronized void startBackend() throws InitializationError {
        if (started) {
            return;
        }
        started = true;
        try (Socket running = new Socket("127.0.0.1", 80)) {
            return; // one started by hand is used as it is
        } catch (IOException notRunning) {
            // started below
        }
        try {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process backend = new ProcessBuilder(java, "stubs/backend/Backend.java", "--watch-stdin")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(backend.getInputStream()));
            String line;
            while ((line = out.readLine()) != null && !line.equals("backend ready")) {
                System.out.println(line);
            }
            if (line == null) {
                throw new InitializationError("the backend stub did not start");
            }
            Thread drain = new Thread(() -> out.lines().forEach(System.out::println));
            drain.setDaemon(true);
            drain.start();
        } catch (IOException e) {
            throw new InitializationError(e);
        }
    }

    /**
     * Lets every AsyncTask started so far finish and runs what they post, repeatedly, with a few
     * frames in between. The choreographer is paused (see {@link #pauseFrames}), so an animation
     * that restarts itself for ever only runs the frames that fit in that time.
     */
    public static void settle() {
        for (int i = 0; i < 4; i++) {
            // what is due now runs first, frames only once the tasks it starts have finished:
            // a task that changes a list behind its adapter must not meet a layout
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            try {
                done.await(60, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Frames follow the clock instead of the clock following frames. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }
}
