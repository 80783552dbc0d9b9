/*
 * Shows one directory's contents for the file chooser in a RecyclerView. setDirectoryEntries takes
 * the current directory and its candidate entries, keeps directories and the files the filter
 * accepts, sorts them and refreshes the list. Each row is drawn as a level-up row, a folder or a
 * file, and a tap is passed to FileClickListener.
 */
package com.branonor.ui.dialog.filechooser;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branonor.R;
import com.branonor.util.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

	private File currentDirectory;
	private List<File> entries = new ArrayList<>();
	private FileFilter filter;
	private FileClickListener listener;

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.container) View mContainer;
		@BindView(R.id.icon_torrent) ImageView mIconTorrent;
		@BindView(R.id.icon_directory) ImageView mIconDirectory;
		@BindView(R.id.icon_level_up) ImageView mIconLevelUp;
		@BindView(R.id.name) TextView mName;
		@BindView(R.id.path) TextView mPath;

		ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
		}
	}

	interface FileClickListener {
		void onClick(File file);
	}

	/**
	 * Replaces the list in place and remembers directory so that the matching entry is drawn as
	 * the level-up row. The filter is called for every entry that is not a directory.
	 */
	void setDirectoryEntries(File directory, List<File> entries) {
		this.currentDirectory = directory;
		this.entries.clear();
		for (File each : entries) {
			if (each.isDirectory() || filter.accept(each)) {
				this.entries.add(each);
			}
		}
		sortEntries();
		notifyDataSetChanged();
	}

	FilesAdapter(FileFilter filter) {
		this.filter = filter;
	}

	void setOnFileClickListener(FileClickListener listener) {
		this.listener = Preconditions.checkNotNull(listener);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		populateViewHolder(holder, position);
	}

	public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_file_chooser_list_item, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Every icon and text is hidden first because a recycled holder keeps the previous row's
	 * visibility; then exactly one branch shows the views for this row.
	 */
	public void populateViewHolder(ViewHolder holder, int position) {
		final File entry = entries.get(position);
		holder.mIconTorrent.setVisibility(View.GONE);
		holder.mIconDirectory.setVisibility(View.GONE);
		holder.mIconLevelUp.setVisibility(View.GONE);
		holder.mName.setVisibility(View.GONE);
		holder.mPath.setVisibility(View.GONE);
		if (entry.equals(currentDirectory)) {
			holder.mIconLevelUp.setVisibility(View.VISIBLE);
			holder.mPath.setVisibility(View.VISIBLE);
			holder.mPath.setText(entry.getPath());
		} else if (entry.isDirectory()) {
			holder.mIconDirectory.setVisibility(View.VISIBLE);
			holder.mName.setVisibility(View.VISIBLE);
			holder.mName.setText(entry.getName());
		} else {
			holder.mIconTorrent.setVisibility(View.VISIBLE);
			holder.mName.setVisibility(View.VISIBLE);
			holder.mName.setText(entry.getName());
		}
		holder.mContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// Applies the same rule as setDirectoryEntries again at the moment of the tap.
				if (entry.isDirectory() || filter.accept(entry)) {
					listener.onClick(entry);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return entries.size();
	}

	/**
	 * Puts directories before files and orders each group by File.compareTo on the path. The
	 * level-up row is a directory whose path is a prefix of its children's paths, so it sorts
	 * first, e.g. /a/b before /a/b/c.
	 */
	private void sortEntries() {
		Collections.sort(entries, new Comparator<File>() {
			@Override
			public int compare(File file1, File file2) {
				return compareFiles(file1, file2);
			}

			public int compareFiles(File f1, File f2) {
				if (f1.isDirectory() && !f2.isDirectory()) {
					return -1;
				} else if (!f1.isDirectory() && f2.isDirectory()) {
					return 1;
				} else {
					return f1.compareTo(f2);
				}
			}
		});
	}
}
