/*
 * A custom RelativeLayout that inflates a storage-summary screen, walks external storage in the
 * background and sorts every regular file into one of seven categories (video, audio, images,
 * documents, archives, APKs, other) by file extension. init wires the seven category rows, shows a
 * blocking progress dialog, and 2000 ms later hands scanFiles to a worker thread. scanFiles fills
 * the per-category lists and megabyte totals, which a post back through the field handler then
 * writes into the labels before dismissing the dialog. A later click on a row serializes that
 * row's list to JSON and opens DetailFileActivity with it.
 */
package com.android.cleaner.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.cleaner.activity.DetailFileActivity;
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

public class analyzeStorageView extends RelativeLayout {
    /**
     * The seven clickable category rows, found in the inflated layout by init; each one gets a
     * click listener that reads the matching list below.
     */
    private LinearLayout videosLayout, audioLayout, imagesLayout, documentLayout, archiveLayout, apkLayout, otherLayout;
    ProgressDialog progressDialog;
    /**
     * The seven labels that receive "<MB>MB, <count> files" once the scan ends; until then they
     * keep whatever text the layout gives them.
     */
    private TextView videoSizeText, audioSizeText, imagesSizeText, documentSizeText, otherSizeText, archiveSizeText, apkSizeText;
    View rootView;
    Context context;
    private LayoutInflater inflater;
    /**
     * Per-category results, one list per row. scanFiles appends to these on the worker thread and
     * nothing in this class clears them, so each further scan over the same instance would add to
     * what is already there.
     */
    ArrayList<FileEntry> videoFiles = new ArrayList<>();
    ArrayList<FileEntry> audioFiles = new ArrayList<>();
    ArrayList<FileEntry> imageFiles = new ArrayList<>();
    ArrayList<FileEntry> otherFiles = new ArrayList<>();
    ArrayList<FileEntry> documentFiles = new ArrayList<>();
    ArrayList<FileEntry> apkFiles = new ArrayList<>();
    ArrayList<FileEntry> archiveFiles = new ArrayList<>();

    /**
     * Created with the no-argument Handler constructor while the view is being constructed, so it
     * is bound to the looper of the constructing thread; the label update is posted through it,
     * which is why the view must be built on a thread with a looper, normally the main thread.
     */
    Handler handler = new Handler();
    /**
     * Running totals in mebibytes (bytes divided by 1024*1024), kept as doubles so small files
     * still add fractions; for example a 524,288-byte file adds 0.5 to its total.
     */
    double videoSize = 0, audioSize = 0, imagesSize = 0, documentSize = 0, otherSize = 0, archiveSize = 0, apkSize = 0;


    /**
     * Unlike the two attribute constructors, this one does not call init, so no layout is
     * inflated, the row and label fields stay null and no scan starts unless init is called
     * afterwards.
     */
    public analyzeStorageView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The constructor used when the view is inflated from XML; it inflates the layout and starts
     * the delayed scan right away.
     */
    public analyzeStorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(attrs);
    }


    public analyzeStorageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init(attrs);

    }


    /**
     * Builds the view and starts the whole analysis: inflate, find views, attach the seven click
     * listeners, show the dialog, then schedule the scan. The attrs argument is not read. The
     * dialog needs a context that can host a window, such as an activity, because it is shown from
     * here.
     */
    public void init(AttributeSet attrs) {
        // The storage state is read once, here, and the value from this moment is what decides
        // 2000 ms later whether the scan runs.
        String state = Environment.getExternalStorageState();
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below search this view's own hierarchy.
        rootView = inflater.inflate(R.layout.layout_analyze_storage,this,true);
        videoSizeText = findViewById(R.id.tvSizeVideo);
        audioSizeText = findViewById(R.id.tvSizeAudio);
        imagesSizeText = findViewById(R.id.tvSizeImages);
        documentSizeText = findViewById(R.id.tvSizeDocument);
        otherSizeText = findViewById(R.id.tvSizeOther);
        apkSizeText = findViewById(R.id.tvSizeApk);
        archiveSizeText = findViewById(R.id.tvSizeArchive);
        videosLayout = findViewById(R.id.layout_videos);
        audioLayout = findViewById(R.id.layout_audio);
        imagesLayout = findViewById(R.id.layout_images);
        documentLayout = findViewById(R.id.layout_document);
        archiveLayout = findViewById(R.id.layout_archire);
        apkLayout = findViewById(R.id.layout_apk);
        otherLayout = findViewById(R.id.layout_other);

        // Each category click sends that category's list as a JSON array of {name, path, size}
        // objects, handed over in a cache file whose path is the "array" extra, plus a "type"
        // extra naming the category. The list is read at click
        // time, so a click before the scan finishes sends an empty array "[]".
        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built fresh on every click from the current contents of videoFiles, so a second
                // click after more files are found yields a larger array.
                JSONArray array = new JSONArray();
                for(int i=0 ; i<videoFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",videoFiles.get(i).getName());
                        obj.put("path",videoFiles.get(i).getPath());
                        obj.put("size",videoFiles.get(i).getSize());
                    } catch (JSONException e) {
                        // If a put fails, the exception is only printed and the object, possibly
                        // missing some keys, is still appended to the array.
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                // Needed because context may not be an activity; starting an activity from a
                // non-activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The category key passed to FileListHandover.save is the same string as the
                // "type" extra below, so the two stay paired for the receiving screen.
                intent.putExtra("array", FileListHandover.save(context, "video", array.toString()));
                intent.putExtra("type","video");
                context.startActivity(intent);
            }
        });
        // Same steps as the video row, reading imageFiles and tagging the list "image".
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<imageFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",imageFiles.get(i).getName());
                        obj.put("path",imageFiles.get(i).getPath());
                        obj.put("size",imageFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "image", array.toString()));
                intent.putExtra("type","image");
                context.startActivity(intent);
            }
        });
        // Same steps as the video row, reading audioFiles and tagging the list "audio".
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<audioFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",audioFiles.get(i).getName());
                        obj.put("path",audioFiles.get(i).getPath());
                        obj.put("size",audioFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "audio", array.toString()));
                intent.putExtra("type","audio");
                context.startActivity(intent);
            }
        });
        // Same steps, over archiveFiles, which hold zip, rar, iso, tar, shk, 7z and lbr files.
        archiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<archiveFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",archiveFiles.get(i).getName());
                        obj.put("path",archiveFiles.get(i).getPath());
                        obj.put("size",archiveFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "archive", array.toString()));
                intent.putExtra("type","archive");
                context.startActivity(intent);
            }
        });
        // Same steps, over otherFiles, which hold bat files and every file whose extension matches
        // no case, including files with no extension at all.
        otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<otherFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",otherFiles.get(i).getName());
                        obj.put("path",otherFiles.get(i).getPath());
                        obj.put("size",otherFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "other", array.toString()));
                intent.putExtra("type","other");
                context.startActivity(intent);
            }
        });
        // Same steps, over documentFiles, which hold txt, doc, docx, odt, pdf, rtf, htm, html,
        // xml, ppt and svg files.
        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<documentFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",documentFiles.get(i).getName());
                        obj.put("path",documentFiles.get(i).getPath());
                        obj.put("size",documentFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "document", array.toString()));
                intent.putExtra("type","document");
                context.startActivity(intent);
            }
        });
        // Same steps, over apkFiles, tagged "apk".
        apkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray array = new JSONArray();
                for(int i=0 ; i<apkFiles.size() ; i++ ){
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("name",apkFiles.get(i).getName());
                        obj.put("path",apkFiles.get(i).getPath());
                        obj.put("size",apkFiles.get(i).getSize());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    array.put(obj);
                }
                Intent intent = new Intent(context, DetailFileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("array", FileListHandover.save(context, "apk", array.toString()));
                intent.putExtra("type","apk");
                context.startActivity(intent);
            }
        });

        // The dialog is created and shown before the scan is posted, so it is already on screen
        // while the scan runs.
        showProgressDialog(context.getString(R.string.loadding));
        // 2000 ms after the dialog is shown, the recursive walk runs on a worker thread, and the
        // labels are set back on the main looper once it ends.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // AsyncTask.execute runs the Runnable on the shared background executor, keeping
                // the full recursive walk off the main thread so the dialog stays responsive.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // If storage is neither mounted nor mounted read-only, nothing is scanned
                        // and the labels keep their layout text; the dialog is dismissed either way.
                        final boolean mounted = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
                        // Read-only media still counts as mounted, since listing and measuring
                        // files needs only read access.
                        if (mounted) {
                            // The walk starts at the external storage root and only returns after
                            // every reachable subfolder has been visited, so the totals are
                            // complete by the time the post below is queued.
                            scanFiles(Environment.getExternalStorageDirectory());
                        }
                        // Views may only be touched on their own thread, so the labels are set
                        // through handler rather than from the worker thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mounted) {
                                    // String.format uses the default locale, so the decimal
                                    // separator follows the device; for example 3 files totalling
                                    // 5,242,880 bytes show as "5.00MB, 3 files" in an English
                                    // locale.
                                    videoSizeText.setText(String.format("%.2f",videoSize)+"MB, " + String.valueOf(videoFiles.size()) + " files");
                                    audioSizeText.setText( String.format("%.2f",audioSize)+"MB, " +String.valueOf(audioFiles.size()) + " files");
                                    documentSizeText.setText(String.format("%.2f",documentSize)+"MB, " +String.valueOf(documentFiles.size()) + " files");
                                    otherSizeText.setText(String.format("%.2f",otherSize)+"MB, " + String.valueOf(otherFiles.size()) + " files");
                                    imagesSizeText.setText(String.format("%.2f",imagesSize)+"MB, " + String.valueOf(imageFiles.size()) + " files");
                                    archiveSizeText.setText(String.format("%.2f",archiveSize)+"MB, " + String.valueOf(archiveFiles.size()) + " files");
                                    apkSizeText.setText(String.format("%.2f",apkSize)+"MB, " + String.valueOf(apkFiles.size()) + " files");
                                }
                                // Reached whether or not storage was mounted, so the
                                // non-cancelable dialog is always closed once this runs.
                                if (progressDialog != null && progressDialog.isShowing() ) {
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                });
            }
        }, 2000);

    }

    /**
     * Creates a new dialog on each call and keeps it in progressDialog, which is the reference the
     * end of the scan uses to dismiss it.
     */
    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setIcon(R.drawable.ic_app);
        progressDialog.setTitle("Please Wait...");
        progressDialog.setMessage(message);
        // Back presses and outside touches cannot close the dialog; the only dismissal in this
        // class is the one that follows the scan.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Depth-first recursive walk: each subfolder is fully scanned before the next entry of its
     * parent, and each regular file is added to exactly one list with its size added to the
     * matching total.
     */
    private void scanFiles(File folder) {
        // listFiles returns null when the path is not a directory or cannot be read, and such a
        // folder is then skipped without error.
        File[] files = folder.listFiles();
        // These prints write every folder, file path and extension to standard output, which on
        // Android goes to the log, once per entry.
        System.out.println(folder);
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    System.out.println(file.getAbsolutePath());
                    // isDirectory sends folders into recursion; anything else, including special
                    // files, goes through extension sorting.
                    if (file.isDirectory()) {
                        // Recursive call to include subfolders
                        scanFiles(file);
                    } else {
                        // The extension comes back lowercased, so "PHOTO.JPG" and "photo.jpg" both
                        // reach the "jpg" case.
                        String extension = getExtension(file.getName());
                        System.out.println("fomat "+extension);
                        // Matching is on the text after the last dot only; for example
                        // "backup.tar.gz" gives "gz", which has no case, so it falls to default
                        // and is counted as other.
                        switch(extension) {
                            case "mp4":
                                // Each entry stores the file name, the byte length as a decimal
                                // string, the absolute path twice and an empty string; the byte
                                // string is what the click handlers later send back through
                                // getSize.
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                // Dividing by the double 1024.0*1024.0 keeps the fraction; for
                                // example a 1,572,864-byte video adds 1.5 to videoSize.
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "3gp":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "flv":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "mov":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "avi":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "mpg":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            case "webm":
                                videoFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                videoSize = videoSize+file.length()/(1024.0*1024.0);
                                break;
                            // Audio cases start here; only wav, mp3 and m4a count as audio.
                            case "wav":
                                audioFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                audioSize = audioSize+file.length()/(1024.0*1024.0);
                                break;
                            case "mp3":
                                audioFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                audioSize = audioSize+file.length()/(1024.0*1024.0);
                                break;
                            case "m4a":
                                audioFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                audioSize = audioSize+file.length()/(1024.0*1024.0);
                                break;
                            // Image cases; bpg and ico further down also count as images, even
                            // though a non-image case sits between them.
                            case "jpg":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "png":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "tiff":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "gif":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "bmp":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "webp":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            // bat files are counted as other, the same bucket the default case
                            // uses.
                            case "bat":
                                otherFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                otherSize = otherSize+file.length()/(1024.0*1024.0);
                                break;
                            case "bpg":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "ico":
                                imageFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                imagesSize = imagesSize+file.length()/(1024.0*1024.0);
                                break;
                            case "txt":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "doc":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "pdf":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "rtf":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "htm":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "html":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "xml":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "docx":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "odt":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            case "ppt":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            // svg files are counted as documents, not images.
                            case "svg":
                                documentFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                documentSize = documentSize+file.length()/(1024.0*1024.0);
                                break;
                            // Only the apk extension counts as an installable package.
                            case "apk":
                                apkFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                apkSize = apkSize+file.length()/(1024.0*1024.0);
                                break;
                            case "zip":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "rar":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "iso":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "tar":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "shk":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "7z":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            case "lbr":
                                archiveFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                archiveSize = archiveSize+file.length()/(1024.0*1024.0);
                                break;
                            // Everything unmatched lands here, including the empty extension
                            // returned for names that getFileExtensionFromUrl cannot parse, so the
                            // seven totals together always cover every regular file found.
                            default:
                                otherFiles.add(new FileEntry(file.getName(), String.valueOf(file.length()), file.getAbsolutePath(), file.getAbsolutePath(), ""));
                                otherSize = otherSize+file.length()/(1024.0*1024.0);
                                break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Returns the lowercased extension of a file name, or an empty string when none can be found,
     * which scanFiles then counts as other.
     */
    public String getExtension(String name) {
        try {
            // getFileExtensionFromUrl treats its input as a URL, so characters such as spaces, '#'
            // or '?' in a plain file name could cut off or reject the extension; percent-encoding
            // them first avoids that, for example "My Song.mp3" becomes "My%20Song.mp3".
            // URLEncoder writes spaces as "+", which is replaced by "%20" here. If UTF-8 encoding
            // were unsupported, the raw name would be used unchanged.
            name = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException ignored){
        }
        // For "My%20Song.MP3" the extension taken after the last dot is "MP3", which lowercases to
        // "mp3"; a name without a dot yields an empty string.
        return MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
    }
}
