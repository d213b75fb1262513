/*
 * Stand-in for the ITCAM toolkit's LogUtil: a trace logger that hands each
 * call on to the java.util.logging logger of the same name.
 */
package com.ibm.tivoli.itcam.toolkit.util.logging;

import com.ibm.tivoli.logging.jflt.IExtendedLogger;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.Arrays;
import java.util.logging.Logger;

public class LogUtil {

	public static IExtendedLogger getTraceLogger(String name) {
		return new TraceLogger(Logger.getLogger(name));
	}

	private static class TraceLogger implements IExtendedLogger {

		private final Logger logger;

		TraceLogger(Logger logger) {
			this.logger = logger;
		}

		public void entry(LogLevel level, Object source, String method, Object param) {
			logger.logp(level.getLevel(), className(source), method, "ENTRY " + text(param));
		}

		public void exit(LogLevel level, Object source, String method, Object param) {
			logger.logp(level.getLevel(), className(source), method, "RETURN " + text(param));
		}

		public void log(LogLevel level, Object source, String method, String message) {
			logger.logp(level.getLevel(), className(source), method, message);
		}

		public void log(LogLevel level, Object source, String method, Throwable t) {
			logger.logp(level.getLevel(), className(source), method, String.valueOf(t), t);
		}

		public void log(LogLevel level, Object source, String message) {
			logger.logp(level.getLevel(), className(source), null, message);
		}

		private static String className(Object source) {
			return source instanceof String ? (String) source : source.getClass().getName();
		}

		private static String text(Object param) {
			return param instanceof Object[] ? Arrays.asList((Object[]) param).toString() : String.valueOf(param);
		}
	}
}
