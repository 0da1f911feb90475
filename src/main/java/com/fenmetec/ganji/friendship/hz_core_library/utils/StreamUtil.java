/*
 * Reads an input stream to its end into memory in 4096-byte chunks, and can decode the bytes as
 * UTF-8 text; the stream is not closed here.
 */
package com.fenmetec.ganji.friendship.hz_core_library.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流读取
 */
public class StreamUtil {

	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	public static String readStringFromInputStream(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}
}
