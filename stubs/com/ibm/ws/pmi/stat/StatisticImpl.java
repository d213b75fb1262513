/*
 * Stand-in for WebSphere's PMI StatisticImpl: the base of the statistic value
 * holders, holding the statistic's name.
 */
package com.ibm.ws.pmi.stat;

import com.ibm.websphere.pmi.stat.WSStatistic;

public abstract class StatisticImpl implements WSStatistic {

	private final String name;

	protected StatisticImpl(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
