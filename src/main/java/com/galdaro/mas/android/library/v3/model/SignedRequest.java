/*
 * Builds a signature string for a request. The header is an int packed from fixed fields plus
 * protocol and flags. It is pipe-joined with hex-rotated parts A–C and the formatted timestamp,
 * and then with the Base64 SHA-1 of the header, the raw parts and the timestamp concatenated
 * without separators.
 */
package com.galdaro.mas.android.library.v3.model;

import com.galdaro.mas.android.library.utils.HexRotator;
import com.galdaro.mas.android.library.v3.model.codec.PipeJoiner;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class

SignedRequest {

	private int protocol;
	private int flags;
	private String partA;
	private String partB;
	private String partC;
	private long timestampMillis;

	private int reserved = 0;
	private int headerVersion = 4;
	private int category = 1;
	private int subtype = 0;

	public SignedRequest setProtocol(int p) {
		protocol = p;
		return this;
	}

	public SignedRequest setFlags(int f) {
		flags = f;
		return this;
	}

	public SignedRequest setPartA(String a) {
		partA = a;
		return this;
	}

	public SignedRequest setPartB(String b) {
		partB = b;
		return this;
	}

	public SignedRequest setPartC(String c) {
		partC = c;
		return this;
	}

	public SignedRequest setTimestampMillis(long timestamp) {
		timestampMillis = timestamp;
		return this;
	}

	private static SimpleDateFormat dateFormat;

	public String formatTimestamp() {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss.SSS z", Locale.US);
		}
		// java.sql.Date extends java.util.Date, so the formatter accepts it; the output uses the
		// device's default time zone.
		return dateFormat.format(new Date(timestampMillis));
	}

	public String buildSignature() {

		// > Build contents
		String header = packHeader();
		String timestamp = formatTimestamp();

		String a = PipeJoiner.join(String.valueOf(reserved), header, HexRotator.rotateToHex(partA, 2), HexRotator.rotateToHex(partB, 2),
				partC == null ? null : HexRotator.rotateToHex(partC, 2), timestamp);
		// A null partC is left out here, while the rotated list above keeps a null slot for it.
		String b = header + partA + partB + (partC == null ? "" : partC) + timestamp;

		return PipeJoiner.join(a, encodeValue(b));
	}

	private String encodeValue(String value) {
		// SHA-1 gives 20 bytes, which Base64 turns into a 28-character string.
		return new String(Base64.encodeBase64(DigestUtils.sha1(value)));
	}

	private String packHeader() {

		/**
		 * Stores the HEADER VERSION in bits 29-31.
		 */
		int h = this.headerVersion << 29;

		/**
		 * Stores the REQUEST CATEGORY in bits 26-28.
		 */
		h |= this.category << 26;

		/**
		 * Stores the REQUEST SUBTYPE in bits 23-25.
		 */
		h |= this.subtype << 23;

		/**
		 * Stores the PROTOCOL VERSION in bits 15-22.
		 */
		h |= this.protocol << 15;

		/**
		 * Stores the FLAGS in bits 0-14.
		 */
		h |= this.flags;

		// Each field must fit its bit width, or it spills into the field above. With the defaults
		// (4, 1, 0) and protocol and flags 0, 4<<29 sets bit 31 and gives -2147483648; adding
		// 1<<26 = 67108864 gives "-2080374784".
		return String.valueOf(h);
	}
}
