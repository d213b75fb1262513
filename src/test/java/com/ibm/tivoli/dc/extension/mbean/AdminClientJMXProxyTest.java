/*
 * Checks that AdminClientJMXProxy passes queryNames, invoke and setAttribute through an
 * AdminClient to the MBean server it wraps. The target is a RequestAggregatorMain registered under
 * the request aggregator's name.
 */
package com.ibm.tivoli.dc.extension.mbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ibm.tivoli.itcam.toolkit.ra.RequestAggregatorMain;
import com.ibm.websphere.management.AdminClient;

import java.io.File;
import java.util.Collections;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

public class AdminClientJMXProxyTest {

	@Test
	public void proxiesJMXCallsThroughTheAdminClient() throws Exception {
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		ObjectName name = new ObjectName("ITCAMToolkit:type=ITCAMToolkit,name=RequestAggregatorMain");
		server.registerMBean(new RequestAggregatorMain(new File("requests.txt")), name);
		IJMXProxy proxy = new AdminClientJMXProxy(new AdminClient(server));

		// The pattern's trailing wildcard matches the one registered bean. registerClient returns
		// 1 because the aggregator pre-increments a counter that starts at 0.
		assertEquals(Collections.singleton(name), proxy.queryNames(new ObjectName("*:name=RequestAggregatorMain,*"), null));
		assertEquals(Integer.valueOf(1), proxy.invoke(name, "registerClient", null, null));
		proxy.setAttribute(name, new Attribute("CollectLevel", Integer.valueOf(2)));
		assertEquals(Integer.valueOf(2), server.getAttribute(name, "CollectLevel"));
		// An operation the bean lacks is expected to give null through the proxy, not an
		// exception.
		assertNull(proxy.invoke(name, "noSuchOperation", null, null));
	}
}
