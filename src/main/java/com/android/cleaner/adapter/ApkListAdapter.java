/*
 * Binds a list of file entries to rows that show an icon, name and size and, for readable package
 * archives, whether that package is installed. It also tracks which entries the user ticks.
 * getView reads each file as a package archive; if that fails, the icon is picked from the file
 * extension and the status line is hidden. Ticked rows are kept as file paths in selectedPaths,
 * and item returns that same list to callers.
 */
package com.android.cleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cleaner.model.FileEntry;
import com.monstudio.cleaner.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ApkListAdapter extends ArrayAdapter<FileEntry> {
    private Context context;
    private int layoutResource;
    private List<FileEntry> apks;
    /**
     * These view fields are reassigned on every bind and refer to the most recently bound row.
     */
    public ImageView iconView;
    public TextView nameView;
    public TextView sizeView;
    public TextView statusView;
    public CheckBox checkBox;
    /**
     * Holds the paths of ticked entries; it outlives row reuse, so each bind restores a row's tick
     * from it.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    Activity activity;



    /**
     * Keeps the context for string and package manager lookups.
     */
    public ApkListAdapter(Context context , int layoutResource , List<FileEntry> apks){
        super(context , layoutResource , apks);
        this.context = context;
        this.layoutResource = layoutResource;
        this.apks = apks;

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null)
            view = (LayoutInflater.from(getContext())).inflate(R.layout.layout_itemsapklist, null);
        // Text, size, icon and status are filled only for a non-null entry.
        FileEntry apk = getItem(position);

        if(apk != null) {
            iconView = (ImageView) view.findViewById(R.id.imgIcon);
            nameView = (TextView) view.findViewById(R.id.tvApkName);
            sizeView = (TextView) view.findViewById(R.id.tvSize);
            statusView = (TextView) view.findViewById(R.id.tvStatus);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            nameView.setText(apk.getName());
            // getSize is parsed as a byte count: 524288 gives 0.50 MB, which is under 1, so the
            // text is redone as 512.00 KB; 3145728 stays 3.00 MB.
            double size = Double.parseDouble(apk.getSize()) / (1024 * 1024);
            sizeView.setText(context.getString(R.string.size) + String.format("%.2f", size) + " MB");
            if (size < 1.0) {
                size = Double.parseDouble(apk.getSize()) / (1024);
                sizeView.setText(context.getString(R.string.size) + String.format("%.2f", size) + " KB");
            }
            PackageManager packageManager = context.getPackageManager();
            // Any exception in the try below, including one from a file the package manager cannot
            // read as an archive, sends the row to the extension-based icon branch.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apk.getPath(), 0);
            try {
                // Archive info has no install location, so sourceDir and publicSourceDir are
                // pointed at the file itself for loadIcon to read the icon from it.
                packageInfo.applicationInfo.sourceDir = apk.getPath();
                packageInfo.applicationInfo.publicSourceDir = apk.getPath();
                Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                iconView.setImageDrawable(icon);

                // Status uses the package name declared inside the archive, not the file name.
                // A reused row may have had its status hidden for another file.
                statusView.setVisibility(View.VISIBLE);
                // checkinstall scans the installed apps for this exact package name.
                if (checkinstall(packageInfo.applicationInfo.packageName)) {
                    statusView.setText(new StringBuilder().append(context.getString(R.string.str_status)).append(" ").append(context.getString(R.string.installed)).toString());
                } else {
                    statusView.setText(new StringBuilder().append(context.getString(R.string.str_status)).append(" ").append(context.getString(R.string.not_installed)).toString());
                }
            } catch (Exception e) {
                // Switches on the lowercased extension from getExtension; several extensions share
                // a drawable, and any unlisted one, including an empty extension, gets the generic
                // file icon.
                switch (getExtension(apk.getName())) {
                    case "apk":
                        iconView.setImageResource(R.drawable.ic_apk_file);
                        break;
                    case "zip":
                        iconView.setImageResource(R.drawable.ic_zip);
                        break;
                    case "rar":
                        iconView.setImageResource(R.drawable.ic_zip);
                        break;
                    case "png":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;
                    case "jpg":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;
                    case "ico":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;

                    case "jpeg":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;
                    case "ttf":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;
                    case "gif":
                        iconView.setImageResource(R.drawable.ic_imgfile);
                        break;
                    case "avi":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "mp4":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "mov":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "3gp":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "flv":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "mpg":
                        iconView.setImageResource(R.drawable.ic_video_file);
                        break;
                    case "pdf":
                        iconView.setImageResource(R.drawable.ic_pdf);
                        break;
                    case "doc":
                        iconView.setImageResource(R.drawable.ic_doc);
                        break;
                    case "txt":
                        iconView.setImageResource(R.drawable.ic_text);
                        break;
                    case "html":
                        iconView.setImageResource(R.drawable.ic_html);
                        break;
                    case "hml":
                        iconView.setImageResource(R.drawable.ic_html);
                        break;
                    case "xml":
                        iconView.setImageResource(R.drawable.ic_xml);
                        break;
                    case "xmlx":
                        iconView.setImageResource(R.drawable.ic_xml);
                        break;
                    case "docx":
                        iconView.setImageResource(R.drawable.ic_doc);
                        break;
                    case "mp3":
                        iconView.setImageResource(R.drawable.ic_audio_big);
                        break;
                    case "m4a":
                        iconView.setImageResource(R.drawable.ic_audio_big);
                        break;
                    case "wav":
                        iconView.setImageResource(R.drawable.ic_audio_big);
                        break;
                    case "arc":
                        iconView.setImageResource(R.drawable.ic_audio_big);
                        break;
                    case "arm":
                        iconView.setImageResource(R.drawable.ic_audio_big);
                        break;
                    default:
                        iconView.setImageResource(R.drawable.ic_file);
                }
                // A file that is not a readable package has no install status, so the line is
                // hidden; the try branch makes it visible again when the row is later reused for
                // an archive.
                statusView.setVisibility(View.GONE);
            }
        }
        // Set again on every bind because rows are reused, so the listener captures the entry now
        // shown in this row; the tick is set from the selection before it is attached.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(selectedPaths.contains(apk.getPath()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking appends this row's path, and unticking removes entries equal to it.
                if (isChecked) {
                    selectedPaths.add(apk.getPath());
                } else if (!isChecked) {


                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if(selectedPaths.get(i).equals(apk.getPath()))
                        {
                            selectedPaths.remove(i);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Returns the adapter's own list, not a copy, so the caller and later ticks share the same
     * contents.
     */
    public ArrayList<String> item() {
        return selectedPaths;
    }

    /**
     * Fetches every installed application on each call and reports true if any has the given
     * package name; it runs once for each bound archive row.
     */
    public boolean checkinstall(String packageName){
        int check = 0;

        List<ApplicationInfo> packages = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo app : packages) {
            if (app.packageName.equals(packageName)){
                check++;
            }
        }
        if(check>0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Encodes the name as UTF-8 URL text with spaces as %20, so MimeTypeMap, which reads the
     * extension from a URL, gets a URL-form name; e.g. "My App.APK" becomes "My%20App.APK" and
     * yields "apk" after lowercasing. If encoding fails, the raw name is used.
     */
    public String getExtension(String name) {
        try {
            name = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // un escaped value failed to be encoded so it will remain
            // unescaped
        }
        return MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
    }
}
