/*
 * Lets the user trim the messages of conversations they tick, keeping a number they type.
 * FillListView loads display names and thread ids from HandleSMS into a multiple-choice list, both
 * on creation and each time onFragmentBecomeVisible runs. InitValueOfControls restores the kept
 * count and the log flag, and saves any changes back. After the user confirms a delete, DeleteSMS
 * collects the thread ids of the ticked rows and passes them with the kept count to
 * CleanupConversation.TrimConversation. It then reloads the list and shows the returned number in
 * a toast.
 */
package ui.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import bll.CleanupConversation;
import bll.HandleSMS;
import bll.PublicParFun;

import com.google.android.gms.ads.AdView;

import info.dodata.messagecleanup.R;

import java.util.ArrayList;
import java.util.List;

import model.MPublicPar;

import ui.CleanupHelp;

public class PlaceholderFragmentTrim extends Fragment implements MPublicPar.MyFragmentInterface {

	private EditText myEditText;
	private CheckBox chIsWriteLog;
	private ListView mListView;
	/**
	 * These are parallel lists: row i of the list view shows listUserNameAndNumber.get(i) and maps
	 * to listThreadID.get(i). GetListThreadIDSelectedNumber relies on this pairing.
	 */
	private List<String> listUserNameAndNumber, listThreadID;
	private Context mContext;
	private View mView;
	private AdView adView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.cleanup_delete_fragment_trim,
				container, false);
		
		mContext = mView.getContext();
		// The list view must be found before FillListView, which sets its adapter.
		mListView = (ListView) mView.findViewById(R.id.lVNameAndNumberConversation);
		
		// Fill in the list view
		FillListView();
		
		SetControls();
		InitValueOfControls();
				
		return mView;
	}
	
	@Override
	public void onFragmentBecomeVisible() {
		FillListView();
	}

	private void InitValueOfControls() {
		// Number to keep
		myEditText = (EditText) mView.findViewById(R.id.editTextNumberToRemain);
		myEditText.setText(PublicParFun.GetStringKeepNumberTrim(mContext));
		
		// When user change the number to remain, we store that to configuration
		myEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// The text is saved only on focus loss; DeleteSMS reads the field directly, so
					// an unsaved edit is still used for the delete.
					PublicParFun.SaveStringKeepNumberTrim(mContext, myEditText.getText().toString());
				}
			}
		});

		// Write to log
		chIsWriteLog = (CheckBox) mView.findViewById(R.id.chWriteToLog);
		chIsWriteLog.setChecked(PublicParFun.GetBoolWriteLogForTrim(mContext));

		chIsWriteLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				PublicParFun.SaveBoolWriteLogForTrim(mContext, isChecked);
			}
		});
	}

	private void FillListView() {

		// Both lists are fetched together on each fill so that names and ids stay paired.
		// Refreshing only one would make ticked rows map to the wrong threads.
		listUserNameAndNumber = HandleSMS.GetListUserNameAndPhoneNumberForConversation(mContext);
		listThreadID = HandleSMS.GetListThread_idForConversation(mContext);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.mysimple_list_item_multiple_choice, listUserNameAndNumber);
		mListView.setAdapter(adapter);
		// Multiple-choice mode keeps a checked state per row, which getCheckedItemPositions reads
		// when deleting.
		mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	
	 private void SetControls() {
		 mView.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
			
			mView.findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PublicParFun.showPopup(v, mContext);
				}
			});
			
			mView.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					PublicParFun.OpenActivity(mContext, CleanupHelp.class);
				}
			});
			
			CheckBox chAll = (CheckBox)mView.findViewById(R.id.chSelectAll);
			chAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Every row is set to the box's state, so unticking Select all also clears
					// rows that were ticked by hand.
					for (int i = 0; i < mListView.getCount(); i++) {
				         mListView.setItemChecked(i, isChecked);
				    }
				}
			});

			mView.findViewById(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle(getString(R.string.TitleWarning));
							builder.setMessage(getString(R.string.DeleteSMSsPrompt));
							builder.setPositiveButton(getString(R.string.BtnOK), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DeleteSMS();
								}
							});
							
							builder.setNegativeButton(getString(R.string.BtnCancel),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											return;
										}

									});

							builder.create().show();
						}
					});
	}

	private List<String> GetListThreadIDSelectedNumber() {
		
		List<String> listThreadIDToDelete = new ArrayList<String>();
		
		// Positions never touched are absent from the array and read as false.
		SparseBooleanArray checked = mListView.getCheckedItemPositions();

		for (int i = 0; i < mListView.getCount(); i++) {
			 if (checked.get(i)){
				 // For example, ticking rows 0 and 2 out of 3 gives the thread ids at indexes 0
				 // and 2, in row order. With nothing ticked, the list is empty.
				 listThreadIDToDelete.add(listThreadID.get(i));
			 }
		}

		return listThreadIDToDelete;
	}
	
	private int GetRemain() {
		// Throws NumberFormatException unless the text is a plain integer, for example "10"; " 10"
		// or "abc" fail, and DeleteSMS warns.
		return Integer.parseInt(myEditText.getText().toString());
	}
	
	private void DeleteSMS() {
		int Result;
		
		if (myEditText.getText().toString().trim().length() == 0) {
			Toast.makeText(
					mContext,
					mContext.getResources().getString(
							R.string.BlankWarning),
					Toast.LENGTH_LONG).show();
		} else {
			CleanupConversation myCleanupConversation = new CleanupConversation(mContext, chIsWriteLog.isChecked());
			try {
				// Java evaluates arguments left to right, so the selection is collected before
				// GetRemain parses. If parsing throws, TrimConversation is not called and nothing
				// is deleted.
				Result = myCleanupConversation.TrimConversation(GetListThreadIDSelectedNumber(), GetRemain());
			} catch (NumberFormatException e) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.BlankWarning), Toast.LENGTH_LONG).show();
				return;
			}
			// Reload the rows and thread ids after trimming so that they match the current
			// conversations.
			FillListView();

			Toast.makeText(
					mContext,
					String.format(mContext.getResources().getString(
							R.string.DeleteSMSsResult), Result),
					Toast.LENGTH_LONG).show();
		}
	}
	
}
