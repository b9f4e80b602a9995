/*
 * Background task started by ThirdPartySites.fetchSiteData. It maps the site id to a site name,
 * asks that site's share client for the user behind the passport token and posts the resulting
 * ShareUser to the dispatcher. Any exception is logged, and only its message reaches the
 * dispatcher, as an alert.
 */
package cn.beldavel.ihold.api;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.share.ShareRegistry;
import cn.beldavel.android.share.api.ShareService;
import cn.beldavel.android.share.model.ShareUser;

final class FetchSiteDataTask extends WorkerTask {

    private final Long siteId;
    private final String passportToken;

    FetchSiteDataTask(MessageDispatcher dispatcher, Long siteId, String passportToken) {
        super(dispatcher);
        this.siteId = siteId;
        this.passportToken = passportToken;
    }

    @Override
    public final void run() {
        try {
            // A null siteId throws on unboxing into getSiteName(long) and so ends in the catch
            // below.
            ShareService shareService = ShareRegistry.getClient(ThirdPartySites.getSiteName(siteId));
            ShareUser shareUser = shareService.fetchUser(passportToken);
            dispatcher.post(shareUser);
        } catch (Exception e) {
            Logger.logException(e);
            dispatcher.postAlert(e.getMessage());
        }
    }

}
