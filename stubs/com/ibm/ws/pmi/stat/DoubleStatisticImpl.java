/*
 * Stand-in for WebSphere's PMI DoubleStatisticImpl: a double value.
 */
package com.ibm.ws.pmi.stat;

public class DoubleStatisticImpl extends StatisticImpl {

	private final double value;

	public DoubleStatisticImpl(String name, double value) {
		super(name);
		this.value = value;
	}

	public double getDouble() {
		return value;
	}
}
