package com.app.zzqx.base;

import androidx.annotation.NonNull;

import com.vanniktech.emoji.EmojiProvider;
import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

/**
 * The Google emoji set (GoogleEmojiProvider is final, so this delegates to it).
 */
public class MyGoogleEmojiProvider implements EmojiProvider {
    /**
     * Created once per instance; each call below is passed to it unchanged.
     */
    private final GoogleEmojiProvider provider = new GoogleEmojiProvider();

    @NonNull
    @Override
    public EmojiCategory[] getCategories() {
        // Only the categories are delegated, and they come back exactly as the Google set returns
        // them.
        return provider.getCategories();
    }
}
