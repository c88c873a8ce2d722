package kfpt.utils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a page and returns its text. When the page can't be had, it returns what was read, so
 * the callers' parsers find nothing and show their failure text.
 */
public class HttpDownloader {

	// 按 UTF-8（Android 的默认编码）读取网页
	public String download(String urlStr) {
		return download(urlStr, "UTF-8");
	}

	// 按指定编码读取网页源码
	public String download(String urlStr, String charset) {
		StringBuilder sb = new StringBuilder();
		try {
			// Any failure, including an HTTP error status or an unknown charset name, is caught
			// below, and the method returns the text read up to that point.
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			Reader in = new InputStreamReader(conn.getInputStream(), charset);
			char[] buf = new char[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				sb.append(buf, 0, n);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
