package com.ucweb.common.util.storage;

/**
 * Plain holder for the total and available byte counts of a path.
 */
public final class StorageStats {

	public long totalBytes;
	public long availableBytes;
}
