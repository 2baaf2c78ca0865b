/*
 * Gathers book data from three places: downloaded files under the content directory, the local
 * book database, and remote endpoints reached through RequestManager. Methods that take a type
 * choose the request shape. Type 1 goes to MIGU_SERVER with signed requests and the MiGu parsers,
 * and any other value goes to PLUGIN_SERVER_URL with the GuGu parsers. Chapter and catalog loads
 * switch to the offline AsyncTasks: loadBookCatalog when no network is reported, and
 * loadBookChapter when the chapter file already exists. verifyChapter chains an offline chapter
 * read into CatalogVerifyCallback.
 */
package com.iflytek.ggread.mvp.model;

import android.content.Context;

import com.iflytek.business.common.serverinterface.SystemInfo;
import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.business.content.download.BookDownloadConstants;
import com.iflytek.business.content.download.BookDownloadHelper;
import com.iflytek.business.content.download.BookDownloadInfo;
import com.iflytek.ggread.config.ConstantConfigs;
import com.iflytek.ggread.config.DataCollection;
import com.iflytek.ggread.db.bean.BookInfo;
import com.iflytek.ggread.db.db_manager.LocalBookManager;
import com.iflytek.ggread.mvp.bean.Book;
import com.iflytek.ggread.mvp.bean.BookUpdateInfoWrapper;
import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.bean.GuGuBook;
import com.iflytek.ggread.mvp.parser.BookUpdateInfoWrapperParser;
import com.iflytek.ggread.mvp.parser.gugu.GuGuBookParser;
import com.iflytek.ggread.mvp.parser.gugu.GuGuCatalogParser;
import com.iflytek.ggread.mvp.parser.gugu.GuGuChapterParser;
import com.iflytek.ggread.mvp.parser.migu.MiGuBookParser;
import com.iflytek.ggread.mvp.parser.migu.MiGuCatalogParser;
import com.iflytek.ggread.mvp.parser.migu.MiGuChapterParser;
import com.iflytek.ggread.net.RequestManager;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.util.Logging;
import com.iflytek.util.common.IflyHelper;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 图书模块Model层
 */
public class BookModel {

    private static final String TAG = "BookModel";
    /**
     * 获取本地图书
     */
    public void getLocalBooks(final LocalBookCallBack callback) {

        new Thread() {
            public void run() {
                String path = ConstantConfigs.K_DOWNLOAD_PATH+"/readApp/download/content";
                File root = new File(path);

                File[] books = root.listFiles();
                if (null == books || 0 == books.length) {
                    callback.onResponse(null);
                } else {
                    List<Book> datas = new LinkedList<Book>();
                    Book book = null;
                    BookDownloadInfo bookDownloadInfo = null;
                    for (File file : books) {
                        File bookInfoFile = new File(file.getPath() + "/" + BookDownloadConstants.FILE_BOOKINFO);
                        if (file.isDirectory() && bookInfoFile.exists()) {
                            book = new Book();
                            try {
                                // The read sits inside the try, so a corrupt info file is logged
                                // and drops only that book, not the whole scan.
                                bookDownloadInfo = BookDownloadHelper.readBookInfoFromFile(bookInfoFile.getPath());
                                book.setId(bookDownloadInfo.getBookId());
                                book.setName(bookDownloadInfo.getBookName());
                                book.setWriterName(bookDownloadInfo.getBookAuthor());
                                book.setDescrption(bookDownloadInfo.getBookDesc());
                                book.setType(bookDownloadInfo.getBookType());
                                book.setDownload(true);
                                datas.add(book);
                            } catch (Exception e) {
                                Logging.e(TAG, "", e);
                            }
                        }
                    }
                    callback.onResponse(datas);
                }
                callback.onFinish();
            }
        }.start();
    }

    /**
     * 根据书籍ID获取古古图书
     *
     * @param bookId   图书Id
     */
    public void getGuGuBookById(final String bookId, final ActionCallback<GuGuBook> callback) {
        new Thread(){
            public void run(){
                // Starts from an empty BookInfo, so when no local book matches, a GuGuBook built
                // from that blank record is still returned rather than a failure. If several
                // entries share the id, the last one wins because the loop never breaks. Both
                // callbacks run on the worker thread.
                BookInfo bi = new BookInfo();
                List<BookInfo> list = LocalBookManager.getInstance().getLocalBooksInfo();
                for(BookInfo b:list){
                    if(b.getBookid().equals(bookId)){
                        bi = b;
                    }
                }
                GuGuBook book = new GuGuBook();
                book.setBookId(bi.getBookid());
                book.setBookImage(bi.getIconPath());
                book.setBookName(bi.getTitle());
                book.setWriter(bi.getAuthor());
                book.setBookDescription(bi.getDescription());
                callback.onResponse(book);
                callback.onFinish();

            }
        }.start();
    }
    /**
     * 获取图书详情
     *
     * @param bookId 图书ID
     * @param type   米谷1  其他为咕咕
     * @param back   回调接口
     */
    public void loadBookInfo(String bookId, int type, ActionCallback<GuGuBook> back) {
        // Only the type 1 branch signs its request and sends a fixed sourceid of 2; the other
        // branch sends just contentid.
        if (1 == type) {
            String url = VersionInfo.MIGU_SERVER + "/book/detail";
            RequestManager.newInstance()
                    .get().url(url)
                    .addParams("sourceid", "2")
                    .addParams("bookid", bookId)
                    .signature(true)
                    .parser(MiGuBookParser.class)
                    .enqueue(back);
        } else {
            String url = VersionInfo.PLUGIN_SERVER_URL + "ajax/book/getbaseinfo.ajax";
            RequestManager.newInstance()
                    .get().url(url)
                    .addParams("contentid", bookId)
                    .parser(GuGuBookParser.class)
                    .enqueue(back);
        }
    }

    /**
     * 加载图书目录
     * 判断网络状态在online和本地加载Catalog
     *
     * @param bookId 图书ID
     * @param type   米谷1  其他为咕咕
     * @param back   回调接口
     */
    public void loadBookCatalog(Context context, String bookId, int type, ActionCallback<Catalog> back) {
        // Offline mode ignores type, and the catalog is rebuilt from the downloaded chapter list
        // whichever source the book came from.
        if (!IflyHelper.isConnectNetwork(context)) {
            new LoadOfflineCatalogTask(context, bookId, back).execute();
        } else {
            if (1 == type) {
                // Page 1 with a page size of 100000000 requests the whole catalog in one response,
                // so callers never page through it.
                String url = VersionInfo.MIGU_SERVER + "/book/catalog";
                RequestManager.newInstance()
                        .get().url(url)
                        .addParams("sourceid", "2")
                        .addParams("bookid", bookId)
                        .addParams("page", "1")
                        .addParams("perpage", "100000000")
                        .signature(true)
                        .parser(MiGuCatalogParser.class)
                        .enqueue(back);
            } else {
                // Uses the same single-huge-page approach as the type 1 branch, with pageindex and
                // pagesize as the parameter names.
                String url = VersionInfo.PLUGIN_SERVER_URL + "ajax/book/getcatalog.ajax";
                RequestManager.newInstance()
                        .get().url(url)
                        .addParams("contentid", bookId)
                        .addParams("pageindex", "1")
                        .addParams("pagesize", "100000000")
                        .parser(GuGuCatalogParser.class)
                        .enqueue(back);
            }
        }
    }

    /**
     * 加载图书指定章节
     */
    public void loadBookChapter(String bookId, int index, int type, ActionCallback<Chapter> back) {
        // 获取本地文件
        if (isChapterCached(bookId, index)) {
            // The flag is set before the async load begins, so if loads overlap it reflects the
            // latest request rather than the result that arrives.
            DataCollection.onlineDownload = false;
            getOfflineChapter(bookId, index, back);
        } else {
            // 在线获取
            DataCollection.onlineDownload = true;
            getOnlineChapter(bookId, index, type, back);
        }
    }

    /**
     * Reads through LoadOfflineChapterTask, which reports any read or decrypt error as a -3000
     * failure.
     */
    @SuppressWarnings("unchecked")
    private void getOfflineChapter(String bookId, int chapterIndex, ActionCallback<Chapter> back) {
        new LoadOfflineChapterTask(bookId, chapterIndex, back).execute();
    }

    private void getOnlineChapter(String bookId, int chapterIndex, int type, ActionCallback<Chapter> back) {
        if (1 == type) {
            String url = VersionInfo.MIGU_SERVER + "/book/chapter";
            // Logged-in users send their own userid and phone. Their sourceid is 2 only when
            // loginUserIsChinaMobile is true, otherwise 1. Anonymous requests use sourceid 2,
            // userid 0 and an empty phone.
            if (SystemInfo.isLogin()) {
                String sourceid = "1";
                if (SystemInfo.loginUserIsChinaMobile()) {
                    sourceid = "2";
                }
                RequestManager.newInstance()
                        .get().url(url)
                        .addParams("sourceid", sourceid)
                        .addParams("bookid", bookId)
                        .addParams("chaptersort", String.valueOf(chapterIndex))
                        .addParams("userid", SystemInfo.pluginUserlID)
                        .addParams("phone", SystemInfo.getLoginPhone())
                        .signature(true)
                        .parser(MiGuChapterParser.class)
                        .enqueue(back);
            } else {
                RequestManager.newInstance()
                        .get().url(url)
                        .addParams("sourceid", "2")
                        .addParams("bookid", bookId)
                        .addParams("chaptersort", String.valueOf(chapterIndex))
                        .addParams("userid", "0")
                        .addParams("phone", "")
                        .signature(true)
                        .parser(MiGuChapterParser.class)
                        .enqueue(back);
            }

        } else {
            // Other types fetch by contentid and chapterindex without a signature.
            String url = VersionInfo.PLUGIN_SERVER_URL + "ajax/book/getcharpter.ajax";
            RequestManager.newInstance()
                    .get().url(url)
                    .addParams("contentid", bookId)
                    .addParams("chapterindex", String.valueOf(chapterIndex))
                    .parser(GuGuChapterParser.class)
                    .enqueue(back);
        }
    }


    /**
     * 章节是否提前下载好
     */
    public boolean isChapterCached(String bookId, int chapterIndex) {
        boolean contain = false;

        // Formats PATH_BOOK_CHAPTER with the id and index, which is the same path
        // LoadOfflineChapterTask reads. True therefore means that task will find a file, though
        // not that its content decrypts.
        String fileName = String.format(BookDownloadConstants.PATH_BOOK_CHAPTER, bookId, chapterIndex);
        File chapterFile = new File(fileName);
        if (chapterFile.exists()) {
            contain = true;
        } else {
            contain = false;
        }
        return contain;
    }

    /**
     * 是否已提前下载
     */
    public boolean isChapterCached(Chapter chapter) {
        // A null chapter counts as not cached instead of throwing.
        if (chapter == null) {
            return false;
        } else {
            return isChapterCached(chapter.getBookId(), chapter.getChapterIndex());
        }
    }

    /**
     * 删除下载的文件
     */
    public void deleteDownloadBook(String bookId, ActionCallback<Void> callback) {
        // The callback gets onStart, then onFinish, then either onResponse(null) or a -3001
        // failure.
        new DeleteBookTask(bookId, callback).execute();
    }

    /**
     * 检测书籍更新状态
     */
    public void checkUpdate(String bookIds, ActionCallback<BookUpdateInfoWrapper> callback) {
        String url = VersionInfo.PLUGIN_SERVER_URL + "book/getbookupdateinfo.ajax";
        // When the built URL does not start with http, the method returns without touching the
        // callback, so the caller gets neither a response nor a failure.
        if (null == url || 0 == url.length() || !url.startsWith("http")) {
            return;
        }
        RequestManager.newInstance()
                .get().url(url)
                .addParams("bookids", bookIds)
                .parser(BookUpdateInfoWrapperParser.class)
                .enqueue(callback);
    }

    /**
     * 验证文本
     *
     * @param bookId       图书ID
     * @param chapterIndex 章节序号
     * @param callback     回调接口
     */
    public void verifyChapter(String bookId, final int chapterIndex, final ActionCallback<Boolean> callback) {
        // Reads the chapter from disk first. A missing or unreadable local file therefore ends in
        // callback.onFailure before any network request is made.
        getOfflineChapter(bookId, chapterIndex, new CatalogVerifyCallback(this, bookId, chapterIndex, callback));
    }
}
