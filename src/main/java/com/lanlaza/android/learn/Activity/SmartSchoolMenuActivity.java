/*
 * Hosts the main navigation screen: a drawer and a bottom bar whose selections feed one
 * dispatcher, displayView, which either swaps a fragment into the content container, starts
 * another activity, or opens a dialog. Startup runs onCreate, then referView, setUpActionBar,
 * applyTypeFace and initialize. initialize then runs initDrawer, which shows the first bottom-bar
 * item, and initUi, which fills the drawer header and a horizontal list of subscribed classes.
 * Shared preferences carry most state between these steps and other screens: the selected class,
 * the offline flag, one-time overlay flags and counters. Some choices are also reported to
 * MoEngage and Firebase Analytics. onBackPressed reads viewIsAtHome, the current fragment and the
 * counter i to decide between going home, popping the back stack, or exiting on a second press.
 */
package com.lanlaza.android.learn.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.EnvironmentCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.ClassListFragment;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.fragment.BookmarkFrag;
import com.lanlaza.android.learn.fragment.DownloadManagerFragment;
import com.lanlaza.android.learn.fragment.LiveLecturesFragment;
import com.lanlaza.android.learn.fragment.PracticeSelectSubjectFragment;
import com.lanlaza.android.learn.fragment.PracticeTestSelectSubjectFragment;
import com.lanlaza.android.learn.fragment.SelectSubjectFragment;
import com.lanlaza.android.learn.fragment.SmartSchoolHomeFragment;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.model.OfflineContentPathClass;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity registers itself as the item listener for both the drawer and the bottom bar, so
 * both menus reach displayView through the same onNavigationItemSelected.
 */
public class SmartSchoolMenuActivity extends
        BaseActivity implements
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        ActivitySetup, BottomNavigationView.OnNavigationItemSelectedListener {

    private static final long TICKET_FORM_ID = 62599;
    private static final long TICKET_FIELD_BOARD = 24273979;
    private static final long TICKET_FIELD_STANDARD = 24273989;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;
    /**
     * Labels of the form "board - standard" built in initUi, one per entry of userSubscriptionList
     * and in the same order. The adapter matches the saved class against these labels.
     */
    private ArrayList<String> horizontalList;
    /**
     * Filled with the same strings as horizontalList. The adapter uses this list as the radio
     * button text, while horizontalList is used for matching.
     */
    private ArrayList<String> board_nameList;
    private HorizontalAdapter horizontalAdapter;
    /**
     * After a destination is opened from displayView this is true. The default branch is the only
     * place that sets it false, and onBackPressed then goes straight home instead of inspecting
     * the current fragment.
     */
    private boolean viewIsAtHome;
    private FragmentManager fragmentManager;
    private DrawerLayout drawer;
    public Toolbar toolbar;
    private CoordinatorLayout allLayoutContainer;
    private LinearLayoutCompat loginContainer;
    public RelativeLayout fragentContainer;
    private TextView registrationText;
    /**
     * Counts back presses on the home fragment: at 0 a press shows a toast and raises it to 1, and
     * at 1 the next press finishes the activity. displayView resets it to 0, so any navigation
     * restarts the two-press sequence.
     */
    public int i = 0;
    public ImageView im;
    Button btnsubscribe;
    String name;
    TextView txt_student_name, txt_class_name;
    LinearLayout change_class_layout;
    String subjectCode;
    private SmartSchoolHomeFragment smartSchoolHomeFragment;
    TextView version_name;
    RecyclerView horizontal_recycler_view;
    /**
     * Working list for getExternalStorageDirectories, which reads and writes this field rather
     * than its parameter.
     */
    List<String> results = new ArrayList<>();

    /**
     * Null until initialize assigns it. The analytics calls in displayView, the quality dialog and
     * initUi all read it, so they depend on initialize having run.
     */
    private Context context;
    public NavigationView navigationView;
    public BottomNavigationView bottomNavigationView;
    public MenuItem searchItem;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A blank stored password means no session, so the user is logged out and none of the view
        // setup below runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartschool_nav_bar);
        if (AppPreference.getUserPass(SmartSchoolMenuActivity.this)
                .equalsIgnoreCase("")) {
            LogOutApp();
        } else {

            // The server refresh is skipped in offline mode. When online mode has no network, only
            // a toast holding the no-connection image is shown and setup still continues.
            if (!AppPreference.getOffline(getApplicationContext())) {
                if (isNetworkAvailable(SmartSchoolMenuActivity.this)) {
                    refreshMainSmartSchool();
                } else {
                    Toast toast = new Toast(SmartSchoolMenuActivity.this);
                    ImageView view = new ImageView(SmartSchoolMenuActivity.this);
                    view.setImageResource(R.drawable.no_internet_conn_img);

                    toast.setView(view);
                    toast.show();

                }
            }
            // This order is required: referView sets drawer and im, which initialize then uses
            // through initDrawer and displayView.
            referView();
            setUpActionBar();
            applyTypeFace();
            initialize();
        }

    }

    @Override
    protected void onResume() {
        // The home overlay chain runs only while the stored home flag is false. showOverLay sets
        // that flag at once, so later resumes skip it.
        super.onResume();
        if (!AppPreference.gethome(SmartSchoolMenuActivity.this)) {
            showOverLay();
        }
    }

    private void intializeFragments() {

    }

    /**
     * Returning true makes the tapped item show as selected in whichever menu sent it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        displayView(item.getItemId());
        return true;
    }

    /**
     * Central dispatcher for drawer and bottom-bar ids. Fragment destinations replace the content
     * of content_smartschool, other ids start activities or dialogs, and every case except the
     * hamburger ends by closing the drawer.
     */
    public void displayView(int viewId) {
        // displayView looks up the title view itself because initDrawer calls it before initUi has
        // assigned titleheader.
        titleheader = (TextView) toolbar.findViewById(R.id.titleheader);
        getString(R.string.app_name);
        im.setVisibility(View.GONE);
        i = 0;
        switch (viewId) {
            case R.id.nav_home:
                smartSchoolHomeFragment = new SmartSchoolHomeFragment();
                titleheader.setText("Home");
                // getDimension already returns pixels, so the size is applied in pixel units to
                // avoid scaling it a second time.
                titleheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsizeloginsmartway));
                // Home goes through replaceFragment, while the other fragment destinations use
                // replaceFragmentwithbackstack.
                replaceFragment(smartSchoolHomeFragment);
                viewIsAtHome = true;
                break;

            case R.id.nav_study:

                SelectSubjectFragment selectSubjectFragment = new SelectSubjectFragment();
                replaceFragmentwithbackstack(selectSubjectFragment);
                viewIsAtHome = true;
                // Study opens are counted in preferences, and the stored value is sent with the
                // event. For example, a stored 4 becomes 5, and 5 is sent to both trackers.
                int count = AppPreference.getStudy_count(this) + 1;
                AppPreference.setStudy_count(this, count);
                Properties studyProperties = new Properties();
                studyProperties.addAttribute("study", AppPreference.getStudy_count(this));
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "study", studyProperties);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance
                        (this);
                Bundle params = new Bundle();
                params.putInt("study", AppPreference.getStudy_count(this));
                mFirebaseAnalytics.logEvent("study", params);
                break;

            case R.id.nav_practice:
                PracticeSelectSubjectFragment practiceSelectSubjectFragment = new PracticeSelectSubjectFragment();
                replaceFragmentwithbackstack(practiceSelectSubjectFragment);
                viewIsAtHome = true;
                // Same counting scheme as study, kept under a separate counter and event name.
                int test_count = AppPreference.getTest_count(this) + 1;
                AppPreference.setTest_count(this, test_count);
                Properties tp = new Properties();
                tp.addAttribute("test", AppPreference.getTest_count(this));
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "test", tp);
                FirebaseAnalytics mFirebaseAnalyticsTest = FirebaseAnalytics.getInstance
                        (this);
                Bundle paramsTest = new Bundle();
                paramsTest.putInt("test", AppPreference.getTest_count(this));
                mFirebaseAnalyticsTest.logEvent("test", paramsTest);

                break;
            case R.id.nav_performance_summary:

                // PerformanceActivity is passed to the same back-stack replacement as the other
                // content screens.
                PerformanceActivity performanceActivity = new PerformanceActivity();

                replaceFragmentwithbackstack(performanceActivity);
                viewIsAtHome = true;
                // Same counting scheme as study, kept under its own counter.
                int performance_count = AppPreference.getPerformance_count(this) + 1;
                AppPreference.setPerformance_count(this, performance_count);
                Properties pp = new Properties();
                pp.addAttribute("performance", AppPreference.getPerformance_count(this));
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "performance", pp);
                FirebaseAnalytics mFirebaseAnalyticsPerformance = FirebaseAnalytics.getInstance
                        (this);
                Bundle paramsPer = new Bundle();
                paramsPer.putInt("performance", AppPreference.getPerformance_count(this));
                mFirebaseAnalyticsPerformance.logEvent("performance", paramsPer);
                break;

            case R.id.nav_live_lecture:
                LiveLecturesFragment liveLecturesFragment = new LiveLecturesFragment();
                replaceFragmentwithbackstack(liveLecturesFragment);
                viewIsAtHome = true;
                break;

            case R.id.nav_bookmark:
                BookmarkFrag bookmarkFrag = new BookmarkFrag();
                replaceFragmentwithbackstack(bookmarkFrag);
                viewIsAtHome = true;
                break;


            case R.id.nav_subscription:

                // Activity destinations leave viewIsAtHome unchanged.
                Intent in = new Intent(SmartSchoolMenuActivity.this, SubscriptionActivity.class);
                startActivityWithAnimation(in);


                break;
            case R.id.nav_change_class:
                Intent intent = new Intent(SmartSchoolMenuActivity.this, ChangeClassActivity.class);
                startActivity(intent);
                break;


            case R.id.nav_demo:
                Intent demo = new Intent(SmartSchoolMenuActivity.this, RequestDemoActivity.class);
                startActivity(demo);

                break;

            case R.id.nav_change_video_quality:
                // Maps the saved quality name to its row in the dialog list built below: Low is 1,
                // Medium is 2, High is 3. An empty value or any other name, such as "Auto", leaves
                // lastchecked_position_for_playback at its previous value, which starts at 0, the
                // Auto row.
                if (!AppPreference.getVideoQuality(context).equalsIgnoreCase("")) {
                    if (AppPreference.getVideoQuality(context).equalsIgnoreCase("Low")) {
                        lastchecked_position_for_playback = 1;
                    } else if (AppPreference.getVideoQuality(context).equalsIgnoreCase("Medium")) {
                        lastchecked_position_for_playback = 2;
                    } else if (AppPreference.getVideoQuality(context).equalsIgnoreCase("High")) {
                        lastchecked_position_for_playback = 3;
                    }
                }
                // The list is rebuilt on each open so the indices match the mapping above and
                // repeated opens do not add duplicate rows.
                quality.clear();
                quality.add("Auto");
                quality.add("Low");
                quality.add("Medium");
                quality.add("High");
                createDialogforQualityChange();
                viewIsAtHome = true;
                break;

            // Nothing opens for this id. Control goes straight to the drawer close at the end.
            case R.id.nav_meeting:
                break;


            case R.id.nav_addmoretrail:
                // The local Intent named i shadows the field i, which was already reset to 0
                // above.
                SetterGetter.comefrom = "addmoretry";
                Intent i = new Intent(SmartSchoolMenuActivity.this, SelectStandardActivity.class);
                i.putExtra("board_name", "CBSE");
                i.putExtra("istry", true);
                startActivityWithAnimation(i);
                break;


            case R.id.nav_download_manager:

                // If a fragment tagged "Download_frag" exists and is a DownloadManagerFragment,
                // the same instance is placed back without adding a back-stack entry.
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("Download_frag");
                if (currentFragment instanceof DownloadManagerFragment) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();

                    ft.replace(R.id.content_smartschool, currentFragment, "Download_frag").commit();
                } else {
                    // The kill flag is set before the running checks, so it is raised even when
                    // the screen does not open.
                    AppPreference.set_async_kill(SmartSchoolMenuActivity.this, true);
                    // The download manager opens only while the download, extract and copy
                    // counters are all 0. If any of them is non-zero, nothing is shown and the
                    // drawer simply closes.
                    if (AppPreference.get_is_download_running(SmartSchoolMenuActivity.this) == 0 && AppPreference.get_is_extract_running(SmartSchoolMenuActivity.this) == 0 && AppPreference.get_is_copy_running(SmartSchoolMenuActivity.this) == 0) {
                        DownloadManagerFragment downloadManagerFragment = new DownloadManagerFragment();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        fragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit)
                                .replace(R.id.content_smartschool, downloadManagerFragment, "Download_frag")
                                .addToBackStack(null)
                                .commitAllowingStateLoss();
                        viewIsAtHome = true;
                    }

                }
                break;


            case R.id.nav_contact_us:
                Intent contact = new Intent(SmartSchoolMenuActivity.this, ContactUs_Activity.class);
                startActivityWithAnimation(contact);
                break;

            case R.id.nav_faqs:
                Intent faq = new Intent(SmartSchoolMenuActivity.this, FAQS_activity.class);
                startActivityWithAnimation(faq);
                break;

            case R.id.nav_ask:
                SetterGetter.comefrom = "ask";
                Intent demoask = new Intent(SmartSchoolMenuActivity.this, Ask_a_doubt_Activity.class);
                startActivity(demoask);
                break;


            case R.id.nav_logout:
                // Both branches show the same confirmation dialog. They differ only in the logout
                // routine run on Yes: LogOutAppOffline in offline mode, LogOutApp otherwise.
                if (AppPreference.getOffline(context)) {
                    final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivity.this);
                    dialog.show();
                    dialog.getTv_msg().setText("Are you sure want to logout of the application?");
                    dialog.getTv_OK().setText("Yes");
                    dialog.getTv_OK().setTextColor(getResources().getColor(R.color.olive));
                    dialog.getTv_Cancel().setText("No");
                    dialog.getTv_Cancel().setTextColor(getResources().getColor(R.color.black));
                    dialog.getLl_cancel().setVisibility(View.VISIBLE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LogOutAppOffline();
                        }
                    });
                    dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Cancelling moves the drawer selection back to Home so the logout
                            // item does not stay highlighted.
                            navigationView.setCheckedItem(R.id.nav_home);
                        }
                    });

                } else {
                    final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivity.this);
                    dialog.show();
                    dialog.getTv_msg().setText("Are you sure want to logout of the application?");
                    dialog.getTv_OK().setText("Yes");
                    dialog.getTv_OK().setTextColor(getResources().getColor(R.color.olive));
                    dialog.getTv_Cancel().setText("No");
                    dialog.getTv_Cancel().setTextColor(getResources().getColor(R.color.black));
                    dialog.getLl_cancel().setVisibility(View.VISIBLE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LogOutApp();
                        }
                    });
                    dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            navigationView.setCheckedItem(R.id.nav_home);
                        }
                    });
                }


                break;
            case R.id.nav_hamburger:
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {

                    drawer.openDrawer(GravityCompat.START);
                }
                // The drawer stays as toggled: the common tail below would close it again.
                return;

            case R.id.nav_aboutapp:
                Intent nav_aboutapp = new Intent(SmartSchoolMenuActivity.this, TermsAndConditionActivity.class);
                startActivityWithAnimation(nav_aboutapp);
                break;
            default:
                // Unknown ids mark the view as away from home, so the next back press goes home
                // directly.
                viewIsAtHome = false;
                break;
        }

        // Shared tail for every case except the hamburger, which returns early.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Index of the preselected row in quality, and therefore in the dialog. Tapping a row updates
     * it.
     */
    int lastchecked_position_for_playback = 0;
    ArrayList<String> quality = new ArrayList<String>();

    /**
     * Shows a single-choice dialog over quality with lastchecked_position_for_playback
     * preselected. A tap saves the chosen name, reports it to both trackers and dismisses the
     * dialog.
     */
    private void createDialogforQualityChange() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Change Video Quality");

        ArrayAdapter<String> aa1 = new ArrayAdapter<>(getApplicationContext(),
                android.R.layout.simple_list_item_single_choice, quality);

        builder.setSingleChoiceItems(aa1, lastchecked_position_for_playback, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                ListView lw = ((AlertDialog) dialog).getListView();
                lw.getAdapter().getItem(lw.getCheckedItemPosition());
                // For example, tapping Auto stores 0 here and saves "Auto". On the next open none
                // of the name branches match "Auto", so this 0 remains the preselected row.
                lastchecked_position_for_playback = item;
                AppPreference.setVideoQuality(context, quality.get(item));
                Properties p = new Properties();
                p.addAttribute("video_change_quality", quality.get(item));
                MoEAnalyticsHelper.INSTANCE.trackEvent(context, "VideoChangeQuality", p);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SmartSchoolMenuActivity.this);
                Bundle params = new Bundle();
                params.putString("video_change_quality", quality.get(item));
                mFirebaseAnalytics.logEvent("video_change_quality", params);
                dialog.dismiss();

            }
        });


        builder.create();
        builder.show();

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Installing the toolbar as the support action bar must happen before initDrawer calls
     * getSupportActionBar.
     */
    private Toolbar getToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        return toolbar;
    }

    /**
     * Needs drawer from referView and toolbar from initialize. It creates navigationView and
     * bottomNavigationView, which initUi reads afterwards.
     */
    private void initDrawer() {
        toggle = new ActionBarDrawerToggle(SmartSchoolMenuActivity.this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                hideKeyboard();

                // The content shifts by the drawer width times the slide offset. For example, a
                // 300 px drawer at offset 0.5 moves the content 150 px, so it slides along with
                // the drawer.
                allLayoutContainer.setTranslationX(drawerView.getWidth() * slideOffset);

                // Raising the drawer and requesting layout on each slide step keeps it drawn above
                // the translated content.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The menu overlay shows only on the first drawer open, because showMenuOverLay
                // sets the menu flag at once.
                if (!AppPreference.getmenu(SmartSchoolMenuActivity.this)) {
                    showMenuOverLay();
                }
            }
        };
        drawer.setDrawerListener(toggle);

        // Syncs the toggle indicator with the drawer's current open or closed state.
        toggle.syncState();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.hamburger);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colors instead of a single tint.
        navigationView.setItemIconTintList(null);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.main_bottomnav);
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        navigationView.setNavigationItemSelectedListener(this);
        // Shows the first bottom-bar destination at startup. This runs before initUi, so
        // displayView can rely only on toolbar and im at this point.
        displayView(bottomNavigationView.getMenu().getItem(0).getItemId());

    }

    /**
     * Reads the drawer header through navigationView, so it must run after initDrawer. It fills
     * the student details and version label, then builds the class list and its adapter.
     */
    private void initUi() {

        fragentContainer = (RelativeLayout) findViewById(R.id.content_smartschool);
        allLayoutContainer = (CoordinatorLayout) findViewById(R.id.allLayoutContainer);
        imageViewplaces = (ImageView) toolbar
                .findViewById(R.id.imageViewplaces);

        horizontal_recycler_view = (RecyclerView) navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        ll_right = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_right);
        ll_left = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_left);
        imgedt = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imgedt);
        btnsubscribe = (Button) toolbar
                .findViewById(R.id.btnsubscribe);

        titleheader = (TextView) toolbar
                .findViewById(R.id.titleheader);
        txt_student_name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.student_name);
        txt_class_name = (TextView) navigationView.getHeaderView(0).findViewById(R.id.class_name);
        change_class_layout = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.change_class_layout);
        txt_student_name.setText(AppPreference.getName(context));
        // Shows the saved standard name followed by two spaces and "class".
        txt_class_name.setText(AppPreference.getStandardname(context) + "  class");
        // The version text sits inside the action view of the nav_log_version menu item, not in
        // the header.
        version_name = (TextView) navigationView.getMenu().findItem(R.id.nav_log_version).getActionView().findViewById(R.id.version_name);
        version_name.setText(AppPreference.getVersionName(context));


        // The loop below reads userSubscriptionList after these two calls.
        prepare_for_login_view(AppPreference.getUsersubscription(SmartSchoolMenuActivity.this));


        horizontalList = new ArrayList<String>();
        board_nameList = new ArrayList<String>();

        sortStandard();

        // Each label is the board name, " - " and RomanNumerals of the numeric standard code, for
        // example RomanNumerals(7) for code "7". A code that is not an integer makes
        // Integer.valueOf throw, and the catch uses the raw code instead, for example "CBSE - KG".
        for (int i = 0; i < userSubscriptionList.size(); i++) {
            try {
                horizontalList.add(userSubscriptionList.get(i).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(i).getStandardCode())));
                board_nameList.add(userSubscriptionList.get(i).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(i).getStandardCode())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                horizontalList.add(userSubscriptionList.get(i).getBoardName() + " - " + userSubscriptionList.get(i).getStandardCode());
                board_nameList.add(userSubscriptionList.get(i).getBoardName() + " - " + userSubscriptionList.get(i).getStandardCode());
            }

        }


        horizontalAdapter = new HorizontalAdapter(horizontalList, board_nameList);
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(SmartSchoolMenuActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        // While the list is touched, the drawer is told not to intercept, so horizontal swipes
        // scroll the list instead of dragging the drawer. Returning false lets the RecyclerView
        // still handle the event itself.
        horizontal_recycler_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawer.requestDisallowInterceptTouchEvent(true);
                horizontal_recycler_view.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });


        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                moveNxt();
            }
        });


        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                movePre();
            }
        });


        // Tapping the toolbar image shows only a toast.
        imageViewplaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(SmartSchoolMenuActivity.this, "Subscription img clicked", Toast.LENGTH_LONG).show();
            }
        });



        btnsubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(SmartSchoolMenuActivity.this, SubscriptionActivity.class);
                startActivityWithAnimation(i);
            }
        });
        imgedt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The drawer is closed first so it is not left open behind the profile screen on
                // return.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }


                Intent i = new Intent(SmartSchoolMenuActivity.this, ProfileUpdateActivity.class);
                startActivity(i);

            }
        });


    }

    /**
     * Collects candidate removable-storage root paths in three stages: app-specific dirs from the
     * platform, a shell mount listing if the first stage found nothing, then a name filter that
     * depends on the API level. The result is a copy of the results field.
     */
    public String[] getExternalStorageDirectories(List<String> results) {


        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {


            // Each non-null entry is cut at "/Android" to get its volume root. For example,
            // "/storage/1a2b-3c4d/Android/data/x/files" gives "/storage/1a2b-3c4d".
            File[] externalDirs = getExternalFilesDirs(null);
            String rawExternalStorage = Environment
                    .getExternalStorageDirectory().getAbsolutePath().toLowerCase();
            for (File file : externalDirs) {
                if (file == null)
                    continue;
                String path = file.getPath().split("/Android")[0];
                // Roots under the primary external storage path, compared in lower case, are
                // skipped.
                if (path.toLowerCase().startsWith(rawExternalStorage))
                    continue;
                boolean addPath = false;
                // From Lollipop the removable check is used. Before that, any volume reported as
                // mounted is accepted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    addPath = Environment.isExternalStorageRemovable(file);
                } else {
                    addPath = Environment.MEDIA_MOUNTED.equals(EnvironmentCompat
                            .getStorageState(file));
                }
                if (addPath) {
                    this.results.add(path);
                }
            }
        }

        // Fallback used only when the first stage added nothing. It runs "mount | grep
        // /dev/block/vold" in a shell and reads its output in 1024-byte chunks.
        if (this.results.isEmpty()) {
            String output = "";
            try {
                final Process process = new ProcessBuilder().command(
                        "sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true)
                        .start();
                process.waitFor();
                final InputStream is = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }

            if (!output.trim().isEmpty()) {
                String[] devicePoints = output.split("\n");
                for (String voldPoint : devicePoints) {
                    // The third space-separated field of each output line is taken as the mount
                    // point. For example, "a b /mnt/x c" yields "/mnt/x".
                    this.results.add((voldPoint.split(" "))[2]);
                }
            }

        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (int i = 0; i < this.results.size(); i++) {
                // From Marshmallow only paths ending in a volume id of four hex digits, a dash and
                // four hex digits are kept. For example, "/storage/1a2b-3c4d" stays and
                // "/storage/emulated/0" is removed. The i-- after each removal re-checks the
                // element that shifted into that slot.
                if (!this.results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    this.results.remove(i--);
                }
            }
        } else {
            for (int i = 0; i < this.results.size(); i++) {
                // Before Marshmallow, a path is kept only if it contains "ext" or "sdcard" in any
                // case.
                if (!this.results.get(i).toLowerCase().contains("ext") && !this.results.get(i).toLowerCase().contains("sdcard")) {
                    this.results.remove(i--);
                }
            }
        }

        String[] storageDirectories = new String[this.results.size()];
        for (int i = 0; i < this.results.size(); ++i)
            storageDirectories[i] = this.results.get(i);

        return storageDirectories;
    }

    LinearLayout ll_right, ll_left;
    ImageView imageViewplaces, imgedt;
    TextView titleheader;


    @Override
    public void referView() {
        // Both views must exist before initialize runs, because initDrawer passes drawer to the
        // toggle and displayView hides im.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        im = (ImageView) findViewById(R.id.smartschool_image);


    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // context must be set first, because the tracking below and the later steps read it.
        context = SmartSchoolMenuActivity.this;
        toolbar = getToolbar();
        fragmentManager = getSupportFragmentManager();
        // Usernames equal to this fixed number are reported as free users, and all others as paid
        // users.
        if (AppPreference.getUserName(SmartSchoolMenuActivity.this).equalsIgnoreCase("+919999999999")) {
            Properties p = new Properties();
            p.addAttribute("user_type", "free_user");
            MoEAnalyticsHelper.INSTANCE.trackEvent(context, "user_type", p);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("user_type", "free_user");
            mFirebaseAnalytics.logEvent("user_type", params);
        } else {
            Properties p = new Properties();
            p.addAttribute("user_type", "paid_user");
            MoEAnalyticsHelper.INSTANCE.trackEvent(context, "user_type", p);
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString("user_type", "paid_user");
            mFirebaseAnalytics.logEvent("user_type", params);
        }


        // initDrawer must precede initUi, which reads navigationView and its header.
        intializeFragments();
        initDrawer();
        initUi();
    }

    @Override
    public void onBackPressed() {
        // Every back press hides the image, restores the title and closes an open drawer before
        // deciding where to go.
        im.setVisibility(View.GONE);
        titleheader.setVisibility(View.VISIBLE);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }


        // Away from home, a back press always shows the home screen and selects Home in the
        // drawer.
        if (!viewIsAtHome) {
            navigationView.setCheckedItem(R.id.nav_home);
            displayView(R.id.nav_home);
        } else {

            // The fragment is read once here. The home test near the end uses this value, so a
            // back-stack pop in this same press cannot trigger the exit logic.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_smartschool);

            if ((currentFragment instanceof SelectSubjectFragment) || (currentFragment instanceof PracticeSelectSubjectFragment)
                    || (currentFragment instanceof PracticeTestSelectSubjectFragment) || (currentFragment instanceof PerformanceActivity)
                    || (currentFragment instanceof LiveLecturesFragment) || (currentFragment instanceof BookmarkFrag)) {
                // Four of these screens move the drawer selection back to Home. Subject test and
                // bookmark screens leave it as is.
                if ((currentFragment instanceof SelectSubjectFragment) || (currentFragment instanceof PracticeSelectSubjectFragment)|| (currentFragment instanceof PerformanceActivity)|| (currentFragment instanceof LiveLecturesFragment)) {
                    navigationView.setCheckedItem(R.id.nav_home);
                }
                // Pops one back-stack entry if any exist, returning to the previous content
                // screen.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else if (currentFragment instanceof SmartSchoolHomeFragment) {
                    if (i == 0) {
                        i++;
                        Toast.makeText(
                                this,
                                "Press again to exit", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        finish();
                    }
                }
                // The subscribe button is hidden after leaving any of these content screens.
                btnsubscribe.setVisibility(View.GONE);

            } else if (currentFragment instanceof ClassListFragment || currentFragment instanceof DownloadManagerFragment) {
                smartSchoolHomeFragment = new SmartSchoolHomeFragment();
                titleheader.setText("Home");
                replaceFragment(smartSchoolHomeFragment);
                viewIsAtHome = true;
                navigationView.setCheckedItem(R.id.nav_home);

            }


            // Double-press exit on home. The first press raises i and shows a toast. A second
            // press before any navigation sets the thread-cancel flag and finishes.
            if (currentFragment instanceof SmartSchoolHomeFragment) {
                if (i == 0) {
                    i++;
                    Toast.makeText(
                            this,
                            "Press again to exit", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    AppPreference.set_is_thread_cancel(SmartSchoolMenuActivity.this, true);
                    finish();
                }

            }


        }

    }


    private void movePre() {
        //find position
        int pos = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager())
                .findFirstVisibleItemPosition();
        if (pos == ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager())
                .findFirstVisibleItemPosition()) {

            if (pos > 0) {
                horizontal_recycler_view.smoothScrollToPosition(pos - 1);
            }
        }
    }


    private void moveNxt() {
        //find position
        int position = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager())
                .findLastVisibleItemPosition();
        if (position == ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager())
                .findLastVisibleItemPosition()) {

            horizontal_recycler_view.smoothScrollToPosition(position + 1);
        }
    }


    /**
     * One radio button per subscribed class. Positions match userSubscriptionList, and positionval
     * marks the row being bound when it matches the saved class.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<String> horizontalList;
        private List<String> board_nameList;
        private RadioButton lastCheckedRB = null;
        /**
         * Overwritten on every bind, to the matched row or 0.
         */
        int selectedPosition = 0;
        /**
         * Reset to -1 at the start of each bind, so it marks only the row currently being bound
         * when that row matches.
         */
        int positionval = -1;


        public class MyViewHolder extends RecyclerView.ViewHolder {

            RadioButton rdbtncourse;

            public MyViewHolder(View view) {
                super(view);
                rdbtncourse = (RadioButton) view.findViewById(R.id.rdbtncourse);
            }
        }


        public HorizontalAdapter(List<String> horizontalList, ArrayList<String> board_name) {
            // The adapter keeps the caller's list references, and getItemCount reads
            // horizontalList.
            this.horizontalList = horizontalList;
            this.board_nameList = board_name;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_drawer_radi_item_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.rdbtncourse.setText(board_nameList.get(position));
            positionval = -1;
            try {
                if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(SmartSchoolMenuActivity.this) + " - " + RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(SmartSchoolMenuActivity.this))))) {
                    positionval = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(SmartSchoolMenuActivity.this) + " - " + (AppPreference.getStandardcode(SmartSchoolMenuActivity.this)))) {
                    positionval = position;
                }
            }


            // Binding the matching row checks it and writes that subscription's details back to
            // preferences, with the board always written as "CBSE".
            if (position == positionval) {
                holder.rdbtncourse.setChecked(true);
                selectedPosition = positionval;
                holder.rdbtncourse.setChecked(position == selectedPosition);
                holder.rdbtncourse.setTag(position);


                return_current_class_key(userSubscriptionList.get(position).getStandardName());
                return_current_class_key(userSubscriptionList.get(position).getStandardName());
                AppPreference.setBoardname(SmartSchoolMenuActivity.this, "CBSE");
                AppPreference.setStandardname(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getStandardName());
                AppPreference.setBasefolder(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getBaseFolder());
                AppPreference.setStandardcode(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getStandardCode());
                AppPreference.setSubjectCode(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getSubjectCode());
                AppPreference.setLife_time(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getIsLifetime());
                AppPreference.setValidtill(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getValidTill());
                AppPreference.setValidtillnumber(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getValidTillnumber());


            } else {
                // Recycled holders may still be checked from an earlier row, so non-matching rows
                // are unchecked explicitly.
                holder.rdbtncourse.setChecked(false);
                selectedPosition = 0;
                holder.rdbtncourse.setChecked(false);
                holder.rdbtncourse.setTag(position);

            }

            // A tap makes this row the current class: preferences are rewritten from its
            // subscription entry, the offline flag is adjusted, home is shown and the drawer
            // closes. notifyDataSetChanged only schedules rebinding, which runs on the next layout
            // after these preferences are saved, so the tapped row appears checked then.
            holder.rdbtncourse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectedPosition = (int) v.getTag();
                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(position);
                    notifyDataSetChanged();
                    horizontalAdapter.notifyDataSetChanged();

                    // With at least two rows, every position above 0 takes the first branch, which
                    // ends scrolled to the tapped position. For example, position 5 of 6 scrolls
                    // to 2 and then to 5.
                    if (position > 0) {
                        if ((position == 1 || position > 1) && horizontalList.size() >= 2) {
                            horizontal_recycler_view.scrollToPosition(2);
                            horizontal_recycler_view.scrollToPosition(position);
                        } else if ((position == 3 || position > 3) && horizontalList.size() > 3) {
                            horizontal_recycler_view.scrollToPosition(3);
                            horizontal_recycler_view.scrollToPosition(position);
                        } else if (position == 7 || position > 7) {
                            horizontal_recycler_view.scrollToPosition(position - 4);
                            horizontal_recycler_view.scrollToPosition(position);
                        }


                    }
                    return_current_class_key(userSubscriptionList.get(position).getStandardName());
                    return_current_class_key(userSubscriptionList.get(position).getStandardName());
                    AppPreference.setBoardname(SmartSchoolMenuActivity.this, "CBSE");
                    AppPreference.setStandardname(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getStandardName());
                    AppPreference.setBasefolder(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getBaseFolder());
                    AppPreference.setStandardcode(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getStandardCode());
                    AppPreference.setSubjectCode(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getSubjectCode());
                    AppPreference.setLife_time(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getIsLifetime());
                    AppPreference.setValidtill(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getValidTill());
                    AppPreference.setValidtillnumber(SmartSchoolMenuActivity.this, userSubscriptionList.get(position).getValidTillnumber());


                    // Searches the stored content paths for one matching the new user, board and
                    // standard, ignoring case. For example, stored (u, CBSE, 8) against current
                    // (u, CBSE, 9) finds no match, and offline mode is switched off.
                    boolean is_content_path = false;

                    String user_name = AppPreference.getUserName(SmartSchoolMenuActivity.this.context);
                    String board_name = AppPreference.getBoardname(SmartSchoolMenuActivity.this.context);
                    String standard_name = AppPreference.getStandardname(SmartSchoolMenuActivity.this.context);
                    DatabaseHandler databaseHandler = new DatabaseHandler(SmartSchoolMenuActivity.this.context);
                    List<OfflineContentPathClass> offlineContentPathClasses = new ArrayList<>();
                    offlineContentPathClasses = databaseHandler.getContentPath();
                    if (offlineContentPathClasses.size() > 0) {
                        for (int i_ = 0; i_ < offlineContentPathClasses.size(); i_++) {
                            if ((user_name.equalsIgnoreCase(offlineContentPathClasses.get(i_).getUser_name())) && (board_name.equalsIgnoreCase(offlineContentPathClasses.get(i_).getBoard_name())) && (standard_name.equalsIgnoreCase(offlineContentPathClasses.get(i_).getStandard_name()))) {
                                is_content_path = true;
                                break;
                            }
                        }
                    }
                    if (!is_content_path) {
                        AppPreference.setOffline(SmartSchoolMenuActivity.this.context, false);
                    }

                    smartSchoolHomeFragment = new SmartSchoolHomeFragment();
                    titleheader.setText("Home");
                    replaceFragment(smartSchoolHomeFragment);
                    viewIsAtHome = true;
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
            });

        }


        @Override
        public int getItemCount() {
            // board_nameList is built with the same length in initUi, so positions index both
            // lists.
            return horizontalList.size();
        }
    }

    /**
     * Returns the index of the first label equal to myString, ignoring case, and checks the button
     * when found. With no match it returns 0, the same value as a match on the first label.
     */
    private int getIndex(RadioButton spinner, String myString) {
        spinner.setSelected(false);
        int index = 0;
        for (int i = 0; i < horizontalList.size(); i++) {
            if (horizontalList.get(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                spinner.setChecked(true);
                break;
            }
        }
        return index;
    }

    // Refresh Smartschool Function......
    private void refreshMainSmartSchool() {

        // The progress dialog cannot be cancelled by the user. Only the response or error callback
        // dismisses it.
        final com.lanlaza.android.learn.staticfunction.Progress pd = new com.lanlaza.android.learn.staticfunction.Progress(SmartSchoolMenuActivity.this);
        pd.setCancelable(false);
        pd.show();


        StringRequest str = new StringRequest(Request.Method.POST,
                "https://app-server.example/user_app/18_11_2016/refresh_main.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("REPONCE_REFRESH", response);

                // correct_returnstring prepares the body before the prefix tests. Any exception
                // while handling it is only printed, leaving the stored subscription unchanged.
                if (response != null) {
                    hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }
                    try {
                        String s = correct_returnstring(response);

                        // Replies starting with "found" carry the subscription data after those
                        // five characters; "foundXYZ" stores "XYZ". A reply shorter than the
                        // prefix being tested does not match it and falls through to the error
                        // dialog.
                        if (s.regionMatches(true, 0, "found", 0, 5)) {
                            String responseval = s.substring(5, s.length());
                            AppPreference.setUsersubscription(SmartSchoolMenuActivity.this, responseval);
                        } else if (s.regionMatches(true, 0, "logout", 0, 6)) {
                            LogOutApp();

                        } else {
                            // Any other reply shows a server-problem dialog with only an OK
                            // action.
                            final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivity.this);
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or server errors dismiss the progress dialog and show a snackbar. The
                // stored subscription is left as it was.
                if (pd != null) {
                    pd.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", AppPreference.getUserName(getApplicationContext()));

                if (AppPreference.getUserName(getApplicationContext()).equalsIgnoreCase("+919999999999")) {
                    params.put("uuid", DEVICE_ID);
                } else {
                    params.put("uuid", NEW_DEVICE_ID);
                }

                return params;
            }
        };
        // Caching is turned off so each refresh reaches the server instead of reusing an earlier
        // reply.
        str.setShouldCache(false);
        MySingleton.getInstance(SmartSchoolMenuActivity.this).addToRequestQueue(str);
    }

    //show dialog
    private void showOverLay() {

        // The flag is set before showing, so onResume runs this chain only once. This dialog and
        // the two it triggers are all shown at once and stack up, so the user dismisses the home
        // image first, then the line chart, then the pie chart.
        AppPreference.sethome(this, true);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.piechart);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();

        showOverLay1();

    }

    private void showOverLay1() {

        // Second overlay in the chain. It re-sets the same home flag and starts the third before
        // any tap.
        AppPreference.sethome(context, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.linechart);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();

        showOverLay2();

    }

    private void showOverLay2() {
        // Last overlay in the chain. It is shown on top of the other two and does not start
        // another.
        AppPreference.sethome(context, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.home_new);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    private void showMenuOverLay() {

        // Setting the menu flag first means onDrawerOpened shows this overlay only on the first
        // drawer open.
        AppPreference.setmenu(this, true);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.menu_h);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        Log.i("on_destroy", "destroy_menu_activity");
        // Records the app-running value as 1 before the activity is torn down.
        AppPreference.set_is_app_running(SmartSchoolMenuActivity.this, 1);
        super.onDestroy();
    }

}
