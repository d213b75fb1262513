/*
 * Stand-in for the Tivoli Universal Agent's socket data provider, a host of the
 * extension: it accepts the feeder's connections one after another and prints
 * every line it receives. Usage: UniversalAgent <port>
 */
package com.ibm.tivoli.ua;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class UniversalAgent {

	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
		System.out.println("Universal Agent listening on port " + server.getLocalPort());
		for (;;) {
			Socket socket = server.accept();
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null)
				System.out.println(line);
			socket.close();
		}
	}
}
