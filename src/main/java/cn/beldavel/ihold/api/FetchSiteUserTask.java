/*
 * Background task started by ThirdPartySites.fetchSiteUser that asks the site's share client for
 * its authorization URL and posts that string to the dispatcher. Any exception is logged and its
 * message posted as an alert.
 */
package cn.beldavel.ihold.api;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.share.ShareRegistry;
import cn.beldavel.android.share.api.ShareService;

final class FetchSiteUserTask extends WorkerTask {

    private final Long siteId;

    FetchSiteUserTask(MessageDispatcher dispatcher, Long siteId) {
        super(dispatcher);
        this.siteId = siteId;
    }

    @Override
    public final void run() {
        try {
            ShareService shareService = ShareRegistry.getClient(ThirdPartySites.getSiteName(siteId));
            String authUrl = shareService.getAuthUrl();
            dispatcher.post(authUrl);
        } catch (Exception e) {
            Logger.logException(e);
            dispatcher.postAlert(e.getMessage());
        }
    }

}
