package com.renrodor.consumerapp;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server (stubs/server) as a separate process once per test run. */
public class StubServerListener extends RunListener {
    private static Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        if (server != null) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Surefire's property is used first; the JVM's java.class.path is the fallback when it is
        // not set.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        server = new ProcessBuilder(java, "-cp", classPath, "stub.StubServer",
                System.getProperty("stub.ip", "127.0.0.1"), "stubs/server")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("stand-in server ready")) {
            System.out.println("[stand-in] " + line);
        }
        // A null line means the child's output ended before the ready line, so the server exited
        // before it was ready.
        if (line == null) {
            throw new IllegalStateException("the stand-in server did not start");
        }
        // Keeps reading the child's output so that its later lines still reach the test console.
        Thread echo = new Thread(() -> out.lines().forEach(l -> System.out.println("[stand-in] " + l)));
        echo.setDaemon(true);
        echo.start();
    }

    @Override
    public void testRunFinished(org.junit.runner.Result result) {
        if (server != null) {
            server.destroy();
        }
    }
}
