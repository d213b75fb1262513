package com.ibm.tivoli.dc.extension;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A temporary itcam61.home for the tests, named by the system properties that
 * the extension reads.
 */
public class CollectorHome {

	/** Points the system properties at home and returns its runtime folder. */
	public static File runtimeFolder(File home) {
		// These properties name the runtime folder below: "was.node1.server1", the RuntimeName
		// that RAToolkitExtendTest expects.
		System.setProperty("itcam61.home", home.getPath());
		System.setProperty("appserver.platform", "was");
		System.setProperty("am.nodename", "node1");
		System.setProperty("am.appserver", "server1");
		// The tests write camtoolkitprofiles.xml and version.properties here, so the folder must
		// exist before they do.
		new File(home, "itcamdc/etc").mkdirs();
		File runtime = new File(home, "runtime/was.node1.server1");
		runtime.mkdirs();
		return runtime;
	}

	/**
	 * Overwrites the file in the platform's default charset.
	 */
	public static void write(File file, String text) throws IOException {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}

	/** Whether this JVM holds the file open, as /proc/self/fd lists it. */
	public static boolean isOpen(File file) throws IOException {
		// This needs a /proc file system; where there is none, listFiles gives null and the loop
		// throws.
		File[] descriptors = new File("/proc/self/fd").listFiles();
		for (int i = 0; i < descriptors.length; i++) {
			try {
				// A descriptor can close between listing and reading its link, so that IOException
				// is skipped.
				if (Files.readSymbolicLink(descriptors[i].toPath()).equals(file.getCanonicalFile().toPath()))
					return true;
			} catch (IOException closed) {
			}
		}
		return false;
	}
}
