/*
 * Fragment that wires shared click and scroll handling: it creates listeners that call back into
 * its openComicDetail, openThemeLink, openProfile and loadMore methods, and it tracks paging with
 * page, loading and noMore. Scroll events reach onScroll through a PauseOnScrollListener, which
 * also pauses image loading during flings, and loadMore is requested once the last item comes into
 * view. openProfile resolves a User from a clicked view's tag and opens that user's profile
 * screen.
 */
package com.lorrono.comics;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrono.comics.model.Comment;
import com.lorrono.comics.model.Reply;
import com.lorrono.comics.model.Topic;
import com.lorrono.comics.model.User;
import com.lorrono.comics.scroll.ScrollSpeedListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class ThemeListFragment extends BaseComicFragment implements View.OnClickListener, AbsListView.OnScrollListener {

    protected ImageView backgroundImage;
    private View headerView;

    protected TextView emptyText;

    /**
     * While true, onScroll and LoadMoreScrollListener don't call loadMore; reset to false in
     * onCreate.
     */
    protected boolean loading = false;

    protected PauseOnScrollListener pauseListener;

    /**
     * When true, onScroll and LoadMoreScrollListener no longer call loadMore.
     */
    protected boolean noMore = false;
    protected LayoutInflater inflater;

    /**
     * Page counter, reset to 0 in onCreate.
     */
    protected int page;

    private TextView titleView;

    protected ScrollSpeedListener scrollListener;

    /**
     * Each listener holds this fragment as owner and forwards the clicked item or view to it.
     */
    AdapterView.OnItemClickListener themeComicClickListener = new ThemeComicClickListener(ThemeListFragment.this);


    AdapterView.OnItemClickListener themeInfoClickListener = new ThemeInfoClickListener(ThemeListFragment.this);

    AdapterView.OnItemClickListener qqGroupClickListener = new QqGroupClickListener(ThemeListFragment.this);

    AdapterView.OnItemClickListener comicItemClickListener = new ComicItemClickListener(ThemeListFragment.this);

    View.OnClickListener comicTagClickListener = new ComicTagClickListener(ThemeListFragment.this);
    View.OnClickListener profileClickListener = new ProfileClickListener(ThemeListFragment.this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        page = 0;
        loading = false;
        // With pauseOnScroll false and pauseOnFling true, image loading pauses only during flings,
        // and every scroll event is passed on to this fragment's onScroll.
        pauseListener = new PauseOnScrollListener(imageLoader, false, true, this);
        // A separate listener that applies the same end-of-list check as onScroll.
        scrollListener = new LoadMoreScrollListener(ThemeListFragment.this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the background drawable when the view goes away so the image isn't held past the
        // destroyed view.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
        }
    }


    /**
     * The tag may be a User, a Topic (its user_info) or a Reply (the user_info of the reply
     * attached to the reply's comment); any other tag, or a null user along the way, opens
     * nothing.
     */
    protected void openProfile(View view) {
        Object obj = view.getTag();
        User user = null;
        if (obj instanceof User) {
            user = (User) obj;
        } else if (obj instanceof Topic) {
            user = ((Topic) obj).getUser_info();
        } else if (obj instanceof Reply) {
            Reply reply = (Reply) obj;
            if (reply != null) {
                Comment parentComment = reply.getComment();
                if (parentComment != null) {
                    Comment replyComment = parentComment.getReply();
                    if (replyComment != null) {
                        user = replyComment.getUser_info();
                    }
                }
            }
        }
        if (user != null) {
            Intent intent = new Intent(getActivity(), UserOtherActivity.class);
            // The extras carry the type value 1 and the User itself to UserOtherActivity.
            intent.putExtra("type", 1);
            intent.putExtra("user", user);
            startActivity(intent);
        }
    }

    protected void showTitle(String str) {
        // Sets the title only when both header and title views exist; a null string shows as
        // empty.
        if (headerView != null && titleView != null) {
            titleView.setText(emptyIfNull(str));
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Parameters are first visible position, visible count and total count. loadMore runs when
        // the list holds more items than fit, the last item is visible, and neither noMore nor
        // loading is set; e.g. 30 items, 10 visible, last visible 29 triggers it.
        if (!(i3 == 0 || i3 <= i2 || !(absListView.getLastVisiblePosition() >= i3 - 1) || noMore || loading)) {
            loadMore();
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called when the list reaches its end; does nothing in this class.
     */
    protected void loadMore() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the inflater reference; it is created again in onCreate().
        if (inflater != null) {
            inflater = null;
        }
    }
}
