/*
 * Builds a subject screen whose tabs are chapter lists, each tab a StudyChapterFragment. The first
 * visit shows a help overlay, and the screen is built only after that overlay is tapped. In
 * offline mode, setupViewPager1 finds each chapter XML on local storage, either as a plain file or
 * by walking a document tree. It then runs getxmlMethod1 and xmlparsing1 off the main thread.
 * Online, setupViewPager posts one request per tab, and the responses go through getxmlMethod,
 * loadTopic and xmlparsing. Both chains end by saving how many video modules, interactive modules
 * and total modules they found into AppPreference.
 */
package com.lanlaza.android.learn.Activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.andexert.library.RippleView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.fragment.StudyChapterFragment;
import com.lanlaza.android.learn.management.ActivitySetup;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.lanlaza.android.learn.utils.SetterGetter;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One activity serves both the offline content and the online content. The offline flag in
 * AppPreference decides which path runs, and that check happens both in onCreate and when the help
 * overlay is dismissed.
 */
public class StudySubjectContainerActivity extends BaseActivity implements ActivitySetup {
    private Context context;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * frag_type is set only by initialize(). On the offline path it stays null when
     * setupOfflineViewPager passes it on.
     */
    String coursename,sub_path,frag_type;
    TextView txtheading;

    RippleView rectback;
    /**
     * namearray holds the raw tab file names taken from the intent. service_path_new is a sorted
     * copy, either of namearray (offline) or of service_path (online). Index i of service_path_new
     * is paired with index i of newlist.
     */
    String[] service_path,namearray,service_path_new;
    /**
     * Display names built from the sorted namearray, with every digit removed and each '%' turned
     * into a space. Its size sets how many tabs the pager gets.
     */
    List<String> newlist;
    public  String chapterlisturl;
    /**
     * KEY_LABEL, KEY_ICON, KEY_PATH_CHAPTER and KEY_DESCRIPTION are used twice. They are the
     * attribute names read from each <node> element, and they are also the keys of the HashMaps
     * built from those elements.
     */
    public static final String KEY_LABEL = "label";
    static final String KEY_ICON = "icon";
    public static final String KEY_PATH_CHAPTER = "path_chapter";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * menuItems and menuItemsChild are created fresh at the start of each getxmlMethod or
     * getxmlMethod1 call. Each call overwrites them, so they only ever hold the most recent parse.
     */
    ArrayList<HashMap<String, String>> menuItems,menuItemsChild,menuItemsChildToSend;
    /**
     * Module entries from the online chapter XMLs. This list is never cleared, so each xmlparsing
     * call adds to it and recounts the whole list.
     */
    ArrayList<HashMap<String, String>> xmlitems=new ArrayList<>();;
    String inner_path;
    /**
     * The offline counterpart of xmlitems, filled by xmlparsing1. It also grows across files, so
     * the saved counts cover every file parsed so far by this activity.
     */
    ArrayList<HashMap<String, String>> xmlitems1=new ArrayList<>();;
    /**
     * Both counters are reset just before each recount. Whatever values were last written are what
     * end up in AppPreference.
     */
    int video_count=0;
    int interactive_count=0;
    ArrayList<String> name_list=new ArrayList<>();
    ArrayList<String> servicepatharr;
    ArrayList<String> subjectList=new ArrayList<>();
    String book_name,book_board_name;
    TextView publisher_name;
    String path,board_name;

    /**
     * Views are bound before any initialise method runs, because those methods write into
     * txtheading, viewPager and tabLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.studysubjectcontainer_activity);
        context = this;

        referView();
        setUpActionBar();
        applyTypeFace();

        // Building starts here only when the help overlay has already been seen. Otherwise
        // onResume shows the overlay, and the build waits for its click handler.
        if (AppPreference.getstudy(this)){
            if(AppPreference.getOffline(this)){
                initialize1();
            }else {
                initialize();
            }
        }

    }

    /**
     * Sets up the offline path. With namearray present, it sorts the names and builds one tab per
     * file through setupViewPager1. Without namearray, it builds a single tab through
     * setupOfflineViewPager.
     */
    private void initialize1() {
        servicepatharr = new ArrayList<>();
        sub_path = getIntent().getStringExtra("sub_path");
        coursename = getIntent().getStringExtra("coursename");
        SetterGetter.subjectname =  coursename;
        namearray = getIntent().getStringArrayExtra("namearray");
        subjectList = getIntent().getStringArrayListExtra("subjectList");
        path = getIntent().getStringExtra("path");
        newlist = new ArrayList<String>();
        board_name = getIntent().getStringExtra("board_name");

        // Both lists below are sorted copies of the same namearray. That gives service_path_new
        // and newlist matching order, so index i in each refers to the same file.
        ArrayList<String> newlist2nd = new ArrayList<>();
        servicepatharr.clear();
        if (namearray != null) {

            for (int i = 0; i < namearray.length; i++) {
                servicepatharr.add(namearray[i]);
            }
            Collections.sort(servicepatharr);
            service_path_new = servicepatharr.toArray(new String[servicepatharr.size()]);

            for (String s : namearray) {
                newlist2nd.add(s);
            }

            // Example: "2%20Linear_Equations.xml" loses its digits and becomes
            // "%Linear_Equations.xml". Replacing '%' then gives " Linear_Equations.xml". The tab
            // title code later strips ".xml" and the underscores.
            Collections.sort(newlist2nd);
            for (int i = 0; i < newlist2nd.size(); i++) {
                String s1 = newlist2nd.get(i);
                String s2 = s1.replaceAll("[0-9]", "");
                String s3= s2.replaceAll("%", " ");
                newlist.add(s3);
            }
            setupViewPager1(viewPager,board_name);
            // Capitalises only the first character. coursename must be a non-empty string, or
            // substring(0,1) throws.
            txtheading.setText(coursename.substring(0,1).toUpperCase() + coursename.substring(1));
            tabLayout.setupWithViewPager(viewPager);
        }else {
            // No name array was passed, so the screen gets a single untitled tab. That tab
            // receives the path and subjectList from the intent instead.
            setupOfflineViewPager(viewPager);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate on the first resume as well. A false study flag means the
        // overlay has not been shown yet, and nothing has been built.
        if (!AppPreference.getstudy(this)) {
            showOverLay();
        }
    }

    /**
     * Shows a full-screen translucent help image. Tapping it dismisses the image and runs the same
     * offline/online choice that onCreate makes.
     */
    private void showOverLay() {
        // The flag is set before the dialog appears. Later onResume calls therefore skip the
        // overlay even if this one is left open.
        AppPreference.setstudy(this,true);
        final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView image = (ImageView) dialog.findViewById(R.id.img);
        image.setImageResource(R.mipmap.study);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                if(AppPreference.getOffline(StudySubjectContainerActivity.this)){
                    initialize1();
                }else {
                    initialize();
                }
            }
        });

        dialog.show();
    }



    /**
     * Builds one tab holding a single StudyChapterFragment. The course name is passed with its
     * first letter lowercased, for example "Science" becomes "science".
     */
    private void setupOfflineViewPager(ViewPager viewPager) {

        String subject_name = coursename.substring(0,1).toLowerCase() + coursename.substring(1);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment chapters = new StudyChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putStringArrayList("subjectList",subjectList);
        bundle.putStringArray("name_array", namearray);
        bundle.putString("coursename", subject_name);
        bundle.putString("sub_path",sub_path);
        bundle.putString("board_name",board_name);
        bundle.putString("frag_type", frag_type);
        chapters.setArguments(bundle);
        // addFragment2 stores "" as the page title, so TabLayout shows a blank tab label.
        // subjectList is kept in the adapter's newList.
        adapter.addFragment2(chapters,"",subjectList,"frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0,1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * The online counterpart used when namearray is absent. It builds one blank-titled tab from
     * inner_path and name_list, both taken from the intent.
     */
    private void setupnewViewPager(ViewPager viewPager) {
        String subject_name = coursename.substring(0,1).toLowerCase() + coursename.substring(1);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        StudyChapterFragment chapters = new StudyChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("inner_path", inner_path);
        bundle.putStringArrayList("name_list",name_list);
        bundle.putString("coursename", subject_name);
        bundle.putString("sub_path",sub_path);
        bundle.putString("frag_type", frag_type);
        chapters.setArguments(bundle);
        adapter.addFragment2(chapters,"",name_list,"frag");
        viewPager.setAdapter(adapter);
        txtheading.setText(coursename.substring(0,1).toUpperCase() + coursename.substring(1));
        tabLayout.setupWithViewPager(viewPager);

    }


    /**
     * For each tab, finds the chapter XML on local storage and starts parsing it in the
     * background. It then creates the fragments straight away, without waiting for the parsing to
     * finish.
     */
    private void setupViewPager1(ViewPager viewPager,String board_name) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Each loop index picks the sorted file name at the same position. service_path_new must
        // therefore have at least newlist.size() entries.
        for (int i = 0; i < newlist.size(); i++) {
            String service_pathurl = service_path_new[i];
            String Base_path= AppPreference.getPathBase(this);
            String xml_path=  AppPreference.getXmlPath(this);
            String country_name = AppPreference.getCountryname(this);
            // India content is grouped into board folders with the "1B_" prefix. Content for other
            // countries uses "2B_<country>_<board>" folders under the same base.
            if (country_name.equalsIgnoreCase("India")) {
                if (board_name!=null){

                    // Walks the user-granted document tree three levels down. The first level is
                    // the folder named by the part of xml_path before its first '/', for example
                    // "xml/data/" gives "xml". The next level is "1B_"+board_name, and the last is
                    // the entry named after the service file.
                    String home_path_uri = AppPreference.getContent_path_uri(this);
                    DocumentFile pickedDir = DocumentFile.fromTreeUri(this, Uri.parse(home_path_uri));
                    final DocumentFile[] file = pickedDir.listFiles();
                    // Matching ignores case. If several entries match, the last one wins. If none
                    // match, pickedDir stays at the current level and the next lookup searches
                    // that level.
                    for (int j=0;j<file.length;j++){
                        if (file[j].getName().equalsIgnoreCase(xml_path.substring(0, xml_path.indexOf("/")))){
                            pickedDir = DocumentFile.fromTreeUri(this, Uri.parse(file[j].getUri().toString()));
                        }
                    }
                    final DocumentFile[] file1 = pickedDir.listFiles();
                    for (int k=0;k<file1.length;k++){
                        if (file1[k].getName().equalsIgnoreCase("1B_"+board_name)){
                            pickedDir = DocumentFile.fromTreeUri(this, file1[k].getUri());
                        }
                    }
                    final DocumentFile[] file2 = pickedDir.listFiles();
                    for (int n=0;n<file2.length;n++){
                        if (file2[n].getName().equalsIgnoreCase(service_pathurl)){
                            pickedDir = DocumentFile.fromTreeUri(this, file2[n].getUri());
                        }
                    }

                    new File(Base_path+xml_path+"1B_"+board_name+"/"+service_pathurl);
                    Log.i("xml", String.valueOf(file));

                    // The lambda needs an effectively final reference, so the last value of
                    // pickedDir is copied here.
                    final DocumentFile finalPickedDir = pickedDir;
                    // Reading the tree and parsing run on a plain thread, so no progress dialog is
                    // shown for this branch. The other branches show one through Xmlmethod.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getxmlMethod1(finalPickedDir);
                        }
                    });
                    thread.start();
                }else {
                    // Without a board, the file sits directly under Base_path+xml_path.
                    // DocumentFile.fromFile wraps it so that getxmlMethod1 can open it through the
                    // ContentResolver.
                    File file = new File(Base_path+xml_path+service_pathurl);
                    Log.i("xml", String.valueOf(file));
                    new Xmlmethod(DocumentFile.fromFile(file)).execute();
                }
            } else {
                if (board_name!=null){

                    // Example path: with country "Kenya", board "K" and file "maths.xml", this
                    // resolves to Base_path+xml_path+"2B_Kenya_K/maths.xml".
                    File file = new File(Base_path+xml_path+"2B_"+country_name+"_"+board_name+"/"+service_pathurl);
                    Log.i("xml", String.valueOf(file));
                    new Xmlmethod(DocumentFile.fromFile(file)).execute();
                }else {
                    File file = new File(Base_path+xml_path+service_pathurl);
                    Log.i("xml", String.valueOf(file));
                    new Xmlmethod(DocumentFile.fromFile(file)).execute();
                }
            }
        }

        // Tab fragments get the course name with its first letter lowercased. The heading keeps
        // the capitalised form.
        String subject_name = coursename.substring(0,1).toLowerCase() + coursename.substring(1);
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment chapters = new StudyChapterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("service_pathurl", service_path_new[i]);
            bundle.putStringArray("name_array", namearray);
            bundle.putStringArrayList("subjectList",subjectList);
            bundle.putString("board_name", this.board_name);
            bundle.putString("coursename", subject_name);
            bundle.putString("Sub_path",sub_path);
            bundle.putString("path",path);

            chapters.setArguments(bundle);
            // The title strips ".xml", "%20" and "_". The ".xml" pattern is a regex, so its dot
            // matches any character. The tag is joined left to right as strings, so i=2 gives
            // "frag21".
            adapter.addFragment(chapters, (newlist.get(i).replaceAll(".xml", "")).replaceAll("%20"," ").replaceAll("_"," "), "frag"+i+1);
            // setAdapter runs once per pass with the same adapter instance. After the loop, the
            // pager is bound to the adapter holding every tab.
            viewPager.setAdapter(adapter);
        }

    }


    /**
     * Parses a chapter index XML from a document URI, then opens every chapter file it lists and
     * counts that file's modules through xmlparsing1. It runs on a worker thread, either the plain
     * Thread or the Xmlmethod background step. Any exception is printed and ends the whole pass.
     */
    private void getxmlMethod1(DocumentFile pickedDir) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();

            ParcelFileDescriptor pfd = getContentResolver().
                openFileDescriptor(pickedDir.getUri(), "r");
            FileDescriptor fd = pfd.getFileDescriptor();

            InputStream myInput = new FileInputStream(fd);

            HashMap<String, String> map;
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document doc = db.parse(new InputSource(myInput));
            Element element1=doc.getDocumentElement();
            // getElementsByTagName returns every <node> at any depth, in document order. A nested
            // node is therefore visited both as part of its parent's nodes2 list and on its own
            // later in this loop.
            NodeList nodes = doc.getElementsByTagName("node");
            for (int i = 0; i < nodes.getLength(); i++) {
                map = new HashMap<String, String>();
                Element element = (Element) nodes.item(i);
                element1.getChildNodes();

                NodeList nodes2 = ((Element)nodes.item(i)).getElementsByTagName("node");


                // DOM counts whitespace text as child nodes. A <node> with any text or element
                // inside is treated as a parent, and its nested <node>s become child entries.
                if(nodes.item(i).hasChildNodes()){
                    map.put(KEY_LABEL, element.getAttribute(KEY_LABEL));
                    map.put(KEY_PATH_CHAPTER, element.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, element.getAttribute(KEY_DESCRIPTION));
                    // "parent"+i links a parent entry to its children. Each child written below
                    // gets the same value under "parent_name", for example "parent3".
                    map.put("child_name","parent"+i);

                    menuItems.add(map);
                    for(int j=0;j<nodes2.getLength();j++){
                        map = new HashMap<String, String>();
                        Element element2 = (Element) nodes2.item(j);
                        map.put(KEY_LABEL, element2.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element2.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element2.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element2.getAttribute(KEY_DESCRIPTION));

                        map.put("parent_name","parent"+i);

                        menuItemsChild.add(map);
                    }

                }else {

                    // A leaf is kept only when its parent element has no attributes, for example a
                    // <node> directly under a plain root. Leaves nested in an attributed parent
                    // node were already captured as children, so this check keeps them from being
                    // added twice.
                    if(nodes.item(i).getParentNode().getAttributes().getLength()==0){
                        map.put(KEY_LABEL, element.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }

            }

            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));

            // When any parent had children, only the child entries are opened. Top-level entries
            // are opened only when there are no children at all.
            if (menuItemsChild.size()>0) {
                for (int i = 0; i < menuItemsChild.size(); i++) {

                AppPreference.getBasePathxml(StudySubjectContainerActivity.this);
                String home_path_uri = AppPreference.getContent_path_uri(StudySubjectContainerActivity.this);
                DocumentFile pickedDir1 = DocumentFile.fromTreeUri(StudySubjectContainerActivity.this, Uri.parse(home_path_uri));
                pickedDir1.listFiles();

                // path_chapter is expected to contain '/' separators. The first two segments are
                // skipped because the walk starts at the content tree root.
                final String path_name = menuItemsChild.get(i).get(KEY_PATH_CHAPTER);
                // Descend the content tree folder by folder, starting at the third path segment
                String[] items = path_name.split("/");
                // Example: "a/b/maths/ch1.xml" splits into four items. Items 2 and 3 are looked up
                // in turn, so pickedDir1 ends on the "ch1.xml" entry inside "maths".
                for (int s = 0; s < items.length; s++) {
                    if (s>=2){
                        final DocumentFile[] files2 = pickedDir1.listFiles();
                        String new_folder_name = items[s];
                        for (int j=0;j<files2.length;j++){
                            if (files2[j].getName().equalsIgnoreCase(new_folder_name)){
                                pickedDir1 = DocumentFile.fromTreeUri(StudySubjectContainerActivity.this, Uri.parse(files2[j].getUri().toString()));
                            }
                        }
                    }
                }
                // Called once for each listed chapter file. Each call adds to xmlitems1, so the
                // last call writes the total across all of them.
                xmlparsing1(pickedDir1);
                }

            }
            else if (menuItems.size()>0) {
                for (int i = 0; i < menuItems.size(); i++) {
                    AppPreference.getBasePathxml(StudySubjectContainerActivity.this);
                    String home_path_uri = AppPreference.getContent_path_uri(StudySubjectContainerActivity.this);
                    DocumentFile pickedDir1 = DocumentFile.fromTreeUri(StudySubjectContainerActivity.this, Uri.parse(home_path_uri));
                    pickedDir1.listFiles();

                    final String path_name = menuItems.get(i).get(KEY_PATH_CHAPTER);
                    String[] items = path_name.split("/");
                    for (int s = 0; s < items.length; s++) {
                        if (s>=2){
                            final DocumentFile[] files2 = pickedDir1.listFiles();
                            String new_folder_name = items[s];
                            for (int j=0;j<files2.length;j++){
                                if (files2[j].getName().equalsIgnoreCase(new_folder_name)){
                                    pickedDir1 = DocumentFile.fromTreeUri(StudySubjectContainerActivity.this, Uri.parse(files2[j].getUri().toString()));
                                }
                            }
                        }
                    }
                    xmlparsing1(pickedDir1);
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }
    /**
     * Reads one chapter file, adds a label/urlpath/thumbnail map for each of its <node> elements
     * to xmlitems1, and then saves video, interactive and total counts for everything accumulated
     * so far.
     */
    private void xmlparsing1(DocumentFile pickedDir1) {

        try {

            ParcelFileDescriptor pfd = getContentResolver().
                openFileDescriptor(pickedDir1.getUri(), "r");
            FileDescriptor fd = pfd.getFileDescriptor();

            InputStream myInput = new FileInputStream(fd);
            // Escapes bare ampersands so the DOM parser accepts them, for example "Q & A" becomes
            // "Q &amp; A". The lookahead only spares "&amp;", so "&lt;" becomes "&amp;lt;".
            String result = CharStreams.toString(new InputStreamReader(myInput, Charsets.UTF_8)).replaceAll("&(?!amp;)", "&amp;");
            // Removes every character outside printable ASCII (0x20–0x7E), including newlines,
            // tabs and accented letters. The log line prints the text before this step, but the
            // parse uses the stripped text.
            String response = result.replaceAll("[^\\x20-\\x7e]", "");

            Log.i("xml_result",result);
            HashMap<String, String> map;
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document doc = db.parse(new InputSource(new StringReader(response)));
            doc.getDocumentElement();
            NodeList nodes = doc.getElementsByTagName("node");
            for (int i = 0; i < nodes.getLength(); i++) {
                map = new HashMap<String, String>();
                Element element = (Element) nodes.item(i);

                map.put("label", element.getAttribute("label"));
                // Offline files carry the link in a "path" attribute. It is stored under the
                // "urlpath" key, the same key the online parser uses.
                map.put("urlpath", element.getAttribute("path"));
                map.put("thumbnail", element.getAttribute("thumbnail"));
                xmlitems1.add(map);
            }
           // Both counters restart before the recount, which runs over the whole of xmlitems1 and
           // not just this file.
           video_count=0;interactive_count=0;
            for(int j=0; j<xmlitems1.size(); j++){
                // Four thumbnail names, compared ignoring case, mark a video. Every other value
                // counts as interactive, including the empty string getAttribute returns when the
                // attribute is absent. For thumbnails [course.jpg, quiz.png, ""], this gives video
                // 1, interactive 2 and module count 3.
                if (xmlitems1.get(j).get("thumbnail").equalsIgnoreCase("course.jpg") || xmlitems1.get(j).get("thumbnail").equalsIgnoreCase("live_video.jpg")
                        || xmlitems1.get(j).get("thumbnail").equalsIgnoreCase("video_icon.png") || xmlitems1.get(j).get("thumbnail").equalsIgnoreCase("notes_video.jpg")){
                    video_count++;
                }else {
                    interactive_count++;
                }
            }

            // Counts are saved as strings in AppPreference. When several files are parsed, the
            // last write holds the running totals.
            AppPreference.setVideo_count(this,String.valueOf(video_count));
            AppPreference.setInteractive_count(this, String.valueOf(interactive_count));

            int count=xmlitems1.size();
            AppPreference.setChapter_module_count(this,String.valueOf(count));
            Log.i("final_count", String.valueOf(count));
            Log.i("video_count", String.valueOf(video_count));
            Log.i("interactive_count", String.valueOf(interactive_count));

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Posts to one tab's service URL through the shared Volley queue and hands the XML text to
     * getxmlMethod. Several of these run at once, one per tab, and each replaces menuItems when
     * its response is parsed.
     */
    private void loadChaptersSmartSchool(String service_pathurl) {

        StringRequest str = new StringRequest(Request.Method.POST, service_pathurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response!=null) {
                    try {
                        if (response != null) {


                            // That three-character sequence is removed wherever it appears before
                            // parsing. Leading characters before the XML declaration would
                            // otherwise make the parse fail.
                            getxmlMethod(response.replaceAll("\u00ef\u00bb\u00bf", ""));
                        } else {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {

            }
        }) {

        };

        // Turning off the cache makes every call go to the network instead of reusing a stored
        // reply.
        str.setShouldCache(false);
        MySingleton.getInstance(this).

            addToRequestQueue(str);
    }

    /**
     * Parses a tab's chapter index from text. Its rules for parents, children and leaves are the
     * same as getxmlMethod1's. It then fetches every chapter through loadTopic, using the child
     * entries if there are any and the top-level entries otherwise.
     */
    private void getxmlMethod(String response) {
        try {

            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<HashMap<String, String>>();
            menuItemsChild.clear();


            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            // Trimming and removing '\n' and '\t' drops formatting whitespace. That whitespace
            // would otherwise become text children and change the hasChildNodes test below.
            is.setCharacterStream(new StringReader(response.trim().replaceAll("\n", "").replaceAll("\t", "")));
            //parse using builder to get DOM representation of the XML file
            Document doc = db.parse(is);
            HashMap<String, String> map;
            Element element1=doc.getDocumentElement();
            NodeList nodes = doc.getElementsByTagName("node");
            for (int i = 0; i < nodes.getLength(); i++) {
                map = new HashMap<String, String>();
                Element element = (Element) nodes.item(i);
                element1.getChildNodes();

                NodeList nodes2 = ((Element)nodes.item(i)).getElementsByTagName("node");


                // A node containing anything, even a single space of text, becomes a parent entry.
                // Its nested nodes become children tagged "parent"+i.
                if(nodes.item(i).hasChildNodes()){
                    map.put(KEY_LABEL, element.getAttribute(KEY_LABEL));
                    map.put(KEY_PATH_CHAPTER, element.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, element.getAttribute(KEY_DESCRIPTION));
                    map.put("child_name","parent"+i);

                    menuItems.add(map);
                    for(int j=0;j<nodes2.getLength();j++){
                        map = new HashMap<String, String>();
                        Element element2 = (Element) nodes2.item(j);
                        map.put(KEY_LABEL, element2.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element2.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element2.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element2.getAttribute(KEY_DESCRIPTION));

                        map.put("parent_name","parent"+i);

                        menuItemsChild.add(map);
                    }

                }else {

                    // Keeps a leaf only when its parent element has no attributes. This skips
                    // leaves already recorded as children of an attributed parent node.
                    if(nodes.item(i).getParentNode().getAttributes().getLength()==0){
                        map.put(KEY_LABEL, element.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }
            }

            int count = menuItems.size();
            int count1 = menuItemsChild.size();
            Log.i("count", String.valueOf(count));
            Log.i("count", String.valueOf(count1));


            // Only one of the two lists is fetched. With children present, parent entries are
            // never requested.
            if (menuItemsChild.size()>0) {
                loadTopic(menuItemsChild);
            }
            else if (menuItems.size()>0) {
                loadTopic(menuItems);
            }




        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Online counterpart of setupViewPager1. It starts one network fetch per tab and then adds the
     * tabs straight away, logging each tab's title as a "CategoryTitle" analytics event.
     */
    private void setupViewPager(ViewPager viewPager) {

        String subject_name = coursename.substring(0,1).toLowerCase() + coursename.substring(1);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // Requests are only queued here. Their responses arrive later, on the main thread, through
        // Volley.
        for (int i = 0; i < newlist.size(); i++) {
            String service_pathurl = service_path_new[i];
            loadChaptersSmartSchool(service_pathurl);

        }
        // Unlike the offline path, these fragments get inner_path and frag_type and no name array.
        for (int i = 0; i < newlist.size(); i++) {
            StudyChapterFragment chapters = new StudyChapterFragment();
            Bundle bundle = new Bundle();
            bundle.putString("service_pathurl", service_path_new[i]);
            bundle.putString("inner_path", inner_path);
            bundle.putString("coursename", subject_name);
            bundle.putString("sub_path",sub_path);
            bundle.putString("frag_type", frag_type);
            chapters.setArguments(bundle);

            // The same cleaned title is sent to MoEngage and to Firebase Analytics under the same
            // event name, "CategoryTitle".
            Properties properties=new Properties();
            properties.addAttribute("category_title",(newlist.get(i).replaceAll(".xml", "")).replaceAll("%20"," ").replaceAll("_"," "));
            MoEAnalyticsHelper.INSTANCE.trackEvent(this, "CategoryTitle", properties);

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle1 = new Bundle();
            bundle1.putString("category_title", (newlist.get(i).replaceAll(".xml", "")).replaceAll("%20"," ").replaceAll("_"," "));
            mFirebaseAnalytics.logEvent("CategoryTitle",bundle1);

            // The title cleanup matches setupViewPager1's, and the tag again joins i and 1 as
            // strings.
            adapter.addFragment(chapters, (newlist.get(i).replaceAll(".xml", "")).replaceAll("%20"," ").replaceAll("_"," "), "frag"+i+1);
            viewPager.setAdapter(adapter);
        }

    }

    /**
     * Binds the views. It also shows "board-book" in the publisher line when a book name is
     * stored, for example board "B" and book "K" show as "B-K", and logs both values to MoEngage
     * and to Firebase.
     */
    @Override
    public void referView() {
        rectback = (RippleView)findViewById(R.id.rectback);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        txtheading = (TextView)findViewById(R.id.txtheading);
        publisher_name=(TextView)findViewById(R.id.publisher_name);

        // Both values come from AppPreference. Only book_name is checked for null, so the board
        // text can read "null".
        book_name=AppPreference.getBook_name(StudySubjectContainerActivity.this);
        book_board_name=AppPreference.getBook_board_name(StudySubjectContainerActivity.this);
        if(book_name!=null){
            publisher_name.setText(book_board_name+"-"+book_name);
            publisher_name.setVisibility(View.VISIBLE);

            Properties properties=new Properties();
            properties.addAttribute("board_title",book_board_name);
            MoEAnalyticsHelper.INSTANCE.trackEvent(this, "board_title", properties);

            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle bundle1 = new Bundle();
            bundle1.putString("board_title", book_board_name);
            mFirebaseAnalytics.logEvent("board_title",bundle1);

            Bundle bundle2 = new Bundle();
            bundle2.putString("book_title", book_name);
            mFirebaseAnalytics.logEvent("book_title",bundle2);

            Properties properties1=new Properties();
            properties1.addAttribute("book_title", book_name);
            MoEAnalyticsHelper.INSTANCE.trackEvent(this, "book_title", properties1);

        }else{
            publisher_name.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUpActionBar() {

    }

    @Override
    public void applyTypeFace() {

    }

    /**
     * Sets up the online path. It reads the intent extras, sorts namearray into display names and
     * sorts service_path into matching URLs. It then builds one tab per name, or a single tab from
     * name_list when namearray is absent.
     */
    @Override
    public void initialize() {
        servicepatharr = new ArrayList<>();
        coursename = getIntent().getStringExtra("coursename");
        sub_path = getIntent().getStringExtra("sub_path");
        SetterGetter.subjectname =  coursename;
        inner_path = getIntent().getStringExtra("inner_path");
        name_list=getIntent().getStringArrayListExtra("name_list");
        service_path = getIntent().getStringArrayExtra("service_path");
        namearray = getIntent().getStringArrayExtra("namearray");
        frag_type = getIntent().getStringExtra("frag_type");

        // Example: namearray ["2%Physics", "1%Chemistry"] sorts to ["1%Chemistry", "2%Physics"]
        // and becomes [" Chemistry", " Physics"].
        newlist = new ArrayList<String>();
        ArrayList<String> newlist2nd = new ArrayList<>();
        if (namearray != null) {

            for (String s : namearray) {
                newlist2nd.add(s);
            }

            Collections.sort(newlist2nd);
            for (int i = 0; i < newlist2nd.size(); i++) {
                String s1 = newlist2nd.get(i);
                String s2 = s1.replaceAll("[0-9]", "");
                String s3= s2.replaceAll("%", " ");
                newlist.add(s3);
            }
            servicepatharr.clear();
            // service_path is sorted on its own, separately from namearray. Tab i is paired with
            // the i-th smallest URL, so the two arrays must sort into matching order.
            for (int i = 0; i < service_path.length; i++) {
                servicepatharr.add(service_path[i]);
            }
            Collections.sort(servicepatharr);
            service_path_new = servicepatharr.toArray(new String[servicepatharr.size()]);
            setupViewPager(viewPager);
            // A limit equal to the number of tabs keeps every tab's fragment alive. Switching tabs
            // then does not recreate the fragments.
            viewPager.setOffscreenPageLimit(service_path.length);
            txtheading.setText(coursename.substring(0,1).toUpperCase() + coursename.substring(1));
            tabLayout.setupWithViewPager(viewPager);
        }
        else {
            setupnewViewPager(viewPager);
        }

        rectback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Posts one request per entry, joining a fixed content host with that entry's path_chapter.
     * Each response goes to xmlparsing. A failure shows a snackbar asking the user to check the
     * connection.
     */
    private void loadTopic(ArrayList<HashMap<String, String>> xmlUrl) {
        hideKeyboard();
        for (int i = 0; i < xmlUrl.size(); i++) {
            // path_chapter is added to the host prefix as it stands, without encoding. Entries
            // without that key append the text "null".
            StringRequest str = new StringRequest(Request.Method.POST, "https://www.content-host.example/files/"+xmlUrl.get(i).get("path_chapter"), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("REPONCE", response);
                    if (response!=null) {
                        hideKeyboard();
                        try {
                            if (response != null) {
                                // The same three-character sequence is removed as in
                                // loadChaptersSmartSchool before the text is parsed.
                                xmlparsing(response.replaceAll("\u00ef\u00bb\u00bf", ""));
                            } else {
                                final CustomDialog dialog = new CustomDialog(getApplicationContext());
                                dialog.show();
                                dialog.getTv_msg().setText("There is some problem at our server");
                                dialog.getLl_cancel().setVisibility(View.GONE);
                                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                // One snackbar appears for each failed request, so several failures in a row show
                // several snackbars.
                @Override
                public void onErrorResponse(VolleyError v) {
                    showSnakebar("Please check internet connection");
                }
            }) {

            };

            // Caching is off, so reopening the screen fetches every chapter again.
            str.setShouldCache(false);
            MySingleton.getInstance(context).

                addToRequestQueue(str);
        }
    }

    /**
     * Parses one chapter's module list into xmlitems and recounts everything accumulated so far.
     * Responses arrive in any order, and after the last one the saved counts cover every chapter
     * fetched.
     */
    private void xmlparsing(String response) {
        try {


            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(response));

            Document doc = db.parse(is);
            HashMap<String, String> map;
            NodeList list=doc.getElementsByTagName("node");
            for (int i = 0; i < list.getLength(); i++) {
                map = new HashMap<String, String>();
                Element element = (Element) list.item(i);


                map.put("label", element.getAttribute("label"));
                // Online files use the "urlpath" attribute, and they add "video_id", which the
                // offline parser does not read.
                map.put("urlpath", element.getAttribute("urlpath"));
                map.put("thumbnail", element.getAttribute("thumbnail"));
                map.put("video_id", element.getAttribute("video_id"));
                xmlitems.add(map);
            }
        // The counters are recomputed from all of xmlitems, using the same four thumbnail names as
        // xmlparsing1. Example: five modules, two of them with "live_video.jpg", give video 2,
        // interactive 3 and a total of 5.
        video_count=0;interactive_count=0;
        for(int j=0;j<xmlitems.size();j++){
            if (xmlitems.get(j).get("thumbnail").equalsIgnoreCase("course.jpg") || xmlitems.get(j).get("thumbnail").equalsIgnoreCase("live_video.jpg")
                    || xmlitems.get(j).get("thumbnail").equalsIgnoreCase("video_icon.png") || xmlitems.get(j).get("thumbnail").equalsIgnoreCase("notes_video.jpg")){
                video_count++;
            }else {
                interactive_count++;
            }
        }
        // Each response overwrites the three preference values with totals that include every
        // earlier response.
        AppPreference.setVideo_count(this,String.valueOf(video_count));
        AppPreference.setInteractive_count(this, String.valueOf(interactive_count));
        int count=xmlitems.size();
        AppPreference.setChapter_module_count(this,String.valueOf(count));
        Log.i("final_count", String.valueOf(count));
        Log.i("video_count", String.valueOf(video_count));
        Log.i("interactive_count", String.valueOf(interactive_count));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Holds the fragments, titles and tags in three parallel lists, where position i in each
     * describes the same tab. getItem, getCount and getPageTitle all read from these lists.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        private List<String> mFragmentTagList = new ArrayList<>();

        /**
         * Stores the name lists passed to addFragment2. Nothing in this adapter reads them back.
         */
        private ArrayList<ArrayList<String>> newList= new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * notifyDataSetChanged runs after every addition, so a pager already attached to this
         * adapter picks up the new tab.
         */
        public void addFragment(Fragment fragment, String title, String tag) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            mFragmentTagList.add(tag);
            notifyDataSetChanged();

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public List<String> getmFragmentTagList(){
            return mFragmentTagList;
        }

        public void setmFragmentTagList(List<String> tagList){
            this.mFragmentTagList = tagList;
        }

        /**
         * The parameter named inner_path is stored as the page title. The callers in this activity
         * pass "", so the tab label is blank.
         */
        public void addFragment2(StudyChapterFragment chapters, String inner_path, ArrayList<String> name_list, String frag) {
            mFragmentList.add(chapters);
            mFragmentTitleList.add(inner_path);
            newList.add(name_list);
            mFragmentTagList.add(frag);
            notifyDataSetChanged();

        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wraps getxmlMethod1 in an AsyncTask. The progress dialog it shows stays up while the index
     * and every chapter it lists are parsed, because that whole chain runs inside doInBackground.
     */
    public class Xmlmethod extends AsyncTask<String, String, String> {
        /**
         * The dialog is created when the task is constructed, which happens on the main thread in
         * setupViewPager1.
         */
        final Progress pd = new Progress(StudySubjectContainerActivity.this);
        DocumentFile pickedDir;
        public Xmlmethod(DocumentFile pickedDir) {
            this.pickedDir=pickedDir;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Setting cancelable to false stops the back key from dismissing the dialog before
            // parsing ends.
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        /**
         * The string parameters are ignored, and the result is always null. The work reads the
         * pickedDir captured by the constructor.
         */
        @Override
        protected String doInBackground(String... strings) {
            getxmlMethod1(pickedDir);
            return null;
        }

        /**
         * Runs on the main thread once getxmlMethod1 returns, including when it has caught and
         * printed an exception.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
        }
    }

}
