/*
 * Stand-in for net.sytm's SwipeRefreshRecyclerView (library not served by any registry): the app
 * only implements its LoadDataCallback, so the class is kept to that interface.
 */
package net.sytm.swiperefreshrecycler;

public class SwipeRefreshRecyclerView {

    public interface LoadDataCallback {
        void onPullDownData();

        void onPullUpData();
    }
}
