/*
 * Drives the home screen of the cleaner: it asks for call-log and storage permissions, lets the
 * user analyze, and then runs a clean that deletes files and possibly the call log. Pressing
 * analyze swaps AnalyzeHomeFragment into the content area and enables clean. Pressing clean shows
 * a blocking dialog, waits two seconds on the main-thread handler, walks external storage on a
 * worker thread and then posts the finished view back. Each deletion is gated by a boolean
 * preference whose key names its category, read at delete time. onDestroyView clears the shared
 * handler and dialog so pending work does not touch a released view.
 */
package com.android.cleaner.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.cleaner.callback.PermissionCallback;
import com.android.cleaner.util.PermissionRequester;
import com.monstudio.cleaner.R;

import storage.prefs.helper.PreferenceHelper;
import io.montech.sdk.utils.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HomeFragment extends Fragment {

    private LinearLayout contentLayout;
    private TextView analyzeButton, cleanButton;
    private ProgressDialog progressDialog;
    private LinearLayout nothingLayout;
    private FrameLayout homeData;
    private LinearLayout adLayout;
    /**
     * Bound to the main looper so posts from the worker thread run on the UI thread; the delayed
     * start, the result post and the cleanup in onDestroyView all share it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public HomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(view);
        initListeners();
        return view;
    }

    private void bindViews(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
        analyzeButton = (TextView) view.findViewById(R.id.btnAnalyze);
        cleanButton = (TextView) view.findViewById(R.id.btnClean);
        homeData = (FrameLayout) view.findViewById(R.id.home_data);
        nothingLayout = (LinearLayout) view.findViewById(R.id.layout_nothing);
        adLayout = (LinearLayout) view.findViewById(R.id.layoutAd);
    }

    private void initListeners() {
        //Request permissions on Home

        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onGrant(String permission) {

            }
        };

        // The callbacks are empty, so nothing here waits for a grant; the clean checks the
        // call-log permission itself before deleting rows.
        final PermissionRequester pr = new PermissionRequester(getActivity());
        pr.requestWriteCallLog(homeData, permissionCallback);
        pr.requestReadCallLog(homeData, permissionCallback);
        pr.requestReadStoragePermissions(homeData, permissionCallback);
        pr.requestWriteStoragePermissions(homeData, permissionCallback);

        // Clean stays disabled until analyze has been pressed.
        cleanButton.setEnabled(false);

        //Hide ad layout in no internet connection
        if (!NetworkUtils.checkNetworkAvailable(getContext())) {
            adLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        }

        //Button Listeners
        analyzeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the container before the replace leaves only the new analysis view in
                // it, with no leftover children from earlier content.
                contentLayout.removeAllViews();
                contentLayout.setVisibility(View.VISIBLE);
                nothingLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
                // commit is asynchronous, so the analysis view appears after this click handler
                // returns.
                getFragmentManager().beginTransaction().replace(R.id.layout_content, new AnalyzeHomeFragment()).commit();

                cleanButton.setEnabled(true);
                cleanButton.setTextColor(Color.WHITE);
            }
        });

        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog(getContext().getString(R.string.deleting));

                // Disabling the button at once stops a second tap from queueing another delayed
                // clean while the first one waits.
                cleanButton.setEnabled(false);

                cleanButton.setTextColor(getContext().getResources().getColor(R.color.dark_gray));

                // After 2000 ms, while the non-cancelable dialog is showing, the clean runs on a
                // worker thread and then updates the screen back on the main looper. A view
                // destroyed in between cancels what has not run yet.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The context is captured on the main thread so the worker does not call
                        // fragment methods from another thread.
                        final Context context = getContext();
                        AsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {

                                boolean areLogsDeletable = PreferenceHelper.with(context).readBoolean("deleteCalllog");

                                // Call log rows are deleted only when the "deleteCalllog"
                                // preference is set and the call log may be written.
                                if (areLogsDeletable && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                                    // A delete with null selection and arguments targets every row
                                    // of the call log provider, not a subset.
                                    Uri uri = CallLog.Calls.CONTENT_URI;
                                    context.getContentResolver().delete(uri, null, null);
                                }
                                // The walk starts at the external storage root and recurses into
                                // every directory it can list, which is why it runs on the worker
                                // thread and not on the UI thread.
                                File storageRoot = Environment.getExternalStorageDirectory();
                                deleteFilesIn(storageRoot);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // getView() is null once onDestroyView has run, so a
                                        // result that arrives after the screen is gone is dropped
                                        // instead of touching released views.
                                        if (getView() == null) {
                                            return;
                                        }
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                        nothingLayout.setVisibility(View.VISIBLE);
                                        contentLayout.setVisibility(View.GONE);

                                        //Apply animation
                                        Animation slideInLeftAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                        // reset and clearAnimation drop any earlier run, so the
                                        // slide starts from the beginning on every clean.
                                        slideInLeftAnimation.reset();
                                        nothingLayout.clearAnimation();
                                        nothingLayout.startAnimation(slideInLeftAnimation);

                                        // Clean is disabled again, so another clean needs a fresh
                                        // press of analyze.
                                        cleanButton.setEnabled(false);

                                        analyzeButton.setEnabled(true);
                                    }
                                });
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    /**
     * Each call builds a new dialog and overwrites the field, so only the latest dialog is the one
     * dismissed later.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Visits children in listing order and recurses into each directory as it is reached. Each
     * file is checked against every rule in turn, and each matching rule calls deleteFile with its
     * own preference key, so one file can qualify several times.
     */
    private void deleteFilesIn(File dir) {
        // listFiles returns null when dir cannot be listed; then nothing is visited and the
        // empty-folder check is skipped as well.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    if (file.isDirectory())
                        deleteFilesIn(file);
                    else {

                        //Check File extension
                        final String fileExtension = getExtension(file.getName());

                        // getExtension lower-cases its result, so APK and apk both match here.
                        switch (fileExtension) {
                            case "apk":
                                deleteFile("deleteAPK", file);
                                break;
                            default:
                                break;
                        }

                        //Check that file in  .recyclebin directory
                        if (dir.toString().toLowerCase().contains(".recyclebin")) {
                            deleteFile("deleteRecyclebin", file);
                        }

                        //Check that file in download directory
                        if (dir.toString().toLowerCase().contains("/0/download")) {
                            deleteFile("deleteDownload", file);
                        }

                        //Check that file in cache directory
                        if (dir.toString().toLowerCase().contains("/android/data")) {
                            deleteFile("deleteCache", file);
                        }

                        //Check file size greater that 100 MB
                        double fileSizeInMB = file.length() / 1048576d;
                        if (fileSizeInMB > 100) {
                            switch (fileExtension) {
                                case "apk":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "zip":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                case "rar":
                                    deleteFile("deleteBigFile", file);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // A folder whose listing is empty, other than the storage root, is removed when
        // "deleteEmptyfolder" is on.
        if (files != null && files.length == 0 && !dir.equals(Environment.getExternalStorageDirectory())) {
            deleteFile("deleteEmptyfolder", dir);
        }
    }

    public void deleteFile(String prefKey, File file) {
        // A missing key reads as false, so a file is deleted only when its preference has been
        // set.
        // The button's context stays after the fragment is detached, while the walk may still run.
        boolean shouldDeleteFile = PreferenceHelper.with(cleanButton.getContext()).readBoolean(prefKey, false);
        if (shouldDeleteFile) {
            file.delete();
        }
    }

    /**
     * Percent-encodes the name so MimeTypeMap's URL parsing accepts spaces and other characters,
     * turning the encoder's "+" into %20. For example, "My Song.MP3" becomes "My%20Song.MP3",
     * which yields "mp3".
     */
    public String getExtension(String name) {
        try {
            // UTF-8 is always supported on the platform, so the empty catch below is not reached
            // in practice.
            name = URLEncoder.encode(name, "UTF-8")
                    .replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
    }

    @Override
    public void onDestroyView() {
        // Removing every pending callback cancels a delayed clean that has not started and any
        // queued result post; work already on the worker thread keeps running, and its late post
        // is dropped by the getView check.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //Request permissions on Home

        PermissionCallback permissionCallback = new PermissionCallback() {
            @Override
            public void onGrant(String permission) {

            }
        };

        final PermissionRequester pr = new PermissionRequester(getActivity());
        pr.requestWriteCallLog(homeData, permissionCallback);
        pr.requestReadCallLog(homeData, permissionCallback);
        pr.requestReadStoragePermissions(homeData, permissionCallback);
        pr.requestWriteStoragePermissions(homeData, permissionCallback);
    }
}
