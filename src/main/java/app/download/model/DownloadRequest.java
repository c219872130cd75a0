/*
 * Mutable description of one download, made up of URL, target path, file name, cancel flag and
 * numeric status, built through a nested builder. The builder's chained setters fill its public
 * fields, and build() passes the builder to the constructor, which reads each field back through
 * the builder's static accessors. The builder has no file-name setter, so a built request holds
 * whatever the builder's fileName field held, null unless assigned directly, until setFileName is
 * called on the request.
 */
package app.download.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class DownloadRequest {
	public String url;
	public String path;
	public String fileName;
	public boolean cancelled;
	public int status;

	public void setFileName(String s) {
		fileName = s;
	}

	public String getPath() {
		return path;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public int getStatus() {
		return status;
	}

	public void setPath(String s) {
		path = s;
	}

	public String getFileName() {
		return fileName;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		// field labels are kept encoded and decoded at runtime
		return StringDecoder.decode(new byte[]{}, 149) + status + StringDecryptor.decrypt(new byte[]{}, 59) + url + '\'' + StringDecoder.decode(new byte[]{}, 244) + cancelled + StringDecryptor.decrypt(new byte[]{}, 29) + path + '\'' + StringDecryptor.decrypt(new byte[]{}, 79) + fileName + '\'' + '}';
	}

	/**
	 * The -1 and false assigned first are overwritten at once, so the values seen after
	 * construction are always the builder's, including its own defaults.
	 */
	public DownloadRequest(Builder builder) {
		status = -1;
		cancelled = false;
		status = Builder.getStatus(builder);
		url = Builder.getUrl(builder);
		cancelled = Builder.isCancelled(builder);
		path = Builder.getPath(builder);
		fileName = Builder.getFileName(builder);
	}

	public static class Builder {

		public String url;
		public String path;
		public String fileName;
		public boolean cancelled;
		public int status;

		public static boolean isCancelled(Builder builder) {
			return builder.cancelled;
		}

		public static String getUrl(Builder builder) {
			return builder.url;
		}

		public static int getStatus(Builder builder) {
			return builder.status;
		}

		public static String getPath(Builder builder) {
			return builder.path;
		}

		public static String getFileName(Builder builder) {
			return builder.fileName;
		}

		public Builder setStatus(int status) {
			this.status = status;
			return this;
		}

		public DownloadRequest build() {
			return new DownloadRequest(this);
		}

		public Builder setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
			return this;
		}

		public Builder setUrl(String s) {
			url = s;
			return this;
		}

		public Builder setPath(String s) {
			path = s;
			return this;
		}

		/**
		 * Status starts at -1 and cancelled at false, and both carry into the built request
		 * whenever setStatus or setCancelled was not called.
		 */
		public Builder() {
			status = -1;
			cancelled = false;
		}
	}
}
