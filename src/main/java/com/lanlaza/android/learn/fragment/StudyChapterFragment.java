/*
 * Lets the user choose a board and a book for a course, then shows that book's chapters as an
 * expandable list. initialize picks the source. With the offline preference set and no name array
 * in the arguments, it scans storage folders into bookLists and opens a two-spinner dialog.
 * Offline with a name array, it finds one XML file and parses it on the Xmlmethod background task.
 * Online, it either opens the dialog fed by the listing service (lisXmlSmartSchool2,
 * lisXmlSmartSchool, load_all_xml) or fetches chapter XML through loadChaptersSmartSchool and
 * getxmlMethod. Spinner listeners and the OK button share board_name, book_name, xml_path and
 * name_path, so a selection must exist before OK reads it; confirming stores a SaveBook row and
 * preferences and restarts StudySubjectContainerActivity.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.ChapterListAdapter;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.ChooseBookList;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.model.chapterdata.Root;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Joiner;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * initialize casts the attached context to StudySubjectContainerActivity on every run, and other
 * paths cast it to BaseActivity, so the fragment only works when hosted by a
 * StudySubjectContainerActivity. FragmentSetup's three hooks are called from onCreateView in the
 * order referView, applyTypeFace, initialize.
 */
public class StudyChapterFragment extends Fragment implements FragmentSetup {
    /**
     * Root view inflated in onCreateView. referView looks up every widget through it, so inflation
     * must come before referView.
     */
    View view;
    ChapterListAdapter chapterListAdapter;
    /**
     * Top-level chapter rows keyed by KEY_LABEL, KEY_PATH_CHAPTER, KEY_DESCRIPTION and, for rows
     * with nested nodes, "child_name". Each parse replaces this list with a new one, so the
     * adapter is rebuilt after every parse rather than notified.
     */
    ArrayList<HashMap<String,String>> menuItems;
    /**
     * Rows for nested node elements. Each row carries "parent_name" set to "parent" plus the index
     * of its enclosing node, which matches the "child_name" on that parent's row in menuItems.
     */
    ArrayList<HashMap<String,String>> menuItemsChild;
    ArrayList<HashMap<String, String>> menuItemsChildToSend;
    private RecyclerView chapterList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Five drawable resources handed to ChapterListAdapter together with the row lists.
     */
    int[] colours = {R.drawable.studybutton,R.drawable.practicebutton,R.drawable.analysisbutton,R.drawable.askadoubtbutton,R.drawable.redbutton};
    FloatingActionButton ask_doubt_btn;
    FloatingActionButton choose_book_btn,choose_offline_book_button;
    private Context context;
    /**
     * path is the local content root from the arguments and is used to build File paths in the
     * non-India folder scan. chapterlisturl is copied from the host activity.
     */
    String path,chapterlisturl;
    FragmentManager fragmentManager;
    /**
     * These constants serve both as XML attribute names read from each node element and as keys of
     * the row maps given to the adapter. Renaming one changes which attribute is read.
     */
    public static final String KEY_LABEL = "label";
    static final String KEY_ICON = "icon";
    public static final String KEY_PATH_CHAPTER = "path_chapter";
    public static final String KEY_DESCRIPTION = "description";
    /**
     * Progress indicator shown around each network call and the background parse. Every show and
     * dismiss is guarded by a null check.
     */
    com.lanlaza.android.learn.staticfunction.Progress pd;
    Root main_node;
    /**
     * service_pathurl is the chapter XML URL online and the file name offline. xml_path and
     * name_path are parallel arrays for the selected book: file names or full URLs, and the
     * matching names. board_name and book_name start null, and the OK handlers refuse to continue
     * while either is null.
     */
    String service_pathurl,service_path[],inner_path,subject_path,xml_path[],name_array[],new_path,board_name = null,book_name = null,name_path[];
    /**
     * frag_type decides whether the choose-book button shows. subject_name keeps the course name
     * exactly as received, while subject_path is rewritten to folder names during scans.
     * folder_board_name selects the board folder when a single XML is opened.
     */
    String frag_type,sub_path,subject_name,folder_board_name;
    /**
     * Folder names passed in the arguments. The offline scans read their first two characters as a
     * prefix ("1B" or "2B") and the text from index 3 on as the board part.
     */
    ArrayList<String> subjectList = new ArrayList<>();
    String[] namearray;
    private MaterialSpinner board_spinner,book_spinner;
    private ArrayAdapter<String> boardArrayAdapter,bookArrayAdapter;
    /**
     * Boards passed in the arguments. When non-null online, initialize opens the board dialog
     * instead of loading chapters directly.
     */
    private ArrayList<String> board_name_list = new ArrayList<>();
    /**
     * Raw file names from the listing service, in reply order. book_new_name_list holds the same
     * names decoded, and book_show_list_name holds the deduplicated spinner labels. All three are
     * cleared before each board's listing is requested.
     */
    private ArrayList<String> book_name_list = new ArrayList<>();
    private ArrayList<String> book_new_name_list = new ArrayList<>();
    /**
     * Board names parsed from the listing reply in lisXmlSmartSchool2. Cleared at the start of
     * each request so repeated taps don't pile up entries.
     */
    private ArrayList<String> choose_board_name = new ArrayList<>();
    private ArrayList<String> book_show_list_name = new ArrayList<>();
    /**
     * Set true in onCreateView and false on the first onResume, so initialize runs once at
     * creation and again on each later resume.
     */
    Boolean isFirstTime;
    Button ok_button;
    /**
     * One ChooseBookList per XML file found in the offline folder scan, holding board name, book
     * name ("Default" for unnamed files) and file name. Spinner listeners filter it by board and
     * book.
     */
    List<ChooseBookList> bookLists = new ArrayList<>();
    /**
     * Scratch array reused by load_all_xml and its listener for space-split file names.
     */
    String[] array;

    /**
     * Boards and books found offline. The board list is deduplicated and sorted after each folder;
     * the book list is rebuilt for the selected board.
     */
    private ArrayList<String> offline_board_name_list = new ArrayList<>();
    private ArrayList<String> offline_book_name_list = new ArrayList<>();
    @Override
    public void onAttach(Context context) {
        // Keeps the host context for widget creation, preference reads and casts. referView's
        // Progress also depends on it, so onAttach must run before onCreateView.
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        view = inflater.inflate(R.layout.studychapterfragment,container,false);
        // Makes the onResume that follows creation skip initialize, which has just run here.
        isFirstTime = true;
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    /**
     * Replaces the container content with a custom enter/exit animation and puts the transaction
     * on the back stack. commitAllowingStateLoss lets it commit after the activity state has been
     * saved, so it may be lost if that state is restored.
     */
    private void replaceFragment(Fragment fragment){
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit)
                .replace(R.id.container,fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void referView() {
        // All four widgets come from the inflated layout. initialize sets listeners and visibility
        // on them, so it must run after this method.
        chapterList = (RecyclerView) view.findViewById(R.id.chapterList);
        choose_book_btn = (FloatingActionButton)view.findViewById(R.id.choose_book_btn);
        choose_offline_book_button = (FloatingActionButton)view.findViewById(R.id.choose_offline_book_btn);
        ask_doubt_btn = (FloatingActionButton)view.findViewById(R.id.ask_doubt_btn);
        // The Progress indicator is built from the context stored in onAttach.
        pd = new com.lanlaza.android.learn.staticfunction.Progress(context);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // chapterlisturl is taken from the host activity's field, so the cast fails for any other
        // host type.
        chapterlisturl =((StudySubjectContainerActivity)context).chapterlisturl;
        Bundle bundle = getArguments();
        // Without arguments every field below keeps its default. board_name_list stays an empty
        // list rather than null, and subjectList stays empty, so the offline scan finds nothing.
        if(bundle != null){
            // Bundle.getStringArrayList returns null for an absent key. That null is what sends
            // the online path to loadChaptersSmartSchool instead of the board dialog.
            board_name_list = bundle.getStringArrayList("name_list");
            service_pathurl = bundle.getString("service_pathurl");
            inner_path = bundle.getString("inner_path");
            // The same course name goes into both fields. subject_path is later rewritten to a
            // folder name such as "fun_learning", while subject_name keeps the original for the
            // restart intent.
            subject_path = bundle.getString("coursename");
            subject_name = bundle.getString("coursename");
            frag_type = bundle.getString("frag_type");
            path = bundle.getString("path");
            subjectList = bundle.getStringArrayList("subjectList");
            // name_array decides the offline branch: null means scan folders and ask for a book,
            // non-null means a book is already chosen and one XML file is opened.
            name_array = bundle.getStringArray("name_array");
            folder_board_name = bundle.getString("board_name");
            sub_path = bundle.getString("sub_path");

        }
        // The online choose-book button shows only when frag_type equals "Book", ignoring case. A
        // null or any other value hides it.
        if(frag_type != null) {
            if (frag_type.equalsIgnoreCase("Book")) {
                choose_book_btn.setVisibility(View.VISIBLE);
            } else {
                choose_book_btn.setVisibility(View.GONE);
            }
        }else {
            choose_book_btn.setVisibility(View.GONE);
        }

        // Opens Ask_a_doubt_tab_class as a new activity using the attached context.
        ask_doubt_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent demo = new Intent(context,Ask_a_doubt_tab_class.class);
                startActivity(demo);
            }
        });

        // Asks the listing service for boards. The reply opens the board and book dialog built in
        // lisXmlSmartSchool2.
        choose_book_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lisXmlSmartSchool2();
            }
        });
        // Scans local content for every "1B" (India) or "2B" (other countries) folder in
        // subjectList. It collects the XML files into bookLists and offers boards and books in a
        // dialog. If nothing is found, it shows a message and goes back.
        choose_offline_book_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // bookLists starts empty on each tap so files from an earlier tap are not counted
                // twice.
                bookLists.clear();
                // The country decides the scheme. India uses "1B" folders reached through the
                // stored tree URI; other countries use "2B_<country>_<board>" folders reached as
                // plain File paths under path.
                String country_name = AppPreference.getCountryname(context);
                for(int i=0;i<subjectList.size();i++){
                    String str = subjectList.get(i);
                    // Every subjectList entry needs at least two characters, since substring(0, 2)
                    // throws for shorter strings and nothing in this handler catches that.
                    if(country_name.equalsIgnoreCase("India"))
                    {
                        if (str.substring(0, 2).equalsIgnoreCase("1B")) {
                            // The standard code is lowercased and then compared ignoring case, so
                            // "UKG", "ukg" and "Ukg" all match.
                            String standard_code = AppPreference.getStandardcode(context).toLowerCase();
                            // For ukg and lkg, display subject names map to folder names, e.g.
                            // "maths" becomes "fun_learning" and "evs" becomes
                            // "picture_dictionary". subject_path is a field, so the new value
                            // carries into the next entry and later taps. No output equals an
                            // input of the same table, so a second pass leaves it unchanged.
                            if(standard_code.equalsIgnoreCase("ukg") || standard_code.equalsIgnoreCase("lkg")){
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "chemistry";
                                } else if(subject_path.equalsIgnoreCase("hindi")){
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            // The nursery table differs from ukg/lkg: "art" maps to
                            // "extra_curricular" and "hindi" has no entry, so it stays as given.
                            if (standard_code.equalsIgnoreCase("nursery")) {
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            // For standards 1 to 5 only two names are rewritten; every other
                            // subject name already matches its folder.
                            if (standard_code.equalsIgnoreCase("1") || standard_code.equalsIgnoreCase("2")
                                    || standard_code.equalsIgnoreCase("3") || standard_code.equalsIgnoreCase("4")
                                    || standard_code.equalsIgnoreCase("5")) {
                                if (subject_path.equalsIgnoreCase("general Knowledge")) {
                                    subject_path = "extra_curricular";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            // Standard 11 renames only "business Studies". A later branch also
                            // skips the "social" folder for this standard.
                            if (standard_code.equalsIgnoreCase("11")) {
                                if (subject_path.equalsIgnoreCase("business Studies")) {
                                    subject_path = "business_studies";
                                }
                            }
                            // The tree URI saved in preferences is the root of every India lookup.
                            // Each step below descends one folder level from it.
                            String home_path_uri = AppPreference.getContent_path_uri(context);
                            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(home_path_uri));
                            // Outside standard 11, civics, history, geography and economics sit
                            // one level deeper, under a folder named "social".
                            if(!standard_code.equalsIgnoreCase("11")){
                                if (subject_path.equalsIgnoreCase("civics") || subject_path.equalsIgnoreCase("history")
                                        || subject_path.equalsIgnoreCase("geography") || subject_path.equalsIgnoreCase("economics")) {
                                    new File(path + "/social" + "/" + subject_path + "/" + str);
                                    // Looks for a child named "social", ignoring case. If none
                                    // matches, pickedDir stays at the root and the next search
                                    // runs there; if several match, the last one wins.
                                    DocumentFile[] file = pickedDir.listFiles();
                                    for(int j=0;j<file.length;j++){
                                        if(file[j].getName().equalsIgnoreCase("social")){
                                            // Rebuilds a DocumentFile from the child's URI, so the
                                            // next listFiles call lists that child folder.
                                            pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(file[j].getUri().toString()));
                                        }
                                    }

                                    // Descends into the subject folder, e.g. "history", then into
                                    // the folder named exactly like the subjectList entry, e.g.
                                    // "1B_CBSE". Each level keeps the previous folder when no name
                                    // matches.
                                    DocumentFile[] file1 = pickedDir.listFiles();
                                    for(int k=0;k<file1.length;k++){
                                        if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                            pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                        }
                                    }
                                    DocumentFile[] file3 = pickedDir.listFiles();
                                    for(int n=0;n<file3.length;n++){
                                        if(file3[n].getName().equalsIgnoreCase(str)){
                                            pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                        }
                                    }
                                } else {
                                    // "scholar Zone" is renamed to "scholar_zone" only here, just
                                    // before the lookup, so the folder name matches.
                                    if (subject_path.equalsIgnoreCase("scholar Zone")) {
                                        subject_path = "scholar_zone";
                                        new File(path + "/" + subject_path + "/" + str);

                                        pickedDir.listFiles();
                                        DocumentFile[] file1 = pickedDir.listFiles();
                                        for(int k=0;k<file1.length;k++){
                                            if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                            }
                                        }
                                        DocumentFile[] file3 = pickedDir.listFiles();
                                        for(int n=0;n<file3.length;n++){
                                            if(file3[n].getName().equalsIgnoreCase(str)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                            }
                                        }
                                    } else {
                                        // Any other subject sits directly under the root, followed
                                        // by the board folder.
                                        new File(path + "/" + subject_path + "/" + str);

                                        pickedDir.listFiles();
                                        DocumentFile[] file1 = pickedDir.listFiles();
                                        for(int k=0;k<file1.length;k++){
                                            if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                            }
                                        }
                                        DocumentFile[] file3 = pickedDir.listFiles();
                                        for(int n=0;n<file3.length;n++){
                                            if(file3[n].getName().equalsIgnoreCase(str)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                            }
                                        }
                                    }
                                }
                            }else {
                                // For standard 11 the lookup always goes root, then subject
                                // folder, then board folder, even for the social subjects.
                                new File(path+"/"+subject_path+"/"+str);

                                pickedDir.listFiles();
                                DocumentFile[] file1 = pickedDir.listFiles();
                                for(int k=0;k<file1.length;k++){
                                    if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                        pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                    }
                                }
                                DocumentFile[] file3 = pickedDir.listFiles();
                                for(int n=0;n<file3.length;n++){
                                    if(file3[n].getName().equalsIgnoreCase(str)){
                                        pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                    }
                                }
                            }

                            // Lists the board folder reached above. Each file becomes a
                            // ChooseBookList whose board name is the entry from index 3 on, e.g.
                            // "1B_CBSE" gives "CBSE".
                            DocumentFile[] files = pickedDir.listFiles();
                            JSONArray jsonArray = new JSONArray ();
                            for (int m =0;m<files.length;m++) {
                                ChooseBookList bookList = new ChooseBookList();
                                String subject_xml = files[m].getName();
                                try {
                                    // A second character of '_' marks a default book, e.g.
                                    // "1_intro.xml" gets book name "Default". Otherwise characters
                                    // 3 to length-4 name the book: "01_Physics.xml" (length 14)
                                    // gives substring(3, 10) = "Physics".
                                    if (subject_xml.substring(1, 2).equalsIgnoreCase("_")) {
                                        bookList.setBoard_name(str.substring(3, str.length()));
                                        bookList.setBook_name("Default");
                                        bookList.setXml(subject_xml);

                                        bookLists.add(bookList);
                                    } else {
                                        bookList.setBoard_name(str.substring(3, str.length()));
                                        bookList.setBook_name(subject_xml.substring(3, subject_xml.length()-4));
                                        bookList.setXml(subject_xml);

                                        bookLists.add(bookList);
                                    }
                                }catch (Exception e){
                                    // file names too short for the book pattern are skipped
                                }
                            }
                            // Adds the board of every collected entry, then passes the list
                            // through a LinkedHashSet to drop repeats and sorts it.
                            // ["CBSE","CBSE","ICSE"] becomes ["CBSE","ICSE"].
                            for(int m =0;m< bookLists.size();m++){
                                String board_name = bookLists.get(m).getBoard_name();
                                offline_board_name_list.add(board_name);
                            }
                            LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                            hs1.addAll(offline_board_name_list);
                            offline_board_name_list.clear();
                            offline_board_name_list.addAll(hs1);
                            Collections.sort(offline_board_name_list);
                        }
                    }
                    else {
                        // Other countries use folders prefixed "2B". The subject mapping below has
                        // the same tables as the India branch.
                        if (str.substring(0, 2).equalsIgnoreCase("2B")) {
                            String standard_code = AppPreference.getStandardcode(context).toLowerCase();
                            if(standard_code.equalsIgnoreCase("ukg") || standard_code.equalsIgnoreCase("lkg")){
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "chemistry";
                                } else if(subject_path.equalsIgnoreCase("hindi")){
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("nursery")) {
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("1") || standard_code.equalsIgnoreCase("2")
                                    || standard_code.equalsIgnoreCase("3") || standard_code.equalsIgnoreCase("4")
                                    || standard_code.equalsIgnoreCase("5")) {
                                if (subject_path.equalsIgnoreCase("general Knowledge")) {
                                    subject_path = "extra_curricular";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("11")) {
                                if (subject_path.equalsIgnoreCase("business Studies")) {
                                    subject_path = "business_studies";
                                }
                            }
                            // Builds the board folder as a plain File: path, optional "/social",
                            // subject folder, then the subjectList entry.
                            File directory = null;
                            if(!standard_code.equalsIgnoreCase("11")){
                                if (subject_path.equalsIgnoreCase("civics") || subject_path.equalsIgnoreCase("history")
                                        || subject_path.equalsIgnoreCase("geography") || subject_path.equalsIgnoreCase("economics")) {
                                    directory = new File(path + "/social" + "/" + subject_path + "/" + str);
                                } else {
                                    if (subject_path.equalsIgnoreCase("scholar Zone")) {
                                        subject_path = "scholar_zone";
                                        directory = new File(path + "/" + subject_path + "/" + str);
                                    } else {
                                        directory = new File(path + "/" + subject_path + "/" + str);
                                    }
                                }
                            }else {
                                directory = new File(path+"/"+subject_path+"/"+str);
                            }
                            File[] files = directory.listFiles();

                            // File.listFiles returns null when the folder is absent or not a
                            // directory. Such entries add nothing, and the earlier listing is not
                            // iterated.
                            if(directory.listFiles() != null){
                                JSONArray jsonArray = new JSONArray ();
                                for (int k =0;k<files.length;k++) {
                                    ChooseBookList bookList = new ChooseBookList();
                                    String subject_xml = files[k].getName();
                                    try {
                                        if (subject_xml.substring(1, 2).equalsIgnoreCase("_")) {
                                            // The board part has the form Country_Board.
                                            // "2B_Kenya_KCSE" gives "Kenya_KCSE", so name is
                                            // "Kenya"; the file is kept only when that equals the
                                            // stored country, and its board becomes "KCSE". With
                                            // no underscore, indexOf returns -1, substring throws,
                                            // and the catch drops the file.
                                            String board_name = str.substring(3);
                                            String name = board_name.substring(0, board_name.indexOf("_"));
                                            if(name.equalsIgnoreCase(country_name)){
                                                bookList.setBoard_name(board_name.substring( board_name.indexOf("_") + 1 ));
                                                bookList.setBook_name("Default");
                                                bookList.setXml(subject_xml);
                                                bookLists.add(bookList);
                                            }
                                        } else {
                                            String board_name = str.substring(3);
                                            String name = board_name.substring(0, board_name.indexOf("_"));
                                            if(name.equalsIgnoreCase(country_name)){
                                                bookList.setBoard_name(board_name.substring( board_name.indexOf("_") + 1 ));
                                                bookList.setBook_name(subject_xml.substring(3, subject_xml.length()-4));
                                                bookList.setXml(subject_xml);
                                                bookLists.add(bookList);
                                            }

                                        }
                                    }catch (Exception e){
                                        // file names too short for the book pattern are skipped
                                    }
                                }
                                for(int p=0; p< bookLists.size();p++){
                                    String board_name = bookLists.get(p).getBoard_name();
                                    offline_board_name_list.add(board_name);
                                }
                                LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                                hs1.addAll(offline_board_name_list);
                                offline_board_name_list.clear();
                                offline_board_name_list.addAll(hs1);
                                Collections.sort(offline_board_name_list);
                            }

                        }
                    }
                }

                // A non-empty board list opens the choice dialog. Otherwise the user gets the "not
                // available" message and, on OK, the host's back navigation.
                if(offline_board_name_list.size() > 0){

                    LayoutInflater inflater=LayoutInflater.from(context);
                    AlertDialog.Builder mBuilder= new AlertDialog.Builder(context);
                    View mView= inflater.inflate(R.layout.dialog_spinner,null);
                    board_spinner = (MaterialSpinner)mView.findViewById(R.id.board);
                    book_spinner = (MaterialSpinner)mView.findViewById(R.id.book);
                    ok_button = (Button)mView.findViewById(R.id.ok_btn);

                    // The board list is already sorted and deduplicated. When the spinner reports
                    // index 0, the first board is preselected here so OK can proceed without the
                    // user touching either spinner.
                    board_spinner.setItems(offline_board_name_list);
                    int pos = board_spinner.getSelectedIndex();
                    if(pos == 0){
                        offline_book_name_list.clear();
                        board_name = board_spinner.getItems().get(pos).toString();
                        // Gathers the book names of every entry on the chosen board. "Default" and
                        // named books are added the same way.
                        for(int n = 0;n<bookLists.size();n++){
                            if(board_name.equalsIgnoreCase(bookLists.get(n).getBoard_name())){
                                if(bookLists.get(n).getBook_name().equalsIgnoreCase("Default")){
                                    String bookname = bookLists.get(n).getBook_name();
                                    offline_book_name_list.add(bookname);
                                }else {
                                    String bookname = bookLists.get(n).getBook_name();
                                    offline_book_name_list.add(bookname);
                                }
                            }
                        }
                        // Drops repeated book names but keeps discovery order; unlike the board
                        // list, this one is not sorted.
                        LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                        hs1.addAll(offline_book_name_list);
                        offline_book_name_list.clear();
                        offline_book_name_list.addAll(hs1);

                        // Preselects the first book. xml_path receives the matching file names,
                        // and name_path receives the same names with the first three characters
                        // and the four-character extension removed, e.g. "01_Physics.xml" gives
                        // "Physics".
                        book_spinner.setItems(offline_book_name_list);
                        int pos1 = book_spinner.getSelectedIndex();
                        if(pos1 == 0){
                            book_name = book_spinner.getItems().get(pos1).toString();
                            List<String> xml_list = new ArrayList<>();
                            List<String> name_array_list = new ArrayList<>();
                            for(int j =0;j<bookLists.size();j++){
                                if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                    xml_list.add(bookLists.get(j).getXml());
                                    name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                }
                            }
                            xml_path = xml_list.toArray(new String[xml_list.size()]);
                            name_path = name_array_list.toArray(new String[name_array_list.size()]);
                        }
                    }

                    // Picking another board rebuilds the book list and resets book_name and both
                    // path arrays to that board's first book. A book chosen before is therefore
                    // replaced.
                    board_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            offline_book_name_list.clear();
                            board_name = board_spinner.getItems().get(position).toString();

                            for(int n = 0;n<bookLists.size();n++){
                                if(board_name.equalsIgnoreCase(bookLists.get(n).getBoard_name())){
                                    if(bookLists.get(n).getBook_name().equalsIgnoreCase("Default")){
                                        String bookname = bookLists.get(n).getBook_name();
                                        offline_book_name_list.add(bookname);
                                    }else {
                                        String bookname = bookLists.get(n).getBook_name();
                                        offline_book_name_list.add(bookname);
                                    }
                                }
                            }
                            LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                            hs1.addAll(offline_book_name_list);
                            offline_book_name_list.clear();
                            offline_book_name_list.addAll(hs1);

                            book_spinner.setItems(offline_book_name_list);
                            int pos1 = book_spinner.getSelectedIndex();
                            if(pos1 == 0){
                                book_name = book_spinner.getItems().get(pos1).toString();
                                List<String> xml_list = new ArrayList<>();
                                List<String> name_array_list = new ArrayList<>();
                                for(int j =0;j<bookLists.size();j++){
                                    if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                        xml_list.add(bookLists.get(j).getXml());
                                        name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                    }
                                }
                                xml_path = xml_list.toArray(new String[xml_list.size()]);
                                name_path = name_array_list.toArray(new String[name_array_list.size()]);
                            }
                        }
                    });
                    // Picking a book recomputes xml_path and name_path from bookLists, using
                    // whatever board_name is current.
                    book_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            book_name = book_spinner.getItems().get(position).toString();
                            List<String> xml_list = new ArrayList<>();
                            List<String> name_array_list = new ArrayList<>();
                            for(int j =0;j<bookLists.size();j++){
                                if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                    xml_list.add(bookLists.get(j).getXml());
                                    name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                }
                            }
                            xml_path = xml_list.toArray(new String[xml_list.size()]);
                            name_path = name_array_list.toArray(new String[name_array_list.size()]);
                        }
                    });
                    // Both names are set by the preselection above, so the null checks only matter
                    // when nothing was preselected.
                    ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(board_name == null){
                                Toast.makeText(context,"Please select board",Toast.LENGTH_SHORT).show();
                            } else if (book_name == null){
                                Toast.makeText(context,"Please select book",Toast.LENGTH_SHORT).show();
                            } else {
                                String app_user_name = AppPreference.getUserName(context);
                                String app_board_name = AppPreference.getBoardname(context);
                                String app_standard_name = AppPreference.getStandardname(context);
                                String app_subject_name = AppPreference.getSubject(context);
                                // Joins the names with commas, replaces each comma with
                                // quote-comma-quote and wraps the whole: ["a.xml","b.xml"] gives
                                // "'a.xml','b.xml'". Null elements are skipped.
                                String xml_name ="'"+Joiner.on(",").skipNulls().join(xml_path).replace(",","','")+"'";
                                String name = "'"+Joiner.on(",").skipNulls().join(name_path).replace(",","','")+"'";
                                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                                // The stored row marks the choice as "offline", next to the user,
                                // board, standard and subject read from preferences and the chosen
                                // board, book and joined names.
                                SaveBook saveBook = new SaveBook(app_user_name,app_board_name,app_standard_name,app_subject_name,board_name,book_name,xml_name,name,"offline");
                                databaseHandler.addBook_details(saveBook);
                                // The chosen book and board are also kept in preferences for later
                                // screens.
                                AppPreference.setBook_name(context,book_name);
                                AppPreference.setBook_board_name(context,board_name);
                                // Passes the selection to a fresh container activity; "namearray"
                                // carries the file names. The current activity then finishes
                                // through the base activity's animated helpers.
                                Intent intent = new Intent(context, StudySubjectContainerActivity.class);
                                intent.putExtra("coursename",subject_name);
                                intent.putExtra("namearray",xml_path);
                                intent.putExtra("inner_path",inner_path);
                                intent.putExtra("path",path);
                                intent.putExtra("frag_type","Book");
                                intent.putExtra("board_name",board_name);
                                intent.putExtra("sub_path",sub_path);
                                intent.putStringArrayListExtra("subjectList",subjectList);
                                intent.putStringArrayListExtra("name_list",choose_board_name);
                                ((BaseActivity) context).startActivityWithAnimation(intent);
                                ((BaseActivity) context).finishWithAnimation();
                            }

                        }
                    });

                    // Both cancel settings are false, so outside taps and back do not close the
                    // dialog. OK is its only action.
                    mBuilder.setView(mView);
                    AlertDialog book_dialog=mBuilder.create();
                    // The transparent window background lets the layout's own shape show.
                    book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    book_dialog.show();
                    book_dialog.setCanceledOnTouchOutside(false);
                    book_dialog.setCancelable(false);
                }else {
                    // Shown when no board folder held a usable file. The cancel area is hidden,
                    // and OK dismisses the dialog and triggers the host's back handling.
                    CustomDialog dialog = new CustomDialog(context);
                    dialog.show();
                    dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                    dialog.getLl_cancel().setVisibility(View.GONE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            ((StudySubjectContainerActivity)context).onBackPressed();

                        }
                    });
                }

            }
        });
        // The offline preference splits initialize: scan local storage or open one local file
        // here, use the network otherwise.
        if(AppPreference.getOffline(context)){
            // With no name array, this repeats the choose-offline-book flow at once without a tap,
            // including the subject-name mapping and the folder walk.
            if(name_array == null){
                bookLists.clear();
                String country_name = AppPreference.getCountryname(context);
                for(int i=0;i<subjectList.size();i++){
                    String str = subjectList.get(i);
                    if(country_name.equalsIgnoreCase("India"))
                    {
                        // Same prefix rule and two-character precondition as the button handler.
                        if (str.substring(0, 2).equalsIgnoreCase("1B")) {
                            String standard_code = AppPreference.getStandardcode(context).toLowerCase();
                            if(standard_code.equalsIgnoreCase("ukg") || standard_code.equalsIgnoreCase("lkg")){
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "chemistry";
                                } else if(subject_path.equalsIgnoreCase("hindi")){
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("nursery")) {
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            // The two tests here are separate ifs instead of else-if. The first
                            // result, "extra_curricular", never matches the second test, so the
                            // outcome is the same.
                            if (standard_code.equalsIgnoreCase("1") || standard_code.equalsIgnoreCase("2")
                                    || standard_code.equalsIgnoreCase("3") || standard_code.equalsIgnoreCase("4")
                                    || standard_code.equalsIgnoreCase("5")) {
                                if (subject_path.equalsIgnoreCase("general Knowledge")) {
                                    subject_path = "extra_curricular";
                                }if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("11")) {
                                if (subject_path.equalsIgnoreCase("business Studies")) {
                                    subject_path = "business_studies";
                                }
                            }
                            // Same descent as the button handler: root, optional "social", subject
                            // folder, then the board folder named like the subjectList entry.
                            String home_path_uri = AppPreference.getContent_path_uri(context);
                            DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(home_path_uri));
                            if(!standard_code.equalsIgnoreCase("11")){
                                if (subject_path.equalsIgnoreCase("civics") || subject_path.equalsIgnoreCase("history")
                                        || subject_path.equalsIgnoreCase("geography") || subject_path.equalsIgnoreCase("economics")) {
                                    new File(path + "/social" + "/" + subject_path + "/" + str);
                                    DocumentFile[] file = pickedDir.listFiles();
                                    for(int j=0;j<file.length;j++){
                                        if(file[j].getName().equalsIgnoreCase("social")){
                                            pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(file[j].getUri().toString()));
                                        }
                                    }

                                    DocumentFile[] file1 = pickedDir.listFiles();
                                    for(int k=0;k<file1.length;k++){
                                        if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                            pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                        }
                                    }
                                    DocumentFile[] file3 = pickedDir.listFiles();
                                    for(int n=0;n<file3.length;n++){
                                        if(file3[n].getName().equalsIgnoreCase(str)){
                                            pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                        }
                                    }
                                } else {
                                    if (subject_path.equalsIgnoreCase("scholar Zone")) {
                                        subject_path = "scholar_zone";
                                        new File(path + "/" + subject_path + "/" + str);

                                        pickedDir.listFiles();
                                        DocumentFile[] file1 = pickedDir.listFiles();
                                        for(int k=0;k<file1.length;k++){
                                            if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                            }
                                        }
                                        DocumentFile[] file3 = pickedDir.listFiles();
                                        for(int n=0;n<file3.length;n++){
                                            if(file3[n].getName().equalsIgnoreCase(str)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                            }
                                        }
                                    } else {
                                        new File(path + "/" + subject_path + "/" + str);

                                        pickedDir.listFiles();
                                        DocumentFile[] file1 = pickedDir.listFiles();
                                        for(int k=0;k<file1.length;k++){
                                            if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                            }
                                        }
                                        DocumentFile[] file3 = pickedDir.listFiles();
                                        for(int n=0;n<file3.length;n++){
                                            if(file3[n].getName().equalsIgnoreCase(str)){
                                                pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                            }
                                        }
                                    }
                                }
                            }else {
                                new File(path+"/"+subject_path+"/"+str);
                                pickedDir.listFiles();
                                DocumentFile[] file1 = pickedDir.listFiles();
                                for(int k=0;k<file1.length;k++){
                                    if(file1[k].getName().equalsIgnoreCase(subject_path)){
                                        pickedDir = DocumentFile.fromTreeUri(context, file1[k].getUri());
                                    }
                                }
                                DocumentFile[] file3 = pickedDir.listFiles();
                                for(int n=0;n<file3.length;n++){
                                    if(file3[n].getName().equalsIgnoreCase(str)){
                                        pickedDir = DocumentFile.fromTreeUri(context, file3[n].getUri());
                                    }
                                }
                            }

                            // Each file in the reached folder becomes a ChooseBookList by the same
                            // naming rule ("Default" when the second character is '_').
                            DocumentFile[] files = pickedDir.listFiles();
                            JSONArray jsonArray = new JSONArray ();
                            for (int m =0;m<files.length;m++) {
                                ChooseBookList bookList = new ChooseBookList();
                                String subject_xml = files[m].getName();
                                try {
                                    if (subject_xml.substring(1, 2).equalsIgnoreCase("_")) {
                                        bookList.setBoard_name(str.substring(3, str.length()));
                                        bookList.setBook_name("Default");
                                        bookList.setXml(subject_xml);

                                        bookLists.add(bookList);
                                    } else {
                                        bookList.setBoard_name(str.substring(3, str.length()));
                                        bookList.setBook_name(subject_xml.substring(3, subject_xml.length()-4));
                                        bookList.setXml(subject_xml);

                                        bookLists.add(bookList);
                                    }
                                }catch (Exception e){
                                    // file names too short for the book pattern are skipped
                                }
                            }

                            // Board names are merged, deduplicated through a LinkedHashSet and
                            // sorted after each folder.
                            for(int m =0;m< bookLists.size();m++){
                                String board_name = bookLists.get(m).getBoard_name();
                                offline_board_name_list.add(board_name);
                            }
                            LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                            hs1.addAll(offline_board_name_list);
                            offline_board_name_list.clear();
                            offline_board_name_list.addAll(hs1);
                            Collections.sort(offline_board_name_list);
                        }
                    }
                    else {
                        // Other countries: plain File folders whose board part must start with the
                        // stored country name.
                        if (str.substring(0, 2).equalsIgnoreCase("2B")) {
                            String standard_code = AppPreference.getStandardcode(context).toLowerCase();
                            if(standard_code.equalsIgnoreCase("ukg") || standard_code.equalsIgnoreCase("lkg")){
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "chemistry";
                                } else if(subject_path.equalsIgnoreCase("hindi")){
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("nursery")) {
                                if (subject_path.equalsIgnoreCase("english")) {
                                    subject_path = "activities";
                                } else if (subject_path.equalsIgnoreCase("art")) {
                                    subject_path = "extra_curricular";
                                } else if(subject_path.equalsIgnoreCase("maths")){
                                    subject_path = "fun_learning";
                                } else if (subject_path.equalsIgnoreCase("evs")) {
                                    subject_path = "picture_dictionary";
                                } else if (subject_path.equalsIgnoreCase("rhymes")) {
                                    subject_path = "rhymes";
                                } else if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("1") || standard_code.equalsIgnoreCase("2")
                                    || standard_code.equalsIgnoreCase("3") || standard_code.equalsIgnoreCase("4")
                                    || standard_code.equalsIgnoreCase("5")) {
                                if (subject_path.equalsIgnoreCase("general Knowledge")) {
                                    subject_path = "extra_curricular";
                                }if (subject_path.equalsIgnoreCase("special Learning Zone")) {
                                    subject_path = "special_learning_zone";
                                }
                            }
                            if (standard_code.equalsIgnoreCase("11")) {
                                if (subject_path.equalsIgnoreCase("business Studies")) {
                                    subject_path = "business_studies";
                                }
                            }
                            File directory = null;
                            if(!standard_code.equalsIgnoreCase("11")){
                                if (subject_path.equalsIgnoreCase("civics") || subject_path.equalsIgnoreCase("history")
                                        || subject_path.equalsIgnoreCase("geography") || subject_path.equalsIgnoreCase("economics")) {
                                    directory = new File(path + "/social" + "/" + subject_path + "/" + str);
                                } else {
                                    if (subject_path.equalsIgnoreCase("scholar Zone")) {
                                        subject_path = "scholar_zone";
                                        directory = new File(path + "/" + subject_path + "/" + str);
                                    } else {
                                        directory = new File(path + "/" + subject_path + "/" + str);
                                    }
                                }
                            }else {
                                directory = new File(path+"/"+subject_path+"/"+str);
                            }
                            // The folder is listed twice. The null check on the second call skips
                            // absent folders before the first result is iterated.
                            File[] files = directory.listFiles();

                            if(directory.listFiles() != null){
                                JSONArray jsonArray = new JSONArray ();
                                for (int k =0;k<files.length;k++) {
                                    ChooseBookList bookList = new ChooseBookList();
                                    String subject_xml = files[k].getName();
                                    try {
                                        // Same Country_Board split as the button handler. Files
                                        // from folders of another country are not added.
                                        if (subject_xml.substring(1, 2).equalsIgnoreCase("_")) {
                                            String board_name = str.substring(3);
                                            String name = board_name.substring(0, board_name.indexOf("_"));
                                            if(name.equalsIgnoreCase(country_name)){
                                                bookList.setBoard_name(board_name.substring( board_name.indexOf("_") + 1 ));
                                                bookList.setBook_name("Default");
                                                bookList.setXml(subject_xml);
                                                bookLists.add(bookList);
                                            }
                                        } else {
                                            String board_name = str.substring(3);
                                            String name = board_name.substring(0, board_name.indexOf("_"));
                                            if(name.equalsIgnoreCase(country_name)){
                                                bookList.setBoard_name(board_name.substring( board_name.indexOf("_") + 1 ));
                                                bookList.setBook_name(subject_xml.substring(3, subject_xml.length()-4));
                                                bookList.setXml(subject_xml);
                                                bookLists.add(bookList);
                                            }

                                        }
                                    }catch (Exception e){
                                        // file names too short for the book pattern are skipped
                                    }

                                }
                                for(int m =0;m< bookLists.size();m++){
                                    String board_name = bookLists.get(m).getBoard_name();
                                    offline_board_name_list.add(board_name);
                                }
                                LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                                hs1.addAll(offline_board_name_list);
                                offline_board_name_list.clear();
                                offline_board_name_list.addAll(hs1);
                                Collections.sort(offline_board_name_list);
                            }

                        }
                    }

                }

                // Same dialog as the button handler. The first board and its first book are
                // preselected so OK can proceed at once.
                if(offline_board_name_list.size() > 0){

                    LayoutInflater inflater=LayoutInflater.from(context);
                    AlertDialog.Builder mBuilder= new AlertDialog.Builder(context);
                    View mView= inflater.inflate(R.layout.dialog_spinner,null);
                    board_spinner = (MaterialSpinner)mView.findViewById(R.id.board);
                    book_spinner = (MaterialSpinner)mView.findViewById(R.id.book);
                    ok_button = (Button)mView.findViewById(R.id.ok_btn);

                    board_spinner.setItems(offline_board_name_list);
                    int pos = board_spinner.getSelectedIndex();
                    if(pos == 0){
                        offline_book_name_list.clear();
                        board_name = board_spinner.getItems().get(pos).toString();
                        for(int n = 0;n<bookLists.size();n++){
                            if(board_name.equalsIgnoreCase(bookLists.get(n).getBoard_name())){
                                if(bookLists.get(n).getBook_name().equalsIgnoreCase("Default")){
                                    String bookname = bookLists.get(n).getBook_name();
                                    offline_book_name_list.add(bookname);
                                }else {
                                    String bookname = bookLists.get(n).getBook_name();
                                    offline_book_name_list.add(bookname);
                                }
                            }
                        }
                        LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                        hs1.addAll(offline_book_name_list);
                        offline_book_name_list.clear();
                        offline_book_name_list.addAll(hs1);

                        book_spinner.setItems(offline_book_name_list);
                        int pos1 = book_spinner.getSelectedIndex();
                        if(pos1 == 0){
                            book_name = book_spinner.getItems().get(pos1).toString();
                            List<String> xml_list = new ArrayList<>();
                            List<String> name_array_list = new ArrayList<>();
                            for(int j =0;j<bookLists.size();j++){
                                if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                    xml_list.add(bookLists.get(j).getXml());
                                    name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                }
                            }
                            xml_path = xml_list.toArray(new String[xml_list.size()]);
                            name_path = name_array_list.toArray(new String[name_array_list.size()]);
                        }
                    }

                    // Switching board rebuilds the book list and reselects its first book together
                    // with xml_path and name_path.
                    board_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            offline_book_name_list.clear();
                            board_name = board_spinner.getItems().get(position).toString();

                            for(int n = 0;n<bookLists.size();n++){
                                if(board_name.equalsIgnoreCase(bookLists.get(n).getBoard_name())){
                                    if(bookLists.get(n).getBook_name().equalsIgnoreCase("Default")){
                                        String bookname = bookLists.get(n).getBook_name();
                                        offline_book_name_list.add(bookname);
                                    }else {
                                        String bookname = bookLists.get(n).getBook_name();
                                        offline_book_name_list.add(bookname);
                                    }
                                }
                            }
                            LinkedHashSet<String> hs1 = new LinkedHashSet<>();
                            hs1.addAll(offline_book_name_list);
                            offline_book_name_list.clear();
                            offline_book_name_list.addAll(hs1);

                            book_spinner.setItems(offline_book_name_list);
                            int pos1 = book_spinner.getSelectedIndex();
                            if(pos1 == 0){
                                book_name = book_spinner.getItems().get(pos1).toString();
                                List<String> xml_list = new ArrayList<>();
                                List<String> name_array_list = new ArrayList<>();
                                for(int j =0;j<bookLists.size();j++){
                                    if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                        xml_list.add(bookLists.get(j).getXml());
                                        name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                    }
                                }
                                xml_path = xml_list.toArray(new String[xml_list.size()]);
                                name_path = name_array_list.toArray(new String[name_array_list.size()]);
                            }
                        }
                    });
                    // Switching book recomputes the two path arrays for the current board.
                    book_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            book_name = book_spinner.getItems().get(position).toString();
                            List<String> xml_list = new ArrayList<>();
                            List<String> name_array_list = new ArrayList<>();
                            for(int j =0;j<bookLists.size();j++){
                                if(board_name.equalsIgnoreCase(bookLists.get(j).getBoard_name()) && book_name.equalsIgnoreCase(bookLists.get(j).getBook_name())){
                                    xml_list.add(bookLists.get(j).getXml());
                                    name_array_list.add(bookLists.get(j).getXml().substring(3,bookLists.get(j).getXml().length()-4));
                                }
                            }
                            xml_path = xml_list.toArray(new String[xml_list.size()]);
                            name_path = name_array_list.toArray(new String[name_array_list.size()]);
                        }
                    });
                    // Stores an "offline" SaveBook row and preferences, then restarts the
                    // container activity with the chosen board, file names and course name.
                    ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(board_name == null){
                                Toast.makeText(context,"Please select board",Toast.LENGTH_SHORT).show();
                            } else if (book_name == null){
                                Toast.makeText(context,"Please select book",Toast.LENGTH_SHORT).show();
                            } else {
                                String app_user_name = AppPreference.getUserName(context);
                                String app_board_name = AppPreference.getBoardname(context);
                                String app_standard_name = AppPreference.getStandardname(context);
                                String app_subject_name = AppPreference.getSubject(context);
                                String xml_name ="'"+Joiner.on(",").skipNulls().join(xml_path).replace(",","','")+"'";
                                String name = "'"+Joiner.on(",").skipNulls().join(name_path).replace(",","','")+"'";
                                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                                SaveBook saveBook = new SaveBook(app_user_name,app_board_name,app_standard_name,app_subject_name,board_name,book_name,xml_name,name,"offline");
                                databaseHandler.addBook_details(saveBook);
                                AppPreference.setBook_name(context,book_name);
                                AppPreference.setBook_board_name(context,board_name);
                                Intent intent = new Intent(context, StudySubjectContainerActivity.class);
                                intent.putExtra("coursename",subject_name);
                                intent.putExtra("namearray",xml_path);
                                intent.putExtra("sub_path",sub_path);
                                intent.putExtra("inner_path",inner_path);
                                intent.putExtra("frag_type","Book");
                                intent.putExtra("board_name",board_name);
                                intent.putExtra("path",path);
                                intent.putStringArrayListExtra("subjectList",subjectList);
                                intent.putStringArrayListExtra("name_list",choose_board_name);
                                ((BaseActivity) context).startActivityWithAnimation(intent);
                                ((BaseActivity) context).finishWithAnimation();
                            }

                        }
                    });

                    mBuilder.setView(mView);
                    AlertDialog book_dialog=mBuilder.create();
                    book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    book_dialog.show();
                    book_dialog.setCanceledOnTouchOutside(false);
                    book_dialog.setCancelable(false);
                }else {
                    CustomDialog dialog = new CustomDialog(context);
                    dialog.show();
                    dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                    dialog.getLl_cancel().setVisibility(View.GONE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            ((StudySubjectContainerActivity)context).onBackPressed();

                        }
                    });
                }
            }else {
                // A book was already chosen, so only one XML file is opened. This local xml_path
                // is a preference String that hides the field array of the same name inside this
                // block.
                String Base_path = AppPreference.getPathBase(context);
                String xml_path = AppPreference.getXmlPath(context);
                String country_name = AppPreference.getCountryname(context);
                // India reaches the file through the stored tree URI. Other countries build a File
                // path by string concatenation.
                if(country_name.equalsIgnoreCase("India")){
                    if(folder_board_name != null){
                        // With a board folder known, the offline choose-book button shows so the
                        // user can switch books.
                        choose_offline_book_button.setVisibility(View.VISIBLE);
                        String home_path_uri = AppPreference.getContent_path_uri(getActivity());
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(home_path_uri));
                        DocumentFile[] file = pickedDir.listFiles();
                        for(int j=0;j<file.length;j++){
                            // The stored xml_path must contain a '/'. Its first segment picks the
                            // child of the root, e.g. "social/history/" gives "social". Without a
                            // slash, substring(0, -1) throws and nothing in initialize catches it.
                            if(file[j].getName().equalsIgnoreCase(xml_path.substring(0,xml_path.indexOf("/")))){
                                // Under "social", the segment between the first and last slash
                                // picks the subject folder: for "social/history/", indexOf is 6
                                // and lastIndexOf is 14, giving "history".
                                if(xml_path.substring(0,xml_path.indexOf("/")).equalsIgnoreCase("social")){
                                    pickedDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(file[j].getUri().toString()));

                                    DocumentFile[] documentFile = pickedDir.listFiles();
                                    for(int k=0;k<documentFile.length;k++){
                                        if(documentFile[k].getName().equalsIgnoreCase(xml_path.substring(xml_path.indexOf("/")+1,xml_path.lastIndexOf("/")))){
                                            pickedDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(documentFile[k].getUri().toString()));
                                        }
                                    }
                                }else {
                                    pickedDir = DocumentFile.fromTreeUri(getActivity(), Uri.parse(file[j].getUri().toString()));
                                }

                            }
                        }
                        // Descends into "1B_" plus the board folder name, then to the file whose
                        // name equals service_pathurl, ignoring case. Any level that finds no
                        // match keeps the previous folder.
                        DocumentFile[] file1 = pickedDir.listFiles();
                        for(int k=0;k<file1.length;k++){
                            if(file1[k].getName().equalsIgnoreCase("1B"+"_"+folder_board_name)){
                                pickedDir = DocumentFile.fromTreeUri(getActivity(), file1[k].getUri());
                            }
                        }
                        DocumentFile[] file2 = pickedDir.listFiles();
                        for(int n=0;n<file2.length;n++){
                            if(file2[n].getName().equalsIgnoreCase(service_pathurl)){
                                pickedDir = DocumentFile.fromTreeUri(getActivity(), file2[n].getUri());
                            }
                        }
                        // Parsing opens the document through the content resolver, so it runs on
                        // the Xmlmethod background task. The list is filled in onPostExecute.
                        new Xmlmethod(pickedDir).execute();
                    }else {
                        // The parts are joined without separators, so the stored base and XML
                        // paths must end with '/' for this to name the file.
                        File file = new File(Base_path+xml_path+service_pathurl);
                        Log.i("xml",String.valueOf(file));
                        new Xmlmethod(DocumentFile.fromFile(file)).execute();
                    }
                }else {
                    if(folder_board_name != null){
                        choose_offline_book_button.setVisibility(View.VISIBLE);
                        // Other countries' board folders follow the pattern
                        // "2B_<country>_<board>/".
                        File file = new File(Base_path+xml_path+"2B"+"_"+country_name+"_"+folder_board_name+"/"+service_pathurl);
                        Log.i("xml",String.valueOf(file));
                        new Xmlmethod(DocumentFile.fromFile(file)).execute();
                    }else {
                        File file = new File(Base_path+xml_path+service_pathurl);
                        Log.i("xml",String.valueOf(file));
                        new Xmlmethod(DocumentFile.fromFile(file)).execute();
                    }
                }


            }

        }else {
            // Online mode needs connectivity. Without it, only the no-internet message is shown
            // and no list is loaded.
            if (((StudySubjectContainerActivity) context).isNetworkAvailable(getActivity())) {
                // A board list in the arguments means the book is still to be chosen. Null means a
                // chapter URL is already known in service_pathurl.
                if (board_name_list != null) {
                    String country_name = AppPreference.getCountryname(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
                    View mView = inflater.inflate(R.layout.dialog_spinner, null);
                    board_spinner = (MaterialSpinner) mView.findViewById(R.id.board);
                    book_spinner = (MaterialSpinner) mView.findViewById(R.id.book);
                    ok_button = (Button) mView.findViewById(R.id.ok_btn);

                    // Sorting before setItems makes index 0 the alphabetically first board, which
                    // is the one preselected below.
                    Collections.sort(board_name_list);

                    board_spinner.setItems(board_name_list);
                    int pos = board_spinner.getSelectedIndex();
                    if (pos == 0) {
                        book_name_list.clear();
                        book_new_name_list.clear();
                        book_show_list_name.clear();
                        // The folder requested from the service is "1B_" plus the board in India,
                        // e.g. "1B_CBSE", and "2B_<country>_<board>" elsewhere. lisXmlSmartSchool
                        // appends it to inner_path.
                        board_name = board_spinner.getItems().get(0).toString();
                        if (country_name.equalsIgnoreCase("India")) {
                            lisXmlSmartSchool("1B_" + board_name);
                        } else {
                            lisXmlSmartSchool("2B_" + country_name + "_" + board_name);
                        }

                    }

                    // Each board pick clears the three book lists and asks the service again. The
                    // reply refills the book spinner through load_all_xml.
                    board_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                            book_name_list.clear();
                            book_new_name_list.clear();
                            book_show_list_name.clear();
                            board_name = board_spinner.getItems().get(position).toString();

                            if (country_name.equalsIgnoreCase("India")) {
                                lisXmlSmartSchool("1B_" + board_name);
                            } else {
                                lisXmlSmartSchool("2B_" + country_name + "_" + board_name);
                            }
                        }
                    });

                    // book_name is set only when load_all_xml has filled the book spinner, so OK
                    // before the listing reply shows the "select book" toast.
                    ok_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(board_name == null){
                                Toast.makeText(context,"Please select board",Toast.LENGTH_SHORT).show();
                            } else if (book_name == null){
                                Toast.makeText(context,"Please select book",Toast.LENGTH_SHORT).show();
                            } else {
                                String app_user_name = AppPreference.getUserName(context);
                                String app_board_name = AppPreference.getBoardname(context);
                                String app_standard_name = AppPreference.getStandardname(context);
                                String app_subject_name = AppPreference.getSubject(context);
                                String xml_name ="'"+Joiner.on(",").skipNulls().join(xml_path).replace(",","','")+"'";
                                String name = "'"+Joiner.on(",").skipNulls().join(name_path).replace(",","','")+"'";
                                DatabaseHandler databaseHandler = new DatabaseHandler(context);
                                // Marked "online". xml_path holds full content URLs built in
                                // load_all_xml, and name_path the raw file names.
                                SaveBook saveBook = new SaveBook(app_user_name,app_board_name,app_standard_name,app_subject_name,board_name,book_name,xml_name,name,"online");
                                databaseHandler.addBook_details(saveBook);
                                AppPreference.setBook_name(context,book_name);
                                AppPreference.setBook_board_name(context,board_name);
                                Intent intent = new Intent(context, StudySubjectContainerActivity.class);
                                // The restart intent passes the URLs as "service_path" and the
                                // names as "namearray", unlike the offline restart, which passes
                                // file names as "namearray".
                                intent.putExtra("coursename",subject_path);
                                intent.putExtra("service_path",xml_path);
                                intent.putExtra("namearray",name_path);
                                intent.putExtra("inner_path",inner_path);
                                intent.putExtra("frag_type","Book");
                                intent.putExtra("sub_path",sub_path);
                                intent.putStringArrayListExtra("name_list",board_name_list);
                                ((BaseActivity) context).startActivityWithAnimation(intent);
                                ((BaseActivity) context).finishWithAnimation();
                            }

                        }
                    });
                    mBuilder.setView(mView);
                    AlertDialog book_dialog = mBuilder.create();
                    book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    book_dialog.show();
                    book_dialog.setCanceledOnTouchOutside(false);
                    book_dialog.setCancelable(false);

                } else {
                    // Loads and shows the chapter XML straight from the known URL.
                    loadChaptersSmartSchool(service_pathurl);
                }


            } else {
                // The no-internet message comes from resources; OK only dismisses it and the list
                // stays empty.
                final CustomDialog dialog = new CustomDialog(getActivity());
                dialog.show();
                dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Asks the listing service for the folders under inner_path and turns the board entries into a
     * board/book dialog. The first board's books are requested at once through lisXmlSmartSchool.
     */
    private void lisXmlSmartSchool2() {
        if(choose_board_name != null){
            choose_board_name.clear();
        }
        // new_path is set here, but this request's parameters send inner_path directly.
        new_path = "";
        new_path = inner_path;

        // Made non-cancelable so the user cannot interact before the reply dismisses it.
        if (pd != null) {
            pd.setCancelable(false);
            pd.show();
        }

        // A form POST to the listing service. The reply is a status word, a "found" prefix with a
        // payload, or a JSON array of folder objects.
        StringRequest str = new StringRequest(Request.Method.POST, "https://content.example/files/user_app/18_11_2016/list_xml_2.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_LISTXML", response);
                // hideKeyboard and correct_returnstring come from BaseActivity. The reply is
                // normalised by the latter before any prefix test.
                if (response != null) {
                    ((BaseActivity) context).hideKeyboard();
                    if (pd != null) {

                        pd.dismiss();
                    }

                    try {
                        String s = ((BaseActivity) context).correct_returnstring(response);
                        // Replies shorter than five characters, or shorter than nine when they
                        // skip this branch, make substring throw into the outer catch, which only
                        // prints the trace. A "found" reply here only produces a message when
                        // nothing follows the prefix.
                        if (s.substring(0, 5).equalsIgnoreCase("found")) {
                            s = s.substring(5, s.length());

                            if (s.equalsIgnoreCase("")) {
                                final CustomDialog dialog = new CustomDialog(context);
                                dialog.show();
                                dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                                dialog.getLl_cancel().setVisibility(View.GONE);
                                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        } else if (s.substring(0, 9).equalsIgnoreCase("not_found")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (s.equalsIgnoreCase("subscription_expired")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (s.equalsIgnoreCase("invalid_username")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("invalid username or password.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });


                        } else if (!s.equalsIgnoreCase("[]")) {

                            // Board folders arrive as JSON objects with a "name" such as
                            // "1B_CBSE". Characters from index 3 on give the board name.
                            String country_name = AppPreference.getCountryname(getContext());
                            JSONArray json = null;
                            try {
                                // If parsing fails, json stays null. json.length() then throws
                                // into the outer catch and no dialog appears.
                                json = new JSONArray(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < json.length(); i++) {
                                try {
                                    JSONObject object = json.getJSONObject(i);
                                    if (country_name.equalsIgnoreCase("India")) {
                                        if (object.getString("name").substring(0, 2).equalsIgnoreCase("1B")) {
                                            // For the account whose stored user name equals this
                                            // fixed number, only the board named "CBSE" is
                                            // offered. Every other user sees all "1B" boards.
                                            if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                                                String name = object.getString("name").substring(3);
                                                if (name.equalsIgnoreCase("CBSE")) {
                                                    choose_board_name.add(name);
                                                }
                                            } else {
                                                String name = object.getString("name").substring(3);
                                                choose_board_name.add(name);
                                            }
                                        }
                                    } else {
                                        // Outside India, "2B_Kenya_KCSE" gives "Kenya_KCSE". The
                                        // board "KCSE" is kept only when "Kenya" matches the
                                        // stored country.
                                        if (object.getString("name").substring(0, 2).equalsIgnoreCase("2B")) {
                                            String board_name = object.getString("name").substring(3);
                                            String name = board_name.substring(0, board_name.indexOf("_"));
                                            if(name.equalsIgnoreCase(country_name)){
                                                choose_board_name.add(board_name.substring( board_name.indexOf("_") + 1 ));
                                            }

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            LayoutInflater inflater=LayoutInflater.from(context);
                            AlertDialog.Builder mBuilder= new AlertDialog.Builder(context);
                            View mView= inflater.inflate(R.layout.dialog_spinner,null);
                            board_spinner = (MaterialSpinner)mView.findViewById(R.id.board);
                            book_spinner = (MaterialSpinner)mView.findViewById(R.id.book);
                            ok_button = (Button)mView.findViewById(R.id.ok_btn);

                            // Sorted before display so the preselected index 0 is the
                            // alphabetically first board. An empty list leaves nothing at index 0,
                            // and get(0) throws into the outer catch.
                            Collections.sort(choose_board_name);

                            board_spinner.setItems(choose_board_name);
                            int pos = board_spinner.getSelectedIndex();
                            // Preselects the first board, clears the book lists and requests that
                            // board's files, so the book spinner fills without user input.
                            if(pos == 0){
                                book_name_list.clear();
                                book_new_name_list.clear();
                                book_show_list_name.clear();
                                board_name = board_spinner.getItems().get(0).toString();
                                if(country_name.equalsIgnoreCase("India")){
                                    lisXmlSmartSchool("1B_"+board_name);
                                }else {
                                    lisXmlSmartSchool("2B_"+country_name+"_"+board_name);
                                }

                            }

                            // A new board discards the book lists and requests that board's files.
                            // book_name keeps its old value until the reply arrives.
                            board_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                                    book_name_list.clear();
                                    book_new_name_list.clear();
                                    book_show_list_name.clear();
                                    board_name = board_spinner.getItems().get(position).toString();
                                    if(country_name.equalsIgnoreCase("India")){
                                        lisXmlSmartSchool("1B_"+board_name);
                                    }else {
                                        lisXmlSmartSchool("2B_"+country_name+"_"+board_name);
                                    }

                                }
                            });
                            // Same confirm flow as the other online dialog: an "online" SaveBook
                            // row, preferences, then a restart carrying URLs, names and the board
                            // list from this reply.
                            ok_button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(board_name == null){
                                        Toast.makeText(context,"Please select board",Toast.LENGTH_SHORT).show();
                                    } else if (book_name == null){
                                        Toast.makeText(context,"Please select book",Toast.LENGTH_SHORT).show();
                                    } else {
                                        String app_user_name = AppPreference.getUserName(context);
                                        String app_board_name = AppPreference.getBoardname(context);
                                        String app_standard_name = AppPreference.getStandardname(context);
                                        String app_subject_name = AppPreference.getSubject(context);
                                        String xml_name ="'"+Joiner.on(",").skipNulls().join(xml_path).replace(",","','")+"'";
                                        String name = "'"+Joiner.on(",").skipNulls().join(name_path).replace(",","','")+"'";
                                        DatabaseHandler databaseHandler = new DatabaseHandler(context);
                                        SaveBook saveBook = new SaveBook(app_user_name,app_board_name,app_standard_name,app_subject_name,board_name,book_name,xml_name,name,"online");
                                        databaseHandler.addBook_details(saveBook);
                                        AppPreference.setBook_name(context,book_name);
                                        AppPreference.setBook_board_name(context,board_name);
                                        Intent intent = new Intent(context, StudySubjectContainerActivity.class);
                                        intent.putExtra("coursename",subject_path);
                                        intent.putExtra("service_path",xml_path);
                                        intent.putExtra("namearray",name_path);
                                        intent.putExtra("sub_path",sub_path);
                                        intent.putExtra("inner_path",inner_path);
                                        intent.putExtra("frag_type","Book");
                                        intent.putStringArrayListExtra("name_list",choose_board_name);
                                        ((BaseActivity) context).startActivityWithAnimation(intent);
                                        ((BaseActivity) context).finishWithAnimation();
                                    }

                                }
                            });

                            mBuilder.setView(mView);
                            AlertDialog book_dialog=mBuilder.create();
                            book_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            book_dialog.show();
                            book_dialog.setCanceledOnTouchOutside(false);
                            book_dialog.setCancelable(false);
                        } else {
                            // Shown for an empty "[]" array.
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("Server error - Please try after sometime.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            // Network failures dismiss the progress indicator and show a snackbar; nothing is
            // retried.
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivity) context).showSnakebar("Please check internet connection");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Every listing request sends the folder path, stored credentials, a device id,
                // and the board and standard names from preferences.
                Map<String, String> params = new HashMap<>();
                params.put("inner_path", inner_path);
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                // The account with this fixed user name sends the literal "system_uuid". Every
                // other account sends BaseActivity.NEW_DEVICE_ID.
                if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                    params.put("system_uuid", "system_uuid");
                } else {
                    params.put("system_uuid", BaseActivity.NEW_DEVICE_ID);
                }

                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                return params;
            }

        };

        // Caching is off, so each call reaches the server and a stale listing is never reused.
        str.setShouldCache(false);
        // Requests go through the shared queue from MySingleton. The reply listeners run on the
        // main thread and may touch views directly.
        MySingleton.getInstance(context).addToRequestQueue(str);

    }

    /**
     * Lists the files of one board folder, e.g. inner_path "a/b" with name "1B_CBSE" sends
     * "a/b/1B_CBSE". A "found" reply goes to load_all_xml, which fills the book spinner.
     */
    private void lisXmlSmartSchool(final String name) {
        new_path = "";
        // getParams reads new_path when the request is sent, so the path set here is what the
        // server receives.
        new_path = inner_path + "/" + name;

        if (pd != null) {
            pd.setCancelable(false);
            pd.show();
        }
        StringRequest str = new StringRequest(Request.Method.POST, "https://content.example/files/user_app/18_11_2016/list_xml_2.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE_LISTXML", response);
                if (response != null) {
                    ((BaseActivity) context).hideKeyboard();
                    if (pd != null) {
                        pd.dismiss();
                    }

                    try {
                        String s = ((BaseActivity) context).correct_returnstring(response);
                        // After "found" comes a space-separated list of file names.
                        if (s.substring(0, 5).equalsIgnoreCase("found")) {
                            s = s.substring(5, s.length());

                            String country_name = AppPreference.getCountryname(context);
                            // An empty list shows the message, and load_all_xml still runs.
                            // Splitting "" yields one empty name, substring on it throws, and the
                            // catch below logs it.
                            if (s.equalsIgnoreCase("")) {
                                final CustomDialog dialog = new CustomDialog(context);
                                dialog.show();
                                dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                                dialog.getLl_cancel().setVisibility(View.GONE);
                                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }


                            // load_all_xml appends to the three book lists, which the
                            // board-selection code clears before calling this method.
                            load_all_xml(s, country_name);

                        } else if (s.substring(0, 9).equalsIgnoreCase("not_found")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (s.equalsIgnoreCase("subscription_expired")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        } else if (s.equalsIgnoreCase("invalid_username")) {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("invalid username or password.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });


                        }
                        else {
                            final CustomDialog dialog = new CustomDialog(context);
                            dialog.show();
                            dialog.getTv_msg().setText("Server error - Please try after sometime.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                if (pd != null) {
                    pd.dismiss();
                }
                ((BaseActivity) context).showSnakebar("Please check internet connection");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Same form fields as the board listing, except that inner_path carries the board
                // folder path built above.
                Map<String, String> params = new HashMap<>();
                params.put("inner_path", new_path);
                params.put("username", AppPreference.getUserName(context));
                params.put("password", AppPreference.getUserPass(context));
                if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                    params.put("system_uuid", "system_uuid");
                } else {
                    params.put("system_uuid", BaseActivity.NEW_DEVICE_ID);
                }

                params.put("board_name", AppPreference.getBoardname(context));
                params.put("standard_name", AppPreference.getStandardname(context));
                return params;
            }

        };

        str.setShouldCache(false);
        MySingleton.getInstance(context).addToRequestQueue(str);

    }

    /**
     * Turns the space-separated file names into book labels for the spinner. It preselects the
     * first book, computes its content URLs and names, and installs the book listener.
     * book_spinner must already exist, so a board dialog has to have been built first.
     */
    private void load_all_xml(String s,String country_name) {
        // Names are split on single spaces, so a name containing a literal space would be cut in
        // two.
        array = s.split(" ");
        int counter = array.length;
        service_path = new String[counter];
        for (int i = 0; i < counter; i++) {
            book_name_list.add(array[i]);
        }

        for (int j = 0; j < book_name_list.size(); j++) {
            // Each name is decoded by deleting "20" and turning '%' into a space:
            // "01_Life%20Science.xml" becomes "01_Life Science.xml".
            book_new_name_list.add(book_name_list.get(j).replaceAll("20", "").replaceAll("%", " "));
        }

        // For the fixed-number account, only names starting "1_" get the label "Default"; other
        // names get no label. For everyone else, a second character '_' gives "Default" and any
        // other name gives characters 3 to length-4: "01_Life Science.xml" gives "Life Science".
        for (int k = 0; k < book_new_name_list.size(); k++) {
            if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                if (book_new_name_list.get(k).substring(0, 2).equalsIgnoreCase("1_")) {
                    book_show_list_name.add("Default");
                }
            } else {
                if (book_new_name_list.get(k).substring(1, 2).equalsIgnoreCase("_")) {
                    book_show_list_name.add("Default");
                } else {
                    book_show_list_name.add(book_new_name_list.get(k).substring(3, book_new_name_list.get(k).length()-4));
                }
            }


        }
        // A LinkedHashSet keeps the first occurrence of each label in reply order, so several
        // default files appear as one "Default" entry.
        LinkedHashSet<String> hs1 = new LinkedHashSet<>();
        hs1.addAll(book_show_list_name);
        book_show_list_name.clear();
        book_show_list_name.addAll(hs1);


        // The labels are not sorted, so the server's order decides which book sits at index 0 and
        // is preselected.
        book_spinner.setItems(book_show_list_name);
        int pos = book_spinner.getSelectedIndex();
        if (pos == 0) {
            book_name = book_spinner.getItems().get(pos).toString();
            // "Default" collects every default-pattern file of the board. Any other label collects
            // the files whose decoded name matches it.
            if(book_name.equalsIgnoreCase("Default")){
                List<String> xml_list = new ArrayList<>();
                List<String> name_array_list = new ArrayList<>();
                for (int j = 0; j < book_name_list.size(); j++) {
                    if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                        if (book_name_list.get(j).substring(0, 2).equalsIgnoreCase("1_")) {
                            // Entries came from a split on spaces, so this split yields just the
                            // one name and the inner loop runs once per matching file.
                            array = book_name_list.get(j).split(" ");
                            int counter1 = array.length;
                            if(country_name.equalsIgnoreCase("India")){
                                for (int k = 0; k < counter1; k++) {
                                    // Each URL is the content host followed by base folder,
                                    // standard code, sub_path, "1B_"+board and the raw file name.
                                    // name_path gets the raw name, still encoded, unlike the
                                    // offline branch, which strips prefix and extension.
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                            AppPreference.getStandardcode(context) +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }else {
                                for (int k = 0; k < counter1; k++) {
                                    // Outside India the board folder is "2B_<country>_<board>".
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                            AppPreference.getStandardcode(context) +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }

                        }

                    } else {
                        if (book_name_list.get(j).substring(1, 2).equalsIgnoreCase("_")) {
                            array = book_name_list.get(j).split(" ");
                            int counter1 = array.length;
                            if(country_name.equalsIgnoreCase("India")){
                                for (int k = 0; k < counter1; k++) {
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                            AppPreference.getStandardcode(context) +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }else {
                                for (int k = 0; k < counter1; k++) {
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                            AppPreference.getStandardcode(context) +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }

                        }

                    }

                }
                xml_path = xml_list.toArray(new String[xml_list.size()]);
                name_path = name_array_list.toArray(new String[name_array_list.size()]);
            }else {
                List<String> xml_list = new ArrayList<>();
                List<String> name_array_list = new ArrayList<>();
                for(int j =0; j < book_name_list.size(); j++){
                    // Default files are skipped. Each other name is decoded and trimmed the same
                    // way as its label, so it can be compared with book_name.
                    if(!book_name_list.get(j).substring(1, 2).equalsIgnoreCase("_")){
                        String new_book_name = book_name_list.get(j).replaceAll("20", "").replaceAll("%", " ");
                        String new_book_name1 = new_book_name.substring(3, new_book_name.length()-4);

                        if(book_name.equalsIgnoreCase(new_book_name1)){
                            array = book_name_list.get(j).split(" ");
                            int counter1 = array.length;
                            if(country_name.equalsIgnoreCase("India")){
                                for (int k = 0; k < counter1; k++) {
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+AppPreference.getStandardcode(context)
                                            +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }else {
                                for (int k = 0; k < counter1; k++) {
                                    xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+AppPreference.getStandardcode(context)
                                            +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                    name_array_list.add(array[k]);
                                }
                            }

                        }
                    }

                }
                xml_path = xml_list.toArray(new String[xml_list.size()]);
                name_path = name_array_list.toArray(new String[name_array_list.size()]);
            }
        }

        // On each book pick, the paths are rebuilt from book_name_list with the same rules as the
        // preselection. country_name is the value passed to load_all_xml, and board_name is read
        // when the pick happens.
        book_spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                book_name = book_spinner.getItems().get(position).toString();
                if(book_name.equalsIgnoreCase("Default")){
                    List<String> xml_list = new ArrayList<>();
                    List<String> name_array_list = new ArrayList<>();
                    for (int j = 0; j < book_name_list.size(); j++) {
                        if (AppPreference.getUserName(context).equalsIgnoreCase("+910000000000")) {
                            if (book_name_list.get(j).substring(0, 2).equalsIgnoreCase("1_")) {
                                array = book_name_list.get(j).split(" ");
                                int counter = array.length;
                                if(country_name.equalsIgnoreCase("India")){
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                                AppPreference.getStandardcode(context) +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }else {
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                                AppPreference.getStandardcode(context) +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }

                            }

                        } else {
                            if (book_name_list.get(j).substring(1, 2).equalsIgnoreCase("_")) {
                                array = book_name_list.get(j).split(" ");
                                int counter = array.length;
                                if(country_name.equalsIgnoreCase("India")){
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                                AppPreference.getStandardcode(context) +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }else {
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+
                                                AppPreference.getStandardcode(context) +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }

                            }

                        }

                    }
                    xml_path = xml_list.toArray(new String[xml_list.size()]);
                    name_path = name_array_list.toArray(new String[name_array_list.size()]);
                }else {
                    List<String> xml_list = new ArrayList<>();
                    List<String> name_array_list = new ArrayList<>();
                    for(int j =0; j < book_name_list.size(); j++){
                        if(!book_name_list.get(j).substring(1, 2).equalsIgnoreCase("_")){
                            String new_book_name = book_name_list.get(j).replaceAll("20", "").replaceAll("%", " ");
                            new_book_name = new_book_name.substring(3, new_book_name.length()-4);

                            if(book_name.equalsIgnoreCase(new_book_name)){
                                array = book_name_list.get(j).split(" ");
                                int counter = array.length;
                                if(country_name.equalsIgnoreCase("India")){
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+AppPreference.getStandardcode(context)
                                                +"/"+sub_path+"/1B"+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }else {
                                    for (int k = 0; k < counter; k++) {
                                        xml_list.add("https://content.example/files/"+AppPreference.getBasefolder(context)+"/"+AppPreference.getStandardcode(context)
                                                +"/"+sub_path+"/2B"+"_"+country_name+"_"+board_name+"/"+array[k]);
                                        name_array_list.add(array[k]);
                                    }
                                }

                            }
                        }

                    }
                    xml_path = xml_list.toArray(new String[xml_list.size()]);
                    name_path = name_array_list.toArray(new String[name_array_list.size()]);
                }
            }
        });

    }

    /**
     * Returns the part after the last '/' or '\', whichever comes later, with every "%20" turned
     * into a space: "a/b/My%20Book.xml" gives "My Book.xml". With no separator both indexes are
     * -1, and the whole string is returned.
     */
    private String getfilename_main(String fullPath) {
        int fSlash = fullPath.lastIndexOf("/");
        int bSlash = fullPath.lastIndexOf("\\");
        String found_name;
        int slashIndex;

        if(fSlash > bSlash){
            slashIndex = fSlash;
        }
        else{
            slashIndex = bSlash;
        }
        found_name = fullPath.substring(slashIndex+1);

        int offset = found_name.indexOf("%20");
        while(offset>=0){
            // String.replace changes every occurrence at once, so this loop finishes after one
            // pass.
            found_name = found_name.replace("%20"," ");
            offset = found_name.indexOf("%20");
        }

        return found_name;
    }

    /**
     * Fetches the chapter XML for a chosen book by POSTing to the given URL with no form fields,
     * then builds the list from the reply on the main thread.
     */
    private void loadChaptersSmartSchool( String service_pathurl) {

        ((StudySubjectContainerActivity) context).hideKeyboard();
        if (pd != null) {
            pd.setCancelable(false);
            pd.show();
        }

        StringRequest str = new StringRequest(Request.Method.POST, service_pathurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("REPONCE", response);
                if (response != null) {
                    ((StudySubjectContainerActivity) context).hideKeyboard();
                    // Dismissed only when showing. The indicator is shared with other requests
                    // that may already have closed it.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    try {
                        if (response != null) {
                            // Removes that three-character sequence from the reply wherever it
                            // occurs before the text reaches the parser.
                            response = response.replaceAll("\u00ef\u00bb\u00bf", "");
                            // Parse errors are caught inside getxmlMethod and shown as a snackbar,
                            // so this catch only sees failures outside parsing.
                            getxmlMethod(response);
                        } else {
                            final CustomDialog dialog = new CustomDialog(getActivity());
                            dialog.show();
                            dialog.getTv_msg().setText("There is some problem at our server");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError v) {
                // Any Volley error, including a timeout or an HTTP error status, ends here with a
                // generic snackbar and an empty list.
                if (pd != null) {
                    pd.dismiss();
                }
                ((StudySubjectContainerActivity) context).showSnakebar("Server Error");
            }
        }) {

        };

        str.setShouldCache(false);

        // The request is queued with getActivity() rather than the stored context, so the fragment
        // must still be attached when this runs.
        MySingleton.getInstance(getActivity()).addToRequestQueue(str);

    }

    /**
     * Opens and parses one local XML file off the main thread. onPreExecute shows the progress
     * indicator, doInBackground fills the row lists through getxmlMethod1, and onPostExecute
     * builds the adapter on the main thread. The parameters and the result value are not used.
     */
    public class Xmlmethod extends AsyncTask<String,String,String>{

        /**
         * The folder or file reached in initialize. Its URI is opened through the content resolver
         * in getxmlMethod1.
         */
        DocumentFile pickedDir;
        public Xmlmethod(DocumentFile pickedDir){
            this.pickedDir = pickedDir;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd != null) {
                pd.setCancelable(false);
                pd.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only fills the row lists. View work stays in onPostExecute because views may only be
            // touched on the main thread.
            getxmlMethod1(pickedDir);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null) {
                pd.dismiss();
            }
            // getxmlMethod1 assigns menuItems before anything that can throw, so the count here is
            // 0 rather than a crash when the file cannot be read.
            linearLayoutManager = new LinearLayoutManager(context);
            chapterList.setLayoutManager(linearLayoutManager);
            int count = menuItems.size();
            // The number of top-level rows is saved as a string preference for other screens.
            AppPreference.setTotal_module_count(context, String.valueOf(count));
            // menuItemsChildToSend is passed with whatever value the field holds.
            chapterListAdapter = new ChapterListAdapter(context, menuItems, colours, menuItemsChild, menuItemsChildToSend);
            chapterList.setAdapter(chapterListAdapter);
        }
    }

    /**
     * Parses chapter XML text into the two row lists and rebuilds the list adapter. It runs on the
     * main thread from the Volley reply.
     */
    private void getxmlMethod(String xml) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            // A new list is created on every call, so rows from an earlier parse never leak in.
            menuItemsChild = new ArrayList<>();
            menuItemsChild.clear();

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity expansion and both kinds of external entities are turned off, so the document
            // is parsed without pulling in outside content.
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            InputSource is = new InputSource();

            is.setCharacterStream(new StringReader(xml.trim().replaceAll("\n", "").replaceAll("\t", ""))); // strip newlines and tabs before parsing


            Document doc = db.parse(is);

            Element element = doc.getDocumentElement();
            // getElementsByTagName returns every "node" element at any depth in document order, so
            // nested nodes are also visited by this loop.
            NodeList nodes = doc.getElementsByTagName("node");
            for (int num = 0; num < nodes.getLength(); num++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element element_ = (Element) nodes.item(num);
                element.getChildNodes();
                // child holds all descendant "node" elements, not just direct children. A
                // grandchild is therefore listed under the top node too.
                NodeList child = ((Element) nodes.item(num)).getElementsByTagName("node");
                // A node with any child node becomes a parent row named "parent"+num, and its
                // descendants become child rows pointing to that name. Stripped newlines and tabs
                // keep layout whitespace from counting, but spaces between tags still count as
                // text children. The parent row carries no icon.
                if (nodes.item(num).hasChildNodes()) {
                    map.put(KEY_LABEL, element_.getAttribute(KEY_LABEL));
                    map.put(KEY_PATH_CHAPTER, element_.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, element_.getAttribute(KEY_DESCRIPTION));
                    map.put("child_name", "parent" + num);
                    menuItems.add(map);
                    for (int j = 0; j < child.getLength(); j++) {
                        HashMap<String, String> child_map = new HashMap<>();
                        Element childElement = (Element) child.item(j);

                        child_map.put(KEY_LABEL, childElement.getAttribute(KEY_LABEL));
                        child_map.put(KEY_ICON, childElement.getAttribute(KEY_ICON));
                        child_map.put(KEY_PATH_CHAPTER, childElement.getAttribute(KEY_PATH_CHAPTER));
                        child_map.put(KEY_DESCRIPTION, childElement.getAttribute(KEY_DESCRIPTION));
                        child_map.put("parent_name", "parent" + num);
                        menuItemsChild.add(child_map);
                    }
                } else {
                    // A leaf is a top-level row only when its parent element has no attributes.
                    // For <root><node label="A"><node label="A1"/></node><node label="B"/></root>,
                    // the list is [A, A1, B]: A becomes "parent0" with child A1, A1 is skipped
                    // because A has attributes, and B becomes a top row.
                    if (nodes.item(num).getParentNode().getAttributes().getLength() == 0) {
                        map.put(KEY_LABEL, element_.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element_.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element_.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element_.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }

            }
            // Runs on the main thread, so the layout manager and a new adapter can be set here.
            linearLayoutManager = new LinearLayoutManager(context);
            chapterList.setLayoutManager(linearLayoutManager);
            int count = menuItems.size();
            AppPreference.setTotal_module_count(context, String.valueOf(count));
            chapterListAdapter = new ChapterListAdapter(context, menuItems, colours, menuItemsChild, menuItemsChildToSend);
            chapterList.setAdapter(chapterListAdapter);
            Log.i("total_module_count", String.valueOf(count));

        } catch (Exception e) {
            // Any parse or view error leaves the list as it was and shows a server-problem
            // snackbar.
            e.printStackTrace();
            ((BaseActivity) context).showSnakebar("There is some problem at our server");
        }

    }

    /**
     * Same row-building rules as getxmlMethod, but the XML comes from the DocumentFile's URI. It
     * runs on the Xmlmethod background thread, so it touches no views, and failures are only
     * printed.
     */
    private void getxmlMethod1(DocumentFile xml) {
        try {
            menuItems = new ArrayList<HashMap<String, String>>();
            menuItemsChild = new ArrayList<>();
            menuItemsChild.clear();

            // The URI string is trimmed and stripped of newlines and tabs before being parsed back
            // into a Uri.
            String xml_file = xml.getUri().toString().trim().replaceAll("\n", "").replaceAll("\t", "");
            // Opens the document read-only through the content resolver. Tree and file
            // DocumentFiles are both opened the same way here.
            ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(Uri.parse(xml_file), "r");
            FileDescriptor fd = pfd.getFileDescriptor();

            InputStream is = new FileInputStream(fd);

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // The same entity restrictions as getxmlMethod apply to local files.
            factory.setExpandEntityReferences(false);
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // parser does not support these features
            }
            DocumentBuilder db = factory.newDocumentBuilder();
            Document doc = db.parse(new InputSource(is));
            Element element = doc.getDocumentElement();
            // Local files follow the same node layout as the server XML: a parent row for each
            // node with children, and a top row for each leaf whose parent has no attributes.
            NodeList nodes = doc.getElementsByTagName("node");
            for (int num = 0; num < nodes.getLength(); num++) {
                HashMap<String, String> map = new HashMap<String, String>();
                Element element_ = (Element) nodes.item(num);
                element.getChildNodes();
                NodeList child = ((Element) nodes.item(num)).getElementsByTagName("node");
                if (nodes.item(num).hasChildNodes()) {
                    map.put(KEY_LABEL, element_.getAttribute(KEY_LABEL));
                    map.put(KEY_PATH_CHAPTER, element_.getAttribute(KEY_PATH_CHAPTER));
                    map.put(KEY_DESCRIPTION, element_.getAttribute(KEY_DESCRIPTION));
                    map.put("child_name", "parent" + num);
                    menuItems.add(map);
                    for (int j = 0; j < child.getLength(); j++) {
                        HashMap<String, String> child_map = new HashMap<>();
                        Element childElement = (Element) child.item(j);

                        child_map.put(KEY_LABEL, childElement.getAttribute(KEY_LABEL));
                        child_map.put(KEY_ICON, childElement.getAttribute(KEY_ICON));
                        child_map.put(KEY_PATH_CHAPTER, childElement.getAttribute(KEY_PATH_CHAPTER));
                        child_map.put(KEY_DESCRIPTION, childElement.getAttribute(KEY_DESCRIPTION));
                        child_map.put("parent_name", "parent" + num);
                        menuItemsChild.add(child_map);
                    }
                } else {
                    if (nodes.item(num).getParentNode().getAttributes().getLength() == 0) {
                        map.put(KEY_LABEL, element_.getAttribute(KEY_LABEL));
                        map.put(KEY_ICON, element_.getAttribute(KEY_ICON));
                        map.put(KEY_PATH_CHAPTER, element_.getAttribute(KEY_PATH_CHAPTER));
                        map.put(KEY_DESCRIPTION, element_.getAttribute(KEY_DESCRIPTION));
                        menuItems.add(map);
                    }

                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first resume after creation only clears the flag, because onCreateView has just run
     * initialize. Every later resume runs initialize again, which sets listeners anew and repeats
     * the data loading, including the offline scan or the board dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
         if(!isFirstTime){
             // This line leaves isFirstTime false, as it already is on this branch.
             isFirstTime = false;
             initialize();
         }else {
             isFirstTime = false;
         }

    }
}
