/*
 * Stand-in for WebSphere's PMI AverageStatisticImpl: the number of samples
 * taken and their total.
 */
package com.ibm.ws.pmi.stat;

public class AverageStatisticImpl extends StatisticImpl {

	private final long count;
	private final double total;

	public AverageStatisticImpl(String name, long count, double total) {
		super(name);
		this.count = count;
		this.total = total;
	}

	public long getCount() {
		return count;
	}

	public double getMean() {
		return count == 0 ? 0 : total / count;
	}
}
