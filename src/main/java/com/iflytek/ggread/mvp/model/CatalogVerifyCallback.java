/*
 * Continues verifyChapter once the offline chapter has loaded. It loads the book's catalog, turns
 * the chapter text and catalog into normalised strings, and asks the server to check their MD5
 * digests. Failures from the chapter read or the catalog load go straight to the wrapped Boolean
 * callback. The same callback also receives the verify result parsed by VerifyChapterParser.
 */
package com.iflytek.ggread.mvp.model;

import com.iflytek.business.common.serverinterface.VersionInfo;
import com.iflytek.ggread.GuGuApp;
import com.iflytek.ggread.mvp.bean.Catalog;
import com.iflytek.ggread.mvp.bean.Chapter;
import com.iflytek.ggread.mvp.parser.VerifyChapterParser;
import com.iflytek.ggread.net.RequestManager;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.lab.util.Logging;
import com.iflytek.util.common.MD5Util;

class CatalogVerifyCallback extends ActionCallback<Chapter> {

    private final BookModel bookModel;
    private final String bookId;
    private final int chapterIndex;
    private final ActionCallback<Boolean> callback;

    CatalogVerifyCallback(BookModel bookModel, String bookId, int chapterIndex, ActionCallback<Boolean> callback) {
        this.bookModel = bookModel;
        this.bookId = bookId;
        this.chapterIndex = chapterIndex;
        this.callback = callback;
    }

    @Override
    public void onFailure(IflyException e) {
        callback.onFailure(e);
    }

    @Override
    public void onResponse(final Chapter chapter) {
        // 取得目录后, 将章节内容与目录的MD5一并提交服务端校验
        bookModel.loadBookCatalog(GuGuApp.getApp(), bookId, 2, new ActionCallback<Catalog>() {
            @Override
            public void onFailure(IflyException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Catalog catalog) {
                // Carriage returns, newlines and tabs are removed before hashing, so "a\r\nb\tc"
                // is hashed as "abc".
                String chapterContent = chapter.getChapterContent()
                        .replaceAll("\r", "")
                        .replaceAll("\n", "")
                        .replaceAll("\t", "");

                StringBuilder catalogJson = new StringBuilder();
                catalogJson.append("[");
                try {
                    StringBuilder chapterItem;
                    // Each chapter becomes {"chapterIndex":N,"chapterName":"name"} with no spaces
                    // and no escaping. Every character feeds the MD5, so the format and key order
                    // must not change.
                    for (Chapter doc : catalog.getChapters()) {
                        chapterItem = new StringBuilder();
                        chapterItem.append("{")
                                .append("\"chapterIndex\":").append(doc.getChapterIndex()).append(",")
                                .append("\"chapterName\":").append("\"").append(doc.getChapterName()).append("\"")
                                .append("}");
                        catalogJson.append(chapterItem).append(",");
                    }
                    // Trims the trailing comma; chapters 1 and 2 named A and B give
                    // [{"chapterIndex":1,"chapterName":"A"},{"chapterIndex":2,"chapterName":"B"}].
                    if (catalogJson.toString().endsWith(",")) {
                        catalogJson.deleteCharAt(catalogJson.length() - 1);
                    }
                } catch (Exception ex) {
                    // If iteration fails part-way, the items appended so far are kept and the
                    // closing bracket is still added below.
                    ex.printStackTrace();
                }

                catalogJson.append("]");

                Logging.d("BookModel", "[Content]:" + chapterContent);
                Logging.d("BookModel", "[Catalog]:" + catalogJson.toString());

                String url = VersionInfo.PLUGIN_SERVER_URL + "ajax/book/verifycharpter.ajax";
                RequestManager manager = RequestManager.newInstance()
                        .get().url(url)
                        .addParams("contentid", bookId)
                        .addParams("chapterindex", String.valueOf(chapterIndex))
                        .addParams("chapterMD5", MD5Util.getMD5(chapterContent));
                // A length above 2 means at least one chapter was written; an empty catalog "[]"
                // sends no catalogMD5 parameter.
                if (catalogJson.length() > 2) {
                    manager.addParams("catalogMD5", MD5Util.getMD5(catalogJson.toString()));
                }
                manager.parser(VerifyChapterParser.class);
                manager.enqueue(callback);
            }
        });
    }

}
