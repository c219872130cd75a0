/*
 * Callback contract that receives a download request together with its task result.
 */
package app.download.callback;

import app.download.model.DownloadRequest;
import app.download.model.TaskResult;

public interface ResultCallback {
	void onResult(DownloadRequest request, TaskResult result);
}
