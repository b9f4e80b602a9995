/*
 * Maps numeric site ids to share-client names and starts the background tasks that talk to those
 * sites. Each start method only submits a task to ExecutorHelper and returns; results arrive later
 * through the given dispatcher.
 */
package cn.beldavel.ihold.api;

import cn.beldavel.android.async.ExecutorHelper;
import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.ihold.entity.MoUserPassport;

public final class ThirdPartySites {

    /**
     * Only ids 2 and 3 are known; any other id gives null.
     */
    public static String getSiteName(long siteId) {
        if (siteId == 2L)
            return "sina_weibo";
        if (siteId == 3L)
            return "tencent_weibo";
        return null;
    }

    public static void postWithPassport(MoUserPassport passport, String text, MessageDispatcher dispatcher) {
        ExecutorHelper.submit(new PostSiteTask(dispatcher, passport, text));
    }

    public static void fetchSiteUser(Long siteId, MessageDispatcher dispatcher) {
        ExecutorHelper.submit(new FetchSiteUserTask(dispatcher, siteId));
    }

    public static void fetchSiteData(Long siteId, String passportToken, MessageDispatcher dispatcher) {
        ExecutorHelper.submit(new FetchSiteDataTask(dispatcher, siteId, passportToken));
    }

}
