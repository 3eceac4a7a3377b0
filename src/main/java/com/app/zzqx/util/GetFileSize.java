/*
 * Returns a file's length in bytes. When the file does not exist it throws FileNotFoundException
 * carrying the path, instead of the 0 that File.length would give.
 */
package com.app.zzqx.util;

import java.io.File;
import java.io.FileNotFoundException;

public class GetFileSize {

    /**
     * Size of the file in bytes.
     */
    public long getFileSizes(File f) throws Exception {
        if (!f.exists()) {
            throw new FileNotFoundException(f.getPath());
        }
        return f.length();
    }
}
