/*
 * Uploads one local file to the remote directory in binary, passive mode and returns whether the
 * server accepted it; any exception is printed and ends as false. The host comes from
 * AppConfig.host. When that value contains a slash, the port is first read as an integer over HTTP
 * from the same value with /port appended.
 */
package com.quareto.custo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpUploader {
	public FTPClient client = null;

	String remoteDir = "/uploads";

	/**
	 * file is the local path to read, and filename is the name it gets inside remoteDir. Each call
	 * replaces client with a new FTPClient.
	 */
	public boolean uploadFile(String file,String filename) {
		client = new FTPClient();
		boolean success = false;
		try {
			// The one setting (AppConfig.host): with custo.host set the name comes as host:port/ftp.example, and the
			// replacement there answers its FTP port at .../ftp.example/port; unset, ftp.example:21 as before.
			String server = AppConfig.host("ftp.example");
			int port = 21;
			if (server.contains("/")) {
				try (java.util.Scanner portScanner = new java.util.Scanner(new java.net.URL(AppConfig.httpPrefix + server + "/port").openStream())) {
					port = portScanner.nextInt();
				}
				// Keeps only the text before the first colon, e.g. "h:8080/x" becomes "h", so
				// connect gets a bare host name.
				server = server.substring(0, server.indexOf(':'));
			}
			client.connect(server,port);
			client.login("uploader@ftp.example", "FTP_PASSWORD_PLACEHOLDER");
			client.changeWorkingDirectory(remoteDir); 
			client.setFileType(FTP.BINARY_FILE_TYPE);
			File input = new File(file);
			BufferedInputStream buffIn=null;
			buffIn=new BufferedInputStream(new FileInputStream(input), 8192);
			try {
				client.enterLocalPassiveMode();
				success = client.storeFile(filename, buffIn);
			} finally {
				buffIn.close();
			}
			client.logout();
			client.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs after failures too, so a connection left open by a failed login or store is
			// closed; errors from that close are dropped.
			if (client.isConnected()) {
				try {
					client.disconnect();
				} catch (java.io.IOException ignored) {
				}
			}
		}
		return success;

	}
}
