/*
 * Static helpers that run shell commands through Runtime.exec and read their output. ping and
 * isPortUsed each start a process, log its standard output line by line, and then release it by
 * closing its streams, destroying it and waiting for it to end. isPortUsed parses netstat lines to
 * decide whether a port is busy. getAvailablePort returns the fixed default port.
 */
package com.galtaria.webserver.server;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * A set of shell commands
 * 
 */
public final class ShellCommands {
	private static final String TAG = ShellCommands.class.getSimpleName();

	// server port
	private static final int DEFAULT_PORT = 48080;
	// socket status
	static final String STATE_ESTABLISHED = "ESTABLISHED";
	static final String STATE_CLOSE_WAIT = "CLOSE_WAIT";
	static final String STATE_TIME_WAIT = "TIME_WAIT";
	static final String STATE_LISTEN = "LISTEN";
	static final String STATE_CLOSE = "CLOSE";

	/**
	 * To pass a shell command 
	 * @param cmd The command to be executed
	 * @return Process The execution process
	 * @throws IOException
	 */
	public static Process exec(String cmd) throws IOException {
		return Runtime.getRuntime().exec(cmd);
	}

	public static void ping(String domain) {

		InputStream is = null;
		Process proc = null;
		// "-c 4" sends four echo requests, so the read loop ends when ping exits.
		String cmd = "ping -c 4 " + domain;
		try {
			proc = exec(cmd);
			is = proc.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while (((line = reader.readLine()) != null)) {
				Log.d(TAG, line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			release(proc);
		}
	}

	public static boolean isPortUsed(int port) {
		InputStream is = null;
		Process proc = null;
		String cmd = "netstat -pan | grep " + port;
		try {
			// Run through "sh -c" because the pipe into grep needs a shell to interpret it.
			proc = Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd });
			is = proc.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while ((line = reader.readLine()) != null) {
				Log.d(TAG, line);
				// netstat -pan | grep 48080
				//
				// TCP 127.0.0.1:48080 127.0.0.1:65413 TIME_WAIT
				// 0
				// TCP 127.0.0.1:48080 127.0.0.1:65445
				// ESTABLISHED 696/BestPayService
				// TCP 127.0.0.1:48080 127.0.0.1:65454
				// ESTABLISHED 696/BestPayService
				// TCP 127.0.0.1:48080 127.0.0.1:65504 ESTABLISHED
				// 696/BestPayService
				// 48080端口可能被TIME_WAIT占用
				StringTokenizer st = new StringTokenizer(line);
				// Skips lines with fewer than five fields; after the protocol and two queue
				// columns, fields four and five are the local and foreign addresses.
				if (st.countTokens() < 5) {
					continue;
				}
				st.nextToken();
				st.nextToken();
				st.nextToken();
				String localAddress = st.nextToken();
				String foreignAddress = st.nextToken();
				String state;
				try {
					// A line with exactly five fields has no state token; the exception is caught
					// and the line counts as ESTABLISHED.
					state = st.nextToken();
				} catch (Exception e) {
					e.printStackTrace();
					state = STATE_ESTABLISHED;
				}

				String resultString = ":" + Integer.valueOf(port).toString();
				// Only ESTABLISHED, TIME_WAIT and LISTEN mean in use; CLOSE_WAIT and CLOSE lines
				// are passed over.
				if ((foreignAddress.endsWith(resultString) || localAddress.endsWith(resultString))
						&& (STATE_ESTABLISHED.equals(state) || STATE_TIME_WAIT.equals(state) || STATE_LISTEN.equals(state))) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			release(proc);
		}

		return false;
	}

	public static int getAvailablePort() {
		// Returns the constant without consulting isPortUsed.
		return DEFAULT_PORT;
	}

	private static void release(Process proc) {
		if (proc == null)
			return;
		try {
			// Closes the pipes this class never reads before destroy; waitFor then waits until the
			// process has ended.
			proc.getOutputStream().close();
			proc.getErrorStream().close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		proc.destroy();
		try {
			proc.waitFor();
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}
}
