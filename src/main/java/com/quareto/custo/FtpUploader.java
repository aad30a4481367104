package com.quareto.custo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FtpUploader {
	public FTPClient client = null;

	String remoteDir = "/uploads";

	public boolean uploadFile(String file,String filename) {
		client = new FTPClient();
		boolean success = false;
		try {
			client.connect("ftp.example",21);
			client.login("uploader@ftp.example", "FTP_PASSWORD_PLACEHOLDER");
			client.changeWorkingDirectory(remoteDir); 
			client.setFileType(FTP.BINARY_FILE_TYPE);
			File input = new File(file);
			BufferedInputStream buffIn=null;
			buffIn=new BufferedInputStream(new FileInputStream(input), 8192);
			client.enterLocalPassiveMode();
			success = client.storeFile(filename, buffIn);
			buffIn.close();
			client.logout();
			client.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;

	}
}
