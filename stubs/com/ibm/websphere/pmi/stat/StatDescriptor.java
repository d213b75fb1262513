/*
 * Stand-in for WebSphere's PMI StatDescriptor: the path of the statistics that
 * a caller asks the Perf MBean for.
 */
package com.ibm.websphere.pmi.stat;

public class StatDescriptor {

	private final String[] path;

	public StatDescriptor(String[] path) {
		this.path = path;
	}
}
