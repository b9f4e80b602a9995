/*
 * Background task started by ThirdPartySites.postWithPassport that publishes text to a third-party
 * site with a stored passport. run copies the passport's token and secret into a fresh
 * ShareAccount, picks the share client from the passport's site id and posts the PostResult back.
 * Any exception is logged and reported as an alert.
 */
package cn.beldavel.ihold.api;

import android.graphics.Bitmap;

import cn.beldavel.android.async.MessageDispatcher;
import cn.beldavel.android.async.WorkerTask;
import cn.beldavel.android.log.Logger;
import cn.beldavel.android.share.ShareRegistry;
import cn.beldavel.android.share.api.ShareService;
import cn.beldavel.android.share.model.PostResult;
import cn.beldavel.android.share.model.ShareAccount;
import cn.beldavel.ihold.entity.MoUserPassport;

final class PostSiteTask extends WorkerTask {

    private final MoUserPassport passport;
    private final String text;
    private final String extra;
    private final Bitmap image;

    PostSiteTask(MessageDispatcher dispatcher, MoUserPassport passport, String text) {
        super(dispatcher);
        this.passport = passport;
        this.text = text;
        // The only constructor leaves extra null, so post always receives null as its third
        // argument.
        this.extra = null;
        this.image = null;
    }

    @Override
    public final void run() {
        try {
            ShareAccount shareAccount = new ShareAccount();
            shareAccount.setToken(passport.token);
            shareAccount.setTokenSecret(passport.tokenSecret);
            ShareService shareService = ShareRegistry.getClient(ThirdPartySites.getSiteName(passport.siteId));
            PostResult postResult = shareService.post(shareAccount, text, extra);
            dispatcher.post(postResult);
        } catch (Exception e) {
            Logger.logException(e);
            dispatcher.postAlert(e.getMessage());
        }
    }

}
