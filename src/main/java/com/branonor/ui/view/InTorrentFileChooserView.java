/*
 * Lets the user browse a torrent's files as a folder tree and pick which ones to download. On the
 * first setData the adapter splits each file path on "/" into a tree of FileNode objects, ticks
 * the files whose indices are in the torrent's download set, and starts at the root. Later setData
 * calls only refresh the status and redraw. The list shows the current folder's children, with a
 * back row first when below the root. Ticking a check box updates the node, its subtree and its
 * ancestors, then reports the full set of selected file indices to the listener.
 */
package com.branonor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.provider.FileProvider;
import com.branonor.torrent.Torrent;
import com.branonor.torrent.TorrentDownload;
import com.branonor.torrent.downloader.TorrentStatus;
import com.branonor.util.Files;
import com.branonor.util.Formatting;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InTorrentFileChooserView extends FrameLayout {

    /**
     * Packages tried in order when looking for an app that can open a download folder;
     * findFileManagerIntent returns an intent only for one that resolves on the device.
     */
    private static final String[] FILE_MANAGER_PACKAGES = {
            "com.estrongs.android.pop",
            "com.estrongs.android.pop.pro",
            "org.openintents.filemanager",
            "com.simplemobiletools.filemanager"
    };

    /**
     * Created in initView before any data exists, so update can be called at any time after
     * construction.
     */
    private FileListAdapter adapter;

    /**
     * Called directly from the check box handlers, so it must be set before the user can tick a
     * box.
     */
    private OnSelectionChangedListener selectionListener;

    public InTorrentFileChooserView(Context context) {
        super(context);
        initView();
    }

    public InTorrentFileChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public InTorrentFileChooserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void update(TorrentDownload torrent, TorrentStatus status) {
        // Passes straight to the adapter, which builds the tree on the first call only.
        adapter.setData(torrent, status);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }


    /**
     * Each constructor calls this, so the adapter exists before the list is inflated and attached.
     */
    private void initView() {
        adapter = new FileListAdapter(getContext());

        // Inflating with this view as root attaches the layout's children directly to the
        // FrameLayout.
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_in_torrent_file_chooser,
                        this);

        RecyclerView filesList = (RecyclerView) findViewById(R.id.files_list);
        filesList.setLayoutManager(new LinearLayoutManager(getContext()));
        filesList.setAdapter(adapter);
    }

    /**
     * Callback interface for selection changes in
     * {@link InTorrentFileChooserView}.
     */
    public interface OnSelectionChangedListener {

        /**
         * Callback method to be invoked when the chosen files become changed.
         *
         * @param fileIndices The indices of the files that chosen. The indices are
         *                    compatible with {@link Torrent.File#getIndex()}. In
         *                    case nothing is chosen the set will be empty.
         */
        void onSelectionChanged(Set<Integer> fileIndices);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container) View mContainer;
        @BindView(R.id.file_icon) View mFileIcon;
        @BindView(R.id.folder_icon) View mFolderIcon;
        @BindView(R.id.back_icon) View mBackIcon;
        @BindView(R.id.downloaded_file_icon) View mDownloadedFileIcon;
        @BindView(R.id.title_container) View mTitleContainer;
        @BindView(R.id.title) TextView mTitleView;
        @BindView(R.id.subtitle) TextView mSubtitleView;
        @BindView(R.id.path) TextView mPathView;
        @BindView(R.id.open_folder_icon) View mOpenFolderIcon;
        @BindView(R.id.check_box) CheckBox mCheckBox;

        /**
         * Binds the item's child views into the fields at construction, so each holder looks them
         * up once and keeps them when it is recycled.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A node in the folder tree: directories carry a sorted child list and no file, while files
     * carry a Torrent.File and no children. Once updated from its children, a directory's selected
     * flag means at least one child is selected.
     */
    private static class FileNode implements Comparable {

        final boolean isDirectory;
        final String name;
        final FileNode parent;
        final Torrent.File file; // null if directory
        final List<FileNode> children; // null if not directory
        boolean selected;

        FileNode(String name, boolean isDirectory, FileNode parent, List<FileNode> children, Torrent.File file) {
            this.name = name;
            this.isDirectory = isDirectory;
            this.parent = parent;
            this.children = children;
            this.file = file;
        }

        /**
         * Re-sorting on every insert keeps folders first and then names in order, which
         * bindItemView relies on when it maps a row position to a child index.
         */
        void addChild(FileNode child) {
            children.add(child);
            Collections.sort(children);
        }

        void setSelected(boolean selected) {
            // set selection for this node and its children, then refresh the parents
            propagateSelection(selected, true);
        }

        /**
         * Counts the leaf files in the whole subtree; a folder holding one file and a subfolder
         * with two files gives 3. It is used for the folder subtitle, so the subtree is walked on
         * each bind.
         */
        int countFiles() {
            if (!isDirectory) {
                return 1;
            }
            int count = 0;
            for (FileNode child : children) {
                count += child.countFiles();
            }
            return count;
        }

        /**
         * Children are visited with updateParent false so they do not each re-walk the ancestors;
         * only the node that started the change refreshes its parent chain, once.
         */
        private void propagateSelection(boolean selected, boolean updateParent) {
            this.selected = selected;
            if (isDirectory) {
                for (FileNode child : children) {
                    child.propagateSelection(selected, false);
                }
            }
            if (updateParent && parent != null) {
                parent.updateSelectionFromChildren();
            }
        }

        private void updateSelectionFromChildren() {
            if (!isDirectory) {
                return;
            }
            int selectedCount = 0;
            for (FileNode node : children) {
                if (node.selected) {
                    selectedCount++;
                }
            }
            // A directory stays selected while any child is; unticking one of three ticked files
            // leaves the folder ticked, and it clears only when its last selected child is
            // unticked.
            selected = selectedCount > 0;
            // Recurses up to the root so every ancestor reflects the change.
            if (parent != null) {
                parent.updateSelectionFromChildren();
            }
        }

        @Override
        public int compareTo(Object another) {
            return compareWith((FileNode) another);
        }

        public int compareWith(FileNode another) {
            // Directories sort before files; within one kind, names compare with String.compareTo,
            // so "B" sorts before "a".
            if (isDirectory && !another.isDirectory) {
                return -1;
            } else if (!isDirectory && another.isDirectory) {
                return 1;
            }
            return name.compareTo(another.name);
        }
    }

    private class FileListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final Context context;
        private TorrentDownload torrent;
        private TorrentStatus status;

        /**
         * Maps each torrent file to its leaf node, so selection can be applied and read back by
         * file without walking the tree.
         */
        private Map<Torrent.File, FileNode> nodeByFile;
        private FileNode rootNode;
        /**
         * The folder being shown; getItemCount and bindItemView both read rows from it, and only
         * navigateTo changes it.
         */
        private FileNode currentNode;

        FileListAdapter(Context context) {
            this.context = context;
        }

        public void setData(TorrentDownload torrent, TorrentStatus status) {
            // A null torrent marks the first call; later calls keep the tree, the node selections
            // and the current folder, and only replace the torrent and the status used for
            // download checks.
            final boolean isFirstLoad = this.torrent == null;
            this.torrent = torrent;
            this.status = status;

            // build the file tree only once
            if (isFirstLoad) {
                buildTree();
            }

            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_in_torrent_file_chooser_list_item,
                    parent,
                    false);
            return new ViewHolder(view);
        }

        /**
         * Every optional part is hidden first, because holders are recycled and a row may have
         * shown a different kind of item before.
         */
        public void bindItemView(final ViewHolder holder, final int position) {
            holder.mFileIcon.setVisibility(View.GONE);
            holder.mFolderIcon.setVisibility(View.GONE);
            holder.mBackIcon.setVisibility(View.GONE);
            holder.mDownloadedFileIcon.setVisibility(View.GONE);
            holder.mTitleContainer.setVisibility(View.GONE);
            holder.mPathView.setVisibility(View.GONE);
            holder.mOpenFolderIcon.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.GONE);

            if (isBackItem(position)) {
                holder.mBackIcon.setVisibility(View.VISIBLE);
                holder.mPathView.setVisibility(View.VISIBLE);
                // The back row shows the current folder path instead of a name, e.g.
                // "/videos/extras/".
                holder.mPathView.setText(currentPath());
                holder.mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateTo(currentNode.parent);
                    }
                });

            } else {
                final FileNode node;
                // Below the root, row 0 is the back row, so child indices are shifted by one; at
                // the root, positions map straight to children.
                if (currentNode.parent != null) {
                    node = currentNode.children.get(position - 1);
                } else {
                    node = currentNode.children.get(position);
                }

                if (node.isDirectory) {
                    holder.mFolderIcon.setVisibility(View.VISIBLE);
                    holder.mTitleContainer.setVisibility(View.VISIBLE);
                    holder.mTitleView.setText(node.name);
                    holder.mSubtitleView.setText(context.getString(R.string.format_number_files, node.countFiles()));

                    // checkbox is only shown while the folder isn't fully downloaded
                    holder.mCheckBox.setChecked(node.selected);
                    holder.mCheckBox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check box has already toggled itself when the click arrives, so
                            // its checked value is the new selection to apply to the folder and
                            // everything in it.
                            node.setSelected(holder.mCheckBox.isChecked());
                            // The whole selected set is rebuilt and sent on every change, not just
                            // the difference.
                            selectionListener.onSelectionChanged(getSelectedIndices());
                        }
                    });

                    // Tapping the row outside the check box opens the folder.
                    holder.mContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateTo(node);
                        }
                    });

                    if (!isDownloaded(node)) {
                        holder.mCheckBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mTitleContainer.setVisibility(View.VISIBLE);
                    holder.mTitleView.setText(node.name);
                    // File rows show the file size as the subtitle.
                    holder.mSubtitleView.setText(Formatting.formatBytes(node.file.getSize(), context));
                    holder.mCheckBox.setChecked(node.selected);
                    holder.mCheckBox.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            node.setSelected(holder.mCheckBox.isChecked());
                            selectionListener.onSelectionChanged(getSelectedIndices());
                        }
                    });

                    // Downloaded files get an open action and, if a file manager is found, a
                    // folder button; files not yet downloaded get a check box and a row tap that
                    // toggles it.
                    if (isDownloaded(node)) {
                        holder.mDownloadedFileIcon.setVisibility(View.VISIBLE);
                        holder.mContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The file is found by joining the torrent's save directory with
                                // its path inside the torrent.
                                File file = new File(torrent.getSaveDirectory(), node.file.getPath());
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The URI comes from the provider with a fixed authority, and the
                                // read-permission flag lets the chosen app open it.
                                intent.setDataAndType(FileProvider.getUriForFile(file, "com.branonor.torrent.client.provider"),
                                        Files.getMimeType(file));
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A handling app is looked for first, since startActivity with no
                                // match would throw; without one, a short toast is shown.
                                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                    getContext().startActivity(intent);
                                } else {
                                    Toast.makeText(getContext(), R.string.message_unknown_file_format, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // The folder is the save directory plus the current path, so all
                        // downloaded files in one folder point at the same place; the lookup runs
                        // on each bind.
                        final Intent openFolderIntent = findFileManagerIntent(torrent.getSaveDirectory().toString() + currentPath());
                        if (openFolderIntent != null) {
                            holder.mOpenFolderIcon.setVisibility(View.VISIBLE);
                            holder.mOpenFolderIcon.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Checked again on click, since the app may have been removed
                                    // after the row was bound.
                                    if (openFolderIntent.resolveActivityInfo(getContext().getPackageManager(), 0) != null) {
                                        getContext().startActivity(openFolderIntent);
                                    } else {
                                        Toast.makeText(getContext(), R.string.message_file_browser_not_found, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    } else {
                        holder.mFileIcon.setVisibility(View.VISIBLE);
                        holder.mCheckBox.setVisibility(View.VISIBLE);
                        holder.mContainer.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Routing the tap through performClick toggles the box and runs
                                // its click handler, so row taps and box taps share one path.
                                holder.mCheckBox.performClick();
                            }
                        });
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // No rows until the first setData has built the tree.
            if (currentNode == null) {
                return 0;
            }
            int count = 0;
            // One extra row for the back item whenever the current folder is not the root.
            if (currentNode.parent != null) {
                count++;
            }
            return count + currentNode.children.size();
        }

        private boolean isBackItem(int position) {
            return currentNode.parent != null && position == 0;
        }

        /**
         * A folder counts as downloaded only when every file beneath it is, and an empty folder
         * counts as downloaded. A file counts as downloaded when the status reports exactly its
         * size in bytes at its index; with no status, or an index past the end of the array, it
         * does not.
         */
        private boolean isDownloaded(FileNode node) {
            if (node.isDirectory) {
                for (FileNode child : node.children) {
                    if (!isDownloaded(child)) {
                        return false;
                    }
                }
                return true;
            } else {
                return status != null &&
                        status.getDownloadedBytesPerFile().length > node.file.getIndex() &&
                        status.getDownloadedBytesPerFile()[node.file.getIndex()] == node.file.getSize();
            }
        }

        /**
         * Builds the tree by walking each file's path: "a/b/c.txt" finds or creates folder a under
         * the root, then folder b under a, and adds leaf c.txt under b. Folders are matched by
         * name among the current children, so files that share a prefix end up in the same folder.
         */
        private void buildTree() {
            nodeByFile = new HashMap<>();
            List<Torrent.File> files = torrent.getTorrent().getFiles();
            rootNode = new FileNode(null, true, null, new ArrayList<FileNode>(), null);
            // Moving to the root here also triggers a redraw.
            navigateTo(rootNode);
            for (Torrent.File file : files) {
                FileNode current = rootNode;
                // Only "/" separates folders; a path with no separator becomes a leaf directly
                // under the root.
                String[] pathParts = file.getPath().split("/");
                for (int i = 0, pathPartsLength = pathParts.length; i < pathPartsLength; i++) {
                    String path = pathParts[i];
                    if (i == pathParts.length - 1) {
                        // file node
                        FileNode node = new FileNode(path, false, current, null, file);
                        nodeByFile.put(file, node);
                        current.addChild(node);
                    } else {
                        // folder node
                        // find current directory
                        FileNode dir = null;
                        for (FileNode child : current.children) {
                            if (child.name.equals(path)) {
                                dir = child;
                                break;
                            }
                        }
                        if (dir == null) {
                            dir = new FileNode(path, true, current, new ArrayList<FileNode>(), null);
                            current.addChild(dir);
                        }
                        current = dir;
                    }
                }
            }
            // Runs after the whole tree exists, since ticking a file also updates its ancestor
            // folders.
            applySelectedFiles();
        }

        private void applySelectedFiles() {
            for (Torrent.File file : torrent.getTorrent().getFiles()) {
                // Each file whose index is in the torrent's download set starts ticked; the rest
                // start unticked.
                if (torrent.getFilesToDownload().contains(file.getIndex())) {
                    // Every file was put in nodeByFile during buildTree, so this lookup finds its
                    // leaf.
                    nodeByFile.get(file).setSelected(true);
                }
            }
        }

        private void navigateTo(FileNode node) {
            currentNode = node;
            // Rows are rebuilt from the new folder, and the list is redrawn in full.
            notifyDataSetChanged();
        }

        private String currentPath() {
            StringBuilder sb = new StringBuilder("");
            FileNode c = currentNode;
            // Walks from the current folder up to the root, putting each name and a slash in
            // front; at the root the loop does not run and the result is "/".
            while(!c.equals(rootNode)) {
                sb.insert(0, "/");
                sb.insert(0, c.name);
                c = c.parent;
            }
            sb.insert(0, "/");
            return sb.toString();
        }

        /**
         * Reads leaf selections in torrent file order; an empty set means nothing is chosen, as
         * the listener contract allows.
         */
        private Set<Integer> getSelectedIndices() {
            Set<Integer> indices = new HashSet<>();
            for (Torrent.File file : torrent.getTorrent().getFiles()) {
                FileNode node = nodeByFile.get(file);
                if (node.selected) {
                    indices.add(file.getIndex());
                }
            }
            return indices;
        }

        /**
         * Tries each listed package first with a folder MIME type, then each again with the bare
         * file URI, and returns the first intent that an installed activity resolves, or null if
         * none does. A typed match from any package therefore wins over any plain match.
         */
        private Intent findFileManagerIntent(String path) {
            List<Intent> intents = new ArrayList<>();
            for (String packageName: FILE_MANAGER_PACKAGES) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse("file://" + path), "resource/folder");
                i.setPackage(packageName);
                intents.add(i);
            }
            for (String packageName: FILE_MANAGER_PACKAGES) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("file://" + path));
                i.setPackage(packageName);
                intents.add(i);
            }

            for (Intent intent: intents) {
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    return intent;
                }
            }
            return null;
        }

    }
}
