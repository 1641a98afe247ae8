/*
 * Reads a JSON array of file records from the handover named by the "array" extra and turns each
 * record into a FileEntry. It shows them in a grid through FileDetailAdapter. The "type" extra
 * titles the screen and is also passed into every entry. The files list backs the adapter, so a
 * tapped row's position indexes straight into it. A tap builds a VIEW intent with a file or
 * content URI, a MIME type guessed from the path, and read and write grant flags.
 */
package com.android.cleaner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cleaner.adapter.FileDetailAdapter;
import com.android.cleaner.model.FileEntry;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the files of one category from a JSON file handed over in an extra. Tapping a row opens
 * that file in another app, chosen by a MIME type guessed from its path.
 */
public class DetailFileActivity extends AppCompatActivity {

    private GridView fileGrid;
    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView backButton;
    /**
     * Backing list shared with the adapter; taps read entries from it by grid position, so the
     * list and the grid must stay in the same order.
     */
    ArrayList<FileEntry> files = new ArrayList<>();
    String dataJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_file);
        // initViews must run first because the title view and grid are used just below.
        initViews();

        Intent intent = getIntent();
        dataJson = FileListHandover.load(intent.getStringExtra("array"));
        String txtTitle = intent.getStringExtra("type");
        // A missing "type" extra passes null here, and TextView shows null as empty text.
        titleView.setText(txtTitle);

        // The handed-over array is wrapped under "data" so JSONObject can parse it. org.json
        // reads "=" as a key separator.
        dataJson = "{\"data\"=" + dataJson + "}";

        JSONArray entries = null;
        try {
            JSONObject reader = new JSONObject(dataJson);
            entries = reader.getJSONArray("data");
            System.out.println("dulieu " + entries);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each element is parsed again from its string form. An element without name, size or path
        // throws JSONException and is skipped, so the grid can have fewer rows than the array.
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = null;
            try {
                entry = new JSONObject(entries.get(i).toString());
                // Status is left empty, and the screen title goes in as the last constructor
                // argument.
                FileEntry fileEntry = new FileEntry(entry.getString("name"), entry.getString("size"), entry.getString("path"), "",txtTitle);
                files.add(fileEntry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The layout resource given here is stored by the adapter, but its rows are inflated from
        // a layout of their own.
        FileDetailAdapter adapter = new FileDetailAdapter(getApplicationContext(), R.layout.layout_itemsapklist, files);
        fileGrid.setAdapter(adapter);
        fileGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(DetailFileActivity.this, DetailFileActivity.this.getPackageName() + ".provider", new File(files.get(position).getPath()));
                    List<ResolveInfo> resInfoList = getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Each activity the query returns is granted read and write access to the URI
                    // and then has it revoked in the same iteration. The receiver's access comes
                    // from the flags added to the intent further down.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        getApplicationContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        getApplicationContext().revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } else {
                    File filePath = new File(files.get(position).getPath());
                    uri = Uri.fromFile(filePath);
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                String path = files.get(position).getPath();

                if (path.contains(".doc") || path.contains(".docx")) {
                    // Word document
                    intent.setDataAndType(uri, "application/msword");
                } else if (path.contains(".pdf")) {
                    // PDF file
                    intent.setDataAndType(uri, "application/pdf");
                } else if (path.contains(".ppt") || path.contains(".pptx")) {
                    // Powerpoint file
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else if (path.contains(".xls") || path.contains(".xlsx")) {
                    // Excel file
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (path.contains(".zip") || path.contains(".rar")) {
                    // ZIP or RAR archive
                    intent.setDataAndType(uri, "application/zip");
                } else if (path.contains(".rtf")) {
                    // RTF file
                    intent.setDataAndType(uri, "application/rtf");
                } else if (path.contains(".wav") || path.contains(".mp3")) {
                    // WAV audio file
                    intent.setDataAndType(uri, "audio/x-wav");
                } else if (path.contains(".gif")) {
                    // GIF file
                    intent.setDataAndType(uri, "image/gif");
                } else if (path.contains(".jpg") || path.contains(".jpeg") || path.contains(".png")) {
                    // JPG file
                    intent.setDataAndType(uri, "image/jpeg");
                } else if (path.contains(".txt")) {
                    // Text file
                    intent.setDataAndType(uri, "text/plain");
                } else if (path.contains(".3gp") || path.contains(".mpg") || path.contains(".mpeg") || path.contains(".mpe") || path.contains(".mp4") || path.contains(".avi")) {
                    // Video files
                    intent.setDataAndType(uri, "video/*");
                } else {
                    // A path that matches none of the substrings gets the wildcard type, and the
                    // system picks among apps for it.
                    intent.setDataAndType(uri, "*/*");
                }

                // The read and write grants apply to the content URI for the receiving activity.
                // When no installed app handles the chosen type, a toast says so.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DetailFileActivity.this, R.string.noapp, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Finds the header, grid and root views and wires the back button to close the screen.
     * onCreate relies on titleView and fileGrid being set here.
     */
    private void initViews() {
        backButton = findViewById(R.id.btnBack);
        backButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.tvTitle);
        fileGrid = findViewById(R.id.gr_data);
        rootLayout = findViewById(R.id.activity_detail_file);
    }
}
