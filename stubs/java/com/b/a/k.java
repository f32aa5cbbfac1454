// Stand-in for the StorageChooser library: hears the path of the chosen folder.
package com.b.a;

public interface k {
    void a(String path);
}
