/*
 * Tests BookModel, FeedModel and LoginModel against a local BookServer over HTTP. Each test starts
 * a fresh server on a free port, points the static server URLs at it, clears the signed-in user
 * and deletes downloads, and the server is stopped afterwards. Answers come through Recorder, and
 * BookServer's static lastParams and codes show what the app sent.
 */
package com.iflytek.ggread.mvp.model;

import static com.iflytek.TestHost.writeChapter;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.iflytek.TestHost.Recorder;
import com.iflytek.business.common.serverinterface.SystemInfo;
import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.ggread.config.ConstantConfigs;
import com.iflytek.ggread.config.DataCollection;
import com.iflytek.ggread.mvp.bean.BookUpdateInfoWrapper;
import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.bean.GuGuBook;
import com.iflytek.lab.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import bookserver.BookServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {

    private final BookModel model = new BookModel();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        server = BookServer.start(0);
        // Both server URLs are static, so every test resets them; loadsBookInfoFromBothServers
        // changes PLUGIN_SERVER_URL.
        VersionInfo.PLUGIN_SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        VersionInfo.MIGU_SERVER = "http://localhost:" + server.getAddress().getPort();
        // The signed-in state is static as well, and one test sets it, so it is cleared here.
        SystemInfo.pluginUserlID = null;
        SystemInfo.loginPhone = null;
        FileUtils.delete(new File(ConstantConfigs.K_DOWNLOAD_PATH + "/readApp/download/content"));
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void loadsBookInfoFromBothServers() throws Exception {
        // Types 1 and 2 go to different servers but must yield the same book.
        for (int type : new int[]{1, 2}) {
            Recorder<GuGuBook> book = new Recorder<>();
            model.loadBookInfo("1001", type, book);
            assertEquals("山海旧事", book.await().result.getBookName());
            assertEquals("林青", book.result.getWriter());
        }
        Recorder<GuGuBook> unknown = new Recorder<>();
        model.loadBookInfo("9999", 2, unknown);
        // An unknown book fails with the server's error code 1001.
        assertEquals("1001", unknown.await().error.getCode());

        // A path the server lacks turns the HTTP 404 status into the error code "404".
        VersionInfo.PLUGIN_SERVER_URL += "missing/";
        Recorder<GuGuBook> notFound = new Recorder<>();
        model.loadBookInfo("1001", 2, notFound);
        assertEquals("404", notFound.await().error.getCode());
    }

    @Test
    public void loadsTheCatalogOnline() throws Exception {
        for (int type : new int[]{1, 2}) {
            Recorder<Catalog> catalog = new Recorder<>();
            model.loadBookCatalog(RuntimeEnvironment.getApplication(), "1001", type, catalog);
            // Both types yield the same three-chapter catalog.
            assertEquals(3, catalog.await().result.getChapters().size());
            assertEquals("第三章 归来", catalog.result.getChapters().get(2).getChapterName());
        }
    }

    @Test
    public void loadsAChapterOnlineAnonymousOrSignedIn() throws Exception {
        Recorder<Chapter> chapter = new Recorder<>();
        model.loadBookChapter("1001", 2, 2, chapter);
        // Checked before awaiting the answer: a chapter not on disk is marked as an online
        // download.
        assertTrue(DataCollection.onlineDownload);
        assertEquals("第二章 山路", chapter.await().result.getChapterName());
        assertTrue(chapter.result.getChapterContent().contains("破庙"));

        // An anonymous request sends userid 0 and source 2.
        assertEquals("2", chapterRequest().get("sourceid"));
        assertEquals("0", BookServer.lastParams.get("userid"));
        SystemInfo.pluginUserlID = "u42";
        // With a user signed in, userid and phone are sent. The source depends on the phone
        // number: 2 for the first number here and 1 for the second.
        SystemInfo.loginPhone = "13912345678";
        assertEquals("2", chapterRequest().get("sourceid"));
        assertEquals("u42", BookServer.lastParams.get("userid"));
        assertEquals("13912345678", BookServer.lastParams.get("phone"));
        SystemInfo.loginPhone = "13012345678";
        assertEquals("1", chapterRequest().get("sourceid"));
    }

    @Test
    public void checksBooksForUpdates() throws Exception {
        Recorder<BookUpdateInfoWrapper> updates = new Recorder<>();
        model.checkUpdate("1001,2002", updates);
        // The second entry answers the second id in the comma-separated list.
        BookUpdateInfoWrapper.BookUpdateInfo second = updates.await().result.getBooks().get(1);
        assertEquals("2002", second.getBookId());
        assertEquals(2, second.getChapterCount());
        assertEquals("第二封信", second.getLastChapterName());
    }

    @Test
    public void verifiesADownloadedChapterWithTheServer() throws Exception {
        Recorder<Chapter> online = new Recorder<>();
        model.loadBookChapter("1001", 1, 2, online);
        String text = online.await().result.getChapterContent();

        // Line breaks stored as CRLF plus a tab still verify as equal, so the check ignores those
        // whitespace differences.
        writeChapter("1001", 1, text.replace("\n", "\r\n\t"));
        Recorder<Boolean> same = new Recorder<>();
        model.verifyChapter("1001", 1, same);
        assertTrue(same.await().result);

        // An added sentence makes verification answer false rather than fail.
        writeChapter("1001", 1, text + "多出来的一句。");
        Recorder<Boolean> changed = new Recorder<>();
        model.verifyChapter("1001", 1, changed);
        assertFalse(changed.await().result);
    }

    @Test
    public void sendsFeedback() throws Exception {
        Recorder<String> answer = new Recorder<>();
        new FeedModel().sendFeed("朗读时偶尔卡顿", "ch01", "1.0", "guid-1", 2, "13912345678", answer);
        assertEquals("feedback received", answer.await().result);
        // The feedback text ends up in target/feedback.txt, read relative to the working
        // directory.
        assertTrue(new String(Files.readAllBytes(Paths.get("target", "feedback.txt")), UTF_8).contains("朗读时偶尔卡顿"));
    }

    @Test
    public void logsInOnlyWithTheIssuedCode() throws Exception {
        LoginModel login = new LoginModel();
        Recorder<String> sent = new Recorder<>();
        login.loadSMSCode("13912345678", sent);
        assertEquals("code sent", sent.await().result);
        // BookServer.codes keeps the code issued to each phone number.
        String code = BookServer.codes.get("13912345678");

        Recorder<String> refused = new Recorder<>();
        // Picks a six-digit code that is certain to differ from the issued one.
        login.login("13912345678", code.equals("000000") ? "111111" : "000000", refused);
        // A wrong code fails with error code 1004.
        assertEquals("1004", refused.await().error.getCode());

        Recorder<String> accepted = new Recorder<>();
        login.login("13912345678", code, accepted);
        // A valid code yields a 12-character string.
        assertEquals(12, accepted.await().result.length());
    }

    /**
     * Loads chapter 1 of book 2002 and returns the query parameters the server last saw. Awaiting
     * first makes sure they belong to this request.
     */
    private Map<String, String> chapterRequest() throws InterruptedException {
        Recorder<Chapter> chapter = new Recorder<>();
        model.loadBookChapter("2002", 1, 1, chapter);
        assertEquals("第一封信", chapter.await().result.getChapterName());
        return BookServer.lastParams;
    }
}
