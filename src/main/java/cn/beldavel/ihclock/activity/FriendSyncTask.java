/*
 * Background task that runs SocialFriendListActivity.loadContacts off the UI thread. When it
 * finishes, it shows contactGroups on the UI thread.
 */
package cn.beldavel.ihclock.activity;

import android.os.AsyncTask;

final class FriendSyncTask extends AsyncTask {
    final SocialFriendListActivity activity;

    private FriendSyncTask(SocialFriendListActivity socialfriendlistactivity) {
        super();
        activity = socialfriendlistactivity;
    }

    /**
     * The byte argument is ignored and only selects this package-visible constructor.
     */
    FriendSyncTask(SocialFriendListActivity socialfriendlistactivity, byte byte0) {
        this(socialfriendlistactivity);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        activity.loadContacts();
        // The returned string is only handed on to the base onPostExecute.
        return "\u6267\u884C\u5B8C\u6BD5";
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String) obj;
        // contactGroups is read after doInBackground completes, so it holds whatever loadContacts
        // left there.
        activity.showContactGroups(activity.contactGroups);
        super.onPostExecute(s);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
        super.onProgressUpdate((Integer[]) aobj);
    }
}
