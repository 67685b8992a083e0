package com.lanlaza.android.learn.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.os.EnvironmentCompat;
import androidx.documentfile.provider.DocumentFile;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StudySubjectContainerActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.database.DatabaseHandler;
import com.lanlaza.android.learn.fragment.SmartSchoolHomeFragment;
import com.lanlaza.android.learn.model.ChooseBookList;
import com.lanlaza.android.learn.model.OfflineContentPathClass;
import com.lanlaza.android.learn.model.SaveBook;
import com.lanlaza.android.learn.model.SelectSubjectPositon;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moengage.core.Properties;
import com.moengage.core.analytics.MoEAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSubjectAdapter extends BaseAdapter {

	/**
	 * Host activity. It is cast to BaseActivity and SmartSchoolMenuActivity on the tap and reply
	 * paths, so any other Context type throws ClassCastException there.
	 */
	Context context;
	Integer[] image;
	private Spinner board_spinner,book_spinner;
	private ArrayAdapter<String> boardArrayAdapter,bookArrayAdapter;
	/**
	 * Name of the top-level folder being scanned in onPostExecute; "social" in any case turns on
	 * an extra walk one level deeper.
	 */
	String name;
	/**
	 * name1 is the subfolder name under a "social" folder, used as the Subject_name for the files
	 * inside it.
	 */
	String name1,name2;
	/**
	 * Name of the current second-level entry in the offline scan, stored as Subject_xml.
	 */
	String subjectCode;
	/**
	 * Name of a file inside a "social" subfolder, stored as Subject_xml together with name1.
	 */
	String subjectCode1;
	String subjectCode2;
	/**
	 * Subject code of the latest entry whose folder name matched the tapped subject in
	 * onPostExecute.
	 */
	String selectedSubjectCode;
	/**
	 * Absolute path of the current second-level entry; it is listed again to reach the files
	 * inside "social" subfolders.
	 */
	String filePath1;
	/**
	 * Set by the matching pass in onPostExecute when a matched code starts with "1B", and reset to
	 * false before each pass. Together with arrayOfStrings it decides whether "Content Not Found"
	 * is shown.
	 */
	Boolean folder_found = false;
	/**
	 * Folder segment per row, read at the same index as subjectname, so it must be at least as
	 * long. It is sent inside inner_path, stored through setSubjectname and logged to analytics.
	 */
	ArrayList<String> subject_path;
	/**
	 * One progress dialog shared by both listing requests and the offline task. Each of them shows
	 * it before its work and dismisses it in its reply, error or post-execute step.
	 */
	com.lanlaza.android.learn.staticfunction.Progress pd;
	/**
	 * Each adapter keeps its own inflater for its own context.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Offline scan result: one inner list per top-level folder, each holding folder-name and
	 * file-name pairs. It is cleared and rebuilt on every onPostExecute.
	 */
	List<List<SelectSubjectPositon>> selectSubjectPositon = new ArrayList<>();
	/**
	 * Codes of every entry matched in the latest offline pass, whether they end in "ml" or not;
	 * sent as the "subjectList" extra.
	 */
	ArrayList<String> subjectList = new ArrayList<>();
	/**
	 * Display names. Their count is the row count, and each name picks the row icon and the
	 * "coursename" extra.
	 */
	ArrayList<String> subjectname;
	String subject_code;
	String board_name;
	String socialFilepath;
	String inner_path;
	int[] colours;
	int[] icons;
	/**
	 * The four choose_ fields and name_path hold the saved book choice found for the current user,
	 * board, standard and subject. Only choose_board_name and choose_book_name are reset to null
	 * before a lookup. A launch with a saved book requires choose_book_name and name_path to be
	 * non-null.
	 */
	String choose_board_name;
	String choose_book_name;
	String choose_book_xml;
	String name_path;
	/**
	 * Storage roots collected by getExternalStorageDirectories, which adds to and filters this
	 * field itself. Entries are not cleared between calls.
	 */
	List<String> results = new ArrayList();
	List<String> audio_track_list = new ArrayList<>();
	List<ChooseBookList> bookLists = new ArrayList<>();
	private ArrayList<String> board_name_list = new ArrayList<>();
	private ArrayList<String> book_name_list = new ArrayList<>();
	List<SaveBook> saveBookList = new ArrayList<>();
	/**
	 * Matched offline codes ending in "ml", taken from the last top-level folder that had any. It
	 * is null when nothing matched before the last reset. Sent as "namearray".
	 */
	String[] arrayOfStrings = null;
	/**
	 * Space-separated file names from the latest "found" reply, in server order.
	 */
	String[] array;
	String[] array1;
	/**
	 * inner_path plus the fixed board folder, read by the second request's getParams.
	 */
	String new_path;
	/**
	 * Full download address per listed file, with the same index as the name it was built from.
	 */
	String[] service_path;
	/**
	 * Board names from the first listing reply. The list is cleared at the start of each JSON
	 * reply and forwarded as the "name_list" extra, also by load_all_xml and load_all_xml1.
	 */
	ArrayList<String> name_list = new ArrayList<>();

	/**
	 * Stores the given lists and arrays without copying them. subject_path must line up index by
	 * index with subjectname, because the tap handler reads both at one position. The progress
	 * dialog and the inflater are both created from this context.
	 */
	public SelectSubjectAdapter(Context context, Integer[] image, ArrayList<String> subjectname, int[] colours,
								ArrayList<String> subject_path, int[] icons) {
		this.context = context;
		this.image = image;
		this.subjectname = subjectname;
		this.colours = colours;
		this.subject_path = subject_path;
		pd = new com.lanlaza.android.learn.staticfunction.Progress(context);
		this.icons = icons;

		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return subjectname.size();
	}

	@Override
	public Object getItem(int position) {
		return subjectname.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through ViewHolder. A subject name matching none of the cases below shows
	 * the layout's default image.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in the tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectsubject_row_item, parent, false);
			holder = new ViewHolder();
			holder.txtsubjectname = (TextView) convertView.findViewById(R.id.txtsubjectname);
			holder.imgsubject = (ImageView) convertView.findViewById(R.id.imgsubject);
			holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.txtsubjectname.setText(subjectname.get(position));

		// Names match without regard to case, so "maths" and "MATHS" both get the maths icon;
		// several names share one drawable.
		if (subjectname.get(position).equalsIgnoreCase("Maths")) {
			Picasso.with(context).load(R.drawable.maths_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Science")) {
			Picasso.with(context).load(R.drawable.science_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("EVS")) {
			Picasso.with(context).load(R.drawable.evs_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Computers")) {
			Picasso.with(context).load(R.drawable.computer_new_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("English")) {
			Picasso.with(context).load(R.drawable.english_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Hindi")) {
			Picasso.with(context).load(R.drawable.hindi_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("General Knowledge")) {
			Picasso.with(context).load(R.drawable.gk_new_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Scholar Zone")) {
			Picasso.with(context).load(R.drawable.scholar_zone_new_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("History")) {
			Picasso.with(context).load(R.drawable.history_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Civics")) {
			if (AppPreference.getStandardname(context).equalsIgnoreCase("9th")
					|| AppPreference.getStandardname(context).equalsIgnoreCase("10th")) {
				Picasso.with(context).load(R.drawable.civics_new_icon).into(holder.imgsubject);

			} else {
				Picasso.with(context).load(R.drawable.civics_new_icon).into(holder.imgsubject);
			}
		} else if (subjectname.get(position).equalsIgnoreCase("Geography")) {
			Picasso.with(context).load(R.drawable.geography_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Economics")) {
			if (AppPreference.getStandardname(context).equalsIgnoreCase("11th")) {
				Picasso.with(context).load(R.drawable.economics_zee).into(holder.imgsubject);

			} else
				Picasso.with(context).load(R.drawable.economics_zee).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Physics")) {
			Picasso.with(context).load(R.drawable.physics_zee_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Chemistry")) {
			Picasso.with(context).load(R.drawable.chemistry_zee_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Biology")) {
			Picasso.with(context).load(R.drawable.bio_zee_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Accountancy")) {
			Picasso.with(context).load(R.drawable.accountancy_zee_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Business Studies")) {
			Picasso.with(context).load(R.drawable.business_studies_zee_icon).into(holder.imgsubject);
		} else if (subjectname.get(position).equalsIgnoreCase("Rhymes")) {
			Picasso.with(context).load(R.drawable.rhymes_icon_new).into(holder.imgsubject);
		}else if (subjectname.get(position).equalsIgnoreCase("Art")) {
			Picasso.with(context).load(R.drawable.art_icon_new).into(holder.imgsubject);
		}else if (subjectname.get(position).equalsIgnoreCase("Special Learning Zone")) {
			Picasso.with(context).load(R.drawable.special_learning_zone_new).into(holder.imgsubject);
		}else if (subjectname.get(position).equalsIgnoreCase("Political Science")) {
			Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);
		}else if (subjectname.get(position).equalsIgnoreCase("Social and Political Life")) {
			Picasso.with(context).load(R.drawable.political_science_zee).into(holder.imgsubject);
		}else if (subjectname.get(position).equalsIgnoreCase("Exam ke baad bhi")) {
			Picasso.with(context).load(R.drawable.exam_ke_baad_icon).into(holder.imgsubject);
		} else {
			// Cancels any Picasso load still pending for this recycled ImageView. Without it, an
			// icon requested for an earlier subject could replace the placeholder after the
			// placeholder is set.
			Picasso.with(context).cancelRequest(holder.imgsubject);
			holder.imgsubject.setImageResource(android.R.drawable.ic_menu_gallery);
		}

		// A new listener is set on each bind and captures this row's position, so a recycled view
		// always acts for the row it currently shows. Only the icon reacts to taps, not the whole
		// row.
		holder.imgsubject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				// Logs the folder segment, not the display name, as "subject_title" to both
				// analytics SDKs before any loading starts.
				Properties p = new Properties();
				p.addAttribute("subject_title", subject_path.get(position));
				MoEAnalyticsHelper.INSTANCE.trackEvent(context, "subject_title", p);

				FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
				Bundle bundle = new Bundle();
				bundle.putString("subject_title", subject_path.get(position));
				mFirebaseAnalytics.logEvent("subject_title", bundle);

				// Both values are saved before branching, because the offline task and the
				// saved-book lookups read the subject back through AppPreference.getSubject.
				AppPreference.setSubjectname(context, subject_path.get(position));
				AppPreference.setSubject(context, subjectname.get(position));
				// In offline mode with the unsure flag "1", the BaseActivity date check runs
				// instead and nothing is loaded for this tap.
				if (AppPreference.getIsUnsure(context).equalsIgnoreCase("1")
						&& AppPreference.getOffline(context)) {
					((BaseActivity) context).checkCurrentDate();
					return;
				}
				// Offline mode reads the subject from local storage on a background task; online
				// mode needs a network and asks the server.
				if (AppPreference.getOffline(context)) {
					new offlineContentread(position).execute();

				} else {
					// This cast requires a SmartSchoolMenuActivity host; isNetworkAvailable itself
					// is static.
					SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
					boolean isConnected = SmartSchoolMenuActivity.isNetworkAvailable(SelectSubjectAdapter.this.context);
					if (isConnected) {
						// A null folder segment leaves the tap with no effect and no message.
						if (subject_path.get(position) != null) {
							lisXmlSmartSchool(position,subject_path.get(position));
						}
					} else {
						// Without a network a one-button dialog says so, and nothing is retried.
						CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
						dialog.show();
						dialog.getTv_msg().setText(SelectSubjectAdapter.this.context.getResources().getString(R.string.no_internet_error));
						dialog.getLl_cancel().setVisibility(View.GONE);
						dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				}

			}
		});
		return convertView;
	}

	/**
	 * Returns true for a lifetime plan (life_time 1). Otherwise the stored valid-till number must
	 * exceed the offset-adjusted clock from getServerTimeFromDb. For example, valid till 2000 with
	 * a clock of 1970 passes, while equal values fail. Both values must be numeric text, or
	 * Long.parseLong throws NumberFormatException. With no stored offset the clock reads -1, so
	 * any positive valid-till passes.
	 */
	private boolean CheckSubscription(){
		boolean check = false;
		int life_time = AppPreference.getLife_time(context);
		String valid_till_number = AppPreference.getValidtillnumber(context);
		if(life_time ==1){
			check = true;
		}else {
			long valid_till_date = Long.parseLong(valid_till_number);
			long current_date = Long.parseLong(getServerTimeFromDb());

			if(valid_till_date>current_date){
				check = true;
			}else {
				check = false;
			}
		}
		return check;
	}

	/**
	 * Collects the roots of removable storage volumes and returns them as an array. First it
	 * derives a volume root from each app-specific external files directory. If that finds
	 * nothing, it reads mounted vold block devices from the shell. Then it keeps only names that
	 * look like volume roots for the running API level. All of this work is done on the results
	 * field, which doInBackground also passes as the argument.
	 */
	public String[] getExternalStorageDirectories(List<String> result) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			// getExternalFilesDirs returns one entry per volume, with null for a volume that is
			// unavailable, hence the null skip.
			File[] externalCacheDirs = context.getExternalFilesDirs(null);

			String path = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase();

			for (File fileCache : externalCacheDirs) {
				if (fileCache == null) {
					continue;
				}
				String applicationCacheDirectory = fileCache.getPath();
				// Cuts the app path at "/Android" to get the volume root, e.g.
				// "/storage/ABCD-1234/Android/data/app/files" gives "/storage/ABCD-1234".
				String rawExternalStorage = applicationCacheDirectory.split("/Android")[0];

				// Roots under the primary external storage path are skipped, so the built-in
				// shared storage is not reported.
				if (rawExternalStorage.toLowerCase().startsWith(path)) {
					continue;
				}

				boolean addPath = false;
				// From Lollipop the removable flag decides; on KitKat a mounted state is accepted
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					addPath = Environment.isExternalStorageRemovable(fileCache);
				} else {
					String state = EnvironmentCompat.getStorageState(fileCache);
					addPath = Environment.MEDIA_MOUNTED.equals(state);
				}
				if (addPath) {
					results.add(rawExternalStorage);
				}
			}
		}
		// Fallback when no volume was found: run "mount" through sh, keep lines naming
		// /dev/block/vold, and read the whole output after the process exits. Any failure is
		// printed and leaves the output empty.
		if (results.isEmpty()) {
			String output = "";
			try {
				final Process process = new ProcessBuilder().command("sh", "-c", "mount | grep /dev/block/vold")
						.redirectErrorStream(true).start();
				process.waitFor();
				final InputStream is = process.getInputStream();
				final byte[] buffer = new byte[1024];
				int read;
				while ((read = is.read(buffer)) != -1) {
					output = output + new String(buffer, 0, read);
				}
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!output.trim().isEmpty()) {
				String[] lines = output.split("\n");
				for (String line : lines) {
					// Takes the third space-separated field of each mount line as the mount point.
					// A line with fewer than three fields throws here, outside the try.
					results.add(line.split(" ")[2]);
				}
			}
		}

		// From Marshmallow a root must end in a volume id of two groups of four hex digits, so
		// "/storage/1a2b-3c4d" stays and "/storage/emulated" goes. Earlier releases keep roots
		// that contain "ext" or "sdcard". The i-- after remove stops the loop from skipping the
		// entry that moves into the freed index.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < results.size(); i++) {
				if (!results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
					results.remove(i--);
				}
			}
		} else {
			for (int i = 0; i < results.size(); i++) {
				if (!results.get(i).toLowerCase().contains("ext") && !results.get(i).toLowerCase().contains("sdcard")) {
					results.remove(i--);
				}
			}
		}

		// Copies the filtered list into a new array in the same order.
		String[] storageDirectories = new String[results.size()];
		for (int i = 0; i < results.size(); ++i) {
			storageDirectories[i] = results.get(i);
		}

		return storageDirectories;
	}

	/**
	 * Device clock in whole seconds plus the stored offset, returned as text, e.g. 1000 s with an
	 * offset of -30 gives "970". With no stored offset, and on any exception, it returns "-1".
	 */
	public String getServerTimeFromDb() {

		String unix = "";
		Long offset = AppPreference.getOffset(context);
		try {
			// Long.MIN_VALUE marks a missing offset. offset is a boxed Long, so a null value would
			// throw while unboxing here and also end as -1 through the catch.
			if (offset != Long.MIN_VALUE) {
				Date date = new Date();
				// Milliseconds are cut to whole seconds before the offset is added, e.g. 1000999
				// ms gives 1000.
				Long time = date.getTime() / 1000;
				Long currentTimeStamp = time;
				Long finalTimestamp = currentTimeStamp + offset;
				unix = finalTimestamp.toString();
			} else {
				return "-1";

			}

		} catch (Exception e) {
			return "-1";
		}

		return unix;
	}

	/**
	 * The one-button "Server error" dialog of the listing replies.
	 */
	private void showServerError() {
		final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
		dialog.show();
		dialog.getTv_msg().setText("Server error - Please try after sometime.");
		dialog.getLl_cancel().setVisibility(View.GONE);
		dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends the first listing request for a subject. It stores inner_path as base folder, standard
	 * code and subject_path, e.g. "B/7/maths", shows the progress dialog and posts to the listing
	 * service; method 1 is Volley's POST. The reply leads to a file list, an error dialog, or a
	 * JSON list of boards. The second overload relies on the inner_path stored here.
	 */
	private void lisXmlSmartSchool(final int position,final String subject_path) {
		inner_path = AppPreference.getBasefolder(context) + "/" + AppPreference.getStandardcode(context) + "/" + subject_path;
		if (pd != null) {
			pd.setCancelable(false);
			pd.show();
		}

		StringRequest postRequest = new StringRequest(1, "https://content.example/files/user_app/18_11_2016/list_xml_2.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("REPONCE_LISTXML", response);
						String returnstring = null;
						if (response != null) {
							// Hiding the keyboard and dismissing the dialog happen only for a
							// non-null reply.
							SmartSchoolMenuActivity smartSchoolMenuActivity = (SmartSchoolMenuActivity) context;
							smartSchoolMenuActivity.hideKeyboard();
							if (pd != null) {
								pd.dismiss();
							}
							String dta = response;
							String country_name = "";
							try {
								SmartSchoolMenuActivity activity = (SmartSchoolMenuActivity) context;
								// Everything from here is inside one catch-all. Any runtime
								// exception in parsing or launching prints its stack trace and
								// ends handling, with the progress dialog already dismissed.
								returnstring = activity.correct_returnstring(dta);
								// The reply is a status word at the front, compared without regard
								// to case.
								if (returnstring.regionMatches(true, 0, "found", 0, 5)) {
									// Drops the five-letter prefix, leaving the space-separated
									// file names, e.g. "FOUNDa.xml b.xml" becomes "a.xml b.xml".
									// "not_found" does not start with "found", so the order of the
									// two prefix tests does not matter.
									returnstring = returnstring.substring(5, returnstring.length());
									// An empty remainder shows the not-available dialog, and
									// load_all_xml still runs. "".split(" ") yields one empty
									// name, whose substring(2) throws, and the outer catch ends
									// handling.
									if (returnstring.equalsIgnoreCase("")) {
										final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
										dialog.show();
										dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
										dialog.getLl_cancel().setVisibility(View.GONE);
										dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
									}
									load_all_xml(returnstring,subject_path,position);
								} else if (returnstring.regionMatches(true, 0, "not_found", 0, 9)) {
									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} else if (returnstring.equalsIgnoreCase("subscription_expired")) {

									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} else if (returnstring.equalsIgnoreCase("invalid_username")) {
									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("User already Logged in from another device.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Pressing OK logs the user out before the dialog
											// closes.
											BaseActivity baseActivity = (BaseActivity) SelectSubjectAdapter.this.context;
											baseActivity.LogOutApp();
											dialog.dismiss();
										}
									});
								} else if (returnstring.equalsIgnoreCase("[]")) {
									// An empty JSON array gets the server-error dialog instead of
									// the board lookup.
									showServerError();
								} else {
									// name_list and the two chosen names are reset so that nothing
									// from an earlier tap carries into this reply.
									country_name = AppPreference.getCountryname(context);
									name_list.clear();
									choose_book_name = null;
									choose_board_name = null;

									JSONArray json = null;
									try {
										// If parsing fails, the server-error dialog is shown and
										// handling ends.
										json = new JSONArray(returnstring);
									} catch (JSONException e) {
										e.printStackTrace();
										showServerError();
										return;
									}
									// Per item, only JSONException is caught. A name shorter than
									// three characters, or a non-India name with no second
									// underscore, throws StringIndexOutOfBoundsException. That
									// exception skips to the outer catch and ends handling.
									for (int i = 0; i < json.length(); i++) {
										try {

											JSONObject jsonobject = json.getJSONObject(i);

											// India keeps names with the prefix "1B" and drops the
											// first three characters, e.g. "1B_CBSE" gives "CBSE".
											// For one particular user name only CBSE is kept.
											if (country_name.equalsIgnoreCase("India")) {
												if (jsonobject.getString("name").substring(0, 2).equalsIgnoreCase("1B")) {
													if (AppPreference.getUserName(context).equalsIgnoreCase("+919999999999")) {
														String board_name = jsonobject.getString("name").substring(3);
														if (board_name.equalsIgnoreCase("CBSE")) {
															name_list.add(board_name);
														}
													} else {
														String board_name = jsonobject.getString("name").substring(3);
														name_list.add(board_name);
													}
												}
											} else {
												// Other countries keep "2B" names of the form
												// prefix, country, underscore, board. For example
												// "2B_X_State" gives "X_State"; when the stored
												// country name is "X", "State" is added.
												if (jsonobject.getString("name").substring(0, 2).equalsIgnoreCase("2B")) {
													String board_name = jsonobject.getString("name").substring(3);
													String temp1 = board_name.substring(0, board_name.indexOf("_"));
													if (temp1.equalsIgnoreCase(country_name)) {
														name_list.add(board_name.substring(board_name.indexOf("_") + 1));
													}
												}
											}


										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
									// A non-empty board list leads to the saved-book lookup. An
									// empty one sends the second listing request under a fixed
									// board folder.
									if (name_list.size() > 0) {
										// Both country branches run the same saved-book lookup and
										// the same launches.
										if (country_name.equalsIgnoreCase("India")) {
											DatabaseHandler handler = new DatabaseHandler(SelectSubjectAdapter.this.context);
											saveBookList = handler.getBook_details();
											String user_name = AppPreference.getUserName(SelectSubjectAdapter.this.context);
											String board_name = AppPreference.getBoardname(SelectSubjectAdapter.this.context);
											String standard_name = AppPreference.getStandardname(SelectSubjectAdapter.this.context);
											String subject_name = AppPreference.getSubject(SelectSubjectAdapter.this.context);


											// Rows must match user, board, standard and subject
											// without regard to case, and have mode "online". The
											// loop does not stop at a hit, so the last matching
											// row wins.
											if (saveBookList.size() > 0) {
												for (int i = 0; i < saveBookList.size(); i++) {
													if (saveBookList.get(i).getUser_name().equalsIgnoreCase(user_name)) {
														if (saveBookList.get(i).getBoard_name().equalsIgnoreCase(board_name)) {
															if (saveBookList.get(i).getStandard_name().equalsIgnoreCase(standard_name)) {
																if (saveBookList.get(i).getSubject_name().equalsIgnoreCase(subject_name)) {
																	if (saveBookList.get(i).getMode().equalsIgnoreCase("online")) {
																		choose_board_name = saveBookList.get(i).getChoose_board_name();
																		choose_book_name = saveBookList.get(i).getChoose_book_name();
																		choose_book_xml = saveBookList.get(i).getBook_xml();
																		name_path = saveBookList.get(i).getName_path();
																	}
																}
															}
														}
													}
												}

												// A saved book needs both its name and name_path.
												// Its comma lists are split after removing single
												// quotes, e.g. "'a.xml','b.xml'" becomes ["a.xml",
												// "b.xml"], and they are sent as service_path and
												// namearray.
												if (choose_book_name != null && name_path != null) {
													AppPreference.setBook_board_name(context, choose_board_name);
													AppPreference.setBook_name(context, choose_book_name);

													String[] possible_book_path = choose_book_xml.replaceAll("'", "").split(",");
													String[] possible_book_name = name_path.replaceAll("'", "").split(",");

													Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
													intent.putExtra("coursename", subjectname.get(position));
													intent.putExtra("service_path", possible_book_path);
													intent.putExtra("namearray", possible_book_name);
													intent.putExtra("inner_path", inner_path);
													intent.putExtra("frag_type", "Book");
													intent.putExtra("sub_path", subject_path);
													SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
													context.startActivityWithAnimation(intent);
												} else {
													AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
													AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
													Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
													intent.putExtra("coursename", subjectname.get(position));
													intent.putExtra("inner_path", inner_path);
													intent.putStringArrayListExtra("name_list", name_list);
													intent.putExtra("frag_type", "Book");
													intent.putExtra("sub_path", subject_path);
													SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
													context.startActivityWithAnimation(intent);
												}
											} else {
												// With no saved books at all, the same Default
												// launch is used as when none matched.
												AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
												AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
												Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
												intent.putExtra("coursename", subjectname.get(position));
												intent.putExtra("inner_path", inner_path);
												intent.putStringArrayListExtra("name_list", name_list);
												intent.putExtra("frag_type", "Book");
												intent.putExtra("sub_path", subject_path);
												SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
												context.startActivityWithAnimation(intent);
											}
										} else {
											DatabaseHandler handler = new DatabaseHandler(SelectSubjectAdapter.this.context);
											saveBookList = handler.getBook_details();
											String user_name = AppPreference.getUserName(SelectSubjectAdapter.this.context);
											String board_name = AppPreference.getBoardname(SelectSubjectAdapter.this.context);
											String standard_name = AppPreference.getStandardname(SelectSubjectAdapter.this.context);
											String subject_name = AppPreference.getSubject(SelectSubjectAdapter.this.context);


											if (saveBookList.size() > 0) {
												for (int i = 0; i < saveBookList.size(); i++) {
													if (saveBookList.get(i).getUser_name().equalsIgnoreCase(user_name)) {
														if (saveBookList.get(i).getBoard_name().equalsIgnoreCase(board_name)) {
															if (saveBookList.get(i).getStandard_name().equalsIgnoreCase(standard_name)) {
																if (saveBookList.get(i).getSubject_name().equalsIgnoreCase(subject_name)) {
																	if (saveBookList.get(i).getMode().equalsIgnoreCase("online")) {
																		choose_board_name = saveBookList.get(i).getChoose_board_name();
																		choose_book_name = saveBookList.get(i).getChoose_book_name();
																		choose_book_xml = saveBookList.get(i).getBook_xml();
																		name_path = saveBookList.get(i).getName_path();
																	}
																}
															}
														}
													}
												}

												if (choose_book_name != null && name_path != null) {
													AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, choose_board_name);
													AppPreference.setBook_name(SelectSubjectAdapter.this.context, choose_book_name);

													String[] possible_book_path = choose_book_xml.replaceAll("'", "").split(",");
													String[] possible_book_name = name_path.replaceAll("'", "").split(",");
													Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
													intent.putExtra("coursename", subjectname.get(position));
													intent.putExtra("service_path", possible_book_path);
													intent.putExtra("namearray", possible_book_name);
													intent.putExtra("inner_path", inner_path);
													intent.putExtra("frag_type", "Book");
													intent.putExtra("sub_path", subject_path);
													SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
													context.startActivityWithAnimation(intent);
												} else {
													AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
													AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
													Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
													intent.putExtra("coursename", subjectname.get(position));
													intent.putExtra("inner_path", inner_path);
													intent.putStringArrayListExtra("name_list", name_list);
													intent.putExtra("frag_type", "Book");
													intent.putExtra("sub_path", subject_path);
													SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
													context.startActivityWithAnimation(intent);
												}
											} else {
												AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
												AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
												Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
												intent.putExtra("coursename", subjectname.get(position));
												intent.putExtra("inner_path", inner_path);
												intent.putStringArrayListExtra("name_list", name_list);
												intent.putExtra("frag_type", "Book");
												intent.putExtra("sub_path", subject_path);
												SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
												context.startActivityWithAnimation(intent);
											}
										}
									} else {
										// No board matched, so the listing is asked again under a
										// fixed board folder: "1B_Exam k baad bhi" for that one
										// subject and "1B_CBSE" for all others. That call shows
										// the progress dialog again.
										if (subjectname.get(position).equalsIgnoreCase("Exam ke baad bhi")){
											lisXmlSmartSchool("1B_Exam k baad bhi",subject_path,position);
										}
										else {
											lisXmlSmartSchool("1B_CBSE",subject_path,position);
										}
									}

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network or HTTP failure the dialog is dismissed and only a snackbar
						// is shown.
						if (pd != null) {
							pd.dismiss();
						}
						SmartSchoolMenuActivity smartSchoolMenuActivity = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
						smartSchoolMenuActivity.showSnakebar("Please check internet connection");
					}
				}
		) {

			// Volley calls this when it builds the POST body, so inner_path is read from the field
			// at send time. One particular user name sends a fixed system_uuid value; all others
			// send BaseActivity.NEW_DEVICE_ID.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("inner_path", inner_path);
				params.put("username", AppPreference.getUserName(context));
				params.put("password", AppPreference.getUserPass(context));
				if (AppPreference.getUserName(context).equalsIgnoreCase("+919999999999")) {
					params.put("system_uuid", "system_uuid");
				} else {
					params.put("system_uuid", BaseActivity.NEW_DEVICE_ID);
				}
				params.put("board_name", AppPreference.getBoardname(context));
				params.put("standard_name", AppPreference.getStandardname(context));
				return params;
			}
		};
		// Turns off Volley's response cache for this request, so each tap gets the server's
		// current listing.
		postRequest.setShouldCache(false);
		// Adding request to request queue
		MySingleton.getInstance(context).addToRequestQueue(postRequest);
	}

	/**
	 * Second listing request, for board folder name inside the inner_path set by the first
	 * overload, so it must only be called after that one. A "found" list goes to load_all_xml1.
	 * There is no JSON branch: any other unknown reply, including "[]", gets the server-error
	 * dialog.
	 */
	private void lisXmlSmartSchool(final String name,final String subject_path,final int position) {
		new_path = "";
		// For example, inner_path "B/7/maths" and name "1B_CBSE" give "B/7/maths/1B_CBSE".
		new_path = inner_path + "/" + name;
		if (pd != null) {
			pd.setCancelable(false);
			pd.show();
		}

		StringRequest postRequest = new StringRequest(1, "https://content.example/files/user_app/18_11_2016/list_xml_2.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.e("REPONCE_LISTXML", response);
						String returnstring = null;
						if (response != null) {
							BaseActivity baseActivity = (BaseActivity) SelectSubjectAdapter.this.context;
							baseActivity.hideKeyboard();
							if (pd != null) {
								pd.dismiss();
							}
							String dta = response;
							try {
								BaseActivity activity = (BaseActivity) SelectSubjectAdapter.this.context;
								// As in the first overload, one catch-all wraps the parsing and
								// the launch.
								returnstring = activity.correct_returnstring(dta);
								if (returnstring.regionMatches(true, 0, "found", 0, 5)) {
									returnstring = returnstring.substring(5, returnstring.length());
									AppPreference.getCountryname(context);
									if (returnstring.equalsIgnoreCase("")) {
										final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
										dialog.show();
										dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
										dialog.getLl_cancel().setVisibility(View.GONE);
										dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												dialog.dismiss();
											}
										});
									}
									// An empty remainder shows the dialog, and then load_all_xml1
									// runs. "".split(" ") yields one empty entry whose
									// substring(1, 2) throws, so only the dialog remains.
									load_all_xml1(returnstring,subject_path,position);
								} else if (returnstring.regionMatches(true, 0, "not_found", 0, 9)) {
									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("This subject is not available right now. Please contact our support manager for more information.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} else if (returnstring.equalsIgnoreCase("subscription_expired")) {

									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											dialog.dismiss();
										}
									});
								} else if (returnstring.equalsIgnoreCase("invalid_username")) {
									final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
									dialog.show();
									dialog.getTv_msg().setText("User already Logged in from another device.");
									dialog.getLl_cancel().setVisibility(View.GONE);
									dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											BaseActivity baseActivity = (BaseActivity) SelectSubjectAdapter.this.context;
											baseActivity.LogOutApp();
											dialog.dismiss();
										}
									});
								} else {
									showServerError();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (pd != null) {
							pd.dismiss();
						}
						BaseActivity baseActivity = (BaseActivity) SelectSubjectAdapter.this.context;
						baseActivity.showSnakebar("Please check internet connection");
					}
				}
		) {

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				// The folder asked for here is new_path, not inner_path.
				params.put("inner_path", new_path);
				params.put("username", AppPreference.getUserName(context));
				params.put("password", AppPreference.getUserPass(context));
				if (AppPreference.getUserName(context).equalsIgnoreCase("+919999999999")) {
					params.put("system_uuid", "system_uuid");
				} else {
					params.put("system_uuid", BaseActivity.NEW_DEVICE_ID);
				}
				params.put("board_name", AppPreference.getBoardname(context));
				params.put("standard_name", AppPreference.getStandardname(context));
				return params;
			}
		};
		postRequest.setShouldCache(false);
		// Adding request to request queue
		MySingleton.getInstance(context).addToRequestQueue(postRequest);
	}

	/**
	 * Turns a "found" file list into download addresses and opens the subject screen with
	 * frag_type "Xml". Names are split on single spaces. Each address is the content host plus
	 * base folder, standard code, subject_path and the name, e.g. ending in "B/7/maths/1_a.xml".
	 * Only the first eight names are checked in the switch, but the whole array is sent.
	 */
	private void load_all_xml(String returnstring,String subject_path,int position) {
		int xml_counter;
		String temp;
		array = returnstring.split(" ");
		int counter = array.length;
		service_path = new String[counter];
		for (xml_counter = 0; xml_counter < counter; xml_counter++) {
			temp = "https://content.example/files/"+AppPreference.getBasefolder(context) + "/"+AppPreference.getStandardcode(context)+"/"+subject_path+"/"+array[xml_counter];
			service_path[xml_counter] = temp;
		}
		// A remainder made only of spaces splits to an empty array, so counter is 0 and nothing
		// opens. Any count of one or more reaches the inner switch.
		switch (Math.min(counter, 8))
		{
			case 0:
			{

				break;
			}
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				String temp_path;
				switch (Math.min(counter, 8))
				{
					// The cases have no break, so entry at case N runs every lower case down to
					// case 1, where the screen is launched. Each step strips two characters from a
					// file name, so any listed name shorter than two characters throws
					// StringIndexOutOfBoundsException before the launch. A listing longer than
					// eight enters at case 8 and still opens the full list.
					case 8:{ temp_path = array[7]; temp = getfilename_main(service_path[7]);temp = temp.substring(2,temp.length());temp_path = service_path[7]; }
					case 7:{ temp_path = array[6]; temp = getfilename_main(service_path[6]);temp = temp.substring(2,temp.length());temp_path = service_path[6]; }
					case 6:{ temp_path = array[5]; temp = getfilename_main(service_path[5]);temp = temp.substring(2,temp.length());temp_path = service_path[5]; }
					case 5:{ temp_path = array[4]; temp = getfilename_main(service_path[4]);temp = temp.substring(2,temp.length());temp_path = service_path[4]; }
					case 4:{ temp_path = array[3]; temp = getfilename_main(service_path[3]);temp = temp.substring(2,temp.length());temp_path = service_path[3]; }
					case 3:{ temp_path = array[2]; temp = getfilename_main(service_path[2]);temp = temp.substring(2,temp.length());temp_path = service_path[2]; }
					case 2:{ temp_path = array[1]; temp = getfilename_main(service_path[1]);temp = temp.substring(2,temp.length());temp_path = service_path[1]; }
					case 1:{ temp_path = array[0]; temp = getfilename_main(service_path[0]);temp = temp.substring(2,temp.length());temp_path = service_path[0];

						AppPreference.setBook_name(context, "Default");
						AppPreference.setBook_board_name(context, AppPreference.getBoardname(context));
						Intent intent = new Intent(context, StudySubjectContainerActivity.class);
						intent.putExtra("coursename", subjectname.get(position));
						// service_path and array go out in full even when there are more than
						// eight names. name_list holds whatever an earlier board-list reply left,
						// possibly nothing.
						intent.putExtra("service_path",service_path);
						intent.putExtra("namearray", array);
						intent.putExtra("inner_path", inner_path);
						intent.putStringArrayListExtra("name_list", name_list);
						intent.putExtra("frag_type", "Xml");
						SmartSchoolMenuActivity smartSchoolMenuActivity = (SmartSchoolMenuActivity) context;
						smartSchoolMenuActivity.startActivityWithAnimation(intent);

					}

				}
				break;
			}
			default:
			{

				break;
			}
		}
	}

	/**
	 * Returns the last path segment, taken after whichever of "/" or "\" comes later, with "%20"
	 * turned into spaces. For example ".../maths/1_My%20Book.xml" gives "1_My Book.xml". A path
	 * with neither separator is returned whole; one ending in a separator gives "".
	 */
	private String getfilename_main(String s_path)
	{
		int temp1,temp2,cid;
		String filename;


		temp1 = s_path.lastIndexOf("/");
		temp2 = s_path.lastIndexOf("\\");
		if (temp1 > temp2) cid = temp1; else cid = temp2;
		filename = s_path.substring(cid + 1);
		// replace swaps every occurrence at once, so the loop body runs at most once.
		while( (cid =filename.indexOf("%20")) >= 0)
			filename = filename.replace("%20"," ");

		return filename;
	}

	/**
	 * Works like load_all_xml, for the reply to the second request. Only names whose second
	 * character is "_" are kept, so "1_a.xml" stays and "ab.xml" goes; a name shorter than two
	 * characters throws. The kept names go out as namearray, and each address includes the fixed
	 * board folder.
	 */
	private void load_all_xml1(String returnstring,String subject_path,int position) {
		int xml_counter;
		String temp;
		array = returnstring.split(" ");
		int counter;
		ArrayList<String> new_xml = new ArrayList<>();

		for (int index = 0; index < array.length; index++) {
			if (array[index].substring(1, 2).equalsIgnoreCase("_")) {
				new_xml.add(array[index]);
			}
		}
		String[] new_array = new String[new_xml.size()];
		new_xml.toArray(new_array);
		counter = new_array.length;
		service_path = new String[counter];
		for (xml_counter = 0; xml_counter < counter; xml_counter++) {
			// The board folder here must be the one the second request was sent under;
			// lisXmlSmartSchool picks it with the same subject name test.
			if (subjectname.get(position).equalsIgnoreCase("Exam ke baad bhi")) {
				temp = "https://content.example/files/" + AppPreference.getBasefolder(context) + "/" + AppPreference.getStandardcode(context) + "/" + subject_path + "/"+"1B_Exam k baad bhi/" + new_array[xml_counter];
				service_path[xml_counter] = temp;
			}
			else {
				temp = "https://content.example/files/" + AppPreference.getBasefolder(context) + "/" + AppPreference.getStandardcode(context) + "/" + subject_path + "/"+"1B_CBSE/" + new_array[xml_counter];
				service_path[xml_counter] = temp;
			}
		}
		switch (Math.min(counter, 8))
		{
			case 0:
			{

				break;
			}
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			{
				String temp_path;
				switch (Math.min(counter, 8))
				{
					// Falls through from case N down to case 1 as in load_all_xml. It reads the
					// unfiltered array, which is never shorter than new_array, so the indexes stay
					// in range.
					case 8:{ temp_path = array[7]; temp = getfilename_main(service_path[7]);temp = temp.substring(2,temp.length());temp_path = service_path[7]; }
					case 7:{ temp_path = array[6]; temp = getfilename_main(service_path[6]);temp = temp.substring(2,temp.length());temp_path = service_path[6]; }
					case 6:{ temp_path = array[5]; temp = getfilename_main(service_path[5]);temp = temp.substring(2,temp.length());temp_path = service_path[5]; }
					case 5:{ temp_path = array[4]; temp = getfilename_main(service_path[4]);temp = temp.substring(2,temp.length());temp_path = service_path[4]; }
					case 4:{ temp_path = array[3]; temp = getfilename_main(service_path[3]);temp = temp.substring(2,temp.length());temp_path = service_path[3]; }
					case 3:{ temp_path = array[2]; temp = getfilename_main(service_path[2]);temp = temp.substring(2,temp.length());temp_path = service_path[2]; }
					case 2:{ temp_path = array[1]; temp = getfilename_main(service_path[1]);temp = temp.substring(2,temp.length());temp_path = service_path[1]; }
					case 1:{ temp_path = array[0]; temp = getfilename_main(service_path[0]);temp = temp.substring(2,temp.length());temp_path = service_path[0];

						AppPreference.setBook_name(context, "Default");
						AppPreference.setBook_board_name(context, AppPreference.getBoardname(context));
						Intent intent = new Intent(context, StudySubjectContainerActivity.class);
						intent.putExtra("coursename", subjectname.get(position));
						intent.putExtra("service_path", service_path);
						intent.putExtra("namearray", new_array);
						intent.putExtra("inner_path", inner_path);
						intent.putStringArrayListExtra("name_list", name_list);
						intent.putExtra("frag_type", "Xml");
						SmartSchoolMenuActivity smartSchoolMenuActivity = (SmartSchoolMenuActivity) context;
						smartSchoolMenuActivity.startActivityWithAnimation(intent);

					}

				}
				break;
			}
			default:
			{

				break;
			}
		}
	}


	/**
	 * Offline lookup for one tapped row. The background step finds the local content folder for
	 * the current user, board and standard and lists its top-level entries. onPostExecute walks
	 * two levels of that listing, matches folder names against the tapped subject, and either
	 * opens the subject screen or shows a dialog. The progress dialog is shown in onPreExecute and
	 * dismissed in onPostExecute.
	 */
	public class offlineContentread extends AsyncTask<String, String, File[]> {

		/**
		 * path is set in doInBackground and sent as the "path" extra. standard_code is the
		 * lowercased standard code, which onPostExecute also reads.
		 */
		String standard_code,path;
		int position;
		String innerPath;

		public offlineContentread(int position) {
			this.position = position;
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
		protected File[] doInBackground(String... f_url) {
			// Fills the results field with removable storage roots.
			getExternalStorageDirectories(results);
			String user_name = AppPreference.getUserName(context);
			String board_name = AppPreference.getBoardname(context);
			String standard_name = AppPreference.getStandardname(context);

			DatabaseHandler handler1 = new DatabaseHandler(context);
			ArrayList<String> name_list = new ArrayList<>();
			List<OfflineContentPathClass> offlineContentPathClasses = handler1.getContentPath();

			String content_path = "";
			// The content root comes from the last saved row matching user, board and standard,
			// with one trailing slash dropped, e.g. "/storage/x/" gives "/storage/x". With no
			// match it stays empty, and the path below starts at "/smartschool".
			if (offlineContentPathClasses.size() > 0) {
				for (int i = 0; i < offlineContentPathClasses.size(); i++) {

					if (user_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getUser_name())) {
						if (board_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getBoard_name())) {
							if (standard_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getStandard_name())) {
								content_path = offlineContentPathClasses.get(i).getContent_path();

								String pth = content_path.substring(content_path.length() - 1, content_path.length());
								if (pth.equalsIgnoreCase("/")) {
									content_path = content_path.substring(0, content_path.length() - 1);
								}
							}
						}
					}
				}
			}

			// The folder under the content root is "/smartschool/<base>/<standard>". lkg, nursery
			// and ukg (any case) instead sit under "KG" with the lowercased code, e.g. base "B"
			// and code "UKG" give "/smartschool/B/KG/ukg".
			innerPath = "/smartschool" + "/" + AppPreference.getBasefolder(context) + "/" + AppPreference.getStandardcode(context);
			standard_code = AppPreference.getStandardcode(context);
			standard_code = standard_code.toLowerCase();
			if (standard_code.equalsIgnoreCase("lkg") || standard_code.equalsIgnoreCase("nursery") || standard_code.equalsIgnoreCase("ukg")) {
				innerPath = "/smartschool" + "/" + AppPreference.getBasefolder(context) + "/" + "KG" + "/" + standard_code;
			}
			String home_path_uri = AppPreference.getHome_path_uri(context);
			// Walks the saved document tree down through "smartschool", the base folder and the
			// standard code, matching names without regard to case. A level that is not found
			// leaves pickedDir one level higher, and that URI is stored as the content path URI.
			// This walk does not use the "KG" folder.
			DocumentFile pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(home_path_uri));

			DocumentFile[] dirFiles = pickedDir.listFiles();
			for (int i = 0; i < dirFiles.length; i++) {
				if (dirFiles[i].getName().equalsIgnoreCase("smartschool")) {
					pickedDir = DocumentFile.fromTreeUri(context, Uri.parse(dirFiles[i].getUri().toString()));
				}

			}
			DocumentFile[] dirFiles1 = pickedDir.listFiles();
			for (int i = 0; i < dirFiles1.length; i++) {
				if (dirFiles1[i].getName().equalsIgnoreCase(AppPreference.getBasefolder(context))) {
					pickedDir = DocumentFile.fromTreeUri(context, dirFiles1[i].getUri());
				}

			}
			DocumentFile[] dirFiles2 = pickedDir.listFiles();
			for (int i = 0; i < dirFiles2.length; i++) {
				if (dirFiles2[i].getName().equalsIgnoreCase(AppPreference.getStandardcode(context))) {
					pickedDir = DocumentFile.fromTreeUri(context, dirFiles2[i].getUri());
				}
			}
			Uri uri = pickedDir.getUri();
			AppPreference.setContent_path_uri(context, String.valueOf(uri));
			// path is the file-system form of the content folder, and it is also stored with a
			// trailing slash. listFiles returns null when it is not a readable directory, which
			// onPostExecute reports.
			path = content_path + innerPath;
			AppPreference.setBasePathxml(context, content_path + "/smartschool/");

			Log.e("Files", "Path: " + path);
			AppPreference.setPathBase(context, path + "/");
			File f = new File(path);
			File file[] = f.listFiles();
			return file;
		}


		@Override
		protected void onPostExecute(File[] file1) {
			super.onPostExecute(file1);
			File[] file = file1;
			if (pd != null) {
				pd.dismiss();
			}
			// A null listing means the folder was missing or unreadable, and it leads to the
			// browse-again dialog at the end.
			if (file != null) {
				Log.e("Files", "Size: " + file.length);
				// Builds one JSON array per top-level folder, holding one object per entry inside
				// it: Subject_name is the folder name and Subject_xml is the entry name.
				JSONArray staffarray = new JSONArray();
				for (int i = 0; i < file.length; i++) {
					JSONArray staff = new JSONArray();
					Log.e("Files", "FileName:" + file[i].getName());
					name = file[i].getName();
					String filePath = file[i].getAbsolutePath();
					File f = new File(filePath);
					// Every top-level entry is expected to be a directory. A plain file gives null
					// here and is skipped.
					File file2[] = f.listFiles();
					if (file2 == null) {
						continue;
					}
					JSONArray array1 = new JSONArray();
					for (int ial1 = 0; ial1 < file2.length; ial1++) {
						JSONArray array2 = new JSONArray();
						subjectCode = file2[ial1].getName();
						filePath1 = file2[ial1].getAbsolutePath();
						File file3 = new File(filePath1);
						File file4[] = file3.listFiles();
						// Inside a "social" folder the files of each subfolder are added too,
						// named by the subfolder. For example social/history/1_h.xml yields
						// {history, 1_h.xml} before {social, history}.
						if (name.equalsIgnoreCase("social")) {
							name1 = file2[ial1].getName();
							if (file3.listFiles() != null) {
								for (int ial2 = 0; ial2 < file4.length; ial2++) {
									subjectCode1 = file4[ial2].getName();
									JSONObject object2 = new JSONObject();
									try {
										object2.put("Subject_name", name1);
										object2.put("Subject_xml", subjectCode1);
										staff.put(object2);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
						Log.i("Xml", filePath1);

						JSONObject object1 = new JSONObject();
						try {
							object1.put("Subject_name", name);
							object1.put("Subject_xml", subjectCode);
							staff.put(object1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					staffarray.put(staff);
				}
				// The JSON is read straight back into SelectSubjectPositon lists, with
				// Subject_name as board_name and Subject_xml as subject_code. All shared lists are
				// cleared first, so a previous tap leaves nothing behind.
				selectSubjectPositon.clear();
				board_name_list.clear();
				book_name_list.clear();
				bookLists.clear();
				name_list.clear();
				subjectList.clear();
				ArrayList<String> str = new ArrayList<>();
				try {
					for (int x = 0; x < staffarray.length(); x++) {
						List<SelectSubjectPositon> offlineUserLists = new ArrayList<>();
						JSONArray jsonarray = staffarray.getJSONArray(x);
						for (int i = 0; i < jsonarray.length(); i++) {
							SelectSubjectPositon offlineUserList = new SelectSubjectPositon();
							JSONObject jsonobject = jsonarray.getJSONObject(i);
							subject_code = jsonobject.getString("Subject_xml");
							board_name = jsonobject.getString("Subject_name");
							offlineUserList.setSubject_code(subject_code);
							offlineUserList.setBoard_name(board_name);
							offlineUserLists.add(offlineUserList);
						}
						selectSubjectPositon.add(offlineUserLists);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				String output;
				String subjectValue = subjectname.get(position);
				// The tapped name is lowercased and cut to letters and digits so it can be
				// compared with folder names, e.g. "General Knowledge" gives "generalknowledge".
				output = subjectValue.toLowerCase().replaceAll("[^A-Za-z0-9]", "");
				// Kindergarten subjects are stored under different folder names
				if (standard_code.equalsIgnoreCase("ukg") || standard_code.equalsIgnoreCase("lkg")) {
					if (output.equalsIgnoreCase("english")) {
						output = "activities";
					} else if (output.equalsIgnoreCase("art")) {
						output = "chemistry";
					} else if (output.equalsIgnoreCase("hindi")) {
						output = "extracurricular";
					} else if (output.equalsIgnoreCase("maths")) {
						output = "funlearning";
					} else if (output.equalsIgnoreCase("evs")) {
						output = "picturedictionary";
					} else if (output.equalsIgnoreCase("rhymes")) {
					}
				}
				// Nursery uses its own mapping; names not listed keep their cut-down form.
				if (standard_code.equalsIgnoreCase("nursery")) {
					if (output.equalsIgnoreCase("english")) {
						output = "activities";
					} else if (output.equalsIgnoreCase("art")) {
						output = "extracurricular";
					} else if (output.equalsIgnoreCase("maths")) {
						output = "funlearning";
					} else if (output.equalsIgnoreCase("evs")) {
						output = "picturedictionary";
					} else if (output.equalsIgnoreCase("rhymes")) {
						output = "rhymes";
					}
				}
				// For standards 1 to 5, General Knowledge is looked for in the "extracurricular"
				// folder.
				if (standard_code.equalsIgnoreCase("1") || standard_code.equalsIgnoreCase("2")
						|| standard_code.equalsIgnoreCase("3") || standard_code.equalsIgnoreCase("4")
						|| standard_code.equalsIgnoreCase("5")) {
					if (output.equalsIgnoreCase("generalknowledge")) {
						output = "extracurricular";
					}
				}
				// Within one pass is_match can only turn true. Until the first match, every entry
				// examined resets arrayOfStrings to null.
				Boolean is_match = false;
				folder_found = false;

				for (int filterSubject = 0; filterSubject < selectSubjectPositon.size(); filterSubject++) {
					List<String> confirmSubject = new ArrayList<>();
					for (int list1 = 0; list1 < selectSubjectPositon.get(filterSubject).size(); list1++) {
						// Folder names lose their non-alphanumeric characters before the
						// case-insensitive compare, so a folder "General Knowledge" or
						// "general_knowledge" matches "generalknowledge".
						String board_name = selectSubjectPositon.get(filterSubject).get(list1).getBoard_name().replaceAll("[^A-Za-z0-9]", "");
						String subject_name = selectSubjectPositon.get(filterSubject).get(list1).getBoard_name();
						if (board_name.equalsIgnoreCase(output)) {
							// The stored XML path is relative to the standard folder. Standard
							// "11" always uses the folder name; other standards put civics,
							// geography, history and economics under "social/".
							if (standard_code.equalsIgnoreCase("11")) {
								AppPreference.setXmlPath(context, subject_name + "/");
							} else {
								if (board_name.equalsIgnoreCase("civics") || board_name.equalsIgnoreCase("geography") || board_name.equalsIgnoreCase("history") || board_name.equalsIgnoreCase("economics")) {
									AppPreference.setXmlPath(context, "social" + "/" + subject_name + "/");
								} else {
									AppPreference.setXmlPath(context, subject_name + "/");
								}
							}
							selectedSubjectCode = selectSubjectPositon.get(filterSubject).get(list1).getSubject_code();
							// Matched codes must be at least two characters long. The last two
							// mark entries ending in "ml", and the first two mark "1B" board
							// folders.
							String selectedSubjectCode1 = selectedSubjectCode.substring(selectedSubjectCode.length() - 2);
							subjectList.add(selectedSubjectCode);
							String folderCode = selectedSubjectCode.substring(0, 2);
							if (folderCode.equalsIgnoreCase("1B")) {
								folder_found = true;
							}
							if (selectedSubjectCode1.equalsIgnoreCase("ml")) {

								confirmSubject.add(selectSubjectPositon.get(filterSubject).get(list1).getSubject_code());
								// confirmSubject is created per top-level folder, so after the
								// loop arrayOfStrings holds the "ml" matches of the last folder
								// that had any.
								arrayOfStrings = confirmSubject.toArray(new String[confirmSubject.size()]);
								is_match = true;
							}
						}

						if (!is_match) {

							arrayOfStrings = null;

						}
					}

				}

				// Nothing can be opened when no "ml" entry and no "1B" folder matched.
				if (arrayOfStrings == null && !folder_found) {
					final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
					dialog.show();
					dialog.getTv_msg().setText("Content Not Found");
					dialog.getLl_cancel().setVisibility(View.GONE);
					dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					// Only an unsure flag of "0" goes on to the subscription check; any other
					// value gets the system-time dialog.
					if (AppPreference.getIsUnsure(context).equalsIgnoreCase("0")) {
						if (CheckSubscription()) {
							choose_book_name = null;
							choose_board_name = null;

							DatabaseHandler handler = new DatabaseHandler(SelectSubjectAdapter.this.context);
							saveBookList = handler.getBook_details();
							String user_name = AppPreference.getUserName(SelectSubjectAdapter.this.context);
							String board_name = AppPreference.getBoardname(SelectSubjectAdapter.this.context);
							String standard_name = AppPreference.getStandardname(SelectSubjectAdapter.this.context);
							String subject_name = AppPreference.getSubject(SelectSubjectAdapter.this.context);


							// The same saved-book lookup as online, but for rows with mode
							// "offline"; the last matching row wins.
							if (saveBookList.size() > 0) {
								for (int i = 0; i < saveBookList.size(); i++) {
									if (saveBookList.get(i).getUser_name().equalsIgnoreCase(user_name)) {
										if (saveBookList.get(i).getBoard_name().equalsIgnoreCase(board_name)) {
											if (saveBookList.get(i).getStandard_name().equalsIgnoreCase(standard_name)) {
												if (saveBookList.get(i).getSubject_name().equalsIgnoreCase(subject_name)) {
													if (saveBookList.get(i).getMode().equalsIgnoreCase("offline")) {
														choose_board_name = saveBookList.get(i).getChoose_board_name();
														choose_book_name = saveBookList.get(i).getChoose_book_name();
														choose_book_xml = saveBookList.get(i).getBook_xml();
														name_path = saveBookList.get(i).getName_path();
													}
												}
											}
										}
									}
								}

								if (choose_book_name != null && name_path != null) {
									AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, choose_board_name);
									AppPreference.setBook_name(SelectSubjectAdapter.this.context, choose_book_name);

									// Here both service_path and namearray carry the split book
									// list, and the content folder goes as "path".
									String[] possible_book_path = choose_book_xml.replaceAll("'", "").split(",");
									name_path.replaceAll("'", "").split(",");

									Intent intent = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
									intent.putExtra("coursename", subjectname.get(position));
									intent.putExtra("service_path", possible_book_path);
									intent.putExtra("namearray", possible_book_path);
									intent.putExtra("board_name", choose_board_name);
									intent.putExtra("path", path);
									intent.putStringArrayListExtra("subjectList", subjectList);
									intent.putExtra("frag_type", "Book");
									SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
									context.startActivityWithAnimation(intent);
									pd.dismiss();

								} else {
									// Default launch: namearray carries the matched "ml" codes, or
									// null when only a "1B" folder matched.
									AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
									AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
									Intent i = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
									i.putExtra("coursename", subjectname.get(position));
									i.putExtra("namearray", arrayOfStrings);
									i.putStringArrayListExtra("subjectList", subjectList);
									i.putExtra("path", path);
									SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
									context.startActivityWithAnimation(i);
									if (pd != null) {
										pd.dismiss();
									}
								}
							} else {
								AppPreference.setBook_name(SelectSubjectAdapter.this.context, "Default");
								AppPreference.setBook_board_name(SelectSubjectAdapter.this.context, AppPreference.getBoardname(SelectSubjectAdapter.this.context));
								Intent i = new Intent(SelectSubjectAdapter.this.context, StudySubjectContainerActivity.class);
								i.putExtra("coursename", subjectname.get(position));
								i.putExtra("namearray", arrayOfStrings);
								i.putStringArrayListExtra("subjectList", subjectList);
								i.putExtra("path", path);
								SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
								context.startActivityWithAnimation(i);
								if (pd != null) {
									pd.dismiss();
								}
							}


						} else {
							if (pd != null) {
								pd.dismiss();
							}
							final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
							dialog.show();
							dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
							dialog.getLl_cancel().setVisibility(View.GONE);
							dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
						}
					} else {
						if (pd != null) {
							pd.dismiss();
						}
						final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
						dialog.show();
						dialog.getTv_msg().setText("The system time has been modified. Press 'Refresh' button to correct this problem.");
						dialog.getLl_cancel().setVisibility(View.GONE);
						dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			} else {
				if (pd != null) {
					pd.dismiss();
				}
				final CustomDialog dialog = new CustomDialog(SelectSubjectAdapter.this.context);
				dialog.show();
				dialog.getTv_msg().setText("Content Not Found!Please browse path again.");
				dialog.getLl_cancel().setVisibility(View.GONE);
				dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// On OK the stored content path for this standard is deleted, at most once
						// because of the break. Offline mode is then switched off and the home
						// fragment replaces the current one, so the folder can be chosen again.
						String user_name = AppPreference.getUserName(SelectSubjectAdapter.this.context);
						String board_name = AppPreference.getBoardname(SelectSubjectAdapter.this.context);
						String standard_name = AppPreference.getStandardname(SelectSubjectAdapter.this.context);

						DatabaseHandler handler = new DatabaseHandler(SelectSubjectAdapter.this.context);

						ArrayList<String> name_list = new ArrayList<>();
						List<OfflineContentPathClass> offlineContentPathClasses = handler.getContentPath();
						if (offlineContentPathClasses.size() > 0) {
							for (int i = 0; i < offlineContentPathClasses.size(); i++) {

								if (user_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getUser_name())) {
									if (board_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getBoard_name())) {
										if (standard_name.equalsIgnoreCase(offlineContentPathClasses.get(i).getStandard_name())) {
											handler.deleteContentPath(standard_name);
											AppPreference.setOffline(SelectSubjectAdapter.this.context, false);
											SmartSchoolHomeFragment smartSchoolHomeFragment = new SmartSchoolHomeFragment();
											SmartSchoolMenuActivity context = (SmartSchoolMenuActivity) SelectSubjectAdapter.this.context;
											context.replaceFragment(smartSchoolHomeFragment);
											break;


										}
									}
								}
							}
						}

					}
				});
			}

		}

	}

	/**
	 * Holds the row views looked up once at inflation; it is kept in the row's tag.
	 */
	private class ViewHolder {
		TextView txtsubjectname;
		ImageView imgsubject;
		LinearLayout ll_background;

	}

}
