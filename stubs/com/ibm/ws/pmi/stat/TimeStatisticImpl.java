/*
 * Stand-in for WebSphere's PMI TimeStatisticImpl: an average statistic of
 * elapsed times.
 */
package com.ibm.ws.pmi.stat;

public class TimeStatisticImpl extends AverageStatisticImpl {

	public TimeStatisticImpl(String name, long count, double total) {
		super(name, count, total);
	}
}
