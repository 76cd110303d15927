// Stand-in for TakePhoto's TImage (com.jph.takephoto): a picture file.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
