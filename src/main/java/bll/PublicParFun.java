/*
 * Static helpers for an SMS cleanup app: trial and purchase state, ads, SMS content URIs, sharing
 * and menu navigation, an appended log file, stored settings, and a repeating alarm that starts
 * CleanupService. The shared state is the static IsRegistered flag, which LoadAndSaveBuyStatus
 * fills from the default SharedPreferences and which SetAD and IsExpired read. Every setting goes
 * through private typed get/save pairs over the same preferences file. RunOrStopCleanupService
 * reads the two auto-clean flags and then either sets or cancels the alarm built by
 * GetPendingIntent.
 */
package bll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Date;

import model.MPublicPar;

import ui.CleanupAbout;
import ui.CleanupLog;

public class PublicParFun {

	/**
	 * Stays false until a Load runs, so SetAD shows ads if nothing has called
	 * LoadAndSaveBuyStatus(Load) or IsExpired first.
	 */
	public static boolean IsRegistered = false;
	
	public static enum LSAction
	{
		Save, Load
	}
	
	/**
	 * Load copies the stored flag into IsRegistered, with false when absent. Save always writes
	 * true and leaves the in-memory flag unchanged, so only a later Load makes IsRegistered
	 * reflect the purchase.
	 */
	public static void LoadAndSaveBuyStatus(Context myContext, LSAction myAction)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(myContext);
		switch (myAction) {
		case Load:
			IsRegistered = prefs.getBoolean("IsRegistered", false);
			break;

		case Save:
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("IsRegistered", true);
			// commit writes synchronously, so a Load right after sees the stored value.
			editor.commit();
			break;
		
		}
	}
	
	
	/**
	 * Unregistered users get an ad request that treats the emulator as a test device; registered
	 * users get the view hidden instead.
	 */
	public static void SetAD(AdView adView) {
		
				if (!IsRegistered) {	

				AdRequest adRequest = new AdRequest.Builder()
													.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
													.build();
											adView.loadAd(adRequest);
				}else {
									    adView.setVisibility(View.GONE);
								}

	}
	
	
	//Unregistered app expires after the trial days
	public static boolean IsExpired(Context myContext)
	{
		boolean isExpired = false;
		// Refreshes IsRegistered from storage so the check does not depend on an earlier Load; a
		// registered app is never reported expired.
		LoadAndSaveBuyStatus(myContext, LSAction.Load);
		if(IsRegistered == false)
		{
			Date currentDate = new Date(System.currentTimeMillis());
				if(currentDate.after(GetExpiredDate(myContext)))
				{
					isExpired = true;
				}
			
		}
		
		return isExpired;
	}
	
	
	
	/**
	 * The key includes the app's versionName, so each version keeps its own trial end date, fixed
	 * on the first call and reused afterwards.
	 */
	private static Date GetExpiredDate(Context myContext)
	{
		String version = "";
		try {
			version = myContext.getPackageManager().getPackageInfo(myContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		String key = "ExpiredDate"+version;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(myContext);
		long longExpiredDate = prefs.getLong(key, 0);
		// A stored 0 means no date yet, so the end date becomes now plus TrialDay days and is
		// saved.
		if(longExpiredDate == 0)
		{
			longExpiredDate = getDateAfter(new Date(System.currentTimeMillis()),myContext.getResources().getInteger(R.integer.TrialDay)).getTime();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, longExpiredDate);
			editor.commit();
		}
		
		return new Date(longExpiredDate);
		
	}
	
	 /**
	  * Adds days by setting DATE past the month's length and letting the lenient Calendar roll
	  * over, keeping the time of day. For example, 25 January plus 10 sets DATE to 35, which
	  * becomes 4 February.
	  */
	 private static Date getDateAfter(Date d, int day) {
		    Calendar now = Calendar.getInstance();
		    now.setTime(d);
		    now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		    return now.getTime();
		}
	
	/**
	 * Maps each range to its SMS provider URI; any range value not listed here returns null.
	 */
	public static Uri GetUriBySMSRange(MPublicPar.SMSRange mSMSRange)
	{
		Uri uri = null;
		switch (mSMSRange) {
		case All:
			uri = Uri.parse("content://sms/");
			break;
		case Inbox:
			uri = Uri.parse("content://sms/inbox");
			break;
		case Sentbox:
			uri = Uri.parse("content://sms/sent");
			break;
		case Outbox:
			uri = Uri.parse("content://sms/outbox");
			break;
		case Draft:
			uri = Uri.parse("content://sms/draft");
			break;
		}
		
		return uri;
	}
	
	public static void ShareAPP(Context myContext) {

		Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
		intent.setType("text/plain"); 
		// NEW_TASK is needed because the context may not be an Activity; the share screen is also
		// kept out of recents.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		intent.putExtra(android.content.Intent.EXTRA_TITLE,myContext.getString(R.string.ShareTitle)); 
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT,myContext.getString(R.string.ShareTitle)); 
		intent.putExtra(android.content.Intent.EXTRA_TEXT, myContext.getString(R.string.ShareContent)); 
		// With no app able to handle text sharing, the chooser throws ActivityNotFoundException
		// and a toast is shown instead.
		try {
			myContext.startActivity(Intent.createChooser(intent, myContext.getString(R.string.defautlClient)));
		}
		catch (ActivityNotFoundException ex) { 
			Toast.makeText(myContext, myContext.getString(R.string.defautlNoClient), Toast.LENGTH_SHORT).show();
		} 

     }
	
	/**
	 * NEW_TASK lets this be called from a non-Activity context.
	 */
	public static void OpenActivity(Context mContext,Class<?> myClass) {
		
				Intent intent = new Intent().setClass(mContext, myClass);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
	}
	
	//Fill range and message count in spinner 
	public static void FillRangeSpinner(View mView, Spinner spinnerRanger)
	{
		
		// Entry i of the SMSRange array is paired with ordinal i of MPublicPar.SMSRange, so both
		// must list ranges in the same order and the array must not be longer than the enum. For
		// example, an entry "Inbox" with 12 messages becomes "Inbox   (12)".
		String[] myList = mView.getResources().getStringArray(R.array.SMSRange);
		for(int i=0;i<=(myList.length-1);i++)
		{
			String s = myList[i];
			s = s + "   ("+HandleSMS.GetSMSCount(mView.getContext(),MPublicPar.SMSRange.values()[i])+")";
			myList[i] = s;
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mView.getContext(), R.layout.mysimple_spinner_item, myList);
		adapter.setDropDownViewResource(R.layout.mysimple_spinner_dropdown_item);
		// The spinner that gets filled is the one found in mView by R.id.spinner, not the one
		// passed in.
		spinnerRanger = (Spinner) mView.findViewById(R.id.spinner);
		spinnerRanger.setAdapter(adapter);
		// Always resets to the first range after rebuilding the counts.
		spinnerRanger.setSelection(0);
		
	}
	
	/**
	 * mContext is final so the anonymous listener can capture it and pass it to HandleMenu.
	 */
	public static void showPopup(View v,final Context mContext) {
		 PopupMenu popup = new PopupMenu(mContext, v);
		 popup.inflate(R.menu.menu_more);
		 popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			 
        public boolean onMenuItemClick(MenuItem item) {
          return HandleMenu(item,mContext);
        }
      });

      popup.show();
	}
	
	/**
	 * Returns true for the three known items; any other id returns false so the menu system can
	 * keep handling the click.
	 */
	public static boolean HandleMenu(MenuItem item,Context mContext)
	{
		
		
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.MoreLogs:
			OpenActivity(mContext, CleanupLog.class);
			break;
		case R.id.MoreShare:
			ShareAPP(mContext);
			break;
		case R.id.MoreAbout:
			OpenActivity(mContext, CleanupAbout.class);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	
	//Write log to the cleanup logs
	public static void WriteOperationLog(Context mContext, String input)
	{
		// Appends to a file at the root of external storage, one line per call; any exception is
		// caught and dropped, so a failed write does not reach the caller.
		String filename=Environment.getExternalStorageDirectory()+"/"+mContext.getString(R.string.OperationLogsFileName);
        try{
              PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(filename, true)));   
              out.println(input);
              out.close();
        }catch(Exception e){
              
        }
	}
	
	public static int GetIndexOfRangeDeleteOld(Context mContext)
	{
		// Stored int defaults to 0, meaning the first range when nothing has been saved.
		return GetIntSharedPreferences(mContext,"DeleteOldRange");
	}
	
	public static void SaveIndexOfRangeDeleteOld(Context mContext,int index)
	{
		SaveIntSharedPreferences(mContext,"DeleteOldRange",index);
	}
	
	public static int GetIndexOfRangeReduce(Context mContext)
	{
		return GetIntSharedPreferences(mContext,"ReduceRange");
	}
	
	public static void SaveIndexOfRangeReduce(Context mContext,int index)
	{
		SaveIntSharedPreferences(mContext,"ReduceRange",index);
	}
	
	public static String GetStringBeforeDayOfDeleteOld(Context mContext)
	{
		String result = GetStringSharedPreferences(mContext,"DeleteOldBeforeDay");
		// An empty result means no value was saved, so the default of 60 days is used.
		if("".equals(result)){result = "60";}
		return result; 
	}
	
	public static void SaveStringsBeforeDayOfDeleteOld(Context mContext,String beforeDay)
	{
		SaveStringSharedPreferences(mContext,"DeleteOldBeforeDay",beforeDay);
	}
	
	public static String GetStringRemainOfReduce(Context mContext)
	{
		String result = GetStringSharedPreferences(mContext,"ReduceRemain");
		// Falls back to 30 when nothing has been saved.
		if("".equals(result)){result = "30";}
		return result; 
	}
	
	public static void SaveStringRemainOfReduce(Context mContext,String remain)
	{
		SaveStringSharedPreferences(mContext,"ReduceRemain",remain);
	}
	
	public static boolean GetBoolAutoCleanOld(Context mContext)
	{
		// Boolean reads default to true, so on the very first call this flag is absent and reads
		// true. The branch then stores it as false and sets AutoCleanOld to false, so auto-clean
		// starts off instead of taking the true default. Later calls skip the branch and return
		// the stored value.
		if(GetBooleanSharedPreferences(mContext,"FirstSetAutoCleanOld"))
		{
			SaveBooleanSharedPreferences(mContext,"FirstSetAutoCleanOld",false);
			SaveBoolAutoCleanOld(mContext,false);
		}
		return GetBooleanSharedPreferences(mContext,"AutoCleanOld");
	}
	
	public static void SaveBoolAutoCleanOld(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"AutoCleanOld",input);
	}
	
	public static boolean GetBoolAutoCleanReduce(Context mContext)
	{
		// Same first-run step as GetBoolAutoCleanOld, so automatic reduce starts off.
		if(GetBooleanSharedPreferences(mContext,"FirstSetAutoReduce"))
		{
			SaveBooleanSharedPreferences(mContext,"FirstSetAutoReduce",false);
			SaveBoolAutoCleanReduce(mContext,false);
		}
		return GetBooleanSharedPreferences(mContext,"AutoCleanReduce");
	}
	
	public static void SaveBoolAutoCleanReduce(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"AutoCleanReduce",input);
	}
	
	public static boolean GetBoolWriteLogForOld(Context mContext)
	{
		// With no first-run step, an unset log flag reads as true, so logging is on by default.
		return GetBooleanSharedPreferences(mContext,"WriteLogForOld");
	}
	
	public static void SaveBoolWriteLogForOld(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"WriteLogForOld",input);
	}
	
	public static boolean GetBoolWriteLogForReduce(Context mContext)
	{
		return GetBooleanSharedPreferences(mContext,"WriteLogForReduce");
	}
	
	public static void SaveBoolWriteLogForReduce(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"WriteLogForReduce",input);
	}
	
	public static boolean GetBoolWriteLogForTrim(Context mContext)
	{
		return GetBooleanSharedPreferences(mContext,"WriteLogForTrim");
	}
	
	public static void SaveBoolWriteLogForTrim(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"WriteLogForTrim",input);
	}

	public static boolean GetBoolWriteLogForPerson(Context mContext)
	{
		return GetBooleanSharedPreferences(mContext,"WriteLogForPerson");
	}
	
	public static void SaveBoolWriteLogForPerson(Context mContext,Boolean input)
	{
		SaveBooleanSharedPreferences(mContext,"WriteLogForPerson",input);
	}
	

	public static String GetStringKeepNumberTrim(Context mContext)
	{
		String result = GetStringSharedPreferences(mContext,"TrimKeepNumber");
		// Falls back to keeping 50 when nothing has been saved.
		if("".equals(result)){result = "50";}
		return result; 
	}
	
	public static void SaveStringKeepNumberTrim(Context mContext,String keepNumber)
	{
		SaveStringSharedPreferences(mContext,"TrimKeepNumber",keepNumber);
	}

	public static int GetIndexOfRangePerson(Context mContext)
	{
		// Stored int defaults to 0, the first range.
		return GetIntSharedPreferences(mContext,"PersondRange");
	}

	public static void SaveIndexOfRangePerson(Context mContext,int index)
	{
		SaveIntSharedPreferences(mContext,"PersondRange",index);
	}
	
	
	private static int GetIntSharedPreferences(Context mContext,String key)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getInt(key, 0);
	}
	
	private static void SaveIntSharedPreferences(Context mContext,String key, int index)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, index);
		editor.commit();
	}
	
	private static String GetStringSharedPreferences(Context mContext,String key)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		return prefs.getString(key, "");
	}
	
	private static void SaveStringSharedPreferences(Context mContext,String key, String input)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, input);
		editor.commit();
	}
	
	private static Boolean GetBooleanSharedPreferences(Context mContext,String key)
	{
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		// Unset keys read as true; the first-set flags above rely on this.
		return prefs.getBoolean(key, true);
	}
	
	private static void SaveBooleanSharedPreferences(Context mContext,String key, Boolean input) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, input);
		editor.commit();
	}
	
	//call Alarm service in Android
	public static void RunOrStopCleanupService(Context mContext)
	{
		// These getters may write their first-run defaults before returning.
		boolean isDeleteOld = GetBoolAutoCleanOld(mContext);
		boolean isDeleteReduce = GetBoolAutoCleanReduce(mContext);
		// Only when both auto-clean options are off is the alarm cancelled; if either one is on,
		// it is scheduled again.
		if(isDeleteOld == false && isDeleteReduce == false)
		{
			DisableCleanupService(mContext);
		}
		else{
			EnableCleanupService(mContext);
		}
	}
	
	private static void EnableCleanupService(Context mContext)
	{
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);  
		long nextTigger = System.currentTimeMillis();
		// Resource values are minutes, converted to milliseconds; a FirstTigger of 5 puts the
		// first run 300000 ms from now.
		nextTigger = nextTigger+(mContext.getResources().getInteger(R.integer.FirstTigger))*60*1000;
		// RTC_WAKEUP wakes the device at the set wall-clock time; the repeat interval comes from
		// ScheduleTimeMin in minutes.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextTigger, (mContext.getResources().getInteger(R.integer.ScheduleTimeMin))*60*1000, GetPendingIntent(mContext));
	}
	
	private static void DisableCleanupService(Context mContext)
	{
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		// Cancelling needs a PendingIntent built the same way as the one scheduled, which is why
		// both paths use GetPendingIntent.
		alarmManager.cancel(GetPendingIntent(mContext));
	}
	
	private static PendingIntent GetPendingIntent(Context mContext)
	{
		Intent serviceIntent = new Intent(mContext, CleanupService.class);
		// Request code 0 and the same CleanupService intent are used every time;
		// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before creating a new
		// one.
		return PendingIntent.getService(mContext,0,serviceIntent,PendingIntent.FLAG_CANCEL_CURRENT);
	}
	
	
	
}
