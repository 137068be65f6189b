package com.zenvavan.glocomgo.utils;

import android.content.Context;

import app.util2.HttpClientFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.annotation.GlideModule;

/**
 * Registers an OkHttpUrlLoader factory for GlideUrl to InputStream, built on the client from
 * HttpClientFactory, so avatar loads share that client and trust the certificates that the profile
 * allows, as the app's other requests to the PBX do.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = HttpClientFactory.newBuilder().build();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
