/*
 * Collects a request's form fields and upload streams in insertion order. AsyncHttpClient asks
 * isMultipart, then writes either toFormBody's urlencoded text or writeMultipart's parts, with
 * text fields first and then each stream as a file part. Writing a multipart body consumes and
 * closes the streams, so an instance with streams can be sent only once.
 */
package cn.beldavel.android.net.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：文字参数，以及上传的文件和数据流。含文件或数据流时以 multipart/form-data 发送。
 */
public class RequestParams {

	/**
	 * Linked maps keep the order of the add calls, which is the order fields appear in the body.
	 */
	final Map<String, String> params = new LinkedHashMap<String, String>();

	final Map<String, InputStream> streams = new LinkedHashMap<String, InputStream>();

	/**
	 * Keyed by the same names as streams; each addStream writes both maps.
	 */
	final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	/**
	 * A null value leaves the parameter out; a repeated name keeps the last value.
	 */
	public RequestParams addParam(String name, String value) {
		if (value != null) {
			params.put(name, value);
		}
		return this;
	}

	/**
	 * The file is opened at once, so it may be deleted before the request is sent.
	 */
	public RequestParams addFile(String name, File file) throws FileNotFoundException {
		return addStream(name, new FileInputStream(file), file.getName());
	}

	public RequestParams addStream(String name, InputStream stream) {
		// The part name doubles as the file name.
		return addStream(name, stream, name);
	}

	public RequestParams addStream(String name, InputStream stream, String fileName) {
		// A repeated name replaces the earlier stream and file name.
		streams.put(name, stream);
		fileNames.put(name, fileName);
		return this;
	}

	boolean isMultipart() {
		return !streams.isEmpty();
	}

	/** application/x-www-form-urlencoded body, UTF-8. */
	String toFormBody() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Example: a="x y" and b="1" give a=x+y&b=1, since URLEncoder turns a space into +.
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/** multipart/form-data body; the streams are read to their end and closed. */
	void writeMultipart(OutputStream out, String boundary) throws IOException {
		try {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write(entry.getValue().getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, InputStream> entry : streams.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"; filename=\"" + fileNames.get(entry.getKey())
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = entry.getValue();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter is the boundary with two trailing dashes.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		} finally {
			// Closes every stream even when a write fails partway, ignoring close errors so the
			// original exception propagates.
			for (InputStream in : streams.values()) {
				try {
					in.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
