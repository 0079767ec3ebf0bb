/*
 * Receives whether an asynchronous log file write reported success.
 */
package com.eldatix.log.upload;

public interface UploadCallback
{
	void onFinished(boolean success);
}
