package com.android.cleaner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.cleaner.adapter.ApkListAdapter;
import com.android.cleaner.model.FileEntry;
import com.android.cleaner.util.FileListHandover;
import com.monstudio.cleaner.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists APK files passed in as a JSON file handed over in an extra. The clean button deletes the checked paths from disk
 * and removes their rows from the grid.
 */
public class ApkFileCleanActivity extends AppCompatActivity {

    private LinearLayout rootLayout;
    private ImageView backButton;
    private TextView cleanButton;
    private GridView fileGrid;
    private TextView titleView;
    String jsonData;
    ArrayList<FileEntry> files = new ArrayList<>();
    ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_file_clean);
        initViews();
        Intent intent = getIntent();
        jsonData = FileListHandover.load(intent.getStringExtra("apkfile"));
        String txtTitle = intent.getStringExtra("type");
        if(txtTitle != null){
            titleView .setText(txtTitle);
        }

        // The file holds a bare JSON array, so it is wrapped in an object under the key "data"
        // for JSONObject to parse. org.json accepts "=" as a key separator, so {"data"=[...]}
        // reads like {"data":[...]}.
        jsonData = "{\"data\"=" + jsonData + "}";

        JSONArray entries = null;
        try {
            JSONObject reader = new JSONObject(jsonData);
            entries = reader.getJSONArray("data");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = null;
            try {
                entry = new JSONObject(entries.get(i).toString());
                // An element missing name, size, path or status throws, is only logged, and is
                // left out of the list. The last field is always "" here.
                FileEntry fileEntry = new FileEntry(entry.getString("name"), entry.getString("size"), entry.getString("path"), entry.getString("status"),"");
                files.add(fileEntry);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        final ApkListAdapter adapter = new ApkListAdapter(getApplicationContext(), R.layout.layout_itemsapklist, files);
        fileGrid.setAdapter(adapter);

        // This list reference is taken once, and the click handler reads it rather than calling
        // adapter.item() again.
        selectedPaths = adapter.item();
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("array :" + adapter.item());

                if (selectedPaths.size() > 0) {
                    boolean failed = false;
                    for (int i = 0; i < selectedPaths.size(); i++) {

                        File fileForDelete = new File(selectedPaths.get(i));
                        // A file that could not be deleted keeps its row.
                        if (!fileForDelete.delete()) {
                            failed = true;
                            continue;
                        }

                        for (int j = 0; j < files.size(); j++) {

                            try {

                                if (selectedPaths.get(i).equals(files.get(j).getPath())) {
                                    adapter.remove(adapter.getItem(j));
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The removed rows leave the selection too, and a kept row is bound again
                    // without its tick.
                    selectedPaths.clear();
                    adapter.notifyDataSetChanged();
                    // This toast appears whenever at least one path was selected, and says so when
                    // a file could not be deleted.
                    Toast.makeText(ApkFileCleanActivity.this, failed ? R.string.deletefail : R.string.deletesuccess, Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ApkFileCleanActivity.this, R.string.nothingtodelete, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initViews() {
        fileGrid = findViewById(R.id.gr_data);
        rootLayout = findViewById(R.id.activity_apk_file_clean);
        cleanButton = findViewById(R.id.btnClean);
        backButton = findViewById(R.id.btnBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.tvTitle);
    }
}
