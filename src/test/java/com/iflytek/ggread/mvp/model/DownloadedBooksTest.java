/*
 * Tests BookModel against books downloaded to disk: the book list read from book folders, the
 * catalog read offline, chapters decrypted and split into pages, and verification and deletion.
 * Before each test the download content folder is deleted. Files are laid out with TestHost.write
 * and writeChapter in the paths that BookDownloadConstants builds. Results come back through
 * Recorder, awaited by polling the main looper.
 */
package com.iflytek.ggread.mvp.model;

import static com.iflytek.TestHost.write;
import static com.iflytek.TestHost.writeChapter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.iflytek.TestHost;
import com.iflytek.TestHost.Recorder;
import com.iflytek.business.content.download.BookDownloadConstants;
import com.iflytek.ggread.config.ConstantConfigs;
import com.iflytek.ggread.config.DataCollection;
import com.iflytek.ggread.mvp.bean.Book;
import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadedBooksTest {

    private final BookModel model = new BookModel();
    /**
     * Folder of book 1001; file names from BookDownloadConstants are appended to it.
     */
    private final String bookDir = String.format(BookDownloadConstants.PATH_BOOK, "1001");

    @Before
    public void emptyDownloads() {
        // Removing the whole content folder leaves no downloads from earlier tests.
        FileUtils.delete(new File(ConstantConfigs.K_DOWNLOAD_PATH + "/readApp/download/content"));
    }

    @Test
    public void listsFoldersThatHoldABookInfoFile() throws Exception {
        // With no book folders, the callback gets null, not an empty list.
        assertNull(localBooks());

        write(bookDir + BookDownloadConstants.FILE_BOOKINFO, "{\"bookId\":\"1001\",\"bookName\":\"山海旧事\","
                + "\"bookAuthor\":\"林青\",\"bookDesc\":\"远行与归来\",\"bookType\":2}");
        // Folder 2002 holds no book info file, so it must be skipped.
        write(String.format(BookDownloadConstants.PATH_BOOK, "2002") + "notes.txt", "");
        List<Book> books = localBooks();
        assertEquals(1, books.size());
        assertEquals("山海旧事", books.get(0).getName());
        assertEquals("林青", books.get(0).getWriterName());
        // The type and the downloaded flag come from the info file's bookType and from the book
        // being on disk.
        assertEquals(2, books.get(0).getType());
        assertTrue(books.get(0).isDownload());
    }

    @Test
    public void loadsTheDownloadedCatalogWithoutNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, IflyHelper.isConnectNetwork reports false, so the catalog must
        // come from the downloaded file.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        write(bookDir + BookDownloadConstants.FILE_CATALOG, "[{\"name\":\"第一章 出发\"},{\"name\":\"第二章 山路\"}]");

        Recorder<Catalog> catalog = new Recorder<>();
        model.loadBookCatalog(RuntimeEnvironment.getApplication(), "1001", 1, catalog);
        List<Chapter> chapters = catalog.await().result.getChapters();
        assertEquals(2, chapters.size());
        // The file lists names only, and indexes are assigned by position starting from 1.
        assertEquals(2, chapters.get(1).getChapterIndex());
        assertEquals("第二章 山路", chapters.get(1).getChapterName());
    }

    @Test
    public void readsADownloadedChapter() throws Exception {
        StringBuilder body = new StringBuilder();
        // 60 copies of a 9-character sentence make a 540-character body.
        for (int i = 0; i < 60; i++) {
            body.append("清晨的雾还没有散。");
        }
        // Stored the way the app stores chapters, encrypted and Base64 encoded, with a title tag
        // ahead of the body.
        writeChapter("1001", 1, "<title>第一章 出发</title>" + body);
        Chapter cached = new Chapter();
        cached.setBookId("1001");
        cached.setChapterIndex(1);
        // The cached check accepts a Chapter or a book id and index; null gives false.
        assertTrue(model.isChapterCached(cached));
        assertFalse(model.isChapterCached("1001", 2));
        assertFalse(model.isChapterCached(null));

        Recorder<Chapter> chapter = new Recorder<>();
        model.loadBookChapter("1001", 1, 1, chapter);
        // Checked before awaiting the answer: a cached chapter does not set onlineDownload.
        assertFalse(DataCollection.onlineDownload);
        assertEquals("第一章 出发", chapter.await().result.getChapterName());
        // The title tag is taken out, so page one is the body's first 500 characters and the
        // remaining 40 make page two.
        assertEquals(body.substring(0, 500), chapter.result.getPages().get(0));
        assertEquals(2, chapter.result.getPages().size());

        // A plain-text file fails to decrypt, which is reported with code -3000.
        write(String.format(BookDownloadConstants.PATH_BOOK_CHAPTER, "1001", 2), "not a chapter");
        Recorder<Chapter> broken = new Recorder<>();
        model.loadBookChapter("1001", 2, 1, broken);
        assertEquals("-3000", broken.await().error.getCode());
    }

    @Test
    public void verifyingAChapterThatIsNotDownloadedFails() throws Exception {
        Recorder<Boolean> verified = new Recorder<>();
        model.verifyChapter("1001", 1, verified);
        // A chapter that is not on disk cannot be verified and fails with code -3000.
        assertEquals("-3000", verified.await().error.getCode());
    }

    @Test
    public void deletesADownloadedBook() throws Exception {
        writeChapter("1001", 1, "<title>第一章</title>");
        Recorder<Void> deleted = new Recorder<>();
        model.deleteDownloadBook("1001", deleted);
        assertNull(deleted.await().error);
        // The whole book folder is removed, chapter files included.
        assertFalse(new File(bookDir).exists());

        Recorder<Void> unknown = new Recorder<>();
        model.deleteDownloadBook("9999", unknown);
        IflyException error = unknown.await().error;
        assertEquals("-3001", error.getCode());
        // An unknown book fails with code -3001 and this message.
        assertEquals("删除图书失败", error.getMessage());
    }

    /**
     * Adapts getLocalBooks's LocalBookCallBack to a Recorder and waits for its answer.
     */
    private List<Book> localBooks() throws InterruptedException {
        final Recorder<List<Book>> recorder = new Recorder<>();
        model.getLocalBooks(new LocalBookCallBack() {
            @Override
            public void onResponse(List<Book> result) {
                recorder.onResponse(result);
            }

            @Override
            public void onFailure(IflyException e) {
                recorder.onFailure(e);
            }
        });
        return recorder.await().result;
    }
}
