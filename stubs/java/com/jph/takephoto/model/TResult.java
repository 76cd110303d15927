// Stand-in for TakePhoto's TResult (com.jph.takephoto): the picked picture.
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(String path) {
        image = new TImage(path);
    }

    public TImage getImage() {
        return image;
    }
}
