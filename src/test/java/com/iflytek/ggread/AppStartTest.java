/*
 * Checks that the app starts from its manifest. The Application is GuGuApp and is registered as
 * the app instance, and string resources from both the app and the lab module resolve. Both
 * download providers also derive their authorities from the package name.
 */
package com.iflytek.ggread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.iflytek.TestHost;
import com.iflytek.lab.download.DownloadList;
import com.iflytek.lab.download.Downloaded;
import com.lztsydq.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifest() throws Exception {
        GuGuApp app = (GuGuApp) RuntimeEnvironment.getApplication();
        // Without starting the providers, Downloaded.CONTENT_URI would still be null at the last
        // assert.
        TestHost.startProviders();
        assertSame(app, GuGuApp.getApp());
        assertEquals("章节内容为空", app.getString(R.string.chapter_empty));
        assertEquals("下载完成", app.getString(com.iflytek.lab.R.string.notification_download_complete));
        assertEquals("com.lztsydq.novel.downloading.provider", DownloadList.AUTHORITY);
        assertEquals("content://com.lztsydq.novel.downloaded.provider/downloaded", Downloaded.CONTENT_URI.toString());
    }
}
