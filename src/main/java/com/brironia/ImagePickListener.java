/*
 * Callbacks that deliver the file path of a picked image or a cropped image.
 */
package com.brironia;

public interface ImagePickListener {
    void selectPictureFinish(String imagePath);

    void cropPictureFinish(String imagePath);
}
