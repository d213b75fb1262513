/*
 * Stand-in for WebSphere's PMI WSStatistic: one statistic of a WSStats.
 */
package com.ibm.websphere.pmi.stat;

public interface WSStatistic {
}
