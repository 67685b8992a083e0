/*
 * Downloads each not-yet-extracted content zip for a class and unpacks it into the shared content
 * folder, then records where the content now lives. onCreateView gathers the pending rows from
 * DatabaseHandler and starts one DownloadZipTask, or swaps itself for the class picker when
 * nothing is pending. The task handles the zips one after another on a background thread. Its
 * progress callbacks copy the class, status and percent into the fragment's fields before
 * redrawing, so a view recreated later can show the last state from those fields. Only after every
 * zip succeeds does it save the content path and possibly switch to offline mode.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.Service.ForegroundService;
import com.lanlaza.android.learn.adapter.ClassListFragment;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.model.OfflineContentPathClass;
import com.lanlaza.android.learn.model.zipModel;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The download manager (menu nav_download_manager, tag "Download_frag"). It works through the
 * download rows ClassListAdapter stored: each zip not yet extracted is downloaded into the cache
 * folder and extracted into the content root, <external storage>/MyFolder/, where the offline
 * readers look for smartschool/<base folder>/<standard code>/... and HTMLPlayerActivity for
 * <base folder>/index.html. When there is no row
 * left to do, it shows the class picker (ClassListFragment) instead.
 * While it runs, the download/extract flags the menu and the players check are 1 and
 * ForegroundService runs; after, the flags are 0 and the service is stopped.
 */
public class DownloadManagerFragment extends Fragment {
    View view;
    Context context;
    TextView titleheader, txtdownloadclass, txtdownloadstatus, txtdownloadpercent;
    ProgressBar downloadprogress;
    /**
     * Set once per fragment instance; a non-null task means downloads were already started,
     * whether still running or finished.
     */
    DownloadZipTask downloadZipTask;
    /**
     * The last progress shown, kept on the fragment rather than in the views so showProgress can
     * repaint a freshly inflated layout.
     */
    String class_text = "", status_text = "";
    int percent = 0;

    public DownloadManagerFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.download_manager_frag, container, false);
        // The title lives in the hosting activity's toolbar, so this cast requires the fragment to
        // be shown inside SmartSchoolMenuActivity.
        titleheader = (TextView) ((SmartSchoolMenuActivity) getActivity()).toolbar.findViewById(R.id.titleheader);
        titleheader.setText("Download Manager");
        titleheader.setVisibility(View.VISIBLE);
        txtdownloadclass = (TextView) view.findViewById(R.id.txtdownloadclass);
        txtdownloadstatus = (TextView) view.findViewById(R.id.txtdownloadstatus);
        txtdownloadpercent = (TextView) view.findViewById(R.id.txtdownloadpercent);
        downloadprogress = (ProgressBar) view.findViewById(R.id.downloadprogress);

        // Shown again from the menu while (or after) it runs: only the views are new.
        if (downloadZipTask != null) {
            showProgress();
            return view;
        }

        // A zip with extracted 0 still needs work. Zips finished in an earlier run were marked 1
        // and are skipped, so a failed run resumes from the zip that failed.
        List<zipModel> pending = new ArrayList<>();
        for (zipModel zip : new DatabaseHandler(context).getDownloadData()) {
            if (zip.getExtracted() == 0) {
                pending.add(zip);
            }
        }
        if (pending.isEmpty()) {
            // commitAllowingStateLoss lets the replace go through even if the activity state was
            // already saved.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_smartschool, new ClassListFragment())
                    .commitAllowingStateLoss();
        } else {
            // The list is non-empty here, which the task's constructor relies on when it reads the
            // first zip's class name.
            downloadZipTask = new DownloadZipTask(context.getApplicationContext(), pending);
            downloadZipTask.execute();
        }
        return view;
    }

    /**
     * Uses whichever views the latest onCreateView assigned, so updates from a task started under
     * an earlier view land on the current screen.
     */
    private void showProgress() {
        txtdownloadclass.setText(class_text);
        txtdownloadstatus.setText(status_text);
        downloadprogress.setProgress(percent);
        txtdownloadpercent.setText(percent + "%");
    }

    /**
     * Downloads and extracts the zips in order. Progress values: class, status text, percent.
     */
    class DownloadZipTask extends AsyncTask<Void, String, Boolean> {
        Context appContext;
        List<zipModel> zips;
        String class_name;
        File root;

        DownloadZipTask(Context appContext, List<zipModel> zips) {
            this.appContext = appContext;
            this.zips = zips;
            // Every zip is labelled with the first zip's class name, and saveContentPath also
            // stores this name as the standard.
            this.class_name = zips.get(0).getClass_name();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before any background work, so the flag is 1 and the service
            // is started before the first byte is fetched.
            AppPreference.set_is_download_running(appContext, 1);
            appContext.startService(new Intent(appContext, ForegroundService.class));
            class_text = "Standard " + class_name;
            status_text = "Starting download";
            percent = 0;
            showProgress();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // root is also read by saveContentPath after a successful run.
            root = new File(Environment.getExternalStorageDirectory(), "MyFolder");
            for (zipModel zip : zips) {
                // For example, index 2 with 5 in total gives "2 of 5", used in every status for
                // this zip.
                String step = zip.getIndex_count() + " of " + zip.getTotal_zip_files();
                // The zip is written to the app cache under its zip name and deleted once
                // extracted.
                File zipFile = new File(appContext.getCacheDir(), zip.getZip_name() + ".zip");
                try {
                    // Set again for each zip because the previous zip's download phase ended by
                    // setting this flag to 0.
                    AppPreference.set_is_download_running(appContext, 1);
                    publishProgress(class_name, "Downloading " + step, "0");
                    // The stored URL is passed through MySingleton.rewrite before it is opened.
                    URL url = new URL(MySingleton.rewrite(zip.getDownload_url()));
                    byte[] data = new byte[8192];
                    int count;
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    try {
                        // getContentLength returns -1 when the server sends no length; then no
                        // percent updates are sent and the bar stays at 0 while downloading.
                        int length = connection.getContentLength();
                        try (InputStream input = new BufferedInputStream(connection.getInputStream());
                             OutputStream output = new FileOutputStream(zipFile)) {
                            long total = 0;
                            while ((count = input.read(data)) != -1) {
                                total += count;
                                output.write(data, 0, count);
                                if (length > 0) {
                                    // total is a long, so total * 100 does not overflow on large
                                    // files. For example, 4,096 of 8,192 bytes gives 50.
                                    publishProgress(class_name, "Downloading " + step, String.valueOf((int) (total * 100 / length)));
                                }
                            }
                        }
                    } finally {
                        // Disconnect runs even when reading fails, after try-with-resources has
                        // closed both streams.
                        connection.disconnect();
                    }
                    AppPreference.set_is_download_running(appContext, 0);

                    AppPreference.set_is_extract_running(appContext, 1);
                    publishProgress(class_name, "Extracting " + step, "0");
                    try (ZipInputStream zipInput = new ZipInputStream(new FileInputStream(zipFile))) {
                        String rootPath = root.getCanonicalPath();
                        ZipEntry entry;
                        while ((entry = zipInput.getNextEntry()) != null) {
                            // Each entry name is resolved against root and compared by canonical
                            // path. A name such as "../x" lands outside root, so the IOException
                            // ends this zip and, through the catch, the whole run.
                            File out = new File(root, entry.getName());
                            String outPath = out.getCanonicalPath();
                            if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator)) {
                                throw new IOException("Invalid zip entry: " + entry.getName());
                            }
                            if (entry.isDirectory()) {
                                out.mkdirs();
                            } else {
                                // Parent folders are created for every file because a zip need not
                                // list a directory before the files in it.
                                out.getParentFile().mkdirs();
                                try (OutputStream fileOutput = new FileOutputStream(out)) {
                                    // zipInput.read returns -1 at the end of the current entry,
                                    // not the whole archive, so this loop copies exactly one file.
                                    while ((count = zipInput.read(data)) != -1) {
                                        fileOutput.write(data, 0, count);
                                    }
                                }
                            }
                        }
                    }
                    zipFile.delete();
                    AppPreference.set_is_extract_running(appContext, 0);
                    // Marked only after a full extract, so the next run's pending list skips this
                    // zip.
                    new DatabaseHandler(appContext).updateDownloadExtracted(zip.getId(), 1);
                    publishProgress(class_name, "Extracted " + step, "100");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("download_zip", "failed: " + zip.getDownload_url());
                    return false;
                }
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Runs on the main thread. The values are class name, status text and percent as a
            // string, in the order every publishProgress call passes them.
            class_text = "Standard " + values[0];
            status_text = values[1];
            percent = Integer.parseInt(values[2]);
            showProgress();
        }

        @Override
        protected void onPostExecute(Boolean done) {
            super.onPostExecute(done);
            // All three running flags are cleared whatever the result, including the copy flag
            // this task never sets.
            AppPreference.set_is_download_running(appContext, 0);
            AppPreference.set_is_extract_running(appContext, 0);
            AppPreference.set_is_copy_running(appContext, 0);
            appContext.stopService(new Intent(appContext, ForegroundService.class));
            // Only a run where every zip succeeded saves the content path.
            if (done) {
                saveContentPath();
                status_text = "Download complete";
                percent = 100;
            } else {
                status_text = "Download failed. Please check internet connection";
            }
            showProgress();
        }

        /**
         * Stores where this class's content now is, for the offline readers: the content path
         * row of this user, board and standard (the folder that holds "smartschool") and the
         * same folder as Home_path_uri. When the downloaded class is the current one, offline
         * mode is turned on.
         */
        private void saveContentPath() {
            String user_name = AppPreference.getUserName(appContext);
            String board_name = AppPreference.getBoardname(appContext);
            String content_path = root.getAbsolutePath();
            DatabaseHandler db = new DatabaseHandler(appContext);
            boolean found = false;
            // There is no break: found ends true if any row matches the user, board and standard
            // ignoring case and has the exact path, so a rerun adds no duplicate row.
            for (OfflineContentPathClass row : db.getContentPath()) {
                if (row.getUser_name().equalsIgnoreCase(user_name) && row.getBoard_name().equalsIgnoreCase(board_name)
                        && row.getStandard_name().equalsIgnoreCase(class_name) && row.getContent_path().equals(content_path)) {
                    found = true;
                }
            }
            if (!found) {
                db.addContentPath(new OfflineContentPathClass(user_name, board_name, class_name, content_path));
            }
            // Home_path_uri becomes a file URI of the content root, replacing any earlier value.
            AppPreference.setHome_path_uri(appContext, Uri.fromFile(root).toString());
            // Offline mode is turned on only for the user's current standard. Content for another
            // standard is recorded but leaves the mode unchanged.
            if (class_name.equalsIgnoreCase(AppPreference.getStandardname(appContext))) {
                AppPreference.setOffline(appContext, true);
            }
        }
    }
}
