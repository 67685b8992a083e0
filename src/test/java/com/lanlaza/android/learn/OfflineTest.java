package com.lanlaza.android.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Service.ForegroundService;
import com.lanlaza.android.learn.adapter.ClassListFragment;
import com.lanlaza.android.learn.fragment.DownloadManagerFragment;
import com.lanlaza.android.learn.utils.AppPreference;

import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class OfflineTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Android creates the declared providers when the process starts; Robolectric leaves them to the test. */
    @Before
    public void startProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.lanlaza.android.learn.FacebookInitProvider");
    }

    private Fragment shown(SmartSchoolMenuActivity menu) {
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
    }

    /** Opens the download manager from the drawer and picks a class in its class list. */
    private SmartSchoolMenuActivity downloadClass(String standard) {
        SmartSchoolMenuActivity menu = loginAndOpenMenu();
        menu.onNavigationItemSelected(menu.navigationView.getMenu().findItem(R.id.nav_download_manager));
        waitFor(() -> shown(menu) instanceof ClassListFragment);
        RecyclerView classes = menu.findViewById(R.id.classList);
        for (int i = 0; i < classes.getChildCount(); i++) {
            TextView name = classes.getChildAt(i).findViewById(R.id.txtchapterdesc1);
            if (name.getText().toString().equals(standard)) {
                classes.getChildAt(i).performClick();
            }
        }
        return menu;
    }

    @Test
    public void pickingAClassDownloadsAndExtractsItsContent() {
        SmartSchoolMenuActivity menu = downloadClass("10th");
        waitFor(() -> shown(menu) instanceof DownloadManagerFragment);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());
        TextView status = menu.findViewById(R.id.txtdownloadstatus);
        waitFor(() -> status.getText().toString().equals("Download complete"));
        assertEquals("Standard 10th", ((TextView) menu.findViewById(R.id.txtdownloadclass)).getText().toString());
        assertEquals(100, ((ProgressBar) menu.findViewById(R.id.downloadprogress)).getProgress());
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, AppPreference.get_is_download_running(app));
        assertEquals(0, AppPreference.get_is_extract_running(app));
        File content = new File(app.getExternalFilesDir(null), "smartschool/cbse/10");
        assertTrue(new File(content, "maths/1_Chapters.xml").isFile());
        assertTrue(new File(content, "science/1B_CBSE/12_Lab.xml").isFile());
    }
}
