/*
 * Stand-in for Tivoli's jflt LogLevel: the trace levels the extension logs at,
 * each mapped to a java.util.logging level.
 */
package com.ibm.tivoli.logging.jflt;

import java.util.logging.Level;

public class LogLevel {

	public static final LogLevel DEBUG_MAX = new LogLevel(Level.FINEST);
	public static final LogLevel DEBUG_MIN = new LogLevel(Level.FINE);
	public static final LogLevel INFO = new LogLevel(Level.INFO);
	public static final LogLevel WARN = new LogLevel(Level.WARNING);
	public static final LogLevel ERROR = new LogLevel(Level.SEVERE);

	private final Level level;

	private LogLevel(Level level) {
		this.level = level;
	}

	public Level getLevel() {
		return level;
	}
}
