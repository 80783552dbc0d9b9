/*
 * Shows a dialog for browsing external storage volumes and returns a chosen file or directory to
 * the target fragment through Callback. The static factories put the title, start directory, mode
 * and, for files, a FileFilter into the arguments, and onCreate reads them back. onCreateView
 * builds the storage dropdown and the list. Each onResume selects the storage holding the start
 * directory and lists that directory. Navigation always passes through showDirectory, which stores
 * currentDirectory and feeds FilesAdapter; list taps come back through onClick(File) and button
 * taps through onClick(View). getStorages builds a new list on every call, so storages are matched
 * by value.
 */
package com.branonor.ui.dialog.filechooser;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.branonor.App;
import com.branonor.R;
import com.branonor.util.Logger;
import com.branonor.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The target fragment must implement Callback: getCallback casts it, so any other target throws
 * ClassCastException, and with no target nothing is reported.
 */
public class FileChooserDialog extends DialogFragment implements View.OnClickListener, FilesAdapter.FileClickListener {

	private final Logger logger = new Logger(this);

	private enum Mode {
		FILE,
		DIRECTORY
	}

	public interface Callback {
		void onFileChosen(File file);
	}

	@BindView(R.id.title) TextView mTitleView;

	private String title;
	private Mode mode;
	private File startDirectory;
	private Storage currentStorage;
	/**
	 * The directory now listed, set by showDirectory and selectStorageFor; the select button
	 * returns it in DIRECTORY mode.
	 */
	private File currentDirectory;
	private RecyclerView filesList;
	private FilesAdapter filesAdapter;
	/**
	 * True from onStop until the next onStart, and dismiss ignores calls while it is set.
	 */
	private boolean stopped;

	/**
	 * Builds a FILE-mode dialog. Directories are always listed for navigation, files are listed
	 * only when the filter accepts them, and tapping a listed file returns it. The filter travels
	 * in the arguments Bundle, which is why FileFilter is Serializable.
	 */
	public static DialogFragment newInstanceForFile(int titleRes, File startDirectory, FileFilter filter) {
		Bundle arguments = new Bundle();
		arguments.putInt("TITLE_RESOURCE_ID_KEY", titleRes);
		arguments.putSerializable("START_DIRECTORY_KEY", Preconditions.checkNotNull(startDirectory));
		arguments.putSerializable("MODE_KEY", Mode.FILE);
		arguments.putSerializable("FILE_FILTER_KEY", Preconditions.checkNotNull(filter));
		DialogFragment result = new FileChooserDialog();
		result.setArguments(arguments);
		result.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogNoTitle);
		return result;
	}

	/**
	 * Builds a DIRECTORY-mode dialog, which lists every file but returns only the directory on
	 * screen when the select button is pressed.
	 */
	public static DialogFragment newInstanceForDirectory(int titleRes, File startDirectory) {
		Bundle arguments = new Bundle();
		arguments.putInt("TITLE_RESOURCE_ID_KEY", titleRes);
		arguments.putSerializable("START_DIRECTORY_KEY", Preconditions.checkNotNull(startDirectory));
		arguments.putSerializable("MODE_KEY", Mode.DIRECTORY);
		DialogFragment result = new FileChooserDialog();
		result.setArguments(arguments);
		result.setStyle(STYLE_NORMAL, R.style.DialogNoTitle);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance and its fields across configuration changes.
		setRetainInstance(true);
		Bundle arguments = getArguments();
		title = getResources().getString(arguments.getInt("TITLE_RESOURCE_ID_KEY"));
		mode = (Mode) arguments.getSerializable("MODE_KEY");
		startDirectory = (File) arguments.getSerializable("START_DIRECTORY_KEY");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.dialog_file_chooser, container, false);

		ButterKnife.bind(this, result);

		mTitleView.setText(title);

		List<Storage> storages = getStorages();
		StorageAdapter storageAdapter = new StorageAdapter(storages, getContext());
		mStorageDropdown.setAdapter(storageAdapter);
		mStorageDropdown.setOnItemSelectedListener(storageSelectedListener);
		// With a single storage there is nothing to choose, so the dropdown is hidden.
		if (storages.size() == 1) {
			mStorageDropdown.setVisibility(View.GONE);
		} else {
			mStorageDropdown.setVisibility(View.VISIBLE);
		}

		FileFilter filter;
		// DIRECTORY mode lists all files and never reads FILE_FILTER_KEY, which
		// newInstanceForDirectory does not set.
		if (mode == Mode.DIRECTORY) {
			filter = new FilterAnyFile();
		} else {
			filter = (FileFilter) getArguments().getSerializable("FILE_FILTER_KEY");
		}
		filesAdapter = new FilesAdapter(filter);
		filesAdapter.setOnFileClickListener(this);
		filesList = (RecyclerView) result.findViewById(R.id.files_list);
		filesList.setAdapter(filesAdapter);
		filesList.setLayoutManager(new LinearLayoutManager(getContext()));

		View selectButton = result.findViewById(R.id.positive_button);
		selectButton.setOnClickListener(this);

		View cancelButton = result.findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);

		// In FILE mode the choice is made by tapping a file, so the select button is hidden.
		if (mode == Mode.FILE) {
			selectButton.setVisibility(View.GONE);
		}

		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		final Dialog dialog = getDialog();
		if (dialog != null) {
			// Stretches the dialog window to full width, while its height follows the content.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		stopped = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (App.getInstance().isPermissionsRejected()) {
			dismiss();
		}

		// Every resume goes back to the start directory's storage and directory, replacing
		// wherever the user had navigated.
		selectStorageFor(startDirectory);
		// The dropdown shows that storage. With no listener set the spinner reports nothing, so
		// its selection does not move to the storage's start directory.
		mStorageDropdown.setOnItemSelectedListener(null);
		// indexOf finds currentStorage in a newly built list because Storage compares by title,
		// root and start directory, not by identity.
		mStorageDropdown.setSelection(getStorages().indexOf(currentStorage), false);
		mStorageDropdown.setOnItemSelectedListener(storageSelectedListener);
		showDirectory(currentDirectory);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Clears the target before the state is saved. From then on getCallback returns null, and
		// the null checks skip the callback.
		setTargetFragment(null, 0);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void dismiss() {
		// Between onStop and the next onStart, dismiss requests are dropped, not queued.
		if (!stopped) {
			super.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// The select button reports the directory being shown.
		if (view.getId() == R.id.positive_button) {
			Callback callback = getCallback();
			if (callback != null) {
				callback.onFileChosen(currentDirectory);
			}
			dismiss();
		}
		if (view.getId() == R.id.cancel) {
			dismiss();
		}
	}

	@Override
	public void onClick(File file) {
		// The current directory is listed as its own level-up row, so tapping it opens the parent.
		if (file.equals(currentDirectory)) {
			showDirectory(currentDirectory.getParentFile());
		} else {
			if (mode == Mode.FILE && file.isFile()) {
				Callback callback = getCallback();
				if (callback != null) {
					callback.onFileChosen(file);
				}
				dismiss();
			}
			// Directories open in either mode, while in DIRECTORY mode a tap on a plain file does
			// nothing.
			if (mode == Mode.FILE && file.isDirectory() || mode == Mode.DIRECTORY && file.isDirectory()) {
				showDirectory(file);
			}
		}
	}

	@BindView(R.id.storage_dropdown) Spinner mStorageDropdown;

	/**
	 * Runs when a storage is picked in the dropdown. It switches to that storage and lists the
	 * storage's own start directory, not the start directory passed to the dialog.
	 */
	private AdapterView.OnItemSelectedListener storageSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			Storage storage = (Storage) adapterView.getItemAtPosition(position);
			currentStorage = storage;
			showDirectory(currentStorage.getStartDirectory());
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	/**
	 * Detects which external storage current <code>startDirectory</code> belongs to and sets this storage as
	 * currently selected. Also sets <code>currentDirectory</code> field.
	 */
	private void selectStorageFor(File startDirectory) {
		String path = startDirectory.getPath();
		List<Storage> storages = getStorages();
		for (Storage each : storages) {
			// Matches the root path by prefix. The first storage in list order that matches wins,
			// and the start directory is kept unchanged.
			if (path.startsWith(each.getRoot().getPath())) {
				currentStorage = each;
				currentDirectory = startDirectory;
				return;
			}
		}
		// When no storage holds the start directory, this falls back to the first storage and its
		// start directory; getStorages always adds at least one entry, so index 0 exists.
		currentStorage = storages.get(0);
		currentDirectory = currentStorage.getStartDirectory();
	}

	/**
	 * Lists the storages a user may browse. From KitKat it uses the app-specific directory the
	 * system reports for each volume. Before KitKat it takes the primary directory plus the
	 * writable volumes parsed from mount. If neither finds anything it falls back to the app's
	 * internal files directory, so the result is never empty.
	 */
	private List<Storage> getStorages() {
		List<Storage> result = new ArrayList<>();
		if (App.isDeviceOnKitKatOrNewer()) {
			File primaryStorage = getContext().getExternalFilesDir(null);
			File[] storages = getContext().getExternalFilesDirs(null);
			// Numbers secondary storages 1, 2 and so on, in the order getExternalFilesDirs returns
			// them.
			int secondaryStoragesCount = 1;
			for (File each : storages) {
				if (primaryStorage != null && primaryStorage.equals(each)) {
					File root;
					try {
						// Four parents up from the app directory is the volume root, e.g.
						// /storage/emulated/0/Android/data/<package>/files gives
						// /storage/emulated/0. A null parent throws, and the catch then uses the
						// app directory itself.
						root = primaryStorage.getParentFile().getParentFile().getParentFile().getParentFile();
					} catch (Exception e) {
						logger.w(e);
						root = primaryStorage;
					}
					result.add(new Storage(getString(R.string.label_primary_storage), root, root));
				} else {
					try {
						String path = each.getPath();
						// This is how "normal" device reports secondary storage
						if (path.contains("Android/data")) {
							String name = getString(R.string.label_secondary_storage, secondaryStoragesCount);
							File root;
							// FILE mode roots the storage at the volume root. DIRECTORY mode roots
							// it at the parent of the app directory. In both modes browsing starts
							// in the app directory.
							if (mode == Mode.FILE) {
								root = each.getParentFile().getParentFile().getParentFile().getParentFile();
							} else {
								root = each.getParentFile();
							}
							result.add(new Storage(name, root, each));
							secondaryStoragesCount++;
						} else {
							// For some wired devices last segment(s) may be changed to something else
							throw new IllegalStateException("Wired path " + path);
						}

					} catch (Exception e) {
						// A path without Android/data is logged and skipped, and so is a null
						// entry, which getExternalFilesDirs reports for an unavailable volume and
						// which fails on getPath.
						logger.w(e);
					}
				}
			}
		} else {
			File primaryStorage = getContext().getExternalFilesDir(null);
			// Without external storage the files dir is null and there is no primary storage.
			if (primaryStorage != null) {
				File root;
				try {
					root = primaryStorage.getParentFile().getParentFile().getParentFile().getParentFile();
				} catch (Exception e) {
					logger.w(e);
					root = primaryStorage;
				}
				result.add(new Storage(getString(R.string.label_primary_storage), root, root));
			}
			int secondaryStorages = 1;
			List<File> usbStorages = findMountedVolumes();
			for (File each : usbStorages) {
				// Skips a volume that contains the primary directory or lies inside it. E.g.
				// primary /mnt/sdcard/Android/data/x/files starts with volume /mnt/sdcard, so that
				// volume is not listed again as a secondary storage.
				String s = primaryStorage != null ? primaryStorage.getPath() : null;
				String t = each.getPath();
				if (s == null || !s.startsWith(t) && !t.startsWith(s)) {
					String name = getString(R.string.label_secondary_storage, secondaryStorages);
					result.add(new Storage(name, each, each));
					secondaryStorages++;
				}
			}
		}

		if (result.isEmpty()) {
			File filesDir = getContext().getFilesDir();
			File root;
			try {
				root = filesDir.getParentFile().getParentFile().getParentFile().getParentFile();
			} catch (Exception e) {
				logger.w(e);
				root = filesDir;
				Crashlytics.log("The device doesn't have an appropriate storge. The only storage is " + root);
				dismiss();
			}
			result.add(new Storage(getString(R.string.label_primary_storage), root, root));
		}

		return result;
	}

	/**
	 * The directory itself goes first as the level-up row unless it is the storage root, so that
	 * row never leads above the root. listFiles returns null for an unreadable path or a
	 * non-directory, which leaves only that row. FilesAdapter then filters and sorts the entries.
	 */
	private void showDirectory(File directory) {
		this.currentDirectory = directory;

		List<File> entries = new ArrayList<>();
		if (!this.currentDirectory.equals(currentStorage.getRoot())) {
			entries.add(this.currentDirectory);
		}
		if (this.currentDirectory.listFiles() != null) {
			entries.addAll(Arrays.asList(this.currentDirectory.listFiles()));
		}
		filesAdapter.setDirectoryEntries(this.currentDirectory, entries);
		// Returns to the top so a new directory opens at its level-up row.
		filesList.scrollToPosition(0);
	}

	private Callback getCallback() {
		return (Callback) getTargetFragment();
	}

	/**
	 * Finds writable removable volumes on older devices by running mount and reading its whole
	 * output as one string. Lines mentioning asec are skipped. A line is kept only when it
	 * matches, case-insensitively, vold, one of the listed filesystems and rw. From each kept
	 * line, every token that starts with / and does not contain vold is taken as a mount point,
	 * e.g. "/dev/block/vold/x /mnt/extSdCard vfat rw" yields /mnt/extSdCard.
	 */
	private List<File> findMountedVolumes() {
		Set<String> volumes = new HashSet<>();
		String paths = "";
		try {
			Process process = new ProcessBuilder().command("mount")
					.redirectErrorStream(true).start();
			process.waitFor();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1) {
				paths += new String(buffer, 0, read);
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String[] lines = paths.split("\n");
		for (String line : lines) {
			if (!line.toLowerCase(Locale.US).contains("asec")) {
				if (line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
					String[] parts = line.split(" ");
					for (String part : parts) {
						if (part.startsWith("/"))
							if (!part.toLowerCase(Locale.US).contains("vold"))
								volumes.add(part);
					}
				}
			}
		}
		List<File> result = new ArrayList<>();
		// A volume counts only if a probe file can be created in it; that file is then deleted.
		// HashSet iteration has no fixed order, so the numbering of these volumes is not fixed.
		for (String volume : volumes) {
			final File file = new File(volume, "test");
			try {
				if (file.createNewFile()) {
					file.delete();
					result.add(new File(volume));
				}
			} catch (IOException e) {
				logger.w(e);
			}
		}
		return result;
	}
}
