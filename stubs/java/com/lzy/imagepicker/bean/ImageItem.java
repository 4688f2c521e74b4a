// Stands in for ImagePicker's bean.ImageItem: one picked picture.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /**
     * Only the path is kept; the library's item also carries a name, size, dimensions and type.
     */
    public String path;
}
