// Replacement for the video cache library's file cache: a random access file, under a temporary name until complete.
package com.danikula.videocache.file;

import com.danikula.videocache.Cache;
import com.danikula.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileCache implements Cache {

    private static final String TEMP_POSTFIX = ".download";

    private final DiskUsage diskUsage;
    private File file;
    private RandomAccessFile dataFile;

    public FileCache(File file, DiskUsage diskUsage) throws ProxyCacheException {
        // A null diskUsage is stored here without a check, so it fails only later at close or
        // complete, unlike the library, whose constructor throws NullPointerException.
        this.diskUsage = diskUsage;
        try {
            File directory = file.getAbsoluteFile().getParentFile();
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Can't create directory " + directory);
            }
            // An existing file under the final name is complete.
            boolean completed = file.exists();
            this.file = completed ? file : new File(directory, file.getName() + TEMP_POSTFIX);
            this.dataFile = new RandomAccessFile(this.file, completed ? "r" : "rw");
        } catch (IOException e) {
            throw new ProxyCacheException("Error using file " + file + " as disc cache", e);
        }
    }

    /** The file now holding the data: the temporary one until complete. */
    public synchronized File getFile() {
        return file;
    }

    /** Bytes stored. */
    @Override
    public synchronized long available() throws ProxyCacheException {
        try {
            return dataFile.length();
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading length of file " + file, e);
        }
    }

    /** Reads from offset; -1 past the end. */
    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            dataFile.seek(offset);
            return dataFile.read(buffer, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + length + " bytes at " + offset + " from " + file, e);
        }
    }

    @Override
    public synchronized void append(byte[] data, int length) throws ProxyCacheException {
        try {
            if (isCompleted()) {
                throw new ProxyCacheException("Error appending to " + file + ": the cache is complete");
            }
            dataFile.seek(dataFile.length());
            dataFile.write(data, 0, length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error writing " + length + " bytes to " + file, e);
        }
    }

    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            dataFile.close();
            diskUsage.touch(file);
        } catch (IOException e) {
            throw new ProxyCacheException("Error closing " + file, e);
        }
    }

    /** Complete: renames the temporary file to the final name and reopens it read-only. */
    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) {
            return;
        }
        String name = file.getName();
        File completed = new File(file.getParentFile(), name.substring(0, name.length() - TEMP_POSTFIX.length()));
        try {
            dataFile.close();
            if (!file.renameTo(completed)) {
                throw new IOException("Error renaming " + file + " to " + completed);
            }
            file = completed;
            dataFile = new RandomAccessFile(file, "r");
            diskUsage.touch(file);
        } catch (IOException e) {
            throw new ProxyCacheException("Error completing cache " + file, e);
        }
    }

    @Override
    public synchronized boolean isCompleted() {
        return !file.getName().endsWith(TEMP_POSTFIX);
    }
}
