package com.zenvavan.glocomgo.utils;

import android.content.Context;

import util.MeetingRepository2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import avatar.AvatarGlideUrl;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import module.AppGlideModule;

/**
 * Registers an OkHttpUrlLoader factory for AvatarGlideUrl to InputStream, built on the client from
 * MeetingRepository2.getHttpClient(), so avatar loads share that client.
 */
public final class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient client = MeetingRepository2.getHttpClient();
        registry.r(AvatarGlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
