/*
 * Shared test helpers: providers started the way Android does at process start, a polling loop
 * that drives the main looper, file and encrypted-chapter writers, and Recorder, which captures
 * one ActionCallback answer. Recorder.await and the tests' own waits build on idleUntil. Work
 * posted to the main looper therefore runs only while one of them polls.
 */
package com.iflytek;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.iflytek.business.content.download.BookDownloadConstants;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The host's part that Robolectric leaves to tests, and the tests' shared tools.
 */
public final class TestHost {

    /** What Android does as the app's process starts: creates the providers in the manifest. */
    public static void startProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Acquiring a client forces the provider to be created and its onCreate to run;
            // closing the client right after releases it.
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
    }

    /** Runs the main looper's tasks until done holds, for five seconds at most. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the five-second limit. done is checked before each round, so a
        // condition that is already true returns at once.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle and check, so work that finishes in the final round still counts. The
        // returned value is left to the caller to assert.
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** Writes a file, making its folders. */
    public static void write(String path, String text) throws Exception {
        File file = new File(path);
        // getParentFile is null for a path without a folder part, which throws here. An existing
        // file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
    }

    /** Lays out a downloaded chapter as the app stores it: AES with the app's key, in Base64. */
    public static void writeChapter(String bookId, int index, String text) throws Exception {
        // Uses the same cipher settings as AESUtil.decrypt, so the app's decrypt reads back what
        // this writes.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(UTF_8), "AES"));
        // The path comes from BookDownloadConstants.PATH_BOOK_CHAPTER with the book id and chapter
        // index. The file holds the Base64 ciphertext as UTF-8 text.
        write(String.format(BookDownloadConstants.PATH_BOOK_CHAPTER, bookId, index),
                Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(UTF_8))));
    }

    /** Records what reaches one ActionCallback. */
    public static class Recorder<T> extends ActionCallback<T> {
        /**
         * The fields are volatile because callbacks may land on another thread while await polls.
         */
        public volatile T result;
        public volatile IflyException error;
        private volatile boolean answered;

        @Override
        public void onResponse(T result) {
            this.result = result;
            // answered is set after the value, so a poll that sees it also sees the result.
            answered = true;
        }

        @Override
        public void onFailure(IflyException e) {
            error = e;
            answered = true;
        }

        public Recorder<T> await() throws InterruptedException {
            // Fails the test if no callback arrives within idleUntil's five seconds, and returns
            // this for chained reads.
            assertTrue("no answer", idleUntil(() -> answered));
            return this;
        }
    }
}
