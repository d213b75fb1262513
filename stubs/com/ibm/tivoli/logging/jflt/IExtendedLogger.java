/*
 * Stand-in for Tivoli's jflt IExtendedLogger: the forms in which the extension
 * calls its trace logger. A source is an object or a class name.
 */
package com.ibm.tivoli.logging.jflt;

public interface IExtendedLogger {

	public void entry(LogLevel level, Object source, String method, Object param);

	public void exit(LogLevel level, Object source, String method, Object param);

	public void log(LogLevel level, Object source, String method, String message);

	public void log(LogLevel level, Object source, String method, Throwable t);

	public void log(LogLevel level, Object source, String message);
}
