// Replacement for microlog4android's LoggerFactory.
package com.google.code.microlog4android;

public class LoggerFactory {
    private static final Logger logger = new Logger("microlog");

    public static Logger getLogger() {
        return logger;
    }
}
