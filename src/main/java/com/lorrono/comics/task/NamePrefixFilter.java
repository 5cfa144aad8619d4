/*
 * Filename filter that accepts entries whose name begins with the name of the directory being
 * listed, such as 12.txt in folder 12.
 */
package com.lorrono.comics.task;

import java.io.File;
import java.io.FilenameFilter;

class NamePrefixFilter implements FilenameFilter {
    final DownloadScanTask outer;

    NamePrefixFilter(DownloadScanTask task) {
        this.outer = task;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.startsWith(dir.getName());
    }
}
