/*
 * Binds FileEntry items to grid rows that show name, path, size in megabytes and an icon, each
 * with a remove button that deletes the file from storage. The icon comes from the entry's icon
 * string when it is a known category. Otherwise it comes from the file-name extension returned by
 * getExtension. ArrayAdapter works on the list given to the constructor, so removing a row also
 * shrinks the caller's list.
 */
package com.android.cleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cleaner.model.FileEntry;
import com.android.cleaner.util.DisplayUtils;
import com.monstudio.cleaner.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class FileDetailAdapter extends ArrayAdapter<FileEntry> {


    /**
     * Used for toasts and string lookups. DetailFileActivity passes in the application context.
     */
    private Context context;
    private int layoutResource;

    private List<FileEntry>
            items;
    Activity activity;

    /**
     * These view references are reassigned on each getView call, so all rows share them and they
     * point at the most recently bound row.
     */
    public ImageView iconView, removeButton;
    public TextView nameView, sizeView, statusView;
    public FileDetailAdapter(Context context, int resource, List<FileEntry> items) {
        super(context, resource, items);

        this.context = context;
        this.layoutResource = resource;

        this.items = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused as it is, so anything not set below on each bind keeps the
        // previous item's value.
        if (convertView == null) {

            // Rows always use layout_itemsfiledetaillist, whatever resource was passed to the
            // constructor. Inflating with a null parent means the root's XML layout params are not
            // applied.
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_itemsfiledetaillist, null);
        }

        final FileEntry item = getItem(position);


        // A null item leaves a reused row showing its previous content.
        if (item!= null) {
            iconView = (ImageView) convertView.findViewById(R.id.imgIcon);
            removeButton = (ImageView) convertView.findViewById(R.id.btnRemove);
            nameView = (TextView) convertView.findViewById(R.id.tvApkName);
            sizeView = (TextView) convertView.findViewById(R.id.tvSize);
            statusView = (TextView) convertView.findViewById(R.id.tvStatus);

            // The listener is replaced on every bind, so a recycled row always deletes the file of
            // its current item. A successful delete drops the entry, which refreshes the list.
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    File file = new File(item.getPath());
                    // delete returns false for a missing file, a non-empty directory or a lack of
                    // permission. Only on success is the entry removed, and ArrayAdapter's remove
                    // then refreshes the grid.
                    if(file.delete()){
                        remove(item);
                        Toast.makeText(context, context.getString(R.string.deletesuccess), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, context.getString(R.string.deletefail), Toast.LENGTH_SHORT).show();
                    }

                }
            });


            statusView.setText(context.getString(R.string.str_path)+ item.getPath());
            nameView.setText(item.getName());
            // The size string is parsed as a byte count and divided by 1048576: "5242880" shows
            // "5.00 MB" and "1536000" shows "1.46 MB". A non-numeric size throws
            // NumberFormatException during binding. String.format uses the default locale, so some
            // devices show a comma as the decimal mark.
            double size = (Double.parseDouble(item.getSize()))/(1024*1024);
            sizeView.setText(context.getString(R.string.size)+ String.format("%.2f", size) + " MB");

            // A null icon string throws NullPointerException here, because a String switch calls
            // hashCode. A known category picks a fixed drawable, and anything else, including an
            // empty string, falls back to the extension lookup.
            switch (item.getIcon()) {
                case "video": // video
                    iconView.setImageResource(R.drawable.ic_video_file);
                    break;
                case "image":
                    // The image is decoded at full size on every bind; if decoding fails the
                    // bitmap is null and the view shows no image.
                    Bitmap bitmap = BitmapFactory.decodeFile(item.getPath());
                    iconView.setImageBitmap(bitmap);

                    // Image rows get a fixed 100 by 100 dp icon, and these params stay on the view
                    // if it is later recycled for another item.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtils.convertDpToPixel(100, context),(int) DisplayUtils.convertDpToPixel(100, context));
                    iconView.setLayoutParams(params);
                    break;
                case "audio":
                    iconView.setImageResource(R.drawable.ic_audio_big);
                    break;
                case "apk":
                    iconView.setImageResource(R.drawable.ic_apk_file);
                    break;
                case "document":
                    iconView.setImageResource(R.drawable.ic_documents_big);
                    break;
                case "archive":
                    iconView.setImageResource(R.drawable.ic_zip);
                    break;
                default:
                    // The extension is compared lower-cased, so "Clip.MP4" gets the video icon; a
                    // name with no listed extension gets ic_file.
                    switch (getExtension(item.getName())) {
                        case "apk":
                            iconView.setImageResource(R.drawable.ic_apk_file);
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
                            break;
                    }
                    break;

            }
        }
        return convertView;
    }

    /**
     * Percent-encodes the name so that spaces and other characters do not make
     * getFileExtensionFromUrl return nothing, and turns the encoder's "+" for a space into "%20".
     * Example: "my song.MP3" becomes "my%20song.MP3", giving "mp3". A name without a dot gives an
     * empty string, which matches no case and leads to the default icon.
     */
    public String getExtension(String name) {
        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run; if it
            // did, the raw name would be used.
            name = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
        }
        return MimeTypeMap.getFileExtensionFromUrl(name).toLowerCase();
    }

}
