/*
 * Stand-in for the ITCAM data collector, the host that loads the extension in
 * WebSphere: it registers the Perf and request aggregator stand-ins, then each
 * of the extension's management beans, and starts them.
 * Usage: DataCollector <PMI input file> <request input file>
 */
package com.ibm.tivoli.itcam.toolkit.ai.management;

import com.ibm.tivoli.dc.extension.mbean.PMIOverview;
import com.ibm.tivoli.itcam.toolkit.ra.RequestAggregatorMain;
import com.ibm.tivoli.itcam.toolkit.ra.aggregator.RAToolkitExtend;
import com.ibm.websphere.pmi.Perf;

import java.io.File;
import java.lang.management.ManagementFactory;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class DataCollector {

	public static void main(String[] args) throws JMException {
		start(ManagementFactory.getPlatformMBeanServer(), new File(args[0]), new File(args[1]));
	}

	public static void start(MBeanServer server, File pmiInput, File requestInput) throws JMException {
		server.registerMBean(new Perf(pmiInput), new ObjectName("WebSphere:type=Perf,name=PerfMBean"));
		server.registerMBean(new RequestAggregatorMain(requestInput),
				new ObjectName("ITCAMToolkit:type=ITCAMToolkit,name=RequestAggregatorMain"));
		manage(server, new PMIOverview(), new ObjectName("ITCAMToolkit:type=PMIOverview"));
		manage(server, new RAToolkitExtend(), new ObjectName("ITCAMToolkit:type=RAToolkitExtend"));
	}

	private static void manage(MBeanServer server, IManagementBean bean, ObjectName name) throws JMException {
		server.registerMBean(bean, name);
		bean.setObjectName(name);
		bean.initialize();
	}
}
