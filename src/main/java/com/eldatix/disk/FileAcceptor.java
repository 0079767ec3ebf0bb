/*
 * Callback that decides whether a given file is accepted.
 */
package com.eldatix.disk;

import java.io.File;

public interface FileAcceptor {
    boolean accept(File file);
}
