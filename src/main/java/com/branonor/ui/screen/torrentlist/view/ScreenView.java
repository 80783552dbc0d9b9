/*
 * Drives the torrent list screen's views and turns their input into Listener events through a
 * ListenerDelegate. A grid RecyclerView shows download/status pairs through an adapter that can be
 * swapped between regular and minimal layouts. Long-pressing an item starts an action mode where
 * taps toggle selection, and resume, pause or remove act on the whole selection; remove first asks
 * for confirmation. Tapping the add button morphs it into a menu, then shows a popup of add
 * options over it, and closing the popup morphs it back. activityStarted and activityStopped must
 * bracket visibility, because the delayed popup and its dismissal depend on the stopped flag.
 */
package com.branonor.ui.screen.torrentlist.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.ActionMode;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.util.Preconditions;

import java.util.Arrays;
import java.util.List;

public class ScreenView implements View.OnClickListener, ItemActionListener {

    /**
     * Assigned by ScreenView_ViewBinding when the constructor calls ButterKnife.bind; these are
     * package-visible so that class can set them directly.
     */
    @BindView(R.id.container)
    ViewGroup mContainer;

    @BindView(R.id.no_torrents_view)
    View mNoTorrents;

    @BindView(R.id.torrent_list)
    RecyclerView mTorrentList;

    @BindView(R.id.add_button)
    FloatingActionButton mAddButton;

    @BindView(R.id.add_menu)
    View mAddMenu;

    private ListenerDelegate listenerDelegate = new ListenerDelegate();

    /**
     * Current adapter, replaced by setMinimalisticMode; the long-press, selection and click code
     * always uses whichever one is current.
     */
    private TorrentListAdapter adapter;
    /**
     * Non-null only while the selection action mode is active; onDestroyActionMode resets it.
     */
    private ActionMode actionMode;

    private final Activity activity;
    /**
     * Holds the add-options popup only while it is showing; each path that dismisses it through
     * this class sets it back to null.
     */
    private PopupWindow addMenuPopup;
    /**
     * Read by the delayed task in showAddMenu to decide whether the popup may still be shown.
     */
    private boolean stopped;

    public ScreenView(Activity activity, View view) {
        // Binding has to run first, because every bound field is used in the lines below.
        ButterKnife.bind(this, view);
        this.activity = activity;
        // The column count comes from resources, so different configurations can use different
        // grid widths.
        int columnCount = activity.getResources().getInteger(R.integer.grid_columns);
        mTorrentList.setLayoutManager(new GridLayoutManager(activity, columnCount));
        RegularTorrentListAdapter regularAdapter = new RegularTorrentListAdapter(view.getContext(), this);
        adapter = regularAdapter;
        mTorrentList.setAdapter(regularAdapter);
        mTorrentList.setOnClickListener(this);
        mTorrentList.addOnItemTouchListener(new LongPressTouchListener(this.activity, mTorrentList, new OnItemLongPressListener() {
            @Override
            public void onItemLongPress(int position) {
                // Only the first long-press starts an action mode; further long-presses are
                // ignored while one is active.
                if (actionMode == null) {
                    adapter.setSelectionMode(true);
                    adapter.selectPosition(position);
                    actionMode = activity.startActionMode(new ActionMode.Callback() {

                        @Override
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            MenuInflater inflater = mode.getMenuInflater();
                            inflater.inflate(R.menu.screen_torrent_list_selection_toolbar, menu);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            // Forces the three selection actions to show as toolbar icons rather
                            // than in an overflow menu.
                            menu.findItem(R.id.resume).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            menu.findItem(R.id.pause).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            menu.findItem(R.id.remove).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            if (actionMode == null) {
                                return true;
                            }
                            // The selection is read before finish(), since finishing leads to
                            // onDestroyActionMode, which clears it.
                            if (item.getItemId() == R.id.resume) {
                                listenerDelegate.onResumeDownloadsClicked(adapter.getSelectedDownloads());
                                actionMode.finish();
                            }
                            if (item.getItemId() == R.id.pause) {
                                listenerDelegate.onPauseDownloadsClicked(adapter.getSelectedDownloads());
                                actionMode.finish();
                            }
                            // Remove keeps the mode open behind a confirmation dialog. Cancel
                            // leaves the selection intact, and Yes reads the selection only at the
                            // moment it is clicked.
                            if (item.getItemId() == R.id.remove) {
                                int buttonTextColor = Color.parseColor("#737373");
                                int deleteActionColor = Color.parseColor("#EF5350");
                                final AlertDialog dialog = new AlertDialog.Builder(activity)
                                    .setTitle(R.string.dialog_delete_torrents_title)
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            listenerDelegate.onRemoveDownloadsClicked(adapter.getSelectedDownloads());
                                            // The mode may have ended while the dialog was open,
                                            // and then actionMode is null.
                                            if (actionMode != null) {
                                                actionMode.finish();
                                            }
                                        }
                                    })
                                    .create();
                                // The colors are applied in onShow because the dialog's buttons
                                // are available only once it is showing.
                                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialogInterface) {
                                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).
                                            setTextColor(buttonTextColor);
                                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                                            setTextColor(deleteActionColor);
                                    }
                                });
                                dialog.show();
                            }
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {
                            // Clearing this field lets the next long-press start a fresh action
                            // mode.
                            actionMode = null;
                            adapter.clearSelection();
                            adapter.setSelectionMode(false);
                        }
                    });
                }
            }
        }));

        mAddButton.setOnClickListener(this);
    }

    /**
     * Builds a new adapter of the chosen kind and attaches it, then copies the current items into
     * it, so the list keeps its content across the switch.
     */
    public void setMinimalisticMode(boolean minimalisticMode) {
        if (minimalisticMode) {
            MinTorrentListAdapter newAdapter = new MinTorrentListAdapter(activity, this);
            mTorrentList.setAdapter(newAdapter);
            if (adapter != null) {
                newAdapter.setItems(adapter.getItems());
            }
            adapter = newAdapter;
        } else {
            RegularTorrentListAdapter newAdapter = new RegularTorrentListAdapter(activity, this);
            mTorrentList.setAdapter(newAdapter);
            if (adapter != null) {
                newAdapter.setItems(adapter.getItems());
            }
            adapter = newAdapter;
        }
    }

    public void showNoTorrentsMessage() {
        mNoTorrents.setVisibility(View.VISIBLE);
    }

    public void hideNoTorrentsMessage() {
        mNoTorrents.setVisibility(View.INVISIBLE);
    }

    public void showTorrentDownloads(List<Pair<TorrentDownload, TorrentStatus>> downloadItems) {
        mTorrentList.setVisibility(View.VISIBLE);
        adapter.setItems(downloadItems);
    }

    public void hideTorrentDownloads() {
        mTorrentList.setVisibility(View.INVISIBLE);
    }

    /**
     * Null is routed to Preconditions.checkNotNull here; clearListener is the way to detach.
     */
    public void setListener(Listener listener) {
        listenerDelegate.setListener(Preconditions.checkNotNull(listener));
    }

    public void clearListener() {
        listenerDelegate.clearListener();
    }

    public void activityStarted() {
        stopped = false;
    }

    /**
     * Dismissing the popup here triggers its dismiss listener, so the menu also morphs back into
     * the button.
     */
    public void activityStopped() {
        stopped = true;
        if (addMenuPopup != null) {
            addMenuPopup.dismiss();
            addMenuPopup = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_button) {
            showAddMenu();
        }
    }

    @Override
    public void onResumeClicked(TorrentDownload download) {
        // Wraps the single download in a one-item list to reuse the batch callbacks.
        listenerDelegate.onResumeDownloadsClicked(Arrays.asList(download));
    }

    @Override
    public void onPauseClicked(TorrentDownload download) {
        listenerDelegate.onPauseDownloadsClicked(Arrays.asList(download));
    }

    @Override
    public void onDetailsClicked(TorrentDownload download) {
        listenerDelegate.onDetailsButtonClicked(download);
    }

    @Override
    public void onFilesClicked(TorrentDownload download) {
        listenerDelegate.onFilesButtonClicked(download);
    }

    /**
     * While selecting, a tap toggles the item instead of opening it, and deselecting the last item
     * ends the action mode.
     */
    @Override
    public void onItemClicked(TorrentDownload download) {
        if (actionMode != null) {
            adapter.toggleDownload(download);
            if (adapter.getSelectedDownloads().isEmpty()) {
                actionMode.finish();
            }
        } else {
            listenerDelegate.onItemClicked(download);
        }
    }

    private void showAddMenu() {
        // Each call makes a fresh animator with the same colors that hideAddMenu uses.
        FabTransformAnimator transformAnimator = new FabTransformAnimator(mAddButton, mAddMenu, 0xEF5350, 0xFFFFFF);
        transformAnimator.transformToMenu();
        // The 350 ms delay equals the 200 ms button move plus the 150 ms circle reveal, so the
        // popup appears once the menu has fully opened.
        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have stopped during the delay; the popup is then not shown
                // and the menu turns back into the button.
                if (!stopped) {
                    // The menu layout is inflated anew for each popup.
                    View menu = LayoutInflater.from(activity).inflate(R.layout.screen_torrent_list_add_menu, null);
                    addMenuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Being outside-touchable and focusable, with a background set, lets touches
                    // outside the popup and the back key dismiss it.
                    addMenuPopup.setOutsideTouchable(true);
                    addMenuPopup.setFocusable(true);
                    addMenuPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int[] coordinates = new int[2];
                    mAddMenu.getLocationInWindow(coordinates);
                    // With top-left gravity, the window coordinates of mAddMenu become the popup's
                    // upper-left corner, so the popup lies over the revealed menu.
                    addMenuPopup.showAtLocation(mAddMenu, Gravity.TOP|Gravity.LEFT, coordinates[0], coordinates[1]);
                    // Every dismissal, whatever its cause, morphs the menu back into the button.
                    addMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            hideAddMenu();
                        }
                    });
                    menu.findViewById(R.id.search_torrents_online).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The null check ignores clicks after the popup is gone; dismiss()
                            // runs hideAddMenu through the dismiss listener before the event is
                            // forwarded.
                            if (addMenuPopup != null) {
                                addMenuPopup.dismiss();
                                addMenuPopup = null;
                                listenerDelegate.onSearchTorrentsOnlineButtonClicked();
                            }
                        }
                    });
                    menu.findViewById(R.id.paste_torrent_url).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (addMenuPopup != null) {
                                addMenuPopup.dismiss();
                                addMenuPopup = null;
                                listenerDelegate.onPasteTorrentUrlButtonClicked();
                            }
                        }
                    });
                    menu.findViewById(R.id.select_torrent_file).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (addMenuPopup != null) {
                                addMenuPopup.dismiss();
                                addMenuPopup = null;
                                listenerDelegate.onSelectTorrentFileButtonClicked();
                            }
                        }
                    });
                } else {
                    hideAddMenu();
                }
            }
        }, 350L);
    }

    /**
     * Uses a new animator instance that runs the reverse morph.
     */
    private void hideAddMenu() {
        FabTransformAnimator transformAnimator = new FabTransformAnimator(mAddButton, mAddMenu, 0xEF5350, 0xFFFFFF);
        transformAnimator.transformToFab();
    }

    private interface OnItemLongPressListener {
        void onItemLongPress(int position);
    }

    /**
     * Feeds every touch to a GestureDetector and never intercepts, so scrolling and item clicks
     * keep working while long-presses are detected.
     */
    private class LongPressTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;

        LongPressTouchListener(Context context, final RecyclerView recyclerView,
                               final OnItemLongPressListener listener) {
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A press on empty space finds no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && listener != null) {
                        listener.onItemLongPress(recyclerView.getChildAdapterPosition(child));
                    }

                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            gestureDetector.onTouchEvent(e);
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
}
