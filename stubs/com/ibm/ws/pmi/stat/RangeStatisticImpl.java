/*
 * Stand-in for WebSphere's PMI RangeStatisticImpl: a level whose mean over time
 * is held.
 */
package com.ibm.ws.pmi.stat;

public class RangeStatisticImpl extends StatisticImpl {

	private final double mean;

	public RangeStatisticImpl(String name, double mean) {
		super(name);
		this.mean = mean;
	}

	public double getMean() {
		return mean;
	}
}
