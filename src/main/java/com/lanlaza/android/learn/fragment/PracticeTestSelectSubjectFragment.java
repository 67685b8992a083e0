/*
 * Lets the user pick chapters of one subject and start a practice test. On creation the fragment
 * binds its views, shows the board and standard in the header, reads the subject from its
 * arguments and fetches the chapter list by POST. The reply is parsed into PracticeSubjectList
 * items, sorted and handed to the adapter, whose isselected flags the start button later reads to
 * build chapter_name and chapternamelist. A second POST fetches questions for those chapters; on
 * success it clears the ticks and opens StartTestActivity. The host must be a
 * SmartSchoolMenuActivity, since context and getActivity() are cast to it throughout.
 */
package com.lanlaza.android.learn.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanlaza.android.learn.Activity.BaseActivity;
import com.lanlaza.android.learn.Activity.ProfileUpdateActivity;
import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;
import com.lanlaza.android.learn.Activity.StartTestActivity;
import com.lanlaza.android.learn.R;
import com.lanlaza.android.learn.adapter.PracticeSelectSubjectTopicAdapter;
import com.lanlaza.android.learn.management.FragmentSetup;
import com.lanlaza.android.learn.model.PracticeSubjectList;
import com.lanlaza.android.learn.staticfunction.CustomDialog;
import com.lanlaza.android.learn.staticfunction.Progress;
import com.lanlaza.android.learn.utils.AppPreference;
import com.lanlaza.android.learn.utils.MySingleton;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PracticeTestSelectSubjectFragment extends Fragment implements FragmentSetup {

    public PracticeSelectSubjectFragment practiceSelectSubjectFragment;

    String subject_name;
    View view;
    Button btnstarttest,btnsubscribe;
	/**
	 * Holds the questions reply after its "found" prefix, forwarded to StartTestActivity unparsed.
	 */
	String questions_response;
    ConstraintLayout constraintLayout;
    TextView text_desc,text_desc1;
    TextView txtstuname,txthometext;
    CircularImageView imgprofile;

    ListView listviewpracticeselectsubject;

    ImageView practice_info;

    TextView txtsubject_name,titleheader;

    /**
     * Filled by fill_chapter_list, which makes a new list on each chapter reply.
     */
    ArrayList<PracticeSubjectList> practiceChapterListArrayList;

    /**
     * Stays null until a non-empty chapter list arrives, so startTestCall sees no ticks before
     * then.
     */
    PracticeSelectSubjectTopicAdapter adapter;

    /**
     * Length-prefixed concatenation of ticked chapter descriptions, built by startTestCall and
     * posted as the chapter_name parameter. It is emptied again once questions arrive.
     */
    String chapter_name = "";
    StringBuilder builder;

    /**
     * Short chapter labels passed to StartTestActivity along with the questions.
     */
    ArrayList<String> chapternamelist;

    Button btn_sync_from_server;

	/**
	 * Kept from onAttach so the request callbacks and getParams can read preferences and reach the
	 * host activity.
	 */
	private Context context;
    
@Override
public void onAttach(Context context) {
	super.onAttach(context);
	this.context=context;
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored in the view field because referView and initialize look up their widgets through
        // it.
        view = inflater.inflate(R.layout.practicesubjectstartscreen, container, false);

        text_desc =(TextView)view.findViewById(R.id.text_desc);
        text_desc1 =(TextView)view.findViewById(R.id.text_desc1);
        text_desc.setVisibility(View.VISIBLE);
        text_desc1.setVisibility(View.VISIBLE);

        txthometext=(TextView)view.findViewById(R.id.txthometext);

        constraintLayout = (ConstraintLayout) view.findViewById(R.id.constraint_layout);
        // The order matters: referView binds btnstarttest, txtsubject_name and the list view,
        // which initialize and the chapter request then use.
        referView();
        applyTypeFace();
        initialize();
        return view;
    }

    @Override
    public void referView() {

        imgprofile=(CircularImageView)view.findViewById(R.id.imgprofile);
        // An empty stored profile image leaves the avatar blank. Otherwise Picasso loads the
        // picture named after the user name and shows the placeholder while loading and on
        // failure.
        if(AppPreference.getprofile_img(getActivity()).equalsIgnoreCase(""))
            imgprofile.setImageBitmap(null);
        else {
            Picasso.with(getActivity())
                  .load(MySingleton.rewrite("https://www.profilepics.example/app/quiz_engine/student/images/profile_pic/"+AppPreference.getUserName(getActivity())+".jpg"))
                  .error(R.drawable.profile_placeholder)
                  .placeholder(R.drawable.profile_placeholder)
                  .into(imgprofile);
        }

        // Tapping the avatar opens the profile editor.
        imgprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent edit=new Intent(getActivity(), ProfileUpdateActivity.class);
                startActivity(edit);
            }
        });

        listviewpracticeselectsubject=(ListView)view.findViewById(R.id.listviewpracticeselectsubject);
        btnstarttest=(Button)view.findViewById(R.id.btnstarttest);
        txtstuname=(TextView)view.findViewById(R.id.txtstuname);
        txtsubject_name=(TextView)view.findViewById(R.id.txtsubject_name);

        // Looked up in the host activity's toolbar, not in this fragment's layout.
        titleheader = (TextView)((SmartSchoolMenuActivity)getActivity()).toolbar.findViewById(R.id.titleheader);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void initialize() {
        // The header is set only when a board name is stored. A numeric standard code such as "5"
        // is parsed and passed to BaseActivity.RomanNumerals. A non-numeric code throws
        // NumberFormatException; the catch then shows NURSERY as NUR and any other code as stored.
        if (!AppPreference.getBoardname(context).equalsIgnoreCase("")) {
            try {

            txthometext.setText(AppPreference.getBoardname(context) + " - " + BaseActivity.RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(context))));
            }catch (java.lang.NumberFormatException e){
              e.printStackTrace();
              if (AppPreference.getStandardcode(context).equalsIgnoreCase("NURSERY")){
                  txthometext.setText(AppPreference.getBoardname(context) + " - " + "NUR");
              }else {
                  txthometext.setText(AppPreference.getBoardname(context) + " - " + AppPreference.getStandardcode(context));
              }

            }
        }
        // Without arguments subject_name stays null, and it is sent with both requests.
        Bundle bundle=getArguments();
        if(bundle!=null) {
            subject_name = bundle.getString("subject_name");
            txtsubject_name.setText(subject_name);
        }
        btnstarttest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTestCall();
            }
        });
        // When offline no chapter request is made, so the adapter stays null and the start button
        // only reports that no chapter is selected.
        if(SmartSchoolMenuActivity.isNetworkAvailable(getActivity())) {
            practiceChapterListSmartSchool();
        }
        else
        {
            // The toast carries only the no-connection image, with no text.
            Toast t=new Toast(context);
            ImageView imageview=new ImageView(context);
            imageview.setImageResource(R.drawable.no_internet_conn_img);
            t.setView(imageview);
            t.show();
        }
    }

	 /**
	  * Shows a non-cancelable progress dialog, then POSTs credentials, board, standard and
	  * subject. The reply is normalised with correct_returnstring and checked for the
	  * invalid_access and dberror keywords before the found prefix.
	  */
	 private void practiceChapterListSmartSchool() {
    	final Progress pd=new Progress(getActivity());
    	pd.setCancelable(false);
    	pd.show();
    	String  url= "https://www.quizhost.example/app/user_app/18_11_2016/quiz_engine_app/chapter.php";
    	StringRequest str=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
				Log.e("REPONCE",response);
    			// The dialog is dismissed here and in the error listener, whichever one Volley
    			// calls.
    			if(response!=null) {
    				if(pd!=null)
    					pd.dismiss();
    				try {
    				response=((SmartSchoolMenuActivity)context).correct_returnstring(response);
    				if(response.equalsIgnoreCase("invalid_access")){
    					final CustomDialog dialog=new CustomDialog(getActivity());
    					dialog.show();
    					dialog.getTv_msg().setText("already active on other device");
    					dialog.getLl_cancel().setVisibility(View.GONE);
    					dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
    						@Override
    						public void onClick(View v) {
    							dialog.dismiss();
    						}
    					});
    				}
    				else if(response.equalsIgnoreCase("dberror")){
						final CustomDialog dialog=new CustomDialog(getActivity());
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

    				else {
						// Any reply other than the two keywords must start with "found" followed
						// by the chapter payload. A reply shorter than five characters gets the
						// server problem dialog below.
						if(response.regionMatches(true, 0, "found", 0, 5)){
							// Strips the five prefix characters. For example, "found0003abc0002xy"
							// passes "0003abc0002xy" on, and a bare "found" passes an empty
							// string.
							fill_chapter_list(response.substring(5,response.length()));
						}else{

							final CustomDialog dialog=new CustomDialog(getActivity());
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
    				}
    			   } catch (Exception e) {
    					// Malformed chapter data throws from fill_chapter_list inside this try, so
    					// it ends here with a snackbar instead of a crash.
    					e.printStackTrace();
    					((SmartSchoolMenuActivity)context).showSnakebar("There is some problem at our server");
    				}
    		    }
           }
        }, new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError v) {
    				// Transport failures and HTTP errors land here.
    				if(pd!=null)
    					pd.dismiss();
					((SmartSchoolMenuActivity)context).showSnakebar("There is some problem at our server");
    			}
    		}) {
    			@Override
    			protected Map<String, String> getParams() {
    				Map<String, String>  params = new HashMap<String, String>();
    				params.put("username", AppPreference.getUserName(context));
    				params.put("password", AppPreference.getUserPass(context));
    				params.put("board_name",AppPreference.getBoardname(context));
    				params.put("standard_name",AppPreference.getStandardname(context));
    				params.put("subject_name", subject_name);
    				return params;
    			}
    		};
        // Keeps Volley from caching the reply, so each visit gets the current list.
        str.setShouldCache(false);
    		MySingleton.getInstance(getActivity()).addToRequestQueue(str);
    	}

	 // Each entry: 4-digit length + description, then 4-digit length + features
	 private void fill_chapter_list(String substring) {
    	// Each call builds a fresh list that replaces any earlier one.
    	practiceChapterListArrayList=new ArrayList<PracticeSubjectList>();
    	practiceChapterListArrayList.clear();
    	if(substring.length()>0) {
    		// Each pass consumes one entry. Tracing "0003abc0002xy": size is 3 and description is
    		// "abc", leaving "0002xy"; then size is 2 and features is "xy", leaving "", which ends
    		// the loop. A non-digit length or a too-short remainder throws, and the caller's catch
    		// reports it.
    		while(substring.length()>0) {
    			PracticeSubjectList practiceSubjectList=new PracticeSubjectList();
    			int size=Integer.valueOf(substring.substring(0, 4));
    			substring=substring.substring(4, substring.length());
				practiceSubjectList.description =substring.substring(0, size);
    			substring=substring.substring(size, substring.length());
    			size=Integer.valueOf(substring.substring(0, 4));
    			substring=substring.substring(4, substring.length());
    			practiceSubjectList.features=substring.substring(0, size);
    			substring=substring.substring(size, substring.length());
    			// Every chapter starts unticked; the adapter flips isselected.
    			practiceSubjectList.isselected=false;
    			practiceChapterListArrayList.add(practiceSubjectList);
    		}

    		// The order comes from PracticeSubjectList's own compareTo.
    		Collections.sort(practiceChapterListArrayList);

    		// The adapter keeps this list, and startTestCall reads the ticks back from
    		// adapter.practiceChapterListArrayList.
    		adapter=new PracticeSelectSubjectTopicAdapter(getActivity(), practiceChapterListArrayList, subject_name, constraintLayout);
    		listviewpracticeselectsubject.setAdapter(adapter);
    	}
    	else {
			final CustomDialog dialog=new CustomDialog(getActivity());
			dialog.show();
			dialog.getTv_msg().setText("No assessment available for this class");
			dialog.getLl_cancel().setVisibility(View.GONE);
			dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
    }

    /**
     * chapter_name joins, for each ticked chapter, the string generate_size_string returns for its
     * description followed by the description itself. chapternamelist keeps at most the first
     * five characters of each one.
     */
    private void startTestCall() {
        builder=new StringBuilder();
        // Reset so chapters ticked for an earlier test do not carry over.
        chapter_name="";
        if(adapter!=null){
            // Rebuilt on each tap, in the adapter's sorted order.
            chapternamelist= new ArrayList<>();
            chapternamelist.clear();
            for(PracticeSubjectList practicelist:adapter.practiceChapterListArrayList){
                if(practicelist.isselected){
                    chapter_name=chapter_name+ ((SmartSchoolMenuActivity)context).generate_size_string(practicelist.description);
                    chapter_name=chapter_name+practicelist.description;
                    // For example, "Algebra" gives "Algeb", while "Sets" stays "Sets".
                    chapternamelist.add(practicelist.description.substring(0,Math.min(5,practicelist.description.length())));
                }
            }
        }
        // Empty either because nothing is ticked or because the adapter was never set.
        if(chapter_name.length()<1){
            final CustomDialog dialog=new CustomDialog(getActivity());
            dialog.show();

            dialog.getTv_msg().setText("Please select some chapter(s).");
            dialog.getLl_cancel().setVisibility(View.GONE);
            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else{
            if(SmartSchoolMenuActivity.isNetworkAvailable(getActivity())) {
				practiceChaptergetQuestionsSmartSchool();
        }
		else
        {
            Toast t=new Toast(context);
            ImageView imageview=new ImageView(context);
            imageview.setImageResource(R.drawable.no_internet_conn_img);
            t.setView(imageview);
            t.show();
        }
        }

    }

	 /**
	  * Posts the same fields as the chapter request plus chapter_name and the device identifier.
	  * The result is a test launch, a dialog for a known keyword, or a snackbar on network
	  * failure.
	  */
	 private void practiceChaptergetQuestionsSmartSchool() {
    	final Progress pd = new Progress(getActivity());
	    pd.setCancelable(false);
    	pd.show();
        StringRequest str = new StringRequest(Request.Method.POST, "https://www.quizhost.example/app/user_app/18_11_2016/quiz_engine_app/get_questions1.php", new Response.Listener<String>() {
    		@Override
    		public void onResponse(String response) {
    			if(response!=null) {
    				if(pd!=null)
    					pd.dismiss();
    			 try {
    				response=((SmartSchoolMenuActivity)context).correct_returnstring(response);
    				// correct_returnstring runs first, so the prefix and the keywords are matched
    				// against its output.
    				if(response.regionMatches(true, 0, "found", 0, 5)){
    					questions_response=response.substring(5, response.length());
    					// Unticks every chapter so the list is clear when the user comes back.
    					// chapter_name is emptied too, while chapternamelist is kept for the
    					// intent.
    					for(PracticeSubjectList practicelist:adapter.practiceChapterListArrayList){
    						practicelist.isselected=false;
							adapter.notifyDataSetChanged();
                    		chapter_name="";
                    	}
    					Intent intent=new Intent(getActivity(),StartTestActivity.class);
    					// The chapter_name extra carries the subject name, not the encoded chapter
    					// string.
    					intent.putExtra("chapter_name",subject_name);
    					intent.putExtra("questions_response",questions_response);
    					intent.putStringArrayListExtra("chapternamelist", chapternamelist);
						((SmartSchoolMenuActivity)context).startActivityWithAnimation(intent);
    				 }
    				else
    				{
                        // Dismissing this dialog only closes it.
                        if(response.equalsIgnoreCase("not_found")){
                            // quiz not available
                            final CustomDialog dialog=new CustomDialog(getActivity());
                            dialog.show();

                            dialog.getTv_msg().setText("Not enough questions in the selected chapter(s) to create your quiz.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }else
    					if(response.equalsIgnoreCase("invalid_access")){
                            // After OK, LogOutApp on the host ends the session, unlike the other
                            // dialogs here.
                            final CustomDialog dialog=new CustomDialog(getActivity());
                            dialog.show();

                            dialog.getTv_msg().setText("User already Logged in from another device.");
                            dialog.getLl_cancel().setVisibility(View.GONE);
                            dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                          dialog.dismiss();
											((SmartSchoolMenuActivity)context).LogOutApp();
                                }
                            });
						}else
                        {
                          // subscription expired.
                          if(response.equalsIgnoreCase("subscription_expired")){
                              final CustomDialog dialog=new CustomDialog(context);
                              dialog.show();

                              dialog.getTv_msg().setText("Your subscription has expired. Please Buy subscription to continue access.");
                              dialog.getLl_cancel().setVisibility(View.GONE);
                              dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View v) {
                                              dialog.dismiss();
                                  }
                              });
                          } else
						{
							// Any other reply, including an empty one, gets the generic server
							// message.
							final CustomDialog dialog = new CustomDialog(getActivity());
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
                        }
    				}
    			   } catch (Exception e) {
    				// The exception is only printed; the progress dialog is already closed, so the
    				// user sees nothing further.
    				e.printStackTrace();
    			   }
    			}
    		}
    	}, new Response.ErrorListener() {
    			@Override
    			public void onErrorResponse(VolleyError v) {
    				// Under the retry policy below, a request with no reply within 7.5 seconds
    				// fails once and ends here.
    				if(pd!=null)
    					pd.dismiss();
					((SmartSchoolMenuActivity)context).showSnakebar("Could not connect to the server. Please try again.");
    			}
    		}) {
    			@Override
    			protected Map<String, String> getParams() {
    				Map<String, String>  params = new HashMap<String, String>();
    				params.put("username", AppPreference.getUserName(context));
    				params.put("password", AppPreference.getUserPass(context));
    				params.put("board_name",AppPreference.getBoardname(context));
    				params.put("standard_name",AppPreference.getStandardname(context));
    				params.put("subject_name", subject_name);
    				params.put("chapter_name", chapter_name);
					// Sends the ANDROID_ID from Settings.Secure as system_uuid.
					params.put("system_uuid", Settings.Secure.getString(context.getContentResolver(),
														Settings.Secure.ANDROID_ID));
    				return params;
    			}
    		};
		str.setShouldCache(false);
		// Sets a 7500 ms timeout, zero retries and a backoff multiplier of 1, so a slow server is
		// never asked twice.
		str.setRetryPolicy(new DefaultRetryPolicy(7500,
							0,
							1f));
    	   MySingleton.getInstance(getActivity()).addToRequestQueue(str);
    	}
}
