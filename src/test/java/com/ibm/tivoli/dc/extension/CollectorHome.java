package com.ibm.tivoli.dc.extension;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A temporary itcam61.home for the tests, named by the system properties that
 * the extension reads.
 */
public class CollectorHome {

	/** Points the system properties at home and returns its runtime folder. */
	public static File runtimeFolder(File home) {
		System.setProperty("itcam61.home", home.getPath());
		System.setProperty("appserver.platform", "was");
		System.setProperty("am.nodename", "node1");
		System.setProperty("am.appserver", "server1");
		new File(home, "itcamdc/etc").mkdirs();
		File runtime = new File(home, "runtime/was.node1.server1");
		runtime.mkdirs();
		return runtime;
	}

	public static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
}
