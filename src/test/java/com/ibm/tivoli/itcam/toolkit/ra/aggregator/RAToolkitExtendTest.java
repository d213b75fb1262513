/*
 * Registers RAToolkitExtend on a fresh MBean server over a temporary collector home. It checks the
 * attributes for home, version and runtime name, and the operations that read, write and list
 * files. It also checks that initialize starts the statistics update thread with a default
 * frequency.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.tivoli.dc.extension.CollectorHome;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RAToolkitExtendTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * JMX signatures for operations that take a path, or a path and a byte array; [B is the JVM
	 * name of byte[].
	 */
	private static final String[] NAME = { "java.lang.String" };
	private static final String[] NAME_AND_DATA = { "java.lang.String", "[B" };

	@Test
	public void offersTheAdminConsoleItsOperations() throws Exception {
		File home = folder.getRoot();
		File runtime = CollectorHome.runtimeFolder(home);
		CollectorHome.write(new File(home, "itcamdc/etc/version.properties"),
				"probe.release.version=6.1\nprobe.ptf.version=2\nprobe.patch.level=3\n");
		MBeanServer server = MBeanServerFactory.newMBeanServer();
		ObjectName name = new ObjectName("ITCAMToolkit:type=RAToolkitExtend");
		server.registerMBean(new RAToolkitExtend(), name);

		assertEquals(home.getPath(), server.getAttribute(name, "DcHome"));
		// Release 6.1 is widened to 6.1.0 before ptf 2 and patch 3 are appended.
		assertEquals("6.1.0.2.3", server.getAttribute(name, "DcVersion"));
		assertFalse(CollectorHome.isOpen(new File(home, "itcamdc/etc/version.properties")));
		assertEquals("was.node1.server1", server.getAttribute(name, "RuntimeName"));

		String config = new File(runtime, "ccm_ua.properties").getPath();
		// The second write backs up the first. Line ends are stored as \n with a trailing newline,
		// so host=a\r\nport=1 becomes host=a\nport=1\n.
		server.invoke(name, "setConfigFile", new Object[] { config, "host=a\r\nport=1".getBytes() }, NAME_AND_DATA);
		server.invoke(name, "setConfigFile", new Object[] { config, "host=b".getBytes() }, NAME_AND_DATA);
		assertEquals("host=b\n", new String((byte[]) server.invoke(name, "getConfigFile", new Object[] { config }, NAME)));
		// Binary code must come back byte for byte, with 0xff and \r\n untouched, unlike config
		// text.
		byte[] code = { 0, 1, (byte) 0xff, '\r', '\n' };
		String lib = new File(runtime, "lib.jar").getPath();
		server.invoke(name, "updateBinaryCode", new Object[] { lib, code }, NAME_AND_DATA);
		assertArrayEquals(code, (byte[]) server.invoke(name, "getConfigFile", new Object[] { lib }, NAME));

		// The listing has no set order, so it is sorted. It should hold the config, one numbered
		// .bak copy with the first text, and lib.jar.
		String[] files = (String[]) server.invoke(name, "getFileList", new Object[] { runtime.getPath() }, NAME);
		Arrays.sort(files);
		assertEquals(3, files.length);
		assertEquals("ccm_ua.properties", files[0]);
		assertTrue(files[1], files[1].matches("ccm_ua\\.properties\\.\\d+\\.bak"));
		assertEquals("host=a\nport=1\n", new String((byte[]) server.invoke(name, "getConfigFile",
				new Object[] { new File(runtime, files[1]).getPath() }, NAME)));
		assertEquals("lib.jar", files[2]);
		// Listing a plain file rather than a folder gives null.
		assertNull(server.invoke(name, "getFileList", new Object[] { lib }, NAME));
	}

	@Test
	public void startsTheStatisticsUpdateWithoutItsFrequencySetting() throws Exception {
		// No camtoolkitprofiles.properties is written, so the frequency setting is absent.
		CollectorHome.runtimeFolder(folder.getRoot());
		RAToolkitExtend ratoolkit = new RAToolkitExtend();
		MBeanServerFactory.newMBeanServer().registerMBean(ratoolkit, new ObjectName("ITCAMToolkit:type=RAToolkitExtend"));
		ratoolkit.initialize();

		// One spare array slot covers a thread started between activeCount and enumerate.
		Thread[] threads = new Thread[Thread.activeCount() + 1];
		List names = new ArrayList();
		for (int i = Thread.enumerate(threads) - 1; i >= 0; i--)
			names.add(threads[i].getName());
		assertTrue(names.toString(), names.contains("RAMBeanUpdateThread"));
		// Without the setting the frequency is expected to fall back to 60.
		assertEquals(60, RAToolkitExtend.frequency);
	}
}
