/*
 * Marks files for a bulk delete by exact name: accept returns true only for a file whose name
 * equals an entry of the given list, and a null list matches nothing.
 */
package com.eldatix.log.upload;

import android.text.TextUtils;

import com.eldatix.disk.FileAcceptor;
import com.eldatix.disk.task.FileOperation;

import java.io.File;
import java.util.ArrayList;

class DeleteFilesTask extends LogFileTask implements FileAcceptor
{
	private ArrayList<String> fileNames;

	public DeleteFilesTask(String dir, ArrayList<String> fileNames, FileOperation fileOperation)
	{
		super(dir, null, fileOperation);
		this.fileNames = fileNames;
	}

	@Override
	public boolean accept(File file)
	{
		// 判断为空
		if (this.fileNames == null)
			return false;
		// A null file or an empty name never matches, and the match is case-sensitive.
		if (file != null)
		{
			String fileName = file.getName();
			if (!TextUtils.isEmpty(fileName))
			{
				for (String name : fileNames)
				{
					if (fileName.equals(name))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

}
