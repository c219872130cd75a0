/*
 * Plain holder for the outcome of a download task: an id plus title, state, URL, save path, MIME
 * type, ETag and file name, all kept as strings behind getters and setters. An instance is handed,
 * with its request, to ResultCallback.onResult.
 */
package app.download.model;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

public class TaskResult {
	public String taskId;
	public String title;
	public String state;
	public String url;
	public String savePath;
	public String mimeType;
	public String etag;
	public String fileName;

	/**
	 * Sets only the task id; every other field stays null until its setter is called.
	 */
	public TaskResult(String s) {
		taskId = s;
	}

	public void setState(String s) {
		state = s;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setEtag(String s) {
		etag = s;
	}

	public void setTitle(String s) {
		title = s;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setUrl(String s) {
		url = s;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getUrl() {
		return url;
	}

	public String getEtag() {
		return etag;
	}

	public String getState() {
		return state;
	}

	public void setTaskId(String s) {
		taskId = s;
	}

	public void setMimeType(String s) {
		mimeType = s;
	}

	public String getTitle() {
		return title;
	}

	public void setFileName(String s) {
		fileName = s;
	}

	public void setSavePath(String s) {
		savePath = s;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * The no-argument form leaves even the task id null, so getTaskId returns null until setTaskId
	 * is called.
	 */
	public TaskResult() {
	}

	@Override
	public String toString() {
		// field labels are kept encoded and decoded at runtime
		return StringDecryptor.decrypt(new byte[]{}, 152) + taskId + '\'' + StringDecoder.decode(new byte[]{}, 225) + title + '\'' + StringDecoder.decode(new byte[]{}, 132) + state + '\'' + StringDecryptor.decrypt(new byte[]{}, 142) + url + '\'' + StringDecoder.decode(new byte[]{}, 202) + savePath + '\'' + StringDecryptor.decrypt(new byte[]{}, 86) + mimeType + '\'' + StringDecryptor.decrypt(new byte[]{}, 108) + etag + '\'' + StringDecoder.decode(new byte[]{}, 83) + fileName + '\'' + '}';
	}
}
