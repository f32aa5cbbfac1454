/*
 * Writes bytes into a memory-mapped region of a file channel. map must run before any write,
 * because writes go into the buffer that map creates. close forces the mapped contents out to the
 * file and closes the channel.
 */
package com.uc.quark.filedownloader.services.io;

import android.util.Log;

import com.uc.quark.filedownloader.config.DownloaderConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class MappedFileOutputStream extends OutputStream {
	private MappedByteBuffer buffer;
	private FileChannel channel;

	public MappedFileOutputStream(FileChannel channel) {
		this.channel = channel;
	}

	public synchronized MappedFileOutputStream map(FileChannel.MapMode mode,
			long position, long size) throws IOException {
		if (DownloaderConfig.DEBUG) {
			Log.e("orin", "map -- >  position = " + position + "     size = "
					+ size);
		}
		// Each call replaces the previous mapping, so later writes start at the beginning of the
		// new region.
		buffer = channel.map(mode, position, size);
		return this;
	}

	@Override
	public void write(int oneByte) throws IOException {
		write(new byte[]{(byte) oneByte}, 0, 1);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		// put throws BufferOverflowException once the writes go past the size that was mapped.
		this.buffer.put(ByteBuffer.wrap(buffer, offset, count));
	}

	@Override
	public void close() throws IOException {
		super.close();
		buffer.force();
		((Buffer) buffer).clear();
		channel.close();
	}
}
