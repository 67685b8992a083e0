/*
 * Adjusts the offline flag in AppPreference on storage broadcasts and brings
 * SmartSchoolMenuActivity forward in all three branches when the stored user ID is non-empty.
 * Example: with offline true, an unmount stores previous status true and clears offline, and the
 * next non-unmount broadcast sets offline true again.
 */
package com.lanlaza.android.learn.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlaza.android.learn.Activity.SmartSchoolMenuActivity;

public class SDCardReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
				// What it clears is what a later mount restores.
				AppPreference.setPreviousStatus(context, AppPreference.getOffline(context));
				AppPreference.setOffline(context, false);
				if(!AppPreference.getUserID(context).equalsIgnoreCase("")){
					Intent i=new Intent(context, SmartSchoolMenuActivity.class);
					// REORDER_TO_FRONT reuses a running menu activity instead of stacking a new
					// one, and NEW_TASK is required to start an activity from a receiver's
					// non-activity context.
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}	
			}
			else if(AppPreference.getPreviousStatus(context)) {
				AppPreference.setOffline(context, true);	
				if(!AppPreference.getUserID(context).equalsIgnoreCase("")){
					Intent i=new Intent(context, SmartSchoolMenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}						
			}
			else{
				if(!AppPreference.getUserID(context).equalsIgnoreCase("")){
					Intent i=new Intent(context, SmartSchoolMenuActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}						
			}

		} catch (Exception e) {
			// failures while reacting to storage changes are ignored
		}

	}


}
