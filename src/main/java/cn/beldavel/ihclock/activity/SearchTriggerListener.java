/*
 * Load-more handler that fetches the next page of search results for the current search text.
 */
package cn.beldavel.ihclock.activity;

import cn.beldavel.ihclock.view.OnLoadMoreListener;

/**
     * 触发搜索的事件
     * 
     */
    final class SearchTriggerListener implements OnLoadMoreListener {
        /**
         * 添加信任关系预备界面
         */
        final SocialAddFriendActivity activity;

        SearchTriggerListener(SocialAddFriendActivity activity) {
            this.activity = activity;
        }
        
        @Override
        public void loadMore() {
            // Runs only when the footer is shown and no load is in progress; the offset is the
            // number of users already held, so with 20 loaded the search resumes at 20.
            if (activity.loadMoreBar.isFooterShown() && !activity.loadMoreBar.isLoading()) {
                String key = activity.searchEdit.getText().toString();
                int start = activity.users.size();
                activity.search(key, start);
            }
        }
    }
