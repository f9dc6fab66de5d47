/*
 * Downloads a contract PDF to external storage on the calling thread. It sets activity.pdfFile
 * from a name taken from the URL, streams the body into it in 1024-byte chunks, and then posts
 * MSG_OPEN_PDF, or MSG_LOAD_FAILED on any exception.
 */
package com.elvorix.activity;

import android.text.TextUtils;

import com.elvorix.util.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 合同下载task
 * 
 */
class ContractDownloadTask implements Runnable {
	final ContractActivity activity;
	final String url;
	ContractDownloadTask(ContractActivity activity,String url){
		this.activity=activity;
		this.url=url;
	}
	@Override
	public void run() {
		String fileNamePdf = "document";
		if (!TextUtils.isEmpty(url)) {
			// The name is the text after the last '=', so ...?id=42 gives 42.pdf; an empty URL, or
			// one without '=', gives document.pdf.
			if (url.contains("=")) {
				fileNamePdf = url.substring(url.lastIndexOf("=") + 1);
			}
		}
		activity.pdfFile = FileUtils.getExternalStorage(fileNamePdf + ".pdf");
		// Any older copy is deleted, so the download starts from an empty file.
		if (activity.pdfFile.exists()) {
			activity.pdfFile.delete();
		}
		try {
			URL pdfUrl = new URL(url);
			URLConnection urlConnection = pdfUrl.openConnection();
			urlConnection.getContentLength();
			InputStream inputstream = urlConnection.getInputStream(); // 获取文件流
			byte[] buffer = new byte[1024];
			int len = 0;
			OutputStream output = new FileOutputStream(activity.pdfFile);
			while ((len = inputstream.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.close();
			inputstream.close();
			activity.handler.sendEmptyMessage(ContractActivity.MSG_OPEN_PDF);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(ContractActivity.MSG_LOAD_FAILED);
			return;
		}
	}

}
