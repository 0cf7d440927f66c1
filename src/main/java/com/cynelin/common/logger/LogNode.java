/*
 * Contract for a log sink that receives a priority, tag, message and optional throwable.
 */
package com.cynelin.common.logger;

public interface LogNode {
	public void println(int priority, String tag, String msg, Throwable tr);
}
