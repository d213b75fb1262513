/*
 * Stand-in for WebSphere's PMI CountStatisticImpl: a counter.
 */
package com.ibm.ws.pmi.stat;

public class CountStatisticImpl extends StatisticImpl {

	private final long count;

	public CountStatisticImpl(String name, long count) {
		super(name);
		this.count = count;
	}

	public long getCount() {
		return count;
	}
}
