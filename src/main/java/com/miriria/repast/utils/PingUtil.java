/*
 * Runs a command as a child process and returns its collected standard output. Failure messages
 * starting with "failed~" are returned for a nonzero exit, an IOException or an interruption.
 * pingAvg keeps only the text from "rtt" onward.
 */
package com.miriria.repast.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtil {
	public static String ping(String command){
		Process process;
		String result=null;
		try {
			StringBuffer  output = new StringBuffer();
			// Runtime.exec splits the command on whitespace and runs it without a shell, so pipes
			// and quoting are not interpreted.
			process = Runtime.getRuntime().exec(command);
			BufferedReader  reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line;
			// Standard output is read to its end before waitFor. Standard error is never read.
			while ((line = reader.readLine()) != null) {
				output.append(line).append("\n");
			}
			// A nonzero exit code discards any output read and returns the fixed failure text.
			if (process.waitFor() == 0) {
				result=output.toString();
			}
			else {
				result="failed~ cannot reach the IP address";
			}
		} catch (IOException e) {
			result="failed~ IOException";
		} catch (InterruptedException e) {
			result="failed~ InterruptedException";
		}
		finally{

			LogUtil.logD("TTT", "result = "+ result);
		}
		return result;
	}
	public static String pingAvg(String command)
	{
		// Every return path of ping sets result, so it is never null here.
		String ping=ping(command);
		// Without an "rtt" line (every "failed~" result among them) the output is returned as it is.
		return ping.contains("rtt") ? ping.substring(ping.indexOf("rtt")) : ping;
	}
}
