package transcode;

import image.pipeline.h_2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import cd.v_2;

import jd.c0_2;

import util.cache.j_2;

/**
 * Turns a bitmap resource into a drawable, using the Resources given at construction.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = j_2.d(resources);
    }

    @Override
    public v_2<BitmapDrawable> transcode(v_2<Bitmap> resource, h_2 options) {
        return c0_2.d(resources, resource);
    }
}
