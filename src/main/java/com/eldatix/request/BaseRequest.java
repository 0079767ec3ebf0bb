/*
 * Fixes the HttpRequest response type to StorageFile and adds no members of its own.
 */
package com.eldatix.request;

import com.eldatix.disk.task.StorageFile;

public abstract class BaseRequest extends HttpRequest<StorageFile> {
}
