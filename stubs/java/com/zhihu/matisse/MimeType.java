// Stand-in for Matisse's MimeType: the image types the app asks for.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif");

    private final String mMimeTypeName;

    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> of(MimeType type, MimeType... rest) {
        return EnumSet.of(type, rest);
    }

    public static Set<MimeType> ofImage() {
        // Matisse's ofImage also includes BMP and WebP.
        return EnumSet.of(JPEG, PNG, GIF);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
