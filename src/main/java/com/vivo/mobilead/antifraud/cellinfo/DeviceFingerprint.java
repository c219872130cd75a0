/*
 * Builds a string of per-check flags describing the running device. The checks look for listed
 * paths on disk, scan one file's text for listed markers, and compare Build fields and the two
 * arguments against decoded constants. collectInfo is the entry point: it runs the checks in a
 * fixed order and maps each boolean through flagText, so each segment's position identifies its
 * check. The helper checks catch their own exceptions and report false.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Build;

import com.vivo.mobilead.antifraud.util.BytesEncoder;

import java.io.File;
import java.io.FileInputStream;

public final class DeviceFingerprint {

	private static String cachedInfo = "";

	private static final String[] rootPaths = {};

	private static final String[] procMarkers = {};

	private static final String[] emulatorPaths = {};

	private static final String[] emulatorProducts = {};

	// Concatenates one flag string per device check, in a fixed order.
	public static String collectInfo(String networkOp, String queueName) {
		// The fourth segment is a constant false, so it always emits the false text and keeps the
		// later segments in their positions. The sixth is true when any of seven Build fields
		// equals its decoded constant; the decoded value is the receiver, so a null field compares
		// false instead of throwing.
		return new StringBuilder().append(flagText(hasSuFile()))
				.append(flagText(hasCpuMarker()))
				.append(flagText(hasEmulatorFiles()))
				.append(flagText(false))
				.append(flagText(isEmulatorName(networkOp)))
				.append(flagText(StringDecryptor.decryptToString(new byte[] {}, 121).equals(Build.BOARD)
						|| StringDecryptor.decryptToString(new byte[] {}, 102).equals(Build.BOOTLOADER)
						|| StringDecoder.decodeToString(new byte[] {}, 38).equals(Build.BRAND)
						|| StringDecoder.decodeToString(new byte[] {}, 65).equals(Build.DEVICE)
						|| StringDecryptor.decryptToString(new byte[] {}, 8).equals(Build.MODEL)
						|| StringDecryptor.decryptToString(new byte[] {}, 76).equals(Build.PRODUCT)
						|| StringDecoder.decodeToString(new byte[] {}, 118).equals(Build.HARDWARE)))
				.append(flagText(isGenericName(queueName)))
				.toString();
	}

	private static String flagText(boolean flag) {
		// Each flag becomes one of two decoded strings, so every segment has one of two values.
		return flag ? StringDecryptor.decryptToString(new byte[] {}, 208) : StringDecryptor.decryptToString(new byte[] {}, 178);
	}

	private static boolean isGenericName(String queueName) {
		try {
			// Only the argument is lowercased before the exact comparison; a null argument throws
			// NullPointerException, which is caught and gives false.
			return queueName.toLowerCase().equals(StringDecoder.decodeToString(new byte[] {}, 254));
		} catch (Exception e) {
			return false;
		}
	}

	private static boolean isEmulatorBuild() {
		String board = Build.BOARD;
		String bootloader = Build.BOOTLOADER;
		String brand = Build.BRAND;
		String device = Build.DEVICE;
		String hardware = Build.HARDWARE;
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		// Short-circuits on the first of seven fields that matches. The decoded constant is the
		// receiver, so a null Build field gives false.
		return StringDecoder.decodeToString(new byte[] {}, 113).equals(board)
				|| StringDecryptor.decryptToString(new byte[] {}, 14).equals(bootloader)
				|| StringDecryptor.decryptToString(new byte[] {}, 82).equals(brand)
				|| StringDecoder.decodeToString(new byte[] {}, 187).equals(device)
				|| StringDecoder.decodeToString(new byte[] {}, 246).equals(model) || StringDecryptor.decryptToString(new byte[] {}, 199).equals(product)
				|| StringDecryptor.decryptToString(new byte[] {}, 40).equals(hardware);
	}

	private static boolean hasSuFile() {
		try {
			String[] arrs;
			// Returns true at the first path that exists; a SecurityException from exists is
			// caught and gives false.
			for (int len = (arrs = rootPaths).length, i = 0; i < len; i++) {
				String path = arrs[i];
				if (new File(path).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static boolean isEmulatorName(String networkOp) {
		try {
			String[] arrs;
			for (int len = (arrs = emulatorProducts).length, i = 0; i < len; i++) {
				String product = arrs[i];
				// equalsIgnoreCase returns false for a null argument, so a null networkOp matches
				// nothing.
				if (product.equalsIgnoreCase(networkOp)) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	private static boolean hasEmulatorFiles() {
		try {
			String[] arrs;
			for (int len = (arrs = emulatorPaths).length, i = 0; i < len; i++) {
				String path = arrs[i];
				// Same first-hit rule as hasSuFile, applied to a separate path list.
				if (new File(path).exists()) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	};
	private static boolean isUnsupportedCheck() {
		return false;
	}

	private static boolean hasCpuMarker() {
		try {
			File cpuInfo = new File(StringDecoder.decodeToString(new byte[] {}, 31));
			if (cpuInfo.exists() && cpuInfo.canRead()) {
				// The buffer is sized from the reported file length and decoded with the platform
				// default charset before the marker search.
				byte[] buffer = new byte[(int) cpuInfo.length()];
				FileInputStream fis = null;
				try {
					fis = new FileInputStream(cpuInfo);
					fis.read(buffer);
					String content = new String(buffer);
					for (int i = 0; i < procMarkers.length; i++) {
						if (content.contains(procMarkers[i])) {
							return true;
						}
					}
				} catch (Exception e) {
				} finally {
					// Runs even after an early return true, so the stream is closed on every path.
					BytesEncoder.closeQuietly(fis);
				}
			}
		} catch (Throwable e) {
		}
		return false;
	};

}
