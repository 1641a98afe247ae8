/*
 * Hosts the app's screens as fragments in the R.id.content container under a navigation drawer,
 * with a header TextView naming the current screen. Drawer selections replace the fragment and set
 * the title. Only the system info and storage analysis screens go on the back stack, each entry
 * named after the title it replaced. onBackPressed uses that name to restore the title before
 * popping. On first launch a home-screen shortcut to QuickCleanActivity is requested, and a
 * preference flag records that.
 */
package com.android.cleaner.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import storage.prefs.helper.PreferenceHelper;

import com.android.cleaner.fragment.AnalyzeStorageFragment;
import com.android.cleaner.fragment.AppManagerFragment;
import com.android.cleaner.fragment.HomeFragment;
import com.android.cleaner.fragment.NotificationFragment;
import com.android.cleaner.fragment.SettingsFragment;
import com.android.cleaner.fragment.SystemInfoFragment;
import com.monstudio.cleaner.R;

import io.montech.sdk.dialog.FeedbackDialog;
import io.montech.sdk.dialog.RateHelper;
import io.montech.sdk.views.PrivacePolicyView;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private LinearLayout contentLayout;
    private LinearLayout contentMainLayout;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private ImageView menuButton;
    private TextView titleView;
    private NavigationView sideNavView;
    private DrawerLayout drawerRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


         new PrivacePolicyView(getApplicationContext()).Build(MainActivity.this);

        // Home is the initial content and is not on the back stack, so pressing back from home
        // leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new HomeFragment()).commit();

        initViews();
        setupListeners();

        // The "isShortcut" flag defaults to false, so the request runs once per install, or again
        // after app data is cleared. The flag is written whether or not the launcher acts on the
        // broadcast.
        if (!PreferenceHelper.with(this).readBoolean("isShortcut",false)){
            createShortcut();
            PreferenceHelper.with(this).writeBoolean("isShortcut",true);

        }

    }

    @Override
    public void onBackPressed() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press by itself; the fragment stack is left alone.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Popping an entry shows again the title that was current when it was added.
            int entries = getSupportFragmentManager().getBackStackEntryCount();
            // Example: from home titled app_name, choosing System info pushes an entry named
            // app_name and shows Systeminfo. Pressing back reads app_name from the top entry, sets
            // it, then pops. With no entries the title stays as is.
            if (entries > 0) {
                titleView.setText(getSupportFragmentManager().getBackStackEntryAt(entries - 1).getName());
            }
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No option items are handled here; all of them go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // One transaction with enter, exit and pop animations is opened per selection. The rate,
        // feedback and shortcut branches never commit it. The app manager and notification
        // branches commit a separate transaction without these animations.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        if (id == R.id.nav_settings) {
            transaction.replace(R.id.content, new SettingsFragment()).commit();
            titleView.setText(R.string.str_settings);
        } else if (id == R.id.nav_rate) {
            RateHelper.showRateDialog(MainActivity.this);

        } else if (id == R.id.nav_feedback) {
            new FeedbackDialog(MainActivity.this).show();

        } else if (id == R.id.nav_info) {
            transaction.replace(R.id.content, new SystemInfoFragment());
            // The entry is named with the outgoing title, read before the new title is set below.
            // Swapping these steps would make back restore the wrong title.
            transaction.addToBackStack(titleView.getText().toString());
            transaction.commit();
            titleView.setText(R.string.str_Systeminfo);

        } else if (id == R.id.nav_analyzestorage) {
            transaction.replace(R.id.content, new AnalyzeStorageFragment());
            transaction.addToBackStack(titleView.getText().toString());
            transaction.commit();
            titleView.setText(R.string.str_AnalyzeStorage);
        } else if (id == R.id.nav_home) {
            // The title is set before the swap, so if the commit throws, the exception is
            // swallowed and the title already reads app_name.
            try {
                titleView.setText(R.string.app_name);

                transaction.replace(R.id.content, new HomeFragment()).commit();
            }catch (Exception e){

            }
        }else if (id == R.id.nav_app_manager){

            AppManagerFragment appManagerFragment= new AppManagerFragment();
            FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
            transaction1.replace(R.id.content, appManagerFragment);
            transaction1.commit();

            titleView.setText(R.string.str_app_manager);
        }else if (id == R.id.nav_notication){
            // The notification screen needs API 18 (Jelly Bean MR2); older devices only get a
            // toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
                NotificationFragment notificationFragment= new NotificationFragment();
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.content, notificationFragment);
                transaction1.commit();

                titleView.setText(R.string.str_Noticationbox);
            }else {
                Toast.makeText(this, R.string.nosupport,Toast.LENGTH_SHORT).show();
            }
        }else if (id == R.id.nav_quick_clean){
            createShortcut();
        }
        // The drawer closes after every selection, including the dialog and shortcut items.
        // Returning true marks the item as selected.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    private void initViews() {
        menuButton = findViewById(R.id.btnList);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navView = (NavigationView) findViewById(R.id.nav_view);
        contentLayout = findViewById(R.id.content);
        contentMainLayout = findViewById(R.id.content_main);
        titleView = findViewById(R.id.tvTitle);
        sideNavView = (NavigationView) findViewById(R.id.nav_view);
        drawerRoot = (DrawerLayout) findViewById(R.id.drawer_layout);
    }

    private void setupListeners() {
        // Runs on every creation of this activity, including recreation after a configuration
        // change.
        RateHelper.showRateDialog(MainActivity.this);
        navView.setNavigationItemSelectedListener(this);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * Builds the launcher INSTALL_SHORTCUT broadcast. The shortcut intent opens QuickCleanActivity
     * in a new task, clearing activities above it, and uses the "clean" label and clean_quick
     * icon. "duplicate" set to false asks the launcher not to add a second copy. The toast shows
     * right after sending, whether or not a launcher handled it.
     */
    private void createShortcut() {
        Intent shortcutIntent = new Intent(MainActivity.this, QuickCleanActivity.class);

        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcutIntent);
        addIntent.putExtra("duplicate", false);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.clean));
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(MainActivity.this,
                R.drawable.clean_quick);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        sendBroadcast(addIntent);
        Toast.makeText(this, getString(R.string.quick_clean_toast), Toast.LENGTH_SHORT).show();
    }
}
