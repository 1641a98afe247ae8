/*
 * Scans the whole external storage tree once and shows how much could be cleaned per category: APK
 * files, apk, zip or rar files over 100 MB, files under recycle-bin and download paths, bytes
 * under Android/data subfolders, and empty folders. init inflates the layout and starts
 * scanDirectory on a worker thread, and a Handler bound to the thread that built the view then
 * writes counts, visibility and an "isclean" preference. The lists and MB totals are shared fields
 * written only by the scan; row clicks serialize a list to JSON for ApkFileCleanActivity, and six
 * checkboxes mirror their states into preferences.
 */
package com.android.cleaner.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import storage.prefs.helper.PreferenceHelper;

import com.android.cleaner.activity.ApkFileCleanActivity;
import com.android.cleaner.model.FileEntry;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scans external storage once from init, on a worker thread, and shows counts and sizes per
 * cleanup category; each row opens ApkFileCleanActivity with its list as JSON.
 */
public class getApkFileView  extends RelativeLayout {

    View rootView;



    /**
     * Filled only by scanDirectory on the worker thread; the main thread reads them inside the
     * posted runnable or in later clicks, both after the scan has returned. Nothing clears them.
     */
    ArrayList<FileEntry> apkFiles = new ArrayList<>();
    ArrayList<FileEntry> recyclebinFiles = new ArrayList<>();
    ArrayList<FileEntry> downloadFiles = new ArrayList<>();
    ArrayList<FileEntry> emptyFolders = new ArrayList<>();
    ArrayList<FileEntry> largeFiles = new ArrayList<>();

    /**
     * Running totals in MB, each adding bytes / 1048576 per matching file; cacheSizeMb has no list
     * behind it, only this sum.
     */
    double apkSizeMb = 0;
    double recyclebinSizeMb = 0;
    double cacheSizeMb = 0;
    double largeFileSizeMb = 0;
    double downloadSizeMb = 0;


    private LayoutInflater inflater;
    /**
     * Created while the view is constructed, so it posts to that thread's looper; the scan result
     * is handed back through it because views may only be changed on the thread that created them.
     */
    Handler handler = new Handler();
    private LinearLayout apkLayout,recyclebinsLayout,downloadLayout,recyclebinLayout,largeFileLayout,infoLayout,nothingLayout,cacheLayout;
    private TextView apkCountText,emptyFolderCountText,recyclebinCountText,downloadCountText,largeFileText,fileCountText,cacheSizeText,countText;

    private CheckBox apkCheck,recyclebinCheck,downloadCheck,cacheCheck,emptyFolderCheck,largeFileCheck;
     Context context;

    /**
     * Only context and inflater are set; inflation, the scan and every listener come from init,
     * which only the attribute constructors call.
     */
    public getApkFileView(Context context) {
        super(context);

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public getApkFileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    public getApkFileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    /**
     * The layout must be inflated before the findViewById lookups, and the lookups must finish
     * before the scan and listeners that use those fields.
     */
    public void init(AttributeSet attrs){


        rootView    = inflater.inflate(R.layout.layout_apkfileview,this,true);

        apkCountText       =   (TextView) rootView.findViewById(R.id.tvCountApk);
        infoLayout      = (LinearLayout) rootView.findViewById(R.id.layout_info);
        cacheLayout      = (LinearLayout) rootView.findViewById(R.id.layout_cache);
        recyclebinLayout      = (LinearLayout) rootView.findViewById(R.id.layout_recyclebin);
        recyclebinsLayout      = (LinearLayout) rootView.findViewById(R.id.layout_recyclebins);
        downloadLayout      = (LinearLayout) rootView.findViewById(R.id.layout_download);
        nothingLayout      = (LinearLayout) rootView.findViewById(R.id.layout_nothing);
        largeFileLayout      = (LinearLayout) rootView.findViewById(R.id.layout_largefile);
        apkLayout      = (LinearLayout) rootView.findViewById(R.id.layout_apkfile);
        emptyFolderCountText      = (TextView) rootView.findViewById(R.id.tvCountEmptyFolder);
        cacheSizeText      = (TextView) rootView.findViewById(R.id.tvCacheSize);
        recyclebinCountText      = (TextView) rootView.findViewById(R.id.tvCountRecyclebin);
        largeFileText      = (TextView) rootView.findViewById(R.id.tvLargefile);
        downloadCountText      = (TextView) rootView.findViewById(R.id.tvCountDownload);
        fileCountText      = (TextView) rootView.findViewById(R.id.tvCountFile);
        countText      = (TextView) rootView.findViewById(R.id.tvCount);

        apkCheck      = (CheckBox) rootView.findViewById(R.id.cbAPKFile);
        recyclebinCheck      = (CheckBox) rootView.findViewById(R.id.cbRecyclebin);
        largeFileCheck      = (CheckBox) rootView.findViewById(R.id.cbLargefile);
        downloadCheck      = (CheckBox) rootView.findViewById(R.id.cbDownload);
        cacheCheck      = (CheckBox) rootView.findViewById(R.id.cbCache);
        emptyFolderCheck      = (CheckBox) rootView.findViewById(R.id.cbEmptyFolder);

        // check sd card status
        String state = Environment.getExternalStorageState();
        // If storage is neither mounted nor mounted read-only, no scan runs: every list stays
        // empty, the texts keep their layout defaults, the APK row gets no listener, and the
        // download, recycle-bin and large-file rows stay enabled and open an empty JSON array.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

            // directory path
            final File mainDirectory = Environment.getExternalStorageDirectory();
            // The recursive walk of the whole external storage tree runs on a worker thread; the
            // counts below are read on the main thread once it has ended. Until then the rows that
            // open a list take no taps.
            downloadLayout.setEnabled(false);
            recyclebinLayout.setEnabled(false);
            largeFileLayout.setEnabled(false);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Blocks this worker until the whole tree is walked; only then is the UI
                    // update posted, so the runnable sees finished lists and totals.
                    scanDirectory(mainDirectory);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadLayout.setEnabled(true);
                            recyclebinLayout.setEnabled(true);
                            largeFileLayout.setEnabled(true);
                            // Zero and one both take the singular, e.g. "1 file, 2.35 MB to
                            // clean"; %.2f rounds the MB sum to two decimals.
                            if(apkFiles.size()<=1) {
                                apkCountText.setText(String.valueOf(apkFiles.size()) + " file, " + String.format("%.2f", apkSizeMb) + " MB to clean");
                            }else{
                                apkCountText.setText(String.valueOf(apkFiles.size()) + " files, " + String.format("%.2f", apkSizeMb) + " MB to clean");
                            }

                            // This text and the recycle-bin and download texts are set only when
                            // their list is non-empty; otherwise the layout's own text stays.
                            if(largeFiles.size()>0){
                                largeFileText.setText(String.valueOf(largeFiles.size())+" file"+", "+String.format("%.2f", largeFileSizeMb)+" MB to clean");
                            }
                            if(emptyFolders.size()<=1) {
                                emptyFolderCountText.setText(String.valueOf(emptyFolders.size()) + " folder");
                            }else {
                                emptyFolderCountText.setText(String.valueOf(emptyFolders.size()) + " folders");
                            }
                            if(recyclebinFiles.size()>0){
                                recyclebinCountText.setText(String.valueOf(recyclebinFiles.size())+" files, "+String.format("%.2f", recyclebinSizeMb)+" MB to clean");
                            }
                            // A zero cache total hides the cache row entirely instead of showing
                            // 0.00 MB.
                            if(cacheSizeMb>0){
                                cacheSizeText.setText(String.format("%.2f", cacheSizeMb)+" MB to clean");
                            }
                            else {
                                cacheLayout.setVisibility(GONE);
                            }
                            // The "nothing to clean" block shows only when the cache, download,
                            // APK and recycle-bin totals are all exactly zero and the "hascallog"
                            // preference is false; "isclean" is then written false, and true in
                            // every other case.
                            if(cacheSizeMb==0&&downloadSizeMb==0&&apkSizeMb==0&&recyclebinSizeMb==0&& !PreferenceHelper.with(getContext()).readBoolean("hascallog",false)){
                                nothingLayout.setVisibility(VISIBLE);
                                PreferenceHelper.with(context).writeBoolean("isclean",false);
                            }else {
                                PreferenceHelper.with(context).writeBoolean("isclean",true);
                            }
                            // The combined line sums recycle-bin and download counts and sizes,
                            // e.g. 3 files of 1.50 MB plus 2 of 0.25 MB gives "5 files, 1.75 MB to
                            // clean"; it is written only when the download list is non-empty.
                            if(downloadFiles.size()>0){
                                downloadCountText.setText(String.valueOf(downloadFiles.size())+" files, "+String.format("%.2f", downloadSizeMb)+" MB to clean");
                                fileCountText.setText(String.valueOf(recyclebinFiles.size()+downloadFiles.size())+" files, "+String.format("%.2f", recyclebinSizeMb+downloadSizeMb)+" MB to clean");
                            }
                            // The grouped recycle-bin and download section is hidden only when
                            // both lists are empty.
                            if(downloadFiles.size()==0&&recyclebinFiles.size()==0){
                                recyclebinsLayout.setVisibility(GONE);
                            }


                            // Empty folders add to the item count but have no size, so the MB
                            // figure is the APK total alone: 4 APKs of 12.00 MB and 3 empty
                            // folders read "7 items, 12.00 MB to clean".
                            countText.setText(String.valueOf(apkFiles.size()+emptyFolders.size())+ " items, "+String.format("%.2f", apkSizeMb) +" MB to clean");
                            // The APK row gets its click listener only here, after the scan and
                            // only when at least one of the three lists has entries; otherwise the
                            // whole info block is hidden.
                            if(apkFiles.size()==0&&emptyFolders.size()==0&&largeFiles.size()==0){
                                infoLayout.setVisibility(GONE);
                            }else {
                                apkLayout.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each entry becomes {name, path, size, status}; the whole array goes
                                        // into a cache file whose path travels in the "apkfile" extra.
                                        JSONArray jsonArray = new JSONArray();
                                        for(int i=0;i<apkFiles.size();i++){
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("name",apkFiles.get(i).getName());
                                                jsonObject.put("path",apkFiles.get(i).getPath());
                                                jsonObject.put("size",apkFiles.get(i).getSize());
                                                System.out.println("sizeeee "+apkFiles.get(i).getSize());
                                                jsonObject.put("status",apkFiles.get(i).getStatus());
                                            } catch (JSONException e) {
                                                // A failed put is only logged; the partly filled
                                                // object is still appended below.
                                                e.printStackTrace();
                                            }
                                            jsonArray.put(jsonObject);
                                        }
                                        Intent openCleanActivity = new Intent(context,ApkFileCleanActivity.class);
                                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when the
                                        // stored context is not an Activity, where Android
                                        // requires a new task.
                                        openCleanActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The APK list is saved under "apkfile", keeps each
                                        // entry's own status and is sent without a "type" extra,
                                        // unlike the other three rows.
                                        openCleanActivity.putExtra("apkfile", FileListHandover.save(context, "apkfile", jsonArray.toString()));
                                        context.startActivity(openCleanActivity);
                                    }
                                });

                            }
                        }
                    });
                }
            });
        }
        // Each checkbox starts from its own preference key, false when unset; the matching
        // listeners below write the new state back on each tap.
        if(PreferenceHelper.with(context).readBoolean("deleteAPK",false)) {
            apkCheck.setChecked(true);
        }else {
            apkCheck.setChecked(false);
        }

        if(PreferenceHelper.with(context).readBoolean("deleteCache",false)) {
            cacheCheck.setChecked(true);
        }else {
            cacheCheck.setChecked(false);
        }
        if(PreferenceHelper.with(context).readBoolean("deleteEmptyfolder",false)) {
            emptyFolderCheck.setChecked(true);
        }else {
            emptyFolderCheck.setChecked(false);
        }

        if(PreferenceHelper.with(context).readBoolean("deleteRecyclebin",false)) {
            recyclebinCheck.setChecked(true);
        }else {
            recyclebinCheck.setChecked(false);
        }

        if(PreferenceHelper.with(context).readBoolean("deleteDownload",false)) {
            downloadCheck.setChecked(true);
        }else {
            downloadCheck.setChecked(false);
        }

        if(PreferenceHelper.with(context).readBoolean("deleteBigFile",false)) {
            largeFileCheck.setChecked(true);
        }else {
            largeFileCheck.setChecked(false);
        }


        // Click listeners, not checked-change listeners, so the setChecked calls above write
        // nothing; a CheckBox toggles before onClick runs, so isChecked already holds the new
        // state.
        largeFileCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(largeFileCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteBigFile",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteBigFile",false);
                }
            }
        });
        downloadCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(downloadCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteDownload",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteDownload",false);
                }
            }
        });

        emptyFolderCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(emptyFolderCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteEmptyfolder",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteEmptyfolder",false);
                }
            }
        });
        cacheCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cacheCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteCache",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteCache",false);
                }
            }
        });

        apkCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(apkCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteAPK",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteAPK",false);
                }
            }
        });

        recyclebinCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(recyclebinCheck.isChecked()){
                    PreferenceHelper.with(context).writeBoolean("deleteRecyclebin",true);
                }else {
                    PreferenceHelper.with(context).writeBoolean("deleteRecyclebin",false);
                }
            }
        });

        // Same JSON shape as the APK list, but status is always an empty string and the intent
        // carries a "type" extra equal to the save key.
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               //load list
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<downloadFiles.size();i++){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name",downloadFiles.get(i).getName());
                        jsonObject.put("path",downloadFiles.get(i).getPath());
                        jsonObject.put("size",downloadFiles.get(i).getSize());
                        jsonObject.put("status","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                Intent openCleanActivity = new Intent(context,ApkFileCleanActivity.class);
                openCleanActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openCleanActivity.putExtra("apkfile", FileListHandover.save(context, "Download", jsonArray.toString()));
                openCleanActivity.putExtra("type","Download");
                context.startActivity(openCleanActivity);
            }
        });

        recyclebinLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //load list
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<recyclebinFiles.size();i++){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name",recyclebinFiles.get(i).getName());
                        jsonObject.put("path",recyclebinFiles.get(i).getPath());
                        jsonObject.put("size",recyclebinFiles.get(i).getSize());
                        jsonObject.put("status","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                Intent openCleanActivity = new Intent(context,ApkFileCleanActivity.class);
                openCleanActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The save key and the type extra use the same string, "Ryceclebin", as written.
                openCleanActivity.putExtra("apkfile", FileListHandover.save(context, "Ryceclebin", jsonArray.toString()));
                openCleanActivity.putExtra("type","Ryceclebin");
                context.startActivity(openCleanActivity);
            }
        });

        largeFileLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                //load list
                JSONArray jsonArray = new JSONArray();
                for(int i=0;i<largeFiles.size();i++){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("name",largeFiles.get(i).getName());
                        jsonObject.put("path",largeFiles.get(i).getPath());
                        jsonObject.put("size",largeFiles.get(i).getSize());
                        jsonObject.put("status","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                Intent openCleanActivity = new Intent(context,ApkFileCleanActivity.class);
                openCleanActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "Big Files", with its space, serves as both the save key and the type.
                openCleanActivity.putExtra("apkfile", FileListHandover.save(context, "Big Files", jsonArray.toString()));
                openCleanActivity.putExtra("type","Big Files");
                context.startActivity(openCleanActivity);
            }
        });

    }

    /**
     * Depth-first walk: each subdirectory is fully scanned before the rest of the listing
     * continues, and each regular file is tested against every category separately, so one file
     * can land in several lists; e.g. a 150 MB APK under Download counts as APK, large file and
     * download.
     */
    private void scanDirectory(File directory) {
        File[] fileList = directory.listFiles();
        // A null listing skips the loop, and the empty-folder check below also requires a non-null
        // listing.
        if (fileList != null) {
            for (File file : fileList) {
                if (file != null) {
                    if (file.isDirectory()) {
                        scanDirectory(file);  // check sub-dir
                    } else {  // it is file
                        // A name without an extension yields "", which matches no case.
                        String ext = getExtension(file.getName());

                        switch (ext) {
                            case "apk":
                                apkFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                // Example: 52428800 bytes adds 50.0 to apkSizeMb.
                                apkSizeMb += (double) file.length() / (1024 * 1024);
                                break;
                        }
                        // The threshold is strictly above 100 MB: 104857600 bytes gives exactly
                        // 100.0 and is left out, while 157286400 bytes (150.0) is a large file
                        // when its extension is apk, zip or rar.
                        if((double) file.length() / (1024 * 1024)>100){
                            switch (ext) {
                                case "apk":
                                    largeFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSizeMb += (double) file.length() / (1024 * 1024);
                                    break;
                                case "zip":
                                    largeFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSizeMb += (double) file.length() / (1024 * 1024);
                                    break;
                                case "rar":
                                    largeFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                                    largeFileSizeMb += (double) file.length() / (1024 * 1024);
                                    break;
                            }
                        }

                        // The test runs on the lowercased full parent path, so files at any depth
                        // below a ".recyclebin" folder count, whatever its letter case.
                        if(directory.toString().toLowerCase().contains(".recyclebin"))
                        {
                            recyclebinFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                            recyclebinSizeMb += (double) file.length() / (1024 * 1024);
                        }
                        // Same containment test: "/storage/emulated/0/Download/pdf/a.pdf" matches,
                        // while a download folder whose parent path segment is not "0" does not.
                        if(directory.toString().toLowerCase().contains("/0/download"))
                        {
                            downloadFiles.add( new FileEntry( file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(),""));
                            downloadSizeMb += (double) file.length() / (1024 * 1024);
                        }

                        // The trailing slash means files directly inside Android/data are skipped,
                        // since that directory's own path ends in "data"; only files in its
                        // subfolders add to the cache total, and no list is kept.
                        if(directory.toString().toLowerCase().contains("android/data/"))
                        {
                            System.out.println(directory.getAbsolutePath());
                            cacheSizeMb += (double) file.length() / (1024 * 1024);
                        }
                    }
                }
            }
        }
        // A readable empty directory returns a zero-length array; a null listing means the path
        // could not be listed and is not recorded, nor is the storage root itself. The second
        // argument carries the path where file entries pass the byte length.
        if (fileList != null && fileList.length == 0 && !directory.equals(Environment.getExternalStorageDirectory())) {
            emptyFolders.add( new FileEntry( directory.getName(), directory.getAbsolutePath(), "","",""));
        }

    }

    /**
     * The name is percent-encoded first because MimeTypeMap.getFileExtensionFromUrl returns "" for
     * names with characters outside its allowed set, such as spaces or non-ASCII letters, and cuts
     * names at "#" or "?"; "+" is replaced so a space reads as "%20". E.g. "My Game.APK" becomes
     * "My%20Game.APK" and then "APK".
     */
    public String getExtension(String name) {
        try {
            name = URLEncoder.encode(name,"UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        // Lowercasing lets "APK", "Zip" or "RAR" match the lowercase switch cases.
        return MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
    }


}
