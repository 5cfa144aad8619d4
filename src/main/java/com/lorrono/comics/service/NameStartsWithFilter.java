/*
 * Filename filter that accepts only names beginning with the listed directory's own name, such as
 * 345.txt inside directory 345.
 */
package com.lorrono.comics.service;

import java.io.File;
import java.io.FilenameFilter;

class NameStartsWithFilter implements FilenameFilter {
    final LoadDownloadComicsService service;

    NameStartsWithFilter(LoadDownloadComicsService service) {
        this.service = service;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(dir.getName());
    }
}
